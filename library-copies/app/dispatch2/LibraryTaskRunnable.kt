// A library copy, out of the build: R8 had merged these library tasks into the app's
// dispatcher app.dispatch2.TaskRunnable. Nothing in the app starts them and they use library internals, so the app's
// class keeps only its own tasks and these stand here, as the first commit's other library copies
// (app/metrics, app/metadata) do. See README.
package app.dispatch2

import execution.FinallyRunnable



import perf.PerfPrefsHolder

import android.app.job.JobParameters
import android.content.Context
import android.database.SQLException
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode


import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.perf.metrics.AppStartTrace

import perfdata.SessionInfo
import perfdata.SessionSource
import perfdata.ApplicationState

import common.TaskHolder
import common.DelayedLaunch


import trace.TraceRecord
import trace.TraceRecorder

import components.PendingResult
import components.ProvideOnce

import inject.TypefaceResult

import threading.ThreadConfig
import threading.TaskResult

import reports.DatabaseWriter

import transport.SchedulerRegistry

import scheduling.Priority



import profile.HandlerApi28

import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several small tasks, chosen by [kind], on [target] with [argument].
 */
class LibraryTaskRunnable(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Runnable {

    /**
     * Kind 8's body. Holding the lock on the result, a provider is queued in pending while values
     * is still null; once values exists, the provider's value is fetched at once and appended
     * instead.
     */
    private fun deliverValue() {
        val result = target as PendingResult
        val provider = argument as TypefaceResult
        synchronized(result) {
            if (result.values == null) {
                result.pending.add(provider)
            } else {
                result.values!!.add(provider.get())
            }
        }
    }

    override fun run() {
        // Each kind casts target and argument to the types that branch expects, so a kind paired
        // with other types fails with a ClassCastException before any work is done.
        when (kind) {
            0 -> {
                val activity = target as ActivityHook
                val typeface = argument as Typeface
                activity.applyTypeface(typeface)
            }

            2 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false tells the job scheduler not to reschedule the finished job.
                service.jobFinished(params, false)
            }

            3 -> {
                val holder = target as PerfPrefsHolder
                val context = argument as Context?
                if (holder.prefs == null && context != null) {
                    holder.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }

            4 -> {
                val trace = target as AppStartTrace
                val metric = (argument as SessionSource).build() as SessionInfo
                trace.r.c(metric, ApplicationState.FOREGROUND_BACKGROUND)
            }

            5 -> {
                val recorder = target as TraceRecorder
                val record = argument as TraceRecord
                recorder.record(record.name, record.value)
            }

            6 -> {
                val task = argument as Runnable
                val data = target as FinallyRunnable
                // The finally makes release run even when the task throws; the exception still
                // propagates to the caller.
                try {
                    task.run()
                } finally {
                    data.release()
                }
            }

            7 -> {
                val provider = target as ProvideOnce
                val obj = argument as TypefaceResult
                // A second provide on the same holder is refused here, before any state changes.
                if (provider.result !== ProvideOnce.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending callback is taken and cleared, and the result stored, in one locked
                // step; the callback is then called outside the lock.
                val callback = synchronized(provider) {
                    val pendingCallback = provider.callback
                    provider.callback = null
                    provider.result = obj
                    pendingCallback
                }
                callback!!.onResult(obj)
            }

            8 -> this.deliverValue()

            9 -> {
                val config = target as ThreadConfig
                // Priority and policy apply to the calling thread, so they are set before the
                // wrapped task runs, which then runs under them. A null policy leaves the thread's
                // current policy in place.
                Process.setThreadPriority(config.priority)
                val policy = config.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }

            10 -> {
                val callable = target as Callable<*>
                @Suppress("UNCHECKED_CAST")
                val result = (argument as TaskHolder).result as TaskResult<Any?>
                // Any Exception from the callable ends as a failure of the result rather than
                // leaving this method; Errors are not caught.
                try {
                    result.complete(callable.call())
                } catch (e: Exception) {
                    result.fail(e)
                }
            }

            11 -> {
                // Both branches post to the main thread; only API 28 and later use the
                // HandlerApi28 path.
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    HandlerApi28.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // The jitter is drawn from 0 to 999, so the launch runs between 5000 and 5999 ms
                // later; for example a draw of 250 gives 5250 ms.
                val jitterMs = Random().nextInt(Math.max(1000, 1))
                val context = argument as Context
                handler.postDelayed(DelayedLaunch(context, 1), (jitterMs + 5000).toLong())
            }

            else -> {
                // Every kind not matched above reaches this branch.
                val writer = target as DatabaseWriter
                try {
                    // The writer's base request is scheduled again at the highest priority; a
                    // SQLException from this step is swallowed.
                    val request = writer.provider.baseRequest.withPriority(Priority.HIGHEST)
                    SchedulerRegistry.getInstance().scheduler.schedule(request, 1)
                } catch (error: SQLException) {
                    // Best effort: the latch is released either way.
                }
                (argument as CountDownLatch).countDown()
            }
        }
    }
}

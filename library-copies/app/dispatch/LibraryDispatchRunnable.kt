// A library copy, out of the build: R8 had merged these library tasks into the app's
// dispatcher app.dispatch.DispatchRunnable. Nothing in the app starts them and they use library internals, so the app's
// class keeps only its own tasks and these stand here, as the first commit's other library copies
// (app/metrics, app/metadata) do. See README.
package app.dispatch

import android.app.Activity
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.RadialLayout
import compat.ServiceNameMap
import tasks.TaskScheduler
import executors.SerialTaskExecutor
import runnables.TaskRunnable
import sheets.SettleTracker
import endicons.ClearTextIconDelegate
import endicons.DropdownIconDelegate
import menus.MenuActivity
import drawn.DrawnExecutor
import drawn.DrawnReporter
import emoji.FontMetadataLoader
import typefaces.TypefaceFactory
import fontfiles.FontFiles
import fontfiles.MetadataReader
import metadata.EmojiMetadata
import fragments.RestorableFragment
import fragments.CallbackRegistry
import net.HttpConnectionTask
import relaunch.CallbackTask
import java.io.IOException

/** Runs one of several small tasks, chosen by [taskType], on [target]. */
class LibraryDispatchRunnable(
    val taskType: Int, // Which task to run
    val target: Any, // Object the task works on
) : Runnable {
    /**
     * Casts target to the type its branch needs. taskType values 2 and 4 to 8, and any value with
     * no name, fall to the else branch, which treats target as an HttpConnectionTask.
     */
    override fun run() {
        when (taskType) {
            // A finishing activity is left alone. From SDK 28 up, a plain recreate is used. Below
            // 28, the reflective path is tried first.
            RECREATE_ACTIVITY -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        val needsRelaunchCall = sdk == 26 || sdk == 27
                        val relaunchMethod = ActivityRelauncher.requestRelaunchMethod
                        var relaunched = false
                        // SDK 26 and 27 also need requestRelaunchMethod. Every version needs one
                        // of the two performStop methods. For example, SDK 26 with
                        // requestRelaunchMethod null fails this test, so the plain recreate at the
                        // end runs.
                        if ((!needsRelaunchCall || relaunchMethod != null) &&
                            (ActivityRelauncher.performStopMethod != null || ActivityRelauncher.performStopLegacyMethod != null)
                        ) {
                            try {
                                // Token and main thread are read by reflection. If either is null,
                                // relaunched stays false and the plain recreate runs.
                                val token = ActivityRelauncher.tokenField.get(activity)
                                if (token != null) {
                                    val mainThread = ActivityRelauncher.mainThreadField.get(activity)
                                    if (mainThread != null) {
                                        val application = activity.application
                                        // The lifecycle callbacks are registered, and a
                                        // CallbackTask with the token is posted, before the
                                        // relaunch. The finally block posts a second CallbackTask
                                        // with the application and callbacks even when the
                                        // relaunch throws.
                                        val callbacks = RecreateLifecycleCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRelauncher.mainHandler
                                        handler.post(CallbackTask(callbacks, 1, token))
                                        try {
                                            if (needsRelaunchCall) {
                                                // The positional arguments must match the reflected
                                                // method's parameter list exactly, or invoke throws
                                                // and the catch falls back to recreate.
                                                relaunchMethod.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(CallbackTask(application, 2, callbacks))
                                        }
                                        // relaunched becomes true only when nothing in the block
                                        // threw. Any Throwable, including one from the posts, ends
                                        // in the catch and leads to a plain recreate.
                                        relaunched = true
                                    }
                                }
                            } catch (_: Throwable) {
                                // Falls back to a plain recreate below.
                            }
                        }
                        if (!relaunched) {
                            activity.recreate()
                        }
                    }
                }
            }

            REFRESH_CAROUSEL -> {
                (target as CarouselLayoutManager).refreshKeylineState()
            }

            SHOW_KEYBOARD -> {
                val view = target as View
                val context = view.context
                val sdk = Build.VERSION.SDK_INT
                // Below SDK 23 the service is found by its name from ServiceNameMap. If no service
                // is found, the lookup gives null, and the cast to InputMethodManager then throws.
                val inm =
                    if (sdk >= 23) {
                        context.getSystemService(InputMethodManager::class.java)
                    } else {
                        val serviceName: String? =
                            if (sdk >= 23) {
                                context.getSystemServiceName(InputMethodManager::class.java)
                            } else {
                                ServiceNameMap.names[InputMethodManager::class.java]
                            }
                        (if (serviceName != null) context.getSystemService(serviceName) else null)
                    }
                (inm as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }

            RUN_SCHEDULED_TASK -> {
                val scheduler = target as TaskScheduler
                // The task is handed to the scheduler's serial executor, so it runs there later
                // and not within this run().
                val task = TaskRunnable(7, scheduler)
                (scheduler.executor as SerialTaskExecutor).execute(task)
            }

            CONTINUE_SHEET_SETTLING -> {
                val tracker = target as SettleTracker
                // settlePosted is cleared first, so settleTo can post this task again while the
                // drag helper is still settling. Once settling stops, the target state is applied
                // only if the behavior's state is 2.
                tracker.settlePosted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.viewDragHelper
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    tracker.settleTo(tracker.targetState)
                } else if (behavior.state == 2) {
                    behavior.setStateInternal(tracker.targetState)
                }
            }

            ANIMATE_CLEAR_ICON -> {
                (target as ClearTextIconDelegate).animateIcon(true)
            }

            SYNC_DROPDOWN_ICON -> {
                val delegate = target as DropdownIconDelegate
                val popupShowing = delegate.autoCompleteTextView.isPopupShowing
                // The same popup flag drives both the end icon's checked state and the dirty flag.
                delegate.setEndIconChecked(popupShowing)
                delegate.dropdownPopupDirty = popupShowing
            }

            RELAYOUT_INPUT_FRAME -> {
                (target as TextInputLayout).inputFrame.requestLayout()
            }

            DISPATCH_PAUSE_STOP -> {
                val owner = target as ProcessLifecycleOwner
                val resumedCounter = owner.resumedCounter
                val registry = owner.registry
                // Stop is sent only after a pause, so ON_STOP never comes before ON_PAUSE. For
                // example, started 0 and resumed 1 sends nothing, while started 0 and resumed 0
                // sends pause, then stop.
                if (resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }

            INVALIDATE_OPTIONS_MENU -> {
                (target as MenuActivity).invalidateOptionsMenu()
            }

            RUN_PENDING_RUNNABLE -> {
                val executor = target as DrawnExecutor
                val pending = executor.onDrawRunnable
                // The pending runnable is cleared only after it returns. If it throws, it stays
                // set.
                if (pending != null) {
                    pending.run()
                    executor.onDrawRunnable = null
                }
            }

            NOTIFY_FULLY_DRAWN -> {
                DrawnReporter.notifyReporters(target as DrawnReporter)
            }

            UPDATE_RADIAL_LAYOUT -> {
                (target as RadialLayout).updateLayout()
            }

            LOAD_EMOJI_METADATA -> {
                val loader = target as FontMetadataLoader
                // A null callback, checked under the lock, ends run() before any font work.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val result = loader.retrieveFontInfo()
                    val resultCode = result.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) { }
                    }
                    // Every non-zero code, 2 included, reaches this throw and is reported through
                    // onFailed below.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Each trace section is closed in a finally, so begin and end calls stay
                    // paired and nested even when a step throws.
                    val emojiMetadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val emojiTypeface = TypefaceFactory.impl.createFromFontInfo(loader.context, arrayOf(result), 0)
                        val buffer = FontFiles.map(loader.context, result.uri)
                        if (buffer == null || emojiTypeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            val metadataList = MetadataReader.read(buffer)
                            EmojiMetadata(emojiTypeface, metadataList)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(loader.lock) {
                        // The callback is read again under the lock because it may have been
                        // cleared since the first check. If it is null, the metadata is dropped,
                        // and cleanUp still runs.
                        val loaderCallback = loader.callback
                        if (loaderCallback != null) {
                            loaderCallback.onLoaded(emojiMetadata)
                        }
                    }
                    loader.cleanUp()
                } catch (t: Throwable) {
                    synchronized(loader.lock) {
                        val loaderCallback = loader.callback
                        if (loaderCallback != null) {
                            loaderCallback.onFailed(t)
                        }
                    }
                    loader.cleanUp()
                }
            }

            RESTORE_VIEW_STATE -> {
                val fragment = target as RestorableFragment
                // The saved state is cleared after the restore, so a later run passes null.
                fragment.viewOwner.savedStateController.performRestore(fragment.savedViewState)
                fragment.savedViewState = null
            }

            WALK_CALLBACKS -> {
                // Only iterates the registered callbacks; nothing is done with them.
                for (callback in (target as CallbackRegistry).callbacks) {
                }
            }

            else -> {
                val task = target as HttpConnectionTask
                // The connection is disconnected before its streams are closed. IOException and
                // IllegalStateException are swallowed, so if closing the input stream throws, the
                // error stream is left open.
                task.connection.disconnect()
                try {
                    task.connection.inputStream.close()
                    if (task.connection.errorStream != null) {
                        task.connection.errorStream.close()
                    }
                } catch (_: IOException) {
                } catch (_: IllegalStateException) {
                }
            }
        }
    }

    /**
     * The codes are not contiguous. 2 and 4 to 8 have no name and reach the else branch of run().
     */
    companion object {
        const val RECREATE_ACTIVITY: Int = 0
        const val REFRESH_CAROUSEL: Int = 1
        const val SHOW_KEYBOARD: Int = 3
        const val RUN_SCHEDULED_TASK: Int = 9
        const val CONTINUE_SHEET_SETTLING: Int = 10
        const val ANIMATE_CLEAR_ICON: Int = 11
        const val SYNC_DROPDOWN_ICON: Int = 12
        const val RELAYOUT_INPUT_FRAME: Int = 13
        const val DISPATCH_PAUSE_STOP: Int = 14
        const val INVALIDATE_OPTIONS_MENU: Int = 15
        const val RUN_PENDING_RUNNABLE: Int = 16
        const val NOTIFY_FULLY_DRAWN: Int = 17
        const val UPDATE_RADIAL_LAYOUT: Int = 18
        const val LOAD_EMOJI_METADATA: Int = 19
        const val RESTORE_VIEW_STATE: Int = 20
        const val WALK_CALLBACKS: Int = 21
    }
}

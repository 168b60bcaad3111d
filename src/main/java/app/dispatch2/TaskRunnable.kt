package app.dispatch2

import execution.FinallyRunnable

import app.prefs.PreferencesStore
import app.prefs.AppUtils
import app.prefs.CharacterFilter

import app.characters.CharactersSpanSizeLookup
import app.characters.CharactersScrollListener
import app.characters.StickyHeaderDecoration
import app.characters.CharacterListAdapter

import perf.PerfPrefsHolder

import android.app.job.JobParameters
import android.content.Context
import android.database.SQLException
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.perf.metrics.AppStartTrace
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.DictionaryEntry
import com.calderix.sinograms.ui.characters.CharactersFragment

import perfdata.SessionInfo
import perfdata.SessionSource
import perfdata.ApplicationState

import common.TaskHolder
import common.DelayedLaunch

import search.CharacterEntry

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

import decoration.SeparatorDecoration

import listeners.QueryListener

import profile.HandlerApi28

import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several small tasks, chosen by [kind], on [target] with [argument].
 */
class TaskRunnable(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Runnable {

    private fun deliverValue() {
        val result = target as PendingResult
        val provider = argument as TypefaceResult
        synchronized(result) {
            if (result.values == null) {
                result.pending.add(provider)
            } else {
                // The null check and the add run under one lock on result. No other block
                // synchronized on result can change values between them, so the provider is either
                // queued or its value is added.
                result.values!!.add(provider.get())
            }
        }
    }

    /**
     * kind selects the branch. target and argument are cast to that branch's types, and a mismatch
     * throws ClassCastException. Any kind outside 0 to 11 goes to the last branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as ActivityHook
                val typeface = argument as Typeface
                activity.applyTypeface(typeface)
            }

            1 -> {
                val charactersFragment = target as CharactersFragment
                charactersFragment.prepareLayout()
                val rootView = charactersFragment.rootView!!
                // Loading happens only while the shared character list is empty. Later runs reuse
                // the loaded list and go straight to view setup.
                if (MainActivity.instance!!.database.characters.size == 0) {
                    val database = MainActivity.instance!!.database
                    val readableDatabase = database.readableDatabase
                    val cursor = readableDatabase.rawQuery(
                        " SELECT DISTINCT  R.CODE,  GROUP_CONCAT(R.CHARACTER, ', ') AS RADICAL  FROM  UNIHAN_RADICAL R  LEFT JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = R.CHARACTER)  GROUP BY R.CODE ",
                        null
                    )
                    // LinkedHashMap keeps the query's row order. Each value is the GROUP_CONCAT of
                    // that code's radicals, joined with ", ".
                    val radicals = LinkedHashMap<Int, String>()
                    while (cursor.moveToNext()) {
                        val code = cursor.getInt(0)
                        val radical: String = cursor.getString(1)
                        radicals[code] = radical
                    }
                    cursor.close()
                    // The database is closed after each query and reopened through
                    // readableDatabase for the next one.
                    readableDatabase.close()
                    database.radicals = radicals
                    val readableDatabase1 = database.readableDatabase
                    // The four excluded characters are passed as bound parameters, in the same
                    // order as the four placeholders.
                    val cursor1 = readableDatabase1.rawQuery(
                        " SELECT DISTINCT  D.DICTIONARY_ID,  D.SIMPLIFIED,  D.TRADITIONAL,  D.PINYIN1,  D.PINYIN2,  D.PINYIN3,  D.ZHUYIN,  DS.STUDY_ID,  DS.FAVORITE,  C.NB_STROKE,  R.CODE AS NB_STROKE_RADICAL,  C.DECOMPOSITION,  C.RADICAL,  COALESCE(DS.IS_TRADITIONAL, 0) AS IS_TRADITIONAL, COALESCE(C.ETYMOLOGY_TYPE, '') AS ETYMOLOGY_TYPE,  COALESCE(C.ETYMOLOGY_HINT, '-') AS ETYMOLOGY_HINT  FROM  CHARACTERS C  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = C.CHARACTER)  JOIN DICTIONARY D ON ((DS.IS_TRADITIONAL = 0 AND D.SIMPLIFIED = C.CHARACTER) OR (DS.IS_TRADITIONAL = 1 AND D.TRADITIONAL = C.CHARACTER)) JOIN UNIHAN_CHARACTER U ON (U.CHARACTER = C.CHARACTER)  JOIN UNIHAN_RADICAL R ON (R.CODE = U.CODE)  WHERE C.CHARACTER != ? AND C.CHARACTER != ? AND C.CHARACTER != ? AND C.CHARACTER != ?  ORDER BY SIMPLIFIED ",
                        arrayOf("\u6729", "\u3042", "\u306d", "\u57b1")
                    )
                    // Runs before the loop, which reads simplifiedInfo, simplifiedExtra, studyInfo
                    // and studyExtra from the database.
                    database.loadLookupMaps()
                    var previous: DictionaryEntry? = null
                    while (cursor1.moveToNext()) {
                        val entry = DictionaryEntry()
                        entry.dictionaryId = cursor1.getString(0)
                        entry.simplified = cursor1.getString(1)
                        entry.traditional = cursor1.getString(2)
                        // A null reading becomes an empty string. The marker "xx" ("xx5" in
                        // pinyin2) is shown as ø.
                        entry.pinyin1 = cursor1.getString(3)?.replace("xx", "\u00f8") ?: ""
                        entry.pinyin2 = cursor1.getString(4)?.replace("xx5", "\u00f8") ?: ""
                        entry.pinyin3 = cursor1.getString(5)
                        entry.zhuyin = cursor1.getString(6)
                        entry.studyId = cursor1.getString(7)
                        cursor1.getInt(8)
                        entry.strokeCount = cursor1.getInt(9)
                        entry.radicalStrokeCount = cursor1.getInt(10)
                        entry.decomposition = cursor1.getString(11)
                        entry.radical = cursor1.getString(12)
                        entry.isTraditional = cursor1.getInt(13) == 1
                        // COALESCE in the query makes columns 14 and 15 non-null, so trim() needs
                        // no null check. A missing type gives "" and a missing hint gives "-".
                        entry.etymologyType = cursor1.getString(14).trim()
                        entry.etymologyHint = cursor1.getString(15).trim()
                        entry.simplifiedInfoValue = AppUtils.lookup(entry.simplified, database.simplifiedInfo)
                        entry.simplifiedExtraValue = AppUtils.lookup(entry.simplified, database.simplifiedExtra)
                        entry.studyInfoValue = AppUtils.lookup(entry.studyId, database.studyInfo)
                        entry.studyExtraValue = AppUtils.lookup(entry.studyId, database.studyExtra)
                        entry.layoutId = R.layout.character_item
                        if (entry.simplified != entry.traditional) {
                            entry.variants = if (!entry.isTraditional) entry.traditional else entry.simplified
                        }
                        // Column 10 is R.CODE under the alias NB_STROKE_RADICAL, so this value is
                        // the radical code used as the key into radicals.
                        val radicalCode = entry.radicalStrokeCount
                        var radicalCharacters = ""
                        // Map.getOrDefault needs API 24
                        if (Build.VERSION.SDK_INT >= 24) {
                            radicalCharacters = radicals.getOrDefault(radicalCode, "")
                        } else if (radicals.containsKey(radicalCode)) {
                            val found = radicals[radicalCode]
                            if (found != null) {
                                radicalCharacters = found
                            }
                        }
                        entry.radicalCharacters = radicalCharacters
                        // Rows arrive ordered by SIMPLIFIED, and only consecutive rows are merged.
                        // A new entry starts when the study id or the traditional flag differs
                        // from the row before it, so a study id that comes back after another one
                        // gets a second entry.
                        if (previous == null || previous.isTraditional != entry.isTraditional || previous.studyId != entry.studyId) {
                            AppUtils.initItem(entry)
                            database.characters.add(entry)
                            previous = entry
                            continue
                        }
                        // Same study character: merge this row into the previous entry
                        val variant = if (!entry.isTraditional) entry.traditional else entry.simplified
                        val previousVariants = previous.variants
                        // A variant is appended only when the previous entry already has variants,
                        // does not yet contain this one, and it is not the study character itself.
                        // Readings are merged only when pinyin1 differs.
                        if (previousVariants != null && !previousVariants.contains(variant) && previous.studyId != variant) {
                            previous.variants = previous.variants + variant
                            if (previous.pinyin1 != entry.pinyin1) {
                                previous.pinyin1 = previous.pinyin1 + "|" + entry.pinyin1
                                previous.pinyin2 = previous.pinyin2 + "|" + entry.pinyin2
                                previous.pinyin3 = previous.pinyin3 + "|" + entry.pinyin3
                                // Each list is deduplicated and sorted on its own. For example,
                                // "ma3|ma1|ma3" becomes "ma1|ma3". The nth item of pinyin1 need
                                // not line up with the nth item of pinyin2 or pinyin3 afterwards.
                                previous.pinyin1 = previous.pinyin1.split("|").distinct().sorted().joinToString("|")
                                previous.pinyin2 = previous.pinyin2.split("|").distinct().sorted().joinToString("|")
                                previous.pinyin3 = previous.pinyin3.split("|").distinct().sorted().joinToString("|")
                            }
                        }
                    }
                    cursor1.close()
                    readableDatabase1.close()
                }
                val characters = MainActivity.instance!!.database.characters
                charactersFragment.recyclerView = rootView.findViewById(R.id.recycler_view)
                charactersFragment.emptyView = rootView.findViewById(R.id.empty_view)
                val fragment = argument as ViewGroup
                val context = fragment.context
                val adapter = CharacterListAdapter(context, characters)
                charactersFragment.characterAdapter = adapter
                charactersFragment.recyclerView?.setAdapter(adapter)
                charactersFragment.recyclerView?.setHasFixedSize(true)
                // When getOrientation() is not 1, the configuration's width and height are
                // swapped.
                if (AppUtils.getOrientation() == 1) {
                    charactersFragment.screenWidth =
                        fragment.context.resources.configuration.screenWidthDp
                    charactersFragment.screenHeight =
                        fragment.context.resources.configuration.screenHeightDp
                } else {
                    charactersFragment.screenHeight =
                        fragment.context.resources.configuration.screenWidthDp
                    charactersFragment.screenWidth =
                        fragment.context.resources.configuration.screenHeightDp
                }
                val layoutManager = charactersFragment.recyclerView?.layoutManager
                // Throws ClassCastException unless the recycler view already has a
                // GridLayoutManager, including when it has none.
                val gridLayoutManager = layoutManager as GridLayoutManager
                gridLayoutManager.spanCount = charactersFragment.updateSpanCount()
                gridLayoutManager.spanSizeLookup = CharactersSpanSizeLookup(charactersFragment)
                val dividerItemDecoration = SeparatorDecoration(
                    charactersFragment.recyclerView?.context,
                    1
                )
                dividerItemDecoration.divider =
                    ColorDrawable(AppUtils.getColorCompat(R.color.separator))
                charactersFragment.recyclerView?.addItemDecoration(dividerItemDecoration)
                val dividerItemDecoration2 = SeparatorDecoration(
                    charactersFragment.recyclerView?.context,
                    0
                )
                dividerItemDecoration2.divider =
                    ColorDrawable(AppUtils.getColorCompat(R.color.separator))
                charactersFragment.recyclerView?.addItemDecoration(dividerItemDecoration2)
                val stickyHeaderDecoration = StickyHeaderDecoration(
                    charactersFragment.recyclerView!!,
                    charactersFragment.characterAdapter!!
                )
                charactersFragment.recyclerView?.addItemDecoration(stickyHeaderDecoration)
                charactersFragment.recyclerView?.addOnScrollListener(CharactersScrollListener(0, charactersFragment))
                charactersFragment.emptyView?.visibility = View.GONE
                val progressBar = charactersFragment.rootView?.findViewById<ProgressBar>(R.id.progress_bar)
                progressBar?.visibility = View.GONE
                charactersFragment.tabLayout?.isEnabled = true
                val searchView = charactersFragment.rootView!!.findViewById<SearchView>(R.id.searchview_characters)
                charactersFragment.searchView = searchView
                searchView?.setIconified(false)
                charactersFragment.updateSearchHint()
                charactersFragment.searchView?.clearFocus()
                // This runs before the QueryListener is attached on the next line, so submitting
                // the restored query does not reach that listener.
                charactersFragment.searchView?.setQuery(PreferencesStore.instance.charactersSearch, true)
                charactersFragment.searchView?.setOnQueryTextListener(QueryListener(12, charactersFragment))
                val instance = PreferencesStore.instance
                if (instance.charactersFilterText.length > 0) {
                    val characterEntry = CharacterEntry()
                    characterEntry.text = instance.charactersFilterText
                    val filterCode = instance.charactersFilter
                    // first() throws NoSuchElementException if no CharacterFilter has the stored
                    // code.
                    characterEntry.filter = CharacterFilter.values().first { it.code == filterCode }
                    charactersFragment.setSelectedCharacter(characterEntry, false)
                }
                charactersFragment.refreshList(true)
            }

            2 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // false asks JobScheduler not to reschedule this job.
                service.jobFinished(params, false)
            }

            3 -> {
                val holder = target as PerfPrefsHolder
                val context = argument as Context?
                if (holder.prefs == null && context != null) {
                    // Only the first call with a non-null context sets prefs. Mode 0 is
                    // MODE_PRIVATE.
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
                // release() runs even when the task throws, and the exception still propagates.
                try {
                    task.run()
                } finally {
                    data.release()
                }
            }

            7 -> {
                val provider = target as ProvideOnce
                val obj = argument as TypefaceResult
                // A second call throws before any state is changed.
                if (provider.result !== ProvideOnce.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking the callback and storing the result happen together under the lock.
                // onResult is then called outside it.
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
                // The priority and StrictMode policy stay set on the current thread after the task
                // returns.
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
                try {
                    // Any Exception from call() is passed to fail(). Errors are not caught and
                    // propagate.
                    result.complete(callable.call())
                } catch (e: Exception) {
                    result.fail(e)
                }
            }

            11 -> {
                // API 28 and up get an asynchronous main-looper handler. Earlier versions get a
                // plain one.
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    HandlerApi28.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // nextInt(1000) gives 0 to 999, so the launch is posted 5000 to 5999 ms later.
                val jitterMs = Random().nextInt(Math.max(1000, 1))
                val context = argument as Context
                handler.postDelayed(DelayedLaunch(context, 1), (jitterMs + 5000).toLong())
            }

            else -> {
                val writer = target as DatabaseWriter
                // countDown() runs whether scheduling succeeds or throws SQLException. Other
                // exceptions are not caught here.
                try {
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

package app.dispatch

import android.app.Activity
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.RadialLayout
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.characters.CharactersFragment
import com.calderix.sinograms.ui.characters.classes.DrawingView
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import app.prefs.AppUtils
import app.prefs.CharacterFilter
import app.prefs.HostActivity
import app.prefs.PreferencesStore
import app.characters.CharacterFilterDialog
import app.characters.DrawingFragment
import app.characters.GridLayoutFactory
import app.characters.HeaderLayoutFactory
import app.characters.ListAdapter
import app.characters.StickyHeaderDecoration
import app.characters.SyllableLayoutFactory
import models.CharacterEntry
import sorting.SortComparator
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
import java.util.Locale

/** Runs one of several small tasks, chosen by [taskType], on [target]. */
class DispatchRunnable(
    val taskType: Int, // Which task to run
    val target: Any, // Object the task works on
) : Runnable {
    /**
     * Each taskType below must match its constant in the companion object. Any other value,
     * including 22 or more, falls into the else branch, which always casts target to
     * HttpConnectionTask.
     */
    override fun run() {
        when (taskType) {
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
                        // The reflective path needs at least one of the two stop methods. On SDK
                        // 26 and 27 it also needs the relaunch method. If these are missing, the
                        // activity gets a plain recreate below.
                        if ((!needsRelaunchCall || relaunchMethod != null) &&
                            (ActivityRelauncher.performStopMethod != null || ActivityRelauncher.performStopLegacyMethod != null)
                        ) {
                            try {
                                val token = ActivityRelauncher.tokenField.get(activity)
                                if (token != null) {
                                    val mainThread = ActivityRelauncher.mainThreadField.get(activity)
                                    if (mainThread != null) {
                                        val application = activity.application
                                        val callbacks = RecreateLifecycleCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRelauncher.mainHandler
                                        // The posted task runs on the main handler only after
                                        // run() returns, so the callbacks are already registered
                                        // when the relaunch happens.
                                        handler.post(CallbackTask(callbacks, 1, token))
                                        try {
                                            if (needsRelaunchCall) {
                                                // The argument list must match the reflected
                                                // method's parameter list exactly: nine values in
                                                // this order.
                                                relaunchMethod.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // The unregister is posted in finally, so the
                                            // callbacks are removed even when invoke or recreate
                                            // throws. It is queued after the task posted above.
                                            handler.post(CallbackTask(application, 2, callbacks))
                                        }
                                        // This is set only when nothing above threw. Any Throwable
                                        // leaves it false, and the activity is recreated normally.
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

            RESIZE_DIALOG_WINDOW -> {
                val hostActivity = target as HostActivity
                if (AppUtils.isLargeScreen() && hostActivity.currentFragment() !is DrawingFragment) {
                    val attributes = hostActivity.window.attributes
                    val size = AppUtils.screenSize()
                    if (AppUtils.orientation() == 1) {
                        // Example: a 1200x2000 screen gives 1000x1666, because 2000 / 1.2 =
                        // 1666.67 and toInt truncates. Otherwise only the width is set, to half
                        // the screen, and the height is left as it was.
                        attributes.height = (size.height / 1.2).toInt()
                        attributes.width = (size.width / 1.2).toInt()
                    } else {
                        attributes.width = size.width / 2
                    }
                    hostActivity.window.attributes = attributes
                }
            }

            SHOW_KEYBOARD -> {
                val view = target as View
                val context = view.context
                val sdk = Build.VERSION.SDK_INT
                val inm =
                    if (sdk >= 23) {
                        context.getSystemService(InputMethodManager::class.java)
                    } else {
                        val serviceName: String? =
                            if (sdk >= 23) {
                                context.getSystemServiceName(InputMethodManager::class.java)
                            } else {
                                // Below SDK 23 the service name comes from ServiceNameMap. With no
                                // entry, no service is looked up.
                                ServiceNameMap.names[InputMethodManager::class.java]
                            }
                        (if (serviceName != null) context.getSystemService(serviceName) else null)
                    }
                (inm as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }

            SMOOTH_SCROLL -> {
                val horizontalScroll = target as HorizontalScrollView
                val lastChild = horizontalScroll.getChildAt(horizontalScroll.childCount - 1)
                val right = lastChild.right + horizontalScroll.paddingRight
                // The scroll distance is more than the content extent. HorizontalScrollView clamps
                // smoothScrollBy to its range, so this lands at the end. Example: width 200, right
                // 1000 and padding 16 scroll by 1216.
                horizontalScroll.smoothScrollBy(lastChild.width + right, 0)
            }

            REATTACH_RECYCLER -> {
                run {
                    val factory = target as CharacterFilterDialog
                    val recyclerView = factory.recyclerView
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    // Every pass first resets to 5 spans and the default lookup. Strokes and
                    // letters keep these values. Pinyin and HSK override them in their branches.
                    layoutManager.spanCount = 5
                    layoutManager.spanSizeLookup = GridLayoutFactory(0)
                    // The previous sticky header decoration is removed first. Without this,
                    // running the task again would stack decorations.
                    val oldDecoration = factory.characterAdapter
                    if (oldDecoration != null) recyclerView.removeItemDecoration(oldDecoration)
                    val preferences = PreferencesStore.instance
                    val charactersGrouping = preferences.charactersGrouping
                    // Only groupings 0 to 4 set an adapter. Any other value leaves the previous
                    // adapter, but the progress bar is still hidden.
                    if (charactersGrouping == 0) {
                        // Radicals
                        if (MainActivity.instance!!.database().radicals.size == 0) {
                            val db = MainActivity.instance!!.database()
                            val entries = db.radicals
                            if (entries.size == 0) {
                                val sql = db.readableDatabase
                                val query =
                                    " SELECT DISTINCT " +
                                        " R.CHARACTER, " +
                                        " R.CODE, " +
                                        " R.STROKE " +
                                        " FROM " +
                                        " UNIHAN_RADICAL R " +
                                        " ORDER BY R.STROKE "
                                val c = sql.rawQuery(query, null)
                                // With "0" as the start value, the first row gets a header unless
                                // its stroke label is itself "0".
                                var ch: String? = "0"
                                while (c.moveToNext()) {
                                    val entryRad = CharacterEntry()
                                    entryRad.text = c.getString(0)
                                    entryRad.type = CharacterFilter.Radical
                                    entryRad.label = c.getString(2)
                                    // Rows come ordered by STROKE, so a header is added each time
                                    // the stroke value changes. Example: "3" produces the header
                                    // "3 画".
                                    if (ch != entryRad.label) {
                                        val entryHeader = CharacterEntry()
                                        entryHeader.isHeader = true
                                        entryHeader.label = entryRad.label + " 画"
                                        entries.add(entryHeader)
                                    }
                                    entries.add(entryRad)
                                    ch = entryRad.label
                                }
                                // The cursor and database handle are closed only after the whole
                                // result has been copied into entries.
                                c.close()
                                sql.close()
                            }
                        }
                        layoutManager.spanSizeLookup = HeaderLayoutFactory(factory)
                        val filterAdapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database().radicals)
                        factory.filterAdapter = filterAdapter
                        recyclerView.adapter = filterAdapter
                        val headerDecor = StickyHeaderDecoration(recyclerView, filterAdapter)
                        factory.characterAdapter = headerDecor
                        recyclerView.addItemDecoration(headerDecor)
                    } else if (charactersGrouping == 1) {
                        // Strokes
                        if (MainActivity.instance!!.database().strokes.size == 0) {
                            run {
                                var i = 1
                                // This adds stroke counts 1 to 33, 33 entries in all.
                                while (i < 34) {
                                    val entry = CharacterEntry()
                                    entry.text = i.toString()
                                    entry.type = CharacterFilter.Stroke
                                    MainActivity.instance!!.database().strokes.add(entry)
                                    i++
                                }
                            }
                        }
                        recyclerView.adapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database().strokes)
                    } else if (charactersGrouping == 2) {
                        // Letters
                        if (MainActivity.instance!!.database().letters.size == 0) {
                            run {
                                var i = 'A'
                                while (i <= 'Z') {
                                    // I, U and V are skipped, leaving 23 letter entries.
                                    if (i != 'I' && i != 'U' && i != 'V') {
                                        val entry = CharacterEntry()
                                        entry.text = i.toString()
                                        entry.type = CharacterFilter.Letter
                                        MainActivity.instance!!.database().letters.add(entry)
                                    }
                                    i++
                                }
                            }
                        }
                        recyclerView.adapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database().letters)
                    } else if (charactersGrouping == 3) {
                        // Pinyin
                        if (!AppUtils.isLargeScreen()) (recyclerView.layoutManager as GridLayoutManager).spanCount = 3
                        if (MainActivity.instance!!.database().syllables.size == 0) {
                            val syllables = ArrayList<String>()
                            // If no characters adapter exists yet, the list stays empty. In that
                            // case it is built again on the next run.
                            val entries = CharactersFragment.instance?.charactersAdapter?.items ?: ArrayList()
                            for (dictionaryEntry in entries) {
                                var readings = dictionaryEntry.pinyin.lowercase(Locale.ROOT)
                                // The added "|" only yields an empty trailing piece, which the
                                // isNotEmpty check drops.
                                if (!readings.contains("|")) {
                                    readings = "$readings|"
                                }
                                // Readings are split on both "|" and ",". Example: "hǎo|hào" gives
                                // "hǎo" and "hào".
                                for (reading in readings.split("|", ",")) {
                                    if (reading.trim().isNotEmpty()) {
                                        // Skip readings that are already collected.
                                        if (!syllables.any { it.lowercase(Locale.ROOT).trim() == reading.lowercase(Locale.ROOT).trim() }) {
                                            // Syllables are stored trimmed and lowercase, and the
                                            // check above guarantees they are not empty. This
                                            // keeps syllable[0] below valid.
                                            syllables.add(reading.trim().lowercase(Locale.ROOT))
                                        }
                                    }
                                }
                            }
                            var previousInitial = ""
                            // A header is added whenever the first letter changes. This relies on
                            // the sort placing same initials together. Example: a, ai, ba becomes
                            // A, a, ai, B, ba.
                            for (syllable in syllables.sortedWith(SortComparator(7)).toMutableList()) {
                                val initial = syllable[0].toString().lowercase(Locale.ROOT).trim()
                                if (initial != previousInitial) {
                                    val entryHeader = CharacterEntry()
                                    entryHeader.isHeader = true
                                    entryHeader.label = initial.uppercase(Locale.ROOT)
                                    MainActivity.instance!!.database().syllables.add(entryHeader)
                                }
                                val entry = CharacterEntry()
                                entry.text = syllable
                                entry.type = CharacterFilter.Syllable
                                MainActivity.instance!!.database().syllables.add(entry)
                                previousInitial = initial
                            }
                        }
                        layoutManager.spanSizeLookup = SyllableLayoutFactory(factory)
                        val filterAdapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database().syllables)
                        factory.filterAdapter = filterAdapter
                        recyclerView.adapter = filterAdapter
                        val headerDecor = StickyHeaderDecoration(recyclerView, filterAdapter)
                        factory.characterAdapter = headerDecor
                        recyclerView.addItemDecoration(headerDecor)
                    } else if (charactersGrouping == 4) {
                        // HSK
                        layoutManager.spanCount = 3
                        // Only the list for the current charactersHSK value is built. With any
                        // value other than 0 or 1, nothing is built, and the extended list is
                        // shown.
                        if ((preferences.charactersHSK == 0 && MainActivity.instance!!.database().hskGroups.size == 0) ||
                            (preferences.charactersHSK == 1 && MainActivity.instance!!.database().hskGroupsExtended.size == 0)
                        ) {
                            if (preferences.charactersHSK == 0) {
                                run {
                                    var i = 1
                                    // This adds levels HSK 1 to HSK 6.
                                    while (i < 7) {
                                        val entry = CharacterEntry()
                                        entry.text = "HSK $i"
                                        entry.type = CharacterFilter.Level
                                        MainActivity.instance!!.database().hskGroups.add(entry)
                                        i++
                                    }
                                }
                            } else {
                                run {
                                    var i = 1
                                    while (i < 8) {
                                        val entry = CharacterEntry()
                                        // The seventh entry covers levels 7 to 9 as a single
                                        // group.
                                        entry.text = if (i < 7) "HSK $i" else "HSK 7-9"
                                        entry.type = CharacterFilter.Level
                                        MainActivity.instance!!.database().hskGroupsExtended.add(entry)
                                        i++
                                    }
                                }
                            }
                            // The filterStandard entry is appended last, and only when the list
                            // was just built, so it is never added twice.
                            val entry = CharacterEntry()
                            entry.text = MainActivity.instance!!.getString(R.string.filterStandard)
                            entry.type = CharacterFilter.Level
                            if (PreferencesStore.instance.charactersHSK == 0) {
                                MainActivity.instance!!.database().hskGroups.add(entry)
                            } else {
                                MainActivity.instance!!.database().hskGroupsExtended.add(entry)
                            }
                        }
                        if (PreferencesStore.instance.charactersHSK == 0) {
                            recyclerView.adapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database().hskGroups)
                        } else {
                            recyclerView.adapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database().hskGroupsExtended)
                        }
                    }
                    factory.progressBar.visibility = View.GONE
                }
            }

            RESIZE_DRAWING -> {
                run {
                    val drawingFragment = target as DrawingFragment
                    // Any failure while resizing is ignored, and the task does nothing further.
                    try {
                        val mCharacter = drawingFragment.character
                        drawingFragment.resizeDrawingView(mCharacter)
                    } catch (_: Exception) {
                    }
                }
            }

            RESET_DRAWING -> {
                run {
                    val drawingView = target as DrawingView
                    drawingView.reset(true)
                }
            }

            SELECT_INSTRUCTION_TAB -> {
                run {
                    val instructionsFragment = target as InstructionsFragment
                    instructionsFragment.setupTabs()
                    val tabPosition = instructionsFragment.tabLayout?.selectedTabPosition!!
                    instructionsFragment.updateTabSelection(instructionsFragment.rootView3!!, tabPosition)
                }
            }

            RUN_SCHEDULED_TASK -> {
                val scheduler = target as TaskScheduler
                val task = TaskRunnable(7, scheduler)
                (scheduler.executor as SerialTaskExecutor).execute(task)
            }

            CONTINUE_SHEET_SETTLING -> {
                val tracker = target as SettleTracker
                // The flag is cleared first, so settleTo can post this task again.
                tracker.settlePosted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.viewDragHelper
                // While the drag helper is still moving, settling is scheduled again. Once it
                // stops, the target state is committed, but only if the behavior still reports
                // state 2.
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
                delegate.setEndIconChecked(popupShowing)
                // The dirty flag is kept equal to the current popup state.
                delegate.dropdownPopupDirty = popupShowing
            }

            RELAYOUT_INPUT_FRAME -> {
                (target as TextInputLayout).inputFrame.requestLayout()
            }

            DISPATCH_PAUSE_STOP -> {
                val owner = target as ProcessLifecycleOwner
                val resumedCounter = owner.resumedCounter
                val registry = owner.registry
                // ON_PAUSE is sent only when no activity is resumed. ON_STOP additionally needs no
                // started activity and a pause already sent, so stop never comes before pause.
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
                if (pending != null) {
                    // The pending runnable is cleared only after it returns, so it runs at most
                    // once per successful call.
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
                // If the callback was already cleared, no font is fetched at all.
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
                    // Any non-zero result code becomes an exception. The catch below reports it
                    // through onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val emojiMetadata = try {
                        // The two trace sections are nested, and each is ended in its own finally.
                        // This keeps them balanced when building the typeface or reading metadata
                        // throws.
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
                    // The callback is read again under the lock, since it may have been cleared
                    // while loading. cleanUp runs on both the success and the failure path.
                    synchronized(loader.lock) {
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
                fragment.viewOwner.savedStateController.performRestore(fragment.savedViewState)
                // The saved state is dropped after restoring, so it is applied only once.
                fragment.savedViewState = null
            }

            WALK_CALLBACKS -> {
                // Only iterates the registered callbacks; nothing is done with them.
                for (callback in (target as CallbackRegistry).callbacks) {
                }
            }

            else -> {
                val task = target as HttpConnectionTask
                // The connection is disconnected before its streams are closed. IO and state
                // errors from closing are ignored.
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
     * These values are what taskType is matched against in run().
     */
    companion object {
        const val RECREATE_ACTIVITY: Int = 0
        const val REFRESH_CAROUSEL: Int = 1
        const val RESIZE_DIALOG_WINDOW: Int = 2
        const val SHOW_KEYBOARD: Int = 3
        const val SMOOTH_SCROLL: Int = 4
        const val REATTACH_RECYCLER: Int = 5 // Character filter dialog
        const val RESIZE_DRAWING: Int = 6
        const val RESET_DRAWING: Int = 7
        const val SELECT_INSTRUCTION_TAB: Int = 8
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

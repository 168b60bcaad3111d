/*
 * Runs one of six small UI tasks, picked by an integer code, and casts target to the type that
 * task expects, so a mismatched target throws ClassCastException. The largest task rebuilds the
 * character filter list in a SectionFragment's RecyclerView. It reads the grouping from the
 * selected tab and fills the matching list on MainActivity's database object the first time that
 * list is empty. It then attaches a ListAdapter and, for radicals and pinyin, a sticky header
 * decoration. Those lists are shared through MainActivity.instance and reused on later runs. The
 * other tasks resize a dialog window, scroll a horizontal strip to its end, resize or reset a
 * drawing, and show the selected instructions tab.
 */
package app.dispatch

import android.view.View
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.characters.CharactersFragment
import com.calderix.sinograms.ui.characters.classes.DrawingView
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import app.prefs.AppUtils
import app.prefs.FilterType
import app.prefs.HostActivity
import app.prefs.PreferencesStore
import app.characters.SectionFragment
import app.characters.DrawingFragment
import app.characters.GridLayoutFactory
import app.characters.HeaderLayoutFactory
import app.characters.ListAdapter
import app.characters.StickyHeaderDecoration
import app.characters.SyllableLayoutFactory
import models.CharacterEntry
import sorting.SortComparator
import java.util.Locale

/** Runs one of several small tasks, chosen by [taskType], on [target]. */
class DispatchRunnable(
    val taskType: Int, // Which task to run
    val target: Any, // Object the task works on
) : Runnable {
    /**
     * Each taskType below must match its constant in the companion object. Any other value does
     * nothing.
     */
    override fun run() {
        when (taskType) {
            RESIZE_DIALOG_WINDOW -> {
                val hostActivity = target as HostActivity
                // The window keeps its current size on small screens, and also when the host's
                // fragment is a DrawingFragment.
                if (AppUtils.isLargeScreen() && hostActivity.fragment !is DrawingFragment) {
                    val attributes = hostActivity.window.attributes
                    val size = AppUtils.screenSize
                    // When getOrientation returns 1, both sides become the screen size divided by
                    // 1.2, so a 1200x1920 screen gives 1000x1600. Otherwise only the width
                    // changes, to half the screen width, and the height is left as it was.
                    if (AppUtils.getOrientation() == 1) {
                        attributes.height = (size.height / 1.2).toInt()
                        attributes.width = (size.width / 1.2).toInt()
                    } else {
                        attributes.width = size.width / 2
                    }
                    // Changing the returned attributes object has no effect on its own; assigning
                    // it back to the window is what applies the new size.
                    hostActivity.window.attributes = attributes
                }
            }

            SMOOTH_SCROLL -> {
                val horizontalScroll = target as HorizontalScrollView
                // The strip must have at least one child. The last child's right edge stands for
                // the full content width.
                val lastChild = horizontalScroll.getChildAt(horizontalScroll.childCount - 1)
                val right = lastChild.right + horizontalScroll.paddingRight
                // The distance deliberately goes past the end: with right 800, padding 16 and
                // width 100 it asks for 916px. HorizontalScrollView clamps smooth scrolls to its
                // maximum offset, so the strip ends fully scrolled right.
                horizontalScroll.smoothScrollBy(lastChild.width + right, 0)
            }

            REATTACH_RECYCLER -> {
                run {
                    val factory = target as SectionFragment
                    val recyclerView = factory.recyclerView
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    // Five columns with GridLayoutFactory(0) is the baseline for every grouping.
                    // The radical, pinyin and HSK branches replace the span lookup or the column
                    // count after this.
                    layoutManager.spanCount = 5
                    layoutManager.spanSizeLookup = GridLayoutFactory(0)
                    // The previous sticky header decoration is removed first so its headers are
                    // not drawn over a newly chosen grouping. Only the radical and pinyin branches
                    // store a new one.
                    val oldDecoration = factory.headerDecoration
                    if (oldDecoration != null) recyclerView.removeItemDecoration(oldDecoration)
                    val preferences = PreferencesStore.instance
                    // Tab positions 0 to 4 select radicals, strokes, letters, pinyin and HSK. Any
                    // other position attaches no adapter, but the progress bar is still hidden.
                    val charactersGrouping = factory.navigationView.selectedTabPosition
                    if (charactersGrouping == 0) {
                        // Radicals
                        if (MainActivity.instance!!.database.radicalEntries.size == 0) {
                            val db = MainActivity.instance!!.database
                            val entries = db.radicalEntries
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
                                // Rows come back ordered by stroke count. Column 2 is used as the
                                // group label, and CODE in column 1 is not read.
                                val c = sql.rawQuery(query, null)
                                // ch holds the previous row's stroke label, and a header entry is
                                // added each time the label changes. Strokes 1, 1, 2 give header
                                // 1, radical, radical, header 2, radical. Starting at "0" makes
                                // the first row get a header unless its own label is "0".
                                var ch: String? = "0"
                                while (c.moveToNext()) {
                                    val entryRad = CharacterEntry()
                                    entryRad.text = c.getString(0)
                                    entryRad.type = FilterType.Radical
                                    entryRad.label = c.getString(2)
                                    if (ch != entryRad.label) {
                                        val entryHeader = CharacterEntry()
                                        entryHeader.isHeader = true
                                        entryHeader.label = entryRad.label + " 画"
                                        entries.add(entryHeader)
                                    }
                                    entries.add(entryRad)
                                    ch = entryRad.label
                                }
                                // Cursor and database are closed only after every row has been
                                // copied into the cached list.
                                c.close()
                                sql.close()
                            }
                        }
                        // This span lookup replaces the GridLayoutFactory set above. It is given
                        // the fragment so it can see the adapter stored on it.
                        layoutManager.spanSizeLookup = HeaderLayoutFactory(factory)
                        val filterAdapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database.radicalEntries)
                        // The adapter and decoration are kept on the fragment so the next run can
                        // remove the decoration before switching groupings.
                        factory.filterAdapter = filterAdapter
                        recyclerView.adapter = filterAdapter
                        val headerDecor = StickyHeaderDecoration(recyclerView, filterAdapter)
                        factory.headerDecoration = headerDecor
                        recyclerView.addItemDecoration(headerDecor)
                    } else if (charactersGrouping == 1) {
                        // Strokes
                        if (MainActivity.instance!!.database.strokes.size == 0) {
                            run {
                                var i = 1
                                // Fills stroke counts 1 through 33, giving 33 entries with no
                                // headers.
                                while (i < 34) {
                                    val entry = CharacterEntry()
                                    entry.text = i.toString()
                                    entry.type = FilterType.Stroke
                                    MainActivity.instance!!.database.strokes.add(entry)
                                    i++
                                }
                            }
                        }
                        recyclerView.adapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database.strokes)
                    } else if (charactersGrouping == 2) {
                        // Letters
                        if (MainActivity.instance!!.database.letters.size == 0) {
                            run {
                                var i = 'A'
                                while (i <= 'Z') {
                                    // Runs A to Z but skips I, U and V, so 23 letter entries are
                                    // cached.
                                    if (i != 'I' && i != 'U' && i != 'V') {
                                        val entry = CharacterEntry()
                                        entry.text = i.toString()
                                        entry.type = FilterType.Letter
                                        MainActivity.instance!!.database.letters.add(entry)
                                    }
                                    i++
                                }
                            }
                        }
                        recyclerView.adapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database.letters)
                    } else if (charactersGrouping == 3) {
                        // Pinyin
                        if (!AppUtils.isLargeScreen()) (recyclerView.layoutManager as GridLayoutManager).spanCount = 3
                        // Syllables are gathered from CharactersFragment's current dataset. If
                        // that fragment or its adapter is not available, the source is empty and
                        // nothing is cached, so a later run will try again.
                        if (MainActivity.instance!!.database.syllables.size == 0) {
                            val syllables = ArrayList<String>()
                            val entries = CharactersFragment.instance?.characterAdapter?.dataset ?: ArrayList()
                            for (dictionaryEntry in entries) {
                                // Readings may hold several values joined by "|" or ",". For
                                // example "Zhōng, zhòng" becomes "zhōng, zhòng|" and splits into
                                // "zhōng", " zhòng" and "". The blank piece is skipped and the
                                // rest are trimmed.
                                var readings = dictionaryEntry.pinyinSyllable.lowercase(Locale.ROOT)
                                if (!readings.contains("|")) {
                                    readings = "$readings|"
                                }
                                for (reading in readings.split("|", ",")) {
                                    if (reading.trim().isNotEmpty()) {
                                        // Skip readings that are already collected.
                                        if (!syllables.any { it.lowercase(Locale.ROOT).trim() == reading.lowercase(Locale.ROOT).trim() }) {
                                            syllables.add(reading.trim().lowercase(Locale.ROOT))
                                        }
                                    }
                                }
                            }
                            var previousInitial = ""
                            // After sorting with SortComparator(7), a header with the uppercased
                            // first character is added whenever that character changes. an, ba,
                            // bai become A, an, B, ba, bai. This grouping is only correct if the
                            // sort keeps equal initials together.
                            for (syllable in syllables.sortedWith(SortComparator(7)).toMutableList()) {
                                // syllable is never empty here, because blank readings were
                                // skipped before being added.
                                val initial = syllable[0].toString().lowercase(Locale.ROOT).trim()
                                if (initial != previousInitial) {
                                    val entryHeader = CharacterEntry()
                                    entryHeader.isHeader = true
                                    entryHeader.label = initial.uppercase(Locale.ROOT)
                                    MainActivity.instance!!.database.syllables.add(entryHeader)
                                }
                                val entry = CharacterEntry()
                                entry.text = syllable
                                entry.type = FilterType.Syllable
                                MainActivity.instance!!.database.syllables.add(entry)
                                previousInitial = initial
                            }
                        }
                        layoutManager.spanSizeLookup = SyllableLayoutFactory(factory)
                        val filterAdapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database.syllables)
                        factory.filterAdapter = filterAdapter
                        recyclerView.adapter = filterAdapter
                        val headerDecor = StickyHeaderDecoration(recyclerView, filterAdapter)
                        factory.headerDecoration = headerDecor
                        recyclerView.addItemDecoration(headerDecor)
                    } else if (charactersGrouping == 4) {
                        // HSK
                        layoutManager.spanCount = 3
                        // Only the list for the current charactersHSK setting is built. Setting 0
                        // fills hskGroups, and setting 1 fills hskGroupsExtended. With any other
                        // value nothing is built, and the extended list is shown as it stands.
                        if ((preferences.charactersHSK == 0 && MainActivity.instance!!.database.hskGroups.size == 0) ||
                            (preferences.charactersHSK == 1 && MainActivity.instance!!.database.hskGroupsExtended.size == 0)
                        ) {
                            if (preferences.charactersHSK == 0) {
                                run {
                                    var i = 1
                                    while (i < 7) {
                                        val entry = CharacterEntry()
                                        entry.text = "HSK $i"
                                        entry.type = FilterType.Level
                                        MainActivity.instance!!.database.hskGroups.add(entry)
                                        i++
                                    }
                                }
                            } else {
                                run {
                                    var i = 1
                                    while (i < 8) {
                                        val entry = CharacterEntry()
                                        // The extended list has HSK 1 to 6 plus a single "HSK 7-9"
                                        // entry, seven entries in all, against six in the basic
                                        // list.
                                        entry.text = if (i < 7) "HSK $i" else "HSK 7-9"
                                        entry.type = FilterType.Level
                                        MainActivity.instance!!.database.hskGroupsExtended.add(entry)
                                        i++
                                    }
                                }
                            }
                            // Both variants end with one more Level entry whose text comes from
                            // the filterStandard string resource. It is added to whichever list
                            // was just built.
                            val entry = CharacterEntry()
                            entry.text = MainActivity.instance!!.getString(R.string.filterStandard)
                            entry.type = FilterType.Level
                            if (PreferencesStore.instance.charactersHSK == 0) {
                                MainActivity.instance!!.database.hskGroups.add(entry)
                            } else {
                                MainActivity.instance!!.database.hskGroupsExtended.add(entry)
                            }
                        }
                        if (PreferencesStore.instance.charactersHSK == 0) {
                            recyclerView.adapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database.hskGroups)
                        } else {
                            recyclerView.adapter = ListAdapter(factory, factory.requireView(), MainActivity.instance!!.database.hskGroupsExtended)
                        }
                    }
                    // The progress bar is hidden once an adapter has been chosen, whatever the
                    // grouping.
                    factory.progressBar.visibility = View.GONE
                }
            }

            RESIZE_DRAWING -> {
                run {
                    val drawingFragment = target as DrawingFragment
                    // Any exception from reading writingData or from the resize is caught and
                    // ignored, so the drawing keeps its current size.
                    try {
                        val mCharacter = drawingFragment.writingData
                        drawingFragment.resizeDrawingView(mCharacter)
                    } catch (_: Exception) {
                    }
                }
            }

            RESET_DRAWING -> {
                run {
                    val drawingView = target as DrawingView
                    // The drawing view is reset with true as its argument.
                    drawingView.reset(true)
                }
            }

            SELECT_INSTRUCTION_TAB -> {
                run {
                    val instructionsFragment = target as InstructionsFragment
                    // Tabs are set up before the selected position is read. tabLayout and
                    // rootView3 must both be non-null at this point, or the non-null assertions
                    // throw.
                    instructionsFragment.setupTabs()
                    val tabPosition = instructionsFragment.tabLayout?.selectedTabPosition!!
                    instructionsFragment.showTab(instructionsFragment.rootView3!!, tabPosition)
                }
            }

        }
    }

    /**
     * Codes run 2 and 4 to 8. A taskType must use one of these constants to select a branch in
     * run.
     */
    companion object {
        const val RESIZE_DIALOG_WINDOW: Int = 2
        const val SMOOTH_SCROLL: Int = 4
        const val REATTACH_RECYCLER: Int = 5 // Character filter dialog
        const val RESIZE_DRAWING: Int = 6
        const val RESET_DRAWING: Int = 7
        const val SELECT_INSTRUCTION_TAB: Int = 8
    }
}

/*
 * Builds the shared character list once and then wires the characters screen to it. On the first
 * run, while `MainActivity.instance!!.database.characters` is empty, it loads a
 * radical-code-to-characters map and then one `DictionaryEntry` per study row, merging consecutive
 * rows for the same character into one entry. Later runs reuse that cached list. It then
 * configures the fragment's RecyclerView (adapter, grid spans, dividers, sticky headers, scroll
 * listener), hides the loading views, restores the saved search query and filter from
 * `PreferencesStore`, and refreshes the list. `prepareLayout()` runs first, and `rootView2` must
 * be non-null afterwards, or the `!!` throws.
 */
package app.dispatch2

import app.prefs.PreferencesStore
import app.prefs.AppUtils
import app.prefs.FilterType

import app.characters.CharactersSpanSizeLookup
import app.characters.CharactersScrollListener
import app.characters.StickyHeaderDecoration
import app.characters.CharacterListAdapter

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager

import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.DictionaryEntry
import com.calderix.sinograms.ui.characters.CharactersFragment

import models.CharacterEntry

import androidx.recyclerview.widget.DividerItemDecoration

import listeners.QueryListener

/**
 * Runs one of several small tasks, chosen by [kind], on [target] with [argument].
 */
class TaskRunnable(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Runnable {

    /**
     * kind selects the branch. target and argument are cast to that branch's types, and a mismatch
     * throws ClassCastException. Kind 1 is the only one; any other kind does nothing.
     */
    override fun run() {
        when (kind) {
            1 -> {
                val charactersFragment = target as CharactersFragment
                charactersFragment.prepareLayout()
                val rootView = charactersFragment.rootView2!!
                // The queries run only while the shared list is empty. If the main query returns
                // no rows, the list stays empty and the next run queries again.
                if (MainActivity.instance!!.database.characters.size == 0) {
                    val database = MainActivity.instance!!.database
                    val readableDatabase = database.readableDatabase
                    // Returns one row per radical code, with all characters for that code joined
                    // by ", ".
                    val cursor = readableDatabase.rawQuery(
                        " SELECT DISTINCT  R.CODE,  GROUP_CONCAT(R.CHARACTER, ', ') AS RADICAL  FROM  UNIHAN_RADICAL R  LEFT JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = R.CHARACTER)  GROUP BY R.CODE ",
                        null
                    )
                    // A LinkedHashMap keeps cursor order, and GROUP BY gives each code once, so no
                    // entry is overwritten.
                    val radicals = LinkedHashMap<Int, String>()
                    while (cursor.moveToNext()) {
                        val code = cursor.getInt(0)
                        // Declared as non-null `String`, so a null RADICAL value throws here
                        // instead of being stored.
                        val radical: String = cursor.getString(1)
                        radicals[code] = radical
                    }
                    cursor.close()
                    // This handle is closed, so a fresh readable database is fetched below for the
                    // second query.
                    readableDatabase.close()
                    // The map is published on the database before any entries are built; the loop
                    // below reads it through the local `radicals`.
                    database.radicals = radicals
                    val readableDatabase1 = database.readableDatabase
                    // Joins each study row to the dictionary through its simplified or traditional
                    // form, depending on IS_TRADITIONAL, and to its Unihan radical. Four
                    // characters are excluded through bound parameters. COALESCE keeps the last
                    // three columns non-null.
                    val cursor1 = readableDatabase1.rawQuery(
                        " SELECT DISTINCT  D.DICTIONARY_ID,  D.SIMPLIFIED,  D.TRADITIONAL,  D.PINYIN1,  D.PINYIN2,  D.PINYIN3,  D.ZHUYIN,  DS.STUDY_ID,  DS.FAVORITE,  C.NB_STROKE,  R.CODE AS NB_STROKE_RADICAL,  C.DECOMPOSITION,  C.RADICAL,  COALESCE(DS.IS_TRADITIONAL, 0) AS IS_TRADITIONAL, COALESCE(C.ETYMOLOGY_TYPE, '') AS ETYMOLOGY_TYPE,  COALESCE(C.ETYMOLOGY_HINT, '-') AS ETYMOLOGY_HINT  FROM  CHARACTERS C  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = C.CHARACTER)  JOIN DICTIONARY D ON ((DS.IS_TRADITIONAL = 0 AND D.SIMPLIFIED = C.CHARACTER) OR (DS.IS_TRADITIONAL = 1 AND D.TRADITIONAL = C.CHARACTER)) JOIN UNIHAN_CHARACTER U ON (U.CHARACTER = C.CHARACTER)  JOIN UNIHAN_RADICAL R ON (R.CODE = U.CODE)  WHERE C.CHARACTER != ? AND C.CHARACTER != ? AND C.CHARACTER != ? AND C.CHARACTER != ?  ORDER BY SIMPLIFIED ",
                        arrayOf("\u6729", "\u3042", "\u306d", "\u57b1")
                    )
                    // Runs before the loop, which reads hskLevels, hskLevelsAlt, frequencyRanks
                    // and standardRanks from the database.
                    database.loadLookupMaps()
                    // Holds the most recent entry added to the list; later rows for the same
                    // character merge into it.
                    var previous: DictionaryEntry? = null
                    while (cursor1.moveToNext()) {
                        val entry = DictionaryEntry()
                        entry.dictionaryId = cursor1.getString(0)
                        entry.simplifiedForm = cursor1.getString(1)
                        entry.traditionalForm = cursor1.getString(2)
                        // A null pinyin becomes an empty string, and each "xx" is replaced by a
                        // fixed character. The plain form does the same for "xx5".
                        entry.pinyin = cursor1.getString(3)?.replace("xx", "\u00f8") ?: ""
                        entry.pinyinPlain = cursor1.getString(4)?.replace("xx5", "\u00f8") ?: ""
                        entry.pinyinSyllable = cursor1.getString(5)
                        entry.alternatePinyin = cursor1.getString(6)
                        entry.character = cursor1.getString(7)
                        cursor1.getInt(8)
                        entry.strokeCount = cursor1.getInt(9)
                        entry.radicalCode = cursor1.getInt(10)
                        entry.characterSequence = cursor1.getString(11)
                        entry.radical = cursor1.getString(12)
                        entry.isTraditional = cursor1.getInt(13) == 1
                        // These two columns are COALESCEd in the query, so they are never null
                        // here.
                        entry.resourceKey = cursor1.getString(14).trim()
                        entry.details = cursor1.getString(15).trim()
                        // Depends on the lookup maps loaded just before the loop.
                        database.setLevelsAndRanks(entry)
                        entry.viewType = R.layout.character_item
                        // The variant is the form other than the study form. For example, with
                        // isTraditional false, simplified "A" and traditional "B", variants is
                        // "B". It stays unset when both forms are equal.
                        if (entry.simplifiedForm != entry.traditionalForm) {
                            entry.variants = if (!entry.isTraditional) entry.traditionalForm else entry.simplifiedForm
                        }
                        val radicalCode = entry.radicalCode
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
                        entry.radicalLabel = radicalCharacters
                        // A row starts a new entry when it is the first row, or when its study
                        // character or isTraditional flag differs from the previous row. Only
                        // consecutive rows merge, so rows of one character that are separated by
                        // others under the ORDER BY become separate entries.
                        if (previous == null || previous.isTraditional != entry.isTraditional || previous.character != entry.character) {
                            AppUtils.initItem(entry)
                            database.characters.add(entry)
                            previous = entry
                            continue
                        }
                        // Same study character: merge this row into the previous entry
                        val variant = if (!entry.isTraditional) entry.traditionalForm else entry.simplifiedForm
                        val previousVariants = previous.variants
                        // Merges only if `previous` already has variants, and only if this variant
                        // is not already a substring of them and is not the study character
                        // itself. A row whose variant is already present is dropped, even if its
                        // pinyin differs.
                        if (previousVariants != null && !previousVariants.contains(variant) && previous.character != variant) {
                            // Variants are concatenated with no separator, e.g. "B" + "C" gives
                            // "BC".
                            previous.variants = previous.variants + variant
                            // Each pinyin field is joined with "|", then de-duplicated and sorted.
                            // For example, "ma3" merged with "ma1" becomes "ma3|ma1" and then
                            // "ma1|ma3".
                            if (previous.pinyin != entry.pinyin) {
                                previous.pinyin = previous.pinyin + "|" + entry.pinyin
                                previous.pinyinPlain = previous.pinyinPlain + "|" + entry.pinyinPlain
                                previous.pinyinSyllable = previous.pinyinSyllable + "|" + entry.pinyinSyllable
                                previous.pinyin = previous.pinyin.split("|").distinct().sorted().joinToString("|")
                                previous.pinyinPlain = previous.pinyinPlain.split("|").distinct().sorted().joinToString("|")
                                previous.pinyinSyllable = previous.pinyinSyllable.split("|").distinct().sorted().joinToString("|")
                            }
                        }
                    }
                    cursor1.close()
                    readableDatabase1.close()
                }
                // This is either the list just built or the cached one from an earlier run.
                val characters = MainActivity.instance!!.database.characters
                charactersFragment.recyclerView = rootView.findViewById(R.id.recycler_view)
                charactersFragment.emptyView = rootView.findViewById(R.id.empty_view)
                // The argument must be a ViewGroup; it supplies the context for the adapter and
                // the screen configuration.
                val fragment = argument as ViewGroup
                val context = fragment.context
                val adapter = CharacterListAdapter(context, characters)
                charactersFragment.characterAdapter = adapter
                charactersFragment.recyclerView?.setAdapter(adapter)
                charactersFragment.recyclerView?.setHasFixedSize(true)
                // When getOrientation returns 1, width and height are taken as configured;
                // otherwise the two are swapped.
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
                // Throws unless the recycler view already has a GridLayoutManager:
                // ClassCastException for another manager, NullPointerException when it has none.
                val gridLayoutManager = layoutManager as GridLayoutManager
                // The span count is computed only after screenWidth and screenHeight have been
                // assigned above.
                gridLayoutManager.spanCount = charactersFragment.updateSpanCount()
                gridLayoutManager.spanSizeLookup = CharactersSpanSizeLookup(charactersFragment)
                // A vertical and a horizontal divider in the same separator color together draw
                // lines between grid cells.
                val dividerItemDecoration = DividerItemDecoration(
                    charactersFragment.recyclerView?.context,
                    DividerItemDecoration.VERTICAL
                )
                dividerItemDecoration.setDrawable(
                    ColorDrawable(AppUtils.getColorCompat(R.color.separator))
                )
                charactersFragment.recyclerView?.addItemDecoration(dividerItemDecoration)
                val dividerItemDecoration2 = DividerItemDecoration(
                    charactersFragment.recyclerView?.context,
                    DividerItemDecoration.HORIZONTAL
                )
                dividerItemDecoration2.setDrawable(
                    ColorDrawable(AppUtils.getColorCompat(R.color.separator))
                )
                charactersFragment.recyclerView?.addItemDecoration(dividerItemDecoration2)
                // Requires both the recycler view and the adapter assigned above; the `!!` throws
                // if `recycler_view` was not found.
                val stickyHeaderDecoration = StickyHeaderDecoration(
                    charactersFragment.recyclerView!!,
                    charactersFragment.characterAdapter!!
                )
                charactersFragment.recyclerView?.addItemDecoration(stickyHeaderDecoration)
                charactersFragment.recyclerView?.addOnScrollListener(CharactersScrollListener(0, charactersFragment))
                // Loading is finished, so the empty view and progress bar are hidden and the tabs
                // are re-enabled.
                charactersFragment.emptyView?.visibility = View.GONE
                val progressBar = charactersFragment.rootView2?.findViewById<ProgressBar>(R.id.progress_bar)
                progressBar?.visibility = View.GONE
                charactersFragment.tabLayout?.isEnabled = true
                val searchView = charactersFragment.rootView2!!.findViewById<SearchView>(R.id.searchview_characters)
                charactersFragment.searchView = searchView
                // Expands the search view; the clearFocus call below then drops focus without
                // collapsing it.
                searchView?.setIconified(false)
                charactersFragment.updateSearchHint()
                charactersFragment.searchView?.clearFocus()
                // Restores the saved search text and submits it. The QueryListener is attached on
                // the next line, so it does not receive this restored submit.
                charactersFragment.searchView?.setQuery(PreferencesStore.instance.charactersSearch, true)
                charactersFragment.searchView?.setOnQueryTextListener(QueryListener(12, charactersFragment))
                val instance = PreferencesStore.instance
                // A filter is restored only when saved filter text exists; its type is matched by
                // stored code.
                if (instance.charactersFilterText.length > 0) {
                    val characterEntry = CharacterEntry()
                    characterEntry.text = instance.charactersFilterText
                    val filterCode = instance.charactersFilter
                    // first() throws NoSuchElementException if no FilterType has the stored
                    // code.
                    characterEntry.type = FilterType.values().first { it.code == filterCode }
                    charactersFragment.setSelectedCharacter(characterEntry, false)
                }
                // Refreshes the list last, after the adapter, search query and any selected filter
                // are in place.
                charactersFragment.refreshList(true)
            }

        }
    }
}

/*
 * Exercises the characters screen's filter sheet: the tests open it from the floating action
 * button, switch its tabs, choose or clear an entry, and check the shown characters, the button
 * tint and the stored preferences. openSheet finds the sheet by its "dialog" tag, showTab and
 * choose act on it and end with settle(), and entries reads whatever adapter the sheet's list
 * holds at that moment. Where the start state matters, a test writes the stored tab or filter text
 * through prefs() before open() and then asserts that the opened screen reflects it.
 */
package com.calderix.sinograms

import android.view.View
import android.widget.TextView
import app.characters.ListAdapter
import app.characters.SectionFragment
import app.prefs.AppUtils
import app.prefs.PreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FilterSheetTest : CharactersScreen() {
    /**
     * The cast throws when no fragment carries the "dialog" tag, so a sheet that did not open
     * fails the test here rather than later.
     */
    private fun openSheet(): SectionFragment {
        later()
        fragment.floatingActionButton.performClick()
        settle()
        return MainActivity.instance.supportFragmentManager.findFragmentByTag("dialog") as SectionFragment
    }

    private fun SectionFragment.showTab(position: Int) {
        navigationView.selectTab(navigationView.getTabAt(position))
        settle()
    }

    /**
     * Read fresh on each use, so after showTab it lists the new tab's entries.
     */
    private val SectionFragment.entries get() = (recyclerView.adapter as ListAdapter).items

    private fun SectionFragment.choose(text: String) {
        // Header rows are skipped so only a choosable row is targeted; an unknown text gives index
        // -1 here and makes first below throw NoSuchElementException.
        recyclerView.scrollToPosition(entries.indexOfFirst { !it.isHeader && it.text == text })
        layout(recyclerView)
        (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.filter_text)?.text == text }.performClick()
        settle()
    }

    private fun sheetShown() = MainActivity.instance.supportFragmentManager.findFragmentByTag("dialog") != null

    /**
     * The tests expect redText while a filter is active and accent_200 once it is cleared; the !!
     * fails if the button has no tint list.
     */
    private fun filterColour() = fragment.floatingActionButton.backgroundTintList!!.defaultColor

    @Test
    fun sheetOpensOnStoredTabWithEntriesFromData() {
        prefs().charactersFilter = 3
        val activity = open()
        val sheet = openSheet()
        val names = listOf(R.string.filterRadical, R.string.filterStroke, R.string.filterLetter, R.string.filterSyllable, R.string.filterLevel)
        assertEquals(names.map { activity.getString(it) }, (0 until 5).map { sheet.navigationView.getTabAt(it)!!.text })
        assertEquals(3, sheet.navigationView.selectedTabPosition)
        assertTrue(sheet.entries.map { it.text }.containsAll(listOf("hao", "chang", "zhang", "fa", "nü")))
        assertEquals(listOf("B", "C", "D"), sheet.entries.filter { it.isHeader }.map { it.label }.take(3))
        layout(sheet.recyclerView)
        drawWhileRemovingRowUnderHeader(sheet.recyclerView)
        assertNotNull(sheet.headerDecoration)
        sheet.showTab(0)
        // Switching tabs stores the new index at once, not only when the sheet closes.
        assertEquals(0, PreferencesStore.instance.charactersFilter)
        val radicals = sheet.entries
        val woman = radicals.indexOfFirst { it.text == "女" }
        // The last header above 女 is its group, here "3 画".
        assertEquals("3 画", radicals.subList(0, woman).last { it.isHeader }.label)
        sheet.showTab(1)
        // The whole list equals the strings 1 to 33, so this tab has no header rows.
        assertEquals((1..33).map { it.toString() }, sheet.entries.map { it.text })
        sheet.showTab(2)
        assertEquals(23, sheet.entries.size)
        sheet.showTab(4)
        assertEquals((1..6).map { "HSK $it" } + activity.getString(R.string.filterStandard), sheet.entries.map { it.text })
    }

    @Test
    fun choosingEntryFiltersListAndIsRestored() {
        open()
        val sheet = openSheet()
        sheet.showTab(3)
        sheet.choose("hao")
        assertTrue(!sheetShown())
        assertEquals(listOf("好"), shown())
        assertEquals(AppUtils.getColorCompat(R.color.redText), filterColour())
        assertEquals("hao", PreferencesStore.instance.prefs.getString("charactersFilterText", null))
        assertEquals(3, PreferencesStore.instance.prefs.getInt("charactersFilter", -1))
        val again = openSheet()
        assertEquals(View.VISIBLE, again.requireView().findViewById<View>(R.id.clear_filter).visibility)
        // Switching to tab 0 also stores tab 0, yet after restart the list still shows only 好, so
        // the stored text alone keeps the filter.
        again.showTab(0)
        again.requireView().findViewById<View>(R.id.buttonClose).performClick()
        settle()
        restart()
        assertEquals(listOf("好"), shown())
        assertEquals(AppUtils.getColorCompat(R.color.redText), filterColour())
    }

    @Test
    fun clearingChoiceBringsFullListBack() {
        prefs().charactersFilterText = "女"
        open()
        assertEquals(setOf("女", "奶", "好"), shown().toSet())
        val clear = openSheet().requireView().findViewById<TextView>(R.id.clear_filter)
        assertEquals("女", clear.text.toString())
        clear.performClick()
        settle()
        assertTrue(!sheetShown())
        assertEquals(44, shown().size)
        assertEquals(AppUtils.getColorCompat(R.color.accent_200), filterColour())
        // Clearing stores an empty string; a removed key would read back as the null default here.
        assertEquals("", PreferencesStore.instance.prefs.getString("charactersFilterText", null))
        PreferencesStore.instance.charactersFilterText = "女"
        restart()
        search("zi4")
        settle()
        // With a search active the screen's own clear button is shown, and pressing it empties
        // both the filter and the query.
        assertEquals(View.VISIBLE, fragment.clearFilterButton!!.visibility)
        fragment.clearFilterButton!!.performClick()
        settle()
        assertEquals(44, shown().size)
        assertEquals("", fragment.searchView!!.query.toString())
        assertEquals(AppUtils.getColorCompat(R.color.accent_200), filterColour())
        restart()
        assertEquals(44, shown().size)
        assertNull(fragment.characterAdapter!!.headerSelection)
    }
}

/*
 * Robolectric tests of the Characters tab, run against the app's bundled data. Each test starts
 * MainActivity, then changes settings, the search box, tabs or the toolbar menu. It waits with
 * settle, then checks the shown characters, group headers, cell texts, badge counts and stored
 * preferences. Settings written through prefs() before open() apply to the first list load.
 * Changes made after that need refreshList and another settle.
 */
package com.calderix.sinograms

import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.characters.SectionFragment
import app.prefs.AppUtils
import app.prefs.PreferencesStore
import com.calderix.sinograms.ui.characters.CharactersDetailsActivity
import com.calderix.sinograms.ui.characters.CharactersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * What the Characters tab, filter sheet and drawer tests share. The list filter works on its own
 * thread, and the count badge comes 250 ms after the list.
 */
abstract class CharactersScreen : AppTest() {
    /**
     * There are four rounds. Each round waits up to 2 s for filter threads, then advances the main
     * looper 300 ms of fake time, which covers the badge delay. Work that one round posts is
     * finished by a later round.
     */
    fun settle() = repeat(4) {
        val end = System.currentTimeMillis() + 2000
        // Only Filter threads in the RUNNABLE state count. The 2 s limit ends the wait even if
        // such a thread never stops.
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keys.any { it.name == "Filter" && it.state == Thread.State.RUNNABLE }) Thread.sleep(5)
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    fun open(): MainActivity = startMain().also { settle() }

    /** The next start, in a new process: the screens' singletons are gone, the saved settings stay. */
    fun restart(): MainActivity {
        // Clearing the statics makes open() build fresh fragments. These then read the
        // PreferencesStore values that were kept, as on a cold start.
        CharactersFragment.instance = null
        SectionFragment.instance = null
        return open()
    }

    /** Past the 1 s click throttle. */
    fun later() = ShadowSystemClock.advanceBy(Duration.ofSeconds(2))

    /**
     * These getters read the current instances on each call, so after restart() they follow the
     * new fragment.
     */
    val fragment get() = CharactersFragment.instance!!
    val rows get() = fragment.characterAdapter!!.displayedItems
    fun shown() = rows.filter { !it.isHeader }.map { it.character }
    /**
     * This gives strings such as "2 画 (6)", in the form of the expected header lists.
     */
    fun headers() = rows.filter { it.isHeader }.map { it.headerText + " (" + it.headerCount + ")" }

    /** Lays [list] out at the phone's size, as a frame would. */
    fun layout(list: View) {
        // The 1233 px width is the configured 411 dp at the xxhdpi factor of 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2046, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1233, 2046)
    }

    /** The list's cell showing [character], laid out on screen. */
    fun cell(character: String): View {
        val list = fragment.recyclerView!!
        // Scrolling and then laying out makes the row a bound child. first() fails the test if no
        // child shows the character.
        list.scrollToPosition(rows.indexOfFirst { !it.isHeader && it.character == character })
        layout(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_character)?.text == character }
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun search(query: String) {
        // false sets the text without submitting. Results are read only after settle().
        fragment.searchView!!.setQuery(query, false)
    }
}

class CharactersTest : CharactersScreen() {
    @Test
    fun listShowsCellsGroupedCountedAndBadged() {
        // The favourite is stored before open, so the first load already marks 一.
        prefs().charactersFavorites = "一"
        val activity = open()
        // The default grouping is by stroke count, and each header shows its row count.
        assertEquals(listOf("1 画 (1)", "2 画 (6)", "3 画 (8)", "4 画 (11)"), headers().take(4))
        assertEquals(listOf("八", "儿", "九", "乃", "人", "十"), shown().subList(1, 7))
        val one = cell("一")
        // Runs between cell lookups. The test only passes if drawing the sticky header during a
        // removal does not throw.
        drawWhileRemovingRowUnderHeader(fragment.recyclerView!!)
        assertEquals("yī", one.text(R.id.item_pinyin))
        assertEquals("1画・2・1・HSK 1", one.text(R.id.item_tags))
        assertEquals("一", one.text(R.id.item_structure))
        assertEquals(View.VISIBLE, one.findViewById<View>(R.id.favorite_indicator).visibility)
        val six = cell("六")
        assertEquals("八⿱", six.text(R.id.item_structure))
        assertEquals(View.GONE, six.findViewById<View>(R.id.favorite_indicator).visibility)
        assertEquals("長", cell("长").text(R.id.item_opposite))
        assertEquals("cháng, zhǎng", cell("长").text(R.id.item_pinyin))
        val grid = fragment.recyclerView!!.layoutManager as GridLayoutManager
        assertEquals(2, grid.spanCount)
        // Headers span both columns. The landscape change below must widen the grid to 5 columns.
        assertEquals(2, grid.spanSizeLookup.getSpanSize(0))
        assertEquals(1, grid.spanSizeLookup.getSpanSize(1))
        // 44 is the whole unfiltered list.
        assertEquals(44, activity.bottomNavigation.getBadge(R.id.navigation_characters)!!.number)
        RuntimeEnvironment.setQualifiers("+land")
        activity.onConfigurationChanged(activity.resources.configuration)
        assertEquals(5, grid.spanCount)
    }

    @Test
    fun searchFiltersIsSavedAndRestored() {
        open()
        search("hao")
        settle()
        assertEquals(listOf("好"), shown())
        assertEquals(1, MainActivity.instance.bottomNavigation.getBadge(R.id.navigation_characters)!!.number)
        // The query is written to the preferences as it is typed, not only on submit.
        assertEquals("hao", PreferencesStore.instance.prefs.getString("charactersSearch", null))
        search("qqq")
        settle()
        // A query matching nothing shows the no-results view, while the clear-filter button stays
        // hidden.
        assertEquals(View.VISIBLE, fragment.layoutNoResults!!.visibility)
        assertEquals(View.GONE, fragment.clearFilterButton!!.visibility)
        search("")
        settle()
        assertEquals(44, shown().size)
        assertEquals(View.GONE, fragment.layoutNoResults!!.visibility)
        search("zi4")
        settle()
        // restart keeps the saved search, so the box and the list come back filtered.
        restart()
        assertEquals("zi4", fragment.searchView!!.query.toString())
        assertEquals(listOf("字"), shown())
    }

    @Test
    fun searchMatchesEachForm() {
        open()
        // The forms are: the character itself, toned pinyin, pinyin with a tone digit, a stroke
        // count (each of the five has 6 strokes), and an initial with tone 4 (万 wàn … 这 zhè).
        val found = mapOf(
            "好" to setOf("好"), "zì" to setOf("字"), "zi4" to setOf("字"), "6" to setOf("好", "米", "同", "阳", "字"),
            "t4" to setOf("万", "六", "认", "日", "月", "发", "四", "好", "字", "没", "这"),
        )
        for ((query, characters) in found) {
            search(query)
            settle()
            assertEquals(query, characters, shown().toSet())
        }
    }

    @Test
    fun viewMenuSavesColoursRefiltersAndRetitles() {
        val activity = open()
        val menu = activity.binding.appBar.toolbar.menu
        // Runs the menu item as a tap would.
        menu.performIdentifierAction(R.id.filter_simplified, 0)
        settle()
        assertEquals(1, PreferencesStore.instance.prefs.getInt("charactersView", -1))
        assertEquals(activity.getString(R.string.simplifiedcharacters), fragment.tabLayout!!.getTabAt(0)!!.text)
        val title = menu.findItem(R.id.filter_simplified).title as Spanned
        // The last span on the chosen item's title carries the accent colour.
        val colour = title.getSpans(0, title.length, ForegroundColorSpan::class.java).last().foregroundColor
        assertEquals(AppUtils.getColorCompat(R.color.accent_200), colour)
        assertTrue(shown().containsAll(listOf("门", "马", "发")))
        assertFalse(shown().any { it in listOf("門", "馬", "發") })
    }

    @Test
    fun viewKeepsSimplifiedOrTraditionalForms() {
        // 2 keeps traditional forms, so 門 replaces 门. Forms shared by both, such as 一 and 好, stay.
        // Simplified-only forms such as 儿 and 这 are left out.
        prefs().charactersView = 2
        open()
        assertTrue(shown().containsAll(listOf("門", "馬", "發", "一", "好")))
        assertFalse(shown().any { it in listOf("门", "马", "发", "儿", "这") })
        PreferencesStore.instance.charactersView = 1
        fragment.refreshList(false)
        settle()
        // In the simplified view, 41 of the 44 rows remain.
        assertEquals(41, shown().size)
    }

    @Test
    fun favouritesTabShowsOnlyFavouritesAndIsKept() {
        prefs().charactersFavorites = "好米"
        val activity = open()
        val tabs = fragment.tabLayout!!
        // Tab 1 is favourites. Its position is saved as charactersSelection, so after restart with
        // no favourites it is still selected and shows the empty view.
        tabs.selectTab(tabs.getTabAt(1))
        settle()
        assertEquals(listOf("好", "米"), shown())
        assertEquals(1, PreferencesStore.instance.prefs.getInt("charactersSelection", -1))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.searchview_layout).visibility)
        assertEquals(View.GONE, fragment.floatingActionButton.visibility)
        PreferencesStore.instance.charactersFavorites = ""
        restart()
        assertEquals(1, fragment.tabLayout!!.selectedTabPosition)
        assertEquals(View.VISIBLE, fragment.emptyFavoritesView!!.visibility)
    }

    @Test
    fun favouritesIgnoreSearchViewAndLevels() {
        prefs().charactersFavorites = "好門"
        PreferencesStore.instance.charactersSelection = 1
        PreferencesStore.instance.charactersView = 1
        PreferencesStore.instance.charactersLevelStandard = false
        PreferencesStore.instance.charactersSearch = "qqq"
        open()
        // The favourites tab ignores the search, the view and the level boxes. 門 shows despite the
        // simplified view and the query "qqq".
        assertEquals(setOf("好", "門"), shown().toSet())
        assertEquals(View.GONE, fragment.emptyFavoritesView!!.visibility)
    }

    @Test
    fun tappingCellOpensDetailsWithEntry() {
        val activity = open()
        // Without this, the tap falls inside the click throttle and is dropped.
        later()
        cell("好").findViewById<View>(R.id.characterLayout).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CharactersDetailsActivity::class.java.name, intent.component!!.className)
        // The tapped entry travels as the "source" Serializable extra.
        assertEquals("好", (intent.getSerializableExtra("source") as DictionaryEntry).character)
    }

    @Test
    fun topButtonAppearsAfterScrollAndBringsListBack() {
        open()
        val list = fragment.recyclerView!!
        cell("一")
        // Scrolling 3000 px shows the to-top button. Its click must return to position 0 and hide
        // it again.
        list.scrollBy(0, 3000)
        assertEquals(View.VISIBLE, fragment.floatingActionButtonTop.visibility)
        later()
        fragment.floatingActionButtonTop.performClick()
        layout(list)
        assertEquals(0, (list.layoutManager as GridLayoutManager).findFirstVisibleItemPosition())
        assertEquals(View.GONE, fragment.floatingActionButtonTop.visibility)
    }

    @Test
    fun levelBoxesKeepTheirLevels() {
        prefs().charactersHSK = 1
        val store = PreferencesStore.instance
        // With charactersHSK 1 and every box but HSK 7 cleared, only the three HSK 7-9 characters
        // remain.
        store.charactersLevelHSK1 = false; store.charactersLevelHSK2 = false; store.charactersLevelHSK3 = false
        store.charactersLevelHSK4 = false; store.charactersLevelHSK5 = false; store.charactersLevelHSK6 = false
        store.charactersLevelStandard = false; store.charactersLevelOther = false
        open()
        assertEquals(setOf("凶", "乃", "凸"), shown().toSet())
        store.charactersLevelHSK7 = false
        store.charactersLevelStandard = true
        fragment.refreshList(false)
        settle()
        assertEquals(40, shown().size)
        assertFalse(shown().any { it in listOf("門", "馬", "發", "鼎") })
        store.charactersLevelStandard = false
        store.charactersLevelOther = true
        fragment.refreshList(false)
        settle()
        // Only 鼎 falls under "Other".
        assertEquals(listOf("鼎"), shown())
        store.charactersLevelOther = false
        fragment.refreshList(false)
        settle()
        // With every box cleared, all 44 rows show rather than none.
        assertEquals(44, shown().size)
    }

    @Test
    fun groupHeadersAndCounts() {
        // Group 0 has no headers, 2 groups by radical, 3 by initial, 4 by syllable and 5 by HSK
        // level. Every grouping must keep all 44 characters.
        val expected = mapOf(
            0 to emptyList(), 2 to listOf("Radical : 女 (3)"), 3 to listOf("H (2)", "Z (5)"),
            4 to listOf("FA (2)", "HAO (1)", "ZHANG (1)"), 5 to listOf("HSK 1 (23)", "HSK N/A (2)"),
        )
        prefs()
        for ((group, some) in expected) {
            PreferencesStore.instance.charactersGroup = group
            if (group == 0) open() else fragment.refreshList(false)
            settle()
            assertTrue("$group ${headers()}", if (some.isEmpty()) headers().isEmpty() else headers().containsAll(some))
            assertEquals(44, shown().toSet().size)
        }
        PreferencesStore.instance.charactersHSK = 1
        fragment.refreshList(false)
        settle()
        // With charactersHSK 1, the top levels share a single HSK 7-9 header.
        assertEquals(1, headers().count { it.startsWith("HSK 7-9") })
        assertTrue(headers().contains("HSK 7-9 (3)"))
        // An empty part, as after a trailing separator, starts no group.
        fragment.characterAdapter!!.dataset.first { it.character == "好" }.pinyinSyllable = "hao,"
        PreferencesStore.instance.charactersGroup = 3
        fragment.refreshList(false)
        settle()
        assertTrue(headers().toString(), headers().contains("H (2)"))
    }

    @Test
    fun sortOrders() {
        prefs().charactersGroup = 0
        // These are the first four characters for charactersOrder 0 to 3. Grouping is off, so no
        // headers come between them.
        val expected = listOf(
            listOf("八", "长", "出", "鼎"), listOf("一", "乃", "九", "人"), listOf("一", "人", "我", "这"), listOf("一", "十", "八", "人"),
        )
        for ((order, first) in expected.withIndex()) {
            PreferencesStore.instance.charactersOrder = order
            if (order == 0) open() else fragment.refreshList(false)
            settle()
            assertEquals("order $order", first, shown().take(4))
        }
    }
}

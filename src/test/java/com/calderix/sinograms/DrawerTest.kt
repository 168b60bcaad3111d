/*
 * Checks the characters settings drawer of the main activity. Each control is clicked by id, and
 * then two things are read back: the value stored in PreferencesStore's backing prefs and the
 * effect on the list, through CharactersScreen's helpers (headers, shown, cell).
 * Language-dependent parts are driven by setting settingsLanguage and calling
 * refreshLanguage(true).
 */
package com.calderix.sinograms

import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.core.view.GravityCompat
import app.prefs.PreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DrawerTest : CharactersScreen() {
    /**
     * Read through MainActivity.instance on every use, so it follows the most recently started
     * activity.
     */
    private val drawer get() = MainActivity.instance.charactersSettings
    /**
     * The reads below pass defaults that differ from the expected value, so a key that was never
     * saved makes the assertion fail.
     */
    private val saved get() = PreferencesStore.instance.prefs

    /**
     * Clicks the views in the given order and settles the list once after all of them.
     */
    private fun click(vararg ids: Int) {
        for (id in ids) MainActivity.instance.findViewById<View>(id).performClick()
        settle()
    }

    /** The drawer slides on drawn frames (each runs its computeScroll): a second of them. */
    private fun frames(activity: MainActivity) = repeat(20) {
        // 20 slices of 50 ms each; computeScroll is called by hand after each slice to advance the
        // slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        activity.drawerLayout.computeScroll()
    }

    @Test
    fun groupingSavesAndRegroups() {
        val activity = open()
        click(R.id.filterGroupRadical)
        // Grouping by radical is saved as 2, and every header starts with the radical label and "
        // : ".
        assertEquals(2, saved.getInt("charactersGroup", -1))
        assertTrue(headers().all { it.startsWith(activity.getString(R.string.filterRadical) + " : ") })
    }

    @Test
    fun orderSavesAndResorts() {
        open()
        click(R.id.filterOrderFrequency)
        assertEquals(2, saved.getInt("charactersOrder", -1))
        // The first shown entry is left out; the next six are compared in frequency order.
        assertEquals(listOf("人", "儿", "十", "八", "九", "乃"), shown().subList(1, 7))
    }

    @Test
    fun levelsSaveAndFilterWithHsk7DimmedUnderHsk2() {
        open()
        assertFalse(drawer.filterLevelHsk7.isEnabled)
        // Until HSK version 3 is chosen, the HSK 7 level is disabled and drawn at 30 % opacity.
        assertEquals(0.3f, drawer.filterLevelHsk7.alpha)
        // Turns off every enabled level except HSK 6. Of the seeded list, only 乃 and 凶 remain.
        click(R.id.filterLevelHSK1, R.id.filterLevelHSK2, R.id.filterLevelHSK3, R.id.filterLevelHSK4, R.id.filterLevelHSK5, R.id.filterLevelStandard, R.id.filterLevelOther)
        assertFalse(saved.getBoolean("charactersLevelHSK1", true))
        assertFalse(saved.getBoolean("charactersLevelStandard", true))
        assertEquals(setOf("乃", "凶"), shown().toSet())
    }

    @Test
    fun hskVersionSavesEnablesHsk7AndRegroups() {
        // Grouping 5 makes the list grouped by level, so an "HSK 7-9" header appears once that
        // level exists.
        prefs().charactersGroup = 5
        open()
        click(R.id.filterHSK3)
        // Choosing the HSK 3.0 option is saved as 1 and enables the HSK 7 filter at full opacity.
        assertEquals(1, saved.getInt("charactersHSK", -1))
        assertTrue(drawer.filterLevelHsk7.isEnabled)
        assertEquals(1f, drawer.filterLevelHsk7.alpha)
        assertTrue(headers().contains("HSK 7-9 (3)"))
    }

    @Test
    fun tagsSaveAndRetagCells() {
        open()
        click(R.id.filterTagStroke)
        assertFalse(saved.getBoolean("charactersTagsStrokes", true))
        // With the stroke tag off, the cell keeps only the remaining tags joined by ・.
        assertEquals("2・1・HSK 1", cell("一").text(R.id.item_tags))
    }

    @Test
    fun transcriptionShowsZhuyin() {
        open()
        click(R.id.filterTranscriptionZhuyin)
        assertEquals(1, saved.getInt("charactersTranscription", -1))
        // Transcription 1 shows each reading in zhuyin, joined by ", ".
        assertEquals("ㄏㄠˇ, ㄏㄠˋ", cell("好").text(R.id.item_pinyin))
    }

    @Test
    fun detailsModeSaved() {
        open()
        click(R.id.filterDetailsExplanations)
        // The three details flags are exclusive: choosing explanations sets one and clears the
        // other two.
        assertTrue(saved.getBoolean("detailsShowDefinition", false))
        assertFalse(saved.getBoolean("detailsShowTranslationDefinition", true))
        assertFalse(saved.getBoolean("detailsShowTranslation", true))
    }

    @Test
    fun translationSwitchOnlyOutsideZhEnFrAndSaves() {
        val activity = open()
        // The translation switch is hidden for the starting language and for language 2, and shown
        // for language 4.
        assertEquals(View.GONE, drawer.translationLayout.visibility)
        PreferencesStore.instance.settingsLanguage = 4
        activity.refreshLanguage(true)
        assertEquals(View.VISIBLE, drawer.translationLayout.visibility)
        drawer.translationSwitch.performClick()
        // The switch starts on, so one click stores false.
        assertFalse(saved.getBoolean("detailsAutomaticTranslation", true))
        PreferencesStore.instance.settingsLanguage = 2
        activity.refreshLanguage(true)
        assertEquals(View.GONE, drawer.translationLayout.visibility)
    }

    @Test
    fun seekBarSetsRepetitions() {
        open()
        val seek = MainActivity.instance.findViewById<SeekBar>(R.id.seekBarStrokeCount)
        // Repetitions are progress + 10: the range 0..20 maps to 10..30, and each change is saved
        // at once.
        assertEquals(20, seek.max)
        seek.progress = 20
        assertEquals("30", drawer.strokeCountText.text.toString())
        assertEquals(30, saved.getInt("drawingStrokeCount", -1))
        seek.progress = 0
        assertEquals("10", drawer.strokeCountText.text.toString())
        assertEquals(10, saved.getInt("drawingStrokeCount", -1))
    }

    @Test
    fun homeOpensAndCloseButtonClosesDrawer() {
        val activity = open()
        shadowOf(activity).clickMenuItem(android.R.id.home)
        frames(activity)
        // The home menu item opens the drawer on the start side; the close button shuts it.
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START))
        drawer.buttonClose.performClick()
        frames(activity)
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun labelsFollowLanguageChange() {
        val activity = open()
        PreferencesStore.instance.settingsLanguage = 2
        activity.refreshLanguage(true)
        // Language 2 relabels the drawer and the bottom navigation with French strings.
        assertEquals("Groupes", drawer.titleGroup.text.toString())
        assertEquals("Clé", drawer.filterGroupRadical.text.toString())
        assertEquals("Caractères", activity.bottomNavigation.menu.findItem(R.id.navigation_characters).title.toString())
    }
}

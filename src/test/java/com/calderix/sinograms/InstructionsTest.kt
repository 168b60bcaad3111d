/*
 * Checks the instructions screen's three tabs, strokes, stroke order and difficult characters,
 * inside a Robolectric MainActivity. Each test reaches the screen through the bottom navigation,
 * may pick a tab, and then inspects rows of InstructionsFragment's list through row(), which
 * scrolls and forces a fixed layout so the wanted view holder exists. header() and text() turn
 * header rows and string resource names into plain strings for comparison. Other tests cover
 * opening a character's details from a tap, the tab kept across screens and restarts, and the
 * landscape grid with its pinned header.
 */
package com.calderix.sinograms

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.characters.StickyHeaderDecoration
import app.characters.data.StrokeView
import app.ui.instructions.InstructionViewHolder
import app.ui.instructions.InstructionsAdapter
import com.calderix.sinograms.ui.characters.CharactersDetailsActivity
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

class InstructionsTest : AppTest() {
    private lateinit var activity: MainActivity

    /**
     * With tab null the screen keeps whichever tab it opened on; the last test relies on that to
     * see the stored tab restored.
     */
    private fun openInstructions(tab: Int? = null) {
        activity = startMain()
        activity.bottomNavigation.selectedItemId = R.id.navigation_instructions
        idle()
        if (tab != null) {
            activity.binding.contentBar.tabLayout.getTabAt(tab)!!.select()
            idle()
        }
    }

    /**
     * Read from the static instance each time, so after reopening it refers to the current
     * fragment; the !! throws when no fragment or list exists.
     */
    private val list get() = InstructionsFragment.instance!!.recyclerView!!

    /** The bound row at [position], after scrolling the laid-out list to it. */
    private fun row(position: Int): InstructionViewHolder {
        val rv = list
        // Scrolling only records the target; measuring with exact 1080 by 2000 specs and laying
        // out makes the list bind the row, otherwise the lookup returns null and the cast throws.
        rv.scrollToPosition(position)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 2000)
        return rv.findViewHolderForAdapterPosition(position) as InstructionViewHolder
    }

    /**
     * Joins the header title and its count, giving for example the title followed by " (6)".
     */
    private fun header(position: Int) = row(position).let { it.textViewHeader.text.toString() + it.textViewHeaderCount.text }

    /**
     * Resolves a string by name so tests can build names such as stroke1 or rule13; an unknown
     * name gives id 0, for which getString throws.
     */
    private fun text(name: String) = activity.getString(activity.resources.getIdentifier(name, "string", activity.packageName))

    @Test
    fun strokesTabShowsHeadersAndStrokeRows() {
        openInstructions()
        assertEquals(0, activity.binding.contentBar.tabLayout.selectedTabPosition)
        assertEquals(text("basicStrokes") + " (6)", header(0))
        drawWhileRemovingRowUnderHeader(list)
        // Header at 0, six basic strokes at 1 to 6, second header at 7 and its 25 strokes: 1 + 6 +
        // 1 + 25 = 33 items.
        assertEquals(text("complexStrokes") + " (25)", header(7))
        assertEquals(33, list.adapter!!.itemCount)
        val first = row(1)
        assertTrue(first.frameLayoutStroke.getChildAt(0) is StrokeView)
        assertEquals(text("stroke1"), first.textViewDescription.text.toString())
        assertEquals("一", first.textViewCharacter.text.toString())
        assertEquals("yī", first.textViewPinyin.text.toString())
        assertTrue(first.frameLayoutExample.getChildAt(0) is StrokeView)
        // Scrolled on, the rows that are bound again show only their own drawings.
        list.scrollBy(0, 3000)
        val shown = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as InstructionViewHolder }.filter { it.frameLayoutStroke != null && it.bindingAdapterPosition >= 0 }
        assertEquals(shown.map { listOf(1, 1) }, shown.map { listOf(it.frameLayoutStroke.childCount, it.frameLayoutExample.childCount) })
        val last = row(32)
        assertEquals(text("stroke31"), last.textViewDescription.text.toString())
        assertEquals("凸", last.textViewCharacter.text.toString())
    }

    @Test
    fun orderTabShowsRulesWithExamplesStrokeByStroke() {
        openInstructions(1)
        assertEquals(text("basicOrder") + " (7)", header(0))
        // Seven basic rules fill positions 1 to 7 after the header, so the second header sits at 8
        // and rule n from 8 on sits at n + 1, for example rule13 at 14.
        assertEquals(text("complexOrder") + " (6)", header(8))
        val one = row(1)
        assertEquals(text("rule1"), one.textViewDescription.text.toString())
        // 十: the whole character, then its 2 strokes one by one; no second example.
        assertEquals(3, one.orderLayout1.childCount)
        assertEquals(0, one.orderLayout2.childCount)
        val two = row(2)
        assertEquals(text("rule2"), two.textViewDescription.text.toString())
        assertEquals(3, two.orderLayout1.childCount)
        // As with 十, each of rule 2's two examples has 3 views.
        assertEquals(3, two.orderLayout2.childCount)
        assertEquals(text("rule13"), row(14).textViewDescription.text.toString())
    }

    @Test
    fun difficultTabShowsCharactersWithTheirFrames() {
        openInstructions(2)
        assertEquals(text("difficult") + " (7)", header(0))
        val nine = row(1)
        assertEquals("九", nine.textViewCharacter.text.toString())
        assertEquals(2, nine.orderLayout.childCount)
        assertTrue(nine.orderLayout.getChildAt(0) is StrokeView)
        assertEquals("凸", row(7).textViewCharacter.text.toString())
    }

    private fun opened(view: View): String? {
        // Moving the clock 2 s first keeps the one-second guard from ignoring this click; a null
        // return means no activity was started.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(CharactersDetailsActivity::class.java.name, intent.component!!.className)
        return (intent.getSerializableExtra("source") as DictionaryEntry).character
    }

    @Test
    fun tappingAnExampleOpensItsDetails() {
        openInstructions()
        assertEquals("一", opened(row(1).frameLayoutExample))
        // A second tap within a second is ignored.
        row(1).frameLayoutExample.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.binding.contentBar.tabLayout.getTabAt(1)!!.select()
        idle()
        assertEquals("八", opened(row(2).orderLayout1))
        assertEquals("人", opened(row(2).orderLayout2))
        activity.binding.contentBar.tabLayout.getTabAt(2)!!.select()
        idle()
        assertEquals("九", opened(row(1).textViewCharacter))
    }

    @Test
    fun tabIsKeptAndHeadersSpanTheGridAndStayPinned() {
        // Set before the activity starts so the list is built for landscape, where the grid below
        // has 2 spans.
        RuntimeEnvironment.setQualifiers("+land")
        openInstructions(2)
        assertEquals(2, prefs().instructionsSelection)
        // Back from another screen the kept view is shown again under rebuilt tabs.
        activity.bottomNavigation.selectedItemId = R.id.navigation_settings
        idle()
        activity.bottomNavigation.selectedItemId = R.id.navigation_instructions
        idle()
        val kept = activity.binding.contentBar.tabLayout
        assertEquals(2, kept.selectedTabPosition)
        assertEquals("九", row(1).textViewCharacter.text.toString())
        kept.getTabAt(1)!!.select()
        idle()
        assertEquals(text("rule1"), row(1).textViewDescription.text.toString())
        kept.getTabAt(2)!!.select()
        idle()
        // A fresh start without a tab argument still lands on tab 2, the value stored when it was
        // last selected.
        openInstructions()
        val tabs = activity.binding.contentBar.tabLayout
        assertEquals(3, tabs.tabCount)
        assertEquals(2, tabs.selectedTabPosition)
        assertEquals("九", row(1).textViewCharacter.text.toString())
        val grid = list.layoutManager as GridLayoutManager
        assertEquals(2, grid.spanCount)
        assertEquals(2, grid.spanSizeLookup.getSpanSize(0))
        assertEquals(1, grid.spanSizeLookup.getSpanSize(1))
        // One pinned-header decoration of the instructions kind, drawing the header of the rows at the top.
        val sticky = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<StickyHeaderDecoration>()
        assertEquals(listOf(2), sticky.map { it.type })
        assertTrue(sticky[0].listener is InstructionsAdapter)
        tabs.getTabAt(0)!!.select()
        idle()
        // Row 30 lies among the complex strokes, so the first shown child is past the second
        // header at 7 and the pinned header must name that group.
        row(30)
        val sticky2 = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<StickyHeaderDecoration>()
        assertEquals(1, sticky2.size)
        assertTrue(list.getChildAdapterPosition(list.getChildAt(0)) > 7)
        // Drawn into an off-screen bitmap with a fresh State; afterwards the decoration has a
        // measured height and the header text view in the fragment's root shows the group.
        sticky2[0].onDrawOver(Canvas(Bitmap.createBitmap(1080, 2000, Bitmap.Config.ARGB_8888)), list, RecyclerView.State())
        assertTrue(sticky2[0].headerHeight > 0)
        assertEquals(text("complexStrokes"), (InstructionsFragment.instance!!.rootView!!.findViewById<TextView>(R.id.characterHeaderTextView)).text.toString())
    }
}

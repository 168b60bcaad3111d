/*
 * Exercises the stroke-writing screen, DrawingFragment and its DrawingView, with native graphics
 * so that drawing and pixel reads are real. open() starts a writing activity with the same
 * "source" extra the details screen sends, and parses the entry's "medians" JSON into point lists.
 * stroke() turns such a list into a timed finger path on the board, so a test can write a stroke
 * correctly, shifted, reversed, or at the fixed wrong spot. The tests then read the board's
 * accepted strokes and error count, the two progress bars, the title, the menu, analytics events
 * and rendered pixels.
 */
package com.calderix.sinograms

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.characters.DrawingFragment
import app.prefs.AppUtils
import app.prefs.HostActivity
import com.calderix.sinograms.ui.characters.DrawingActivity
import com.calderix.sinograms.ui.characters.DrawingPopupActivity
import com.calderix.sinograms.ui.characters.classes.DrawingView
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingTest : AppTest() {
    /**
     * screen and medians are set by open(), so every helper that uses them needs open() to have
     * run first.
     */
    private lateinit var screen: DrawingFragment
    private lateinit var medians: List<List<PointF>>
    private val board get() = screen.drawingView

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the writing screen of [character] with the intent the details screen sends. */
    private fun <T : HostActivity> open(character: String, type: Class<T> = DrawingActivity::class.java as Class<T>): ActivityController<T> {
        // The first exact-character match is used; a character with no match fails on the index 0.
        val entry = MainActivity.instance.database.findCharacters(character, false)[0]
        val controller = Robolectric.buildActivity(type, Intent(MainActivity.instance, type).putExtra("source", entry)).setup()
        // 300 ms lets the layout and the board's sizing finish before the screen is read.
        idleFor(300)
        screen = controller.get().fragment as DrawingFragment
        val json = JSONObject(entry.jsonData).getJSONArray("medians")
        // Each stroke's median is a list of [x, y] pairs in character units, turned into PointF
        // values.
        medians = (0 until json.length()).map { s ->
            val stroke = json.getJSONArray(s)
            (0 until stroke.length()).map { PointF(stroke.getJSONArray(it).getDouble(0).toFloat(), stroke.getJSONArray(it).getDouble(1).toFloat()) }
        }
        return controller
    }

    private fun text(id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()
    /**
     * For example, the 3rd of 15 repetitions reads "<writing> (3/15)".
     */
    private fun title(n: Int, count: Int = 10) = RuntimeEnvironment.getApplication().getString(R.string.writing) + " ($n/$count)"

    /** The board as drawn now (this also gives the view its scale). */
    private fun render(): Bitmap = Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888).also { board.draw(Canvas(it)) }

    /** Where the character point (x, y) (1024 box, y up, baseline 900) lies on the board. */
    private fun touchPoint(x: Float, y: Float) = PointF(x * board.scale, board.height - (y + board.baseline) * board.scale)

    /** A finger stroke along [points] (character units, moved by dx, dy), 12 touches per segment, then lets it settle. */
    private fun stroke(points: List<PointF>, dx: Float = 0f, dy: Float = 0f, settle: Boolean = true) {
        // Renders once first, so the board's scale is set before any touch point is computed.
        render()
        // Each segment gives 12 evenly spaced points from its start toward its end, and the last
        // point is then appended. A two-point stroke therefore gives 13 touches.
        val path = points.zipWithNext { a, b -> (0 until 12).map { PointF(a.x + (b.x - a.x) * it / 12, a.y + (b.y - a.y) * it / 12) } }.flatten() + points.last()
        // All events share one downTime, and each is 10 ms after the previous.
        val time = SystemClock.uptimeMillis()
        path.forEachIndexed { i, p ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; path.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Scales x, and flips y so that it is counted up from the bottom edge after adding
            // board.baseline. With scale 0.5, x 512 lands at 256 px.
            val at = touchPoint(p.x + dx, p.y + dy)
            board.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10L, action, at.x, at.y, 0))
        }
        // 400 ms lets the board judge the stroke. Callers pass settle = false to step through what
        // follows themselves.
        if (settle) idleFor(400)
    }

    /**
     * A fixed vertical stroke that the tests use as a miss.
     */
    private val wrong = listOf(PointF(900f, 850f), PointF(900f, 550f))

    /** Writes the whole character, missing [misses] times before the first stroke, and waits for the result and the reset. */
    private fun writeAll(misses: Int = 0) {
        repeat(misses) { stroke(wrong) }
        medians.forEach { stroke(it) }
        // 1500 ms covers the finished-character result and the board's reset for the next round.
        idleFor(1500)
    }

    /**
     * Each event is flattened to its name followed by key, value pairs.
     */
    private fun events() = FirebaseAnalytics.getInstance(MainActivity.instance).events.map { e ->
        val bundle = e[1] as android.os.Bundle
        listOf(e[0]) + bundle.keySet().flatMap { listOf(it, bundle.getString(it)) }
    }

    @Test
    fun showsTheInfoPanelASquareBoardAndTheTitle() {
        prefs().drawingStrokeCount = 15
        open<DrawingActivity>("一")
        assertTrue(text(R.id.tags_text).startsWith("1画"))
        assertTrue(text(R.id.translations_text), text(R.id.translations_text).contains("yī — one; single; whole"))
        assertTrue(text(R.id.explanations_text).contains("最小的正整数"))
        // With 15 repetitions and none done, the title reads "(0/15)" on both the toolbar and the
        // host activity.
        assertEquals(title(0, 15), screen.toolbar.title)
        assertEquals(title(0, 15), screen.hostActivity.title)
        assertEquals(View.VISIBLE, board.visibility)
        // The board is a square whose side is the content width minus 16 dp, capped at 1024.
        val side = minOf(1024, screen.currentView.width - AppUtils.dpToPx(screen.requireContext(), 16f).toInt())
        assertEquals(listOf(side, side), listOf(board.width, board.height))
        assertEquals(listOf("character_writing", "character", "一"), events().last())

        // Details mode "explanations": only the reading above the explanations.
        prefs().detailsShowTranslationDefinition = false
        prefs().detailsShowDefinition = true
        open<DrawingActivity>("一")
        // In explanations mode only the reading stays above the explanations.
        assertEquals("yī", text(R.id.translations_text))
        assertTrue(text(R.id.explanations_text).contains("最小的正整数"))
        // Details mode "translation": no explanations at all.
        prefs().detailsShowDefinition = false
        prefs().detailsShowTranslation = true
        open<DrawingActivity>("一")
        assertTrue(text(R.id.translations_text).contains("one; single; whole"))
        // In translation mode the explanations block is hidden.
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.definitionLayout).visibility)
    }

    @Test
    fun acceptsTheSeededStrokeAndCountsMisses() {
        startMain()
        open<DrawingActivity>("人")
        stroke(medians[0])
        // The first seeded stroke is accepted; completedPaths stays empty because the character is
        // not finished.
        assertEquals(1, board.userStrokes.size)
        assertTrue(board.completedPaths.isEmpty())
        assertEquals(0, screen.errorProgressBar.progress)
        for (miss in 1..5) {
            stroke(wrong)
            // Misses 1 to 5 give error progress 10, 20, 30, 40, 40 and board errors 0, 0, 0, 1, 2.
            // From the fourth miss onward, errors count and the bar stays at 40.
            assertEquals(minOf(miss, 4) * 10, screen.errorProgressBar.progress)
            assertEquals(maxOf(miss - 3, 0), board.errors)
        }
        stroke(medians[1].reversed())
        // The next stroke written backwards is not accepted.
        assertEquals(1, board.userStrokes.size)
        stroke(medians[1])
        // An accepted stroke resets the error bar to 0.
        assertEquals(0, screen.errorProgressBar.progress)
        assertEquals(2, board.userStrokes.size)
    }

    @Test
    fun hintShowsTheExpectedStrokeAfterFourMissesWhenNothingElseIsShown() {
        startMain()
        open<DrawingActivity>("一")
        writeAll()
        // Two full rounds are written before the third, in which neither the writing nor the help
        // is drawn.
        writeAll()
        // Third round: neither the writing nor the help is shown.
        assertFalse(board.showWriting || board.showHelp)
        val card = AppUtils.getColorCompat(R.color.card)
        val onStroke = touchPoint(330f, 372f)
        repeat(3) { stroke(wrong) }
        // After three misses the point on the stroke still shows the card colour, so no hint has
        // been drawn yet.
        assertEquals(card, render().getPixel(onStroke.x.toInt(), onStroke.y.toInt()))
        stroke(wrong, settle = false)
        // Frame by frame into the 300 ms flash (idleFor would run the whole animation at once).
        val start = SystemClock.uptimeMillis()
        // Runs looper tasks one at a time for 100 ms. The pixel can then be read in the middle of
        // the flash rather than after it.
        while (SystemClock.uptimeMillis() < start + 100) shadowOf(Looper.getMainLooper()).runOneTask()
        assertNotEquals(card, render().getPixel(onStroke.x.toInt(), onStroke.y.toInt()))
    }

    @Test
    fun finishingMovesTheProgressAndCompletesAtTheCount() {
        startMain()
        val controller = open<DrawingActivity>("一")
        writeAll(misses = 4)
        // A round with four misses adds no progress.
        assertEquals(0, screen.progressBar.progress)
        writeAll()
        // A clean round adds 10 of 100, one of the ten repetitions, and the title shows 1 and
        // clears the board.
        assertEquals(10, screen.progressBar.progress)
        assertEquals(title(1), screen.toolbar.title)
        assertTrue(board.userStrokes.isEmpty())
        writeAll(misses = 4)
        // Another round with four misses sets progress and the title back to 0.
        assertEquals(0, screen.progressBar.progress)
        assertEquals(title(0), screen.toolbar.title)
        // Yes is answered on the first completion and No on the second.
        for (answer in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            repeat(9) { writeAll() }
            // No dialog is showing after nine clean rounds.
            assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
            writeAll()
            // The tenth round reaches 100 and "(10/10)" and opens the completion dialog.
            assertEquals(100, screen.progressBar.progress)
            assertEquals(title(10), screen.toolbar.title)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.messageTitleDrawing),
                dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            dialog.getButton(answer).performClick()
            idleFor(500)
        }
        // After No the activity finishes and the bar stays at 100.
        assertTrue(controller.get().isFinishing)
        // Yes had restarted from zero before the second round of ten.
        assertEquals(100, screen.progressBar.progress)
    }

    @Test
    fun menuResetsOrShowsTheDrawingAndLogs() {
        startMain()
        open<DrawingActivity>("人")
        writeAll()
        stroke(medians[0])
        assertFalse(board.showWriting)
        assertEquals(1, board.userStrokes.size)
        screen.toolbar.menu.performIdentifierAction(R.id.action_see_drawing, 0)
        // Showing the drawing keeps the stroke already written.
        assertTrue(board.showWriting)
        assertEquals(listOf("character_writing", "see_character", "人"), events().last())
        assertEquals(1, board.userStrokes.size)
        // Reset clears the strokes, progress and title and logs a "reset" event; writing starts
        // again from the first stroke.
        screen.toolbar.menu.performIdentifierAction(R.id.action_reset_drawing, 0)
        idleFor(500)
        assertEquals(listOf("character_writing", "reset", "人"), events().last())
        assertEquals(0, screen.progressBar.progress)
        assertEquals(title(0), screen.toolbar.title)
        assertTrue(board.userStrokes.isEmpty())
        stroke(medians[0])
        assertEquals(1, board.userStrokes.size)
    }

    @Test
    fun popupReLaysOutTheBoardOnRotation() {
        startMain()
        val controller = open("人", DrawingPopupActivity::class.java)
        val panel = screen.requireView().findViewById<View>(R.id.information_layout)
        // Reads only the full-screen bit of the popup window's flags.
        val flags = { controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN }
        RuntimeEnvironment.setQualifiers("+land")
        // Switches the qualifiers to landscape and delivers the new configuration to the same
        // controller.
        controller.configurationChange(Configuration(RuntimeEnvironment.getApplication().resources.configuration))
        idleFor(300)
        // In landscape the info panel and action bar are hidden, the window goes full screen, and
        // the board stays square within the view's height.
        assertEquals(View.GONE, panel.visibility)
        assertFalse(controller.get().supportActionBar!!.isShowing)
        assertNotEquals(0, flags())
        assertEquals(board.width, board.height)
        assertTrue(board.bottom <= screen.currentView.height)
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange(Configuration(RuntimeEnvironment.getApplication().resources.configuration))
        idleFor(300)
        // Back in portrait the panel, action bar and normal window return, and the board still
        // accepts strokes.
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(controller.get().supportActionBar!!.isShowing)
        assertEquals(0, flags())
        stroke(medians[0])
        assertEquals(1, board.userStrokes.size)
    }

    @Test
    fun meaningsAreTranslatedOnlyForOtherLanguages() {
        // finally restores language 1 even when an assertion fails.
        try {
            prefs().settingsLanguage = 6
            startMain()
            open<DrawingActivity>("一")
            idle()
            assertTrue(text(R.id.translations_text), text(R.id.translations_text).contains("yī — [de] one; single; whole"))
            prefs().detailsAutomaticTranslation = false
            open<DrawingActivity>("一")
            idle()
            // With automatic translation off, no tagged text is shown.
            assertFalse(text(R.id.translations_text).contains("[de]"))
            prefs().detailsAutomaticTranslation = true
            prefs().settingsLanguage = 2
            startMain()
            open<DrawingActivity>("一")
            idle()
            // Language 2 shows its own stored meanings rather than tagged translations.
            assertTrue(text(R.id.translations_text), text(R.id.translations_text).contains("yī — un; seul; tout"))
        } finally {
            // The chosen locale outlives the test (the app sets it on the resources): go back to English.
            prefs().settingsLanguage = 1
            // startMain runs again so the restored language takes effect before the next test.
            startMain()
        }
    }

    @Test
    fun firstStrokeIsCheckedMoreLooselyThanTheOthers() {
        startMain()
        open<DrawingActivity>("三")
        // 200 units below its place: close enough for the first stroke, not for a later one.
        stroke(medians[0], dy = -200f)
        assertEquals(1, board.userStrokes.size)
        stroke(medians[1], dy = -200f)
        assertEquals(1, board.userStrokes.size)
        // The refused second stroke counts as one miss, 10 on the error bar.
        assertEquals(10, screen.errorProgressBar.progress)
        stroke(medians[1])
        assertEquals(2, board.userStrokes.size)
        // A short first stroke written backwards keeps its ends close but is still refused.
        open<DrawingActivity>("门")
        // The reversed first stroke of 门 is not accepted; written the right way, it is.
        stroke(medians[0].reversed())
        assertEquals(0, board.userStrokes.size)
        stroke(medians[0])
        assertEquals(1, board.userStrokes.size)
    }
}

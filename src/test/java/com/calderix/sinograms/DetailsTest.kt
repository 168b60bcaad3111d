/*
 * Drives the character details screen under Robolectric. Tests open it as a user would: they tap a
 * cell in the Characters tab and then build whichever activity the app asked to start. After that
 * they read and tap views inside its CharacterDetailsFragment. The helpers flatten TextView texts
 * in layout order, find a button by its label, and fake short touches. Before every click they
 * move the clock past the screen's throttle, so the click is not dropped. Preferences are changed
 * through prefs() between openings, and rows are written straight into the database to grow lists
 * past their first limit.
 */
package com.calderix.sinograms

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.characters.CharacterDetailsFragment
import app.characters.CharacterListAdapter
import app.characters.CharacterViewHolder
import app.prefs.HostActivity
import com.calderix.sinograms.ui.characters.CharactersDetailsActivity
import com.calderix.sinograms.ui.characters.CharactersDetailsPopupActivity
import com.calderix.sinograms.ui.characters.CharactersFragment
import com.calderix.sinograms.ui.characters.DrawingActivity
import com.calderix.sinograms.ui.characters.DrawingPopupActivity
import com.calderix.sinograms.ui.settings.MessagePopupActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

class DetailsTest : AppTest() {
    /** Moves past the screen's one-second click throttle. */
    private fun later() = ShadowSystemClock.advanceBy(Duration.ofSeconds(2))

    /** Taps the cell of [character] in the Characters tab and starts the details activity the app asks for. */
    private fun openFromList(character: String): HostActivity {
        // startMain runs first, so that CharactersFragment.instance and its list exist before they
        // are read.
        val main = startMain()
        val list = CharactersFragment.instance!!.recyclerView!!
        // The index is taken in displayedItems, the list as filtered and grouped on screen. An
        // absent character gives -1; no holder is found for it, and the cast below then fails.
        val position = (list.adapter as CharacterListAdapter).displayedItems.indexOfFirst { it.character == character }
        list.scrollToPosition(position)
        // The scroll only takes effect once the looper runs; before that, an off-screen row has no
        // bound holder.
        idle()
        later()
        (list.findViewHolderForAdapterPosition(position) as CharacterViewHolder).characterLayout.performClick()
        // The app's startActivity is only recorded here, so the test builds the recorded class
        // itself. This means the popup variant chosen on large screens is also covered.
        val intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val details = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<HostActivity>, intent).setup().get()
        idle()
        return details
    }

    private fun screen(activity: HostActivity) = activity.fragment as CharacterDetailsFragment
    private fun <T : View> HostActivity.find(id: Int): T = screen(this).requireView().findViewById(id)
    private fun HostActivity.text(id: Int) = find<TextView>(id).text.toString()
    private fun HostActivity.gone(id: Int) = find<View>(id).visibility == View.GONE

    /** The texts of the views under [id], in order. */
    private fun HostActivity.texts(id: Int): List<String> = texts(find<View>(id))
    /**
     * Walks the tree depth-first in child order. A TextView adds its text, including buttons,
     * which are TextViews. A ViewGroup adds its children's texts, and any other view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Each child of [id] as the texts under it, joined by spaces. */
    private fun HostActivity.rows(id: Int) = (0 until find<ViewGroup>(id).childCount).map { texts(find<ViewGroup>(id).getChildAt(it)).joinToString(" ") }

    /** Clicks the button showing [label] under [id]. */
    private fun HostActivity.tap(id: Int, label: String) {
        later()
        // Returns the first view, depth-first, whose text equals the label. If no view matches,
        // the !! below fails the test.
        fun search(view: View): View? = when {
            view is TextView && view.text.toString() == label -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { search(view.getChildAt(it)) }
            else -> null
        }
        search(find(id))!!.performClick()
        idle()
    }

    private fun HostActivity.click(id: Int) {
        later()
        find<View>(id).performClick()
        idle()
    }

    /** A finger put down on [id] at [x] and lifted a tenth of a second later. */
    private fun HostActivity.touch(id: Int, x: Float = 1f) {
        later()
        val view = find<View>(id)
        // Down and up share downTime 0, and the up's eventTime of 100 ms matches the clock moved
        // between them. The y of 1 keeps the touch inside the view's top row.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1f, 0))
        ShadowSystemClock.advanceBy(Duration.ofMillis(100))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, 1f, 0))
        idle()
    }

    /**
     * Looks for a shown snackbar's text in the window's decor view, and gives null when none is
     * there.
     */
    private fun snackbar(activity: HostActivity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun listCellOpensTheDetailsOfTheEntry() {
        val activity = openFromList("好")
        assertEquals("好", activity.text(R.id.title_text))
        // The actual text is passed as the assertion message, so a failure shows what the screen
        // displayed.
        assertTrue(activity.text(R.id.translations_text), activity.text(R.id.translations_text).contains("hǎo — good; well; fine"))
        assertTrue(activity.text(R.id.translations_text).contains("hào — to like"))
        assertTrue(activity.text(R.id.explanations_text).contains("优点多的"))
        assertEquals("6画・82・512・HSK 1", activity.text(R.id.tags_text))
        assertEquals("⿰女子", activity.text(R.id.decomposition_text))
        // The first text under the layout is left out. The rest are the decomposition followed by
        // its two parts.
        assertEquals(listOf("⿰女子", "女", "子"), activity.texts(R.id.decompisitionLayout).drop(1))
        assertEquals("女", activity.text(R.id.radical_text))
        assertEquals(listOf("女", "奶"), activity.texts(R.id.radicalsLayout))
        assertTrue(activity.gone(R.id.componentsFrame))
        assertEquals(listOf("好 人 hǎo rén good person", "你 好 nǐ hǎo hello", "爱 好 ài hào hobby; to be keen on"), activity.rows(R.id.examplesLayout))
        assertEquals("Ideographic", activity.text(R.id.etymology))
        // The etymology hint stays empty until "See" is tapped. The tap then fills the hint and
        // hides the button.
        assertEquals("", activity.text(R.id.etymology_hint))
        activity.tap(R.id.etymologyFrame, "See")
        assertTrue(activity.gone(R.id.see_button))
        assertEquals("A woman 女 with a child 子: good", activity.text(R.id.etymology_hint))
    }

    @Test
    fun detailsModesAndZhuyinShowTheMeaningsAsAsked() {
        val first = openFromList("好")
        // Builds a new details activity from the first screen's intent. Each preference change
        // below is then checked on a fresh screen.
        fun reopen() = Robolectric.buildActivity(CharactersDetailsActivity::class.java, first.intent).setup().get().also { idle() }
        // The three details modes are separate flags. The combined mode is switched off before
        // another is switched on, and this test turns each one off again when the next is chosen.
        prefs().detailsShowTranslationDefinition = false
        prefs().detailsShowTranslation = true
        val translation = reopen()
        assertTrue(translation.text(R.id.translations_text).contains("hǎo — good; well; fine"))
        assertTrue(translation.gone(R.id.definitionLayout))
        prefs().detailsShowTranslation = false
        prefs().detailsShowDefinition = true
        val definition = reopen()
        // In definition mode the translation line holds only the readings, joined by ", ".
        assertEquals("hǎo, hào", definition.text(R.id.translations_text))
        assertTrue(definition.text(R.id.explanations_text).contains("喜爱，喜欢"))
        // Transcription 1 shows the readings as zhuyin, both in the header and inside the
        // explanations.
        prefs().charactersTranscription = 1
        val zhuyin = reopen()
        assertEquals("ㄏㄠˇ, ㄏㄠˋ", zhuyin.text(R.id.translations_text))
        assertTrue(zhuyin.text(R.id.explanations_text), zhuyin.text(R.id.explanations_text).contains("ㄏㄠˋ"))
        // Past ten senses the numbers go on in brackets.
        val db = MainActivity.instance.database.writableDatabase
        // Ten more senses, numbered 3 to 12 in their texts, are added under the reading hǎo.
        for (i in 3..12) db.execSQL("INSERT INTO DEFINITIONS VALUES ('好','hǎo',?)", arrayOf("sense $i"))
        db.close()
        // startMain runs again after the database is closed and before the screen is reopened.
        startMain()
        assertTrue(reopen().text(R.id.explanations_text).contains("(12)"))
    }

    @Test
    fun showMoreRevealsAllRadicalsComponentsAndExamples() {
        val db = startMain().database.writableDatabase
        // Twenty-one characters are added, each with radical 日 and decomposition ⿱日一, along with a
        // dictionary row and a study row for each. Both lists then go past the 20 items shown at
        // first.
        for ((i, c) in "旦旧早旭旱时旷昆昌昏易昔星映春昨是昼显晒晓".withIndex()) {
            db.execSQL("INSERT INTO CHARACTERS VALUES ('$c',5,'⿱日一','日',NULL,NULL,NULL,NULL,'{}')")
            db.execSQL("INSERT INTO DRAWING_STUDY VALUES ('$c',0,0)")
            db.execSQL("INSERT INTO DICTIONARY VALUES ('x$i','$c','$c','rì','ri4','ri','ㄖˋ','sun','soleil')")
            db.execSQL("INSERT INTO UNIHAN_CHARACTER VALUES ('$c',72)")
        }
        // Three words containing 日 are added for the examples. In SQL, the doubled quote in
        // aujourd''hui stands for one apostrophe.
        db.execSQL("INSERT INTO WORDS VALUES ('日本','日本','rì běn','Japan','Japon'),('今日','今日','jīn rì','today','aujourd''hui'),('日记','日記','rì jì','diary','journal')")
        db.close()
        val activity = openFromList("日")
        // Before expanding, both lists stop at 20 items.
        assertEquals(20, activity.texts(R.id.radicalsLayout).size)
        assertEquals(20, activity.texts(R.id.componentsLayout).size)
        assertEquals(6, activity.rows(R.id.examplesLayout).size)
        activity.tap(R.id.radicalsInnerFrame, "Show more characters")
        // After "Show more" the radical list holds 22: the 21 added characters plus one seeded
        // entry. The component list, at 23, holds two seeded ones.
        assertEquals(22, activity.texts(R.id.radicalsLayout).size)
        // With every item shown, the hidden-count label, which would be +2 here (22 − 20), is no
        // longer present.
        assertFalse(activity.texts(R.id.radicalsInnerFrame).contains("+2"))
        activity.tap(R.id.componentsInnerFrame, "Show more characters")
        assertEquals(23, activity.texts(R.id.componentsLayout).size)
        activity.tap(R.id.examplesLayout, "Show more examples")
        // The "Show more examples" button is searched for under examplesLayout. Afterwards there
        // are still six rows, and none of them is the button.
        assertEquals(6, activity.rows(R.id.examplesLayout).size)
        assertFalse(activity.rows(R.id.examplesLayout).contains("Show more examples"))
        assertTrue(activity.gone(R.id.progress_bar))
    }

    @Test
    fun audioSpeaksTheCharacterOnceTheVoiceIsReady() {
        val activity = openFromList("好")
        val tts = screen(activity).tts!!
        // Before the engine reports it is ready, a tap shows the download-audio snackbar and
        // speaks nothing.
        activity.find<View>(R.id.action_audio).performClick()
        idle()
        assertEquals(activity.getString(R.string.downloadAudio), snackbar(activity))
        assertNull(shadowOf(tts).lastSpokenText)
        // Makes the China locale available and then fires the init listener by hand with SUCCESS.
        // The next tap can then speak.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA)
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        activity.find<View>(R.id.action_audio).performClick()
        assertEquals("好", shadowOf(tts).lastSpokenText)
    }

    @Test
    fun copyPutsTheCharacterOnTheClipboard() {
        val activity = openFromList("好")
        activity.find<View>(R.id.button_clipboard).performClick()
        idle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("好", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(activity.getString(R.string.copyClipboard), snackbar(activity))
    }

    @Test
    fun favouriteButtonAddsRemovesAndLogs() {
        val activity = openFromList("好")
        val events = FirebaseAnalytics.getInstance(activity).events
        // Events logged while the screen opened are dropped, so only the two favourite clicks are
        // compared.
        events.clear()
        activity.click(R.id.fab_favorite)
        // Favourites are kept as one string: adding 好 to an empty store gives "好", and removing it
        // gives "".
        assertEquals("好", prefs().charactersFavorites)
        // The button's content description flips to the action a second click would perform.
        assertEquals(activity.getString(R.string.removeFavorite), activity.find<View>(R.id.fab_favorite).contentDescription)
        activity.click(R.id.fab_favorite)
        assertEquals("", prefs().charactersFavorites)
        assertEquals(activity.getString(R.string.addFavorite), activity.find<View>(R.id.fab_favorite).contentDescription)
        // Each logged event is a name and a bundle with a single key. Here it is written as "name
        // key value".
        assertEquals(listOf("character_details add_character 好", "character_details remove_character 好"),
            events.map { e -> (e[1] as Bundle).let { b -> "${e[0]} ${b.keySet().single()} ${b.getString(b.keySet().single())}" } })
    }

    @Test
    fun writeOpensDrawingWithTheEntry() {
        val activity = openFromList("好")
        activity.click(R.id.fab_start)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DrawingActivity::class.java.name, intent.component!!.className)
        // The drawing screen receives the entry as the serializable "source" extra.
        assertEquals("好", (intent.getSerializableExtra("source") as DictionaryEntry).character)
    }

    @Test
    @Config(qualifiers = "w720dp-h960dp-large-port-xhdpi")
    fun largeScreenOpensThePopupsSizedToTheScreen() {
        val activity = openFromList("好")
        // With the large-screen qualifiers, the list cell opens the popup variant of the details
        // screen.
        assertEquals(CharactersDetailsPopupActivity::class.java, activity.javaClass)
        // A 1440x1920 screen in portrait: each side divided by 1.2.
        fun size(popup: HostActivity) = popup.window.attributes.let { it.width to it.height }
        assertEquals(1200 to 1600, size(activity))
        activity.click(R.id.fab_start)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DrawingPopupActivity::class.java.name, intent.component!!.className)
        // The drawing popup is started once before the message popup is opened.
        Robolectric.buildActivity(DrawingPopupActivity::class.java, intent).setup()
        idle()
        val message = Robolectric.buildActivity(MessagePopupActivity::class.java, Intent(activity, MessagePopupActivity::class.java)).setup().get()
        idle()
        // The message popup gets the same 1200×1600 size as the details popup.
        assertEquals(1200 to 1600, size(message))
    }

    @Test
    fun relatedCharactersKeepTheHistoryAndGoBack() {
        val activity = openFromList("明")
        // Reads as "current character/previous characters run together/back stack depth", for
        // example "阳/明日/2" after two steps.
        fun shown() = screen(activity).source.character + "/" + screen(activity).previousCharacters + "/" + activity.supportFragmentManager.backStackEntryCount
        activity.tap(R.id.decompisitionLayout, "日")
        // Opening a related character pushes a fragment and appends the previous one to the
        // history.
        assertEquals("日/明/1", shown())
        assertEquals(listOf("明", "日"), activity.texts(R.id.navigation_layout))
        activity.tap(R.id.componentsLayout, "阳")
        assertEquals("阳/明日/2", shown())
        // The breadcrumb jumps back over both screens.
        activity.tap(R.id.navigation_layout, "明")
        // Jumping back to 明 pops both screens and clears the history.
        assertEquals("明//0", shown())
        // The breadcrumb bar is hidden once the history is empty.
        assertTrue(activity.gone(R.id.navigation_scrollview))
        // The character just left, tapped again, is gone back to rather than opened.
        activity.tap(R.id.decompisitionLayout, "日")
        activity.tap(R.id.componentsLayout, "明")
        assertEquals("明//0", shown())
        // Toolbar back from a radical's screen, then system back from an example character's.
        activity.tap(R.id.radicalsLayout, "日")
        // Characters from the radicals list follow the same push-and-history path.
        assertEquals("日/明/1", shown())
        val toolbar = activity.find<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The first ImageButton among the toolbar's children is taken as its navigation (up)
        // button.
        idle()
        assertEquals("明//0", shown())
        activity.tap(R.id.examplesLayout, "月")
        assertEquals("月/明/1", shown())
        // Sends a key-down and then a key-up for BACK, a full system back press.
        fun systemBack() {
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            idle()
        }
        systemBack()
        assertEquals("明//0", shown())
        // The first back only pops the related character's screen; the activity stays open.
        assertFalse(activity.isFinishing)
        systemBack()
        // With the back stack empty, the next back finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun automaticTranslationShowsTranslatedMeanings() {
        // In this language, automatically translated texts carry a bracketed language tag, which
        // the assertions look for.
        prefs().settingsLanguage = 6
        val activity = openFromList("好")
        val meanings = activity.text(R.id.translations_text)
        assertTrue(meanings, meanings.contains("hǎo — [de] good; well; fine"))
        assertTrue(meanings, meanings.contains("hào — [de] to like; to be fond of"))
        // A translation frame is shown alongside the translated meanings.
        assertFalse(activity.gone(R.id.frame_translation))
        // Example meanings are translated in the same way as the readings' meanings.
        assertTrue(activity.rows(R.id.examplesLayout).toString(), activity.rows(R.id.examplesLayout).contains("好 人 hǎo rén [de] good person"))
    }

    @Test
    fun entriesWithoutComponentsExamplesOrEtymologyShowTheRest() {
        val convex = openFromList("凸")
        assertEquals("凸", convex.text(R.id.title_text))
        // 凸 has no components and no examples, so both frames are hidden, while its radical list
        // still shows.
        assertTrue(convex.gone(R.id.componentsFrame))
        assertTrue(convex.gone(R.id.examplesFrame))
        assertEquals(listOf("凶", "出"), convex.texts(R.id.radicalsLayout))
        val nai = openFromList("乃")
        assertTrue(nai.gone(R.id.examplesFrame))
        // For 乃 the examples and etymology frames are hidden, and its component list shows 奶.
        assertTrue(nai.gone(R.id.etymologyFrame))
        assertEquals(listOf("奶"), nai.texts(R.id.componentsLayout))
    }

    /** Real text measuring, so that a touch on the decomposition finds its character. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun tappingTheRadicalOrADecompositionCharacterOpensIt() {
        val activity = openFromList("好")
        fun shown() = screen(activity).source.character + "/" + screen(activity).previousCharacters
        // Touching the radical opens 女, with 好 recorded in the history.
        activity.touch(R.id.radical_text)
        assertEquals("女/好", shown())
        activity.onBackPressed()
        idle()
        // The listener reads the text 32 px left of the finger.
        activity.touch(R.id.decomposition_text, activity.find<TextView>(R.id.decomposition_text).layout.getPrimaryHorizontal(2) + 32 + 20)
        assertEquals("子/好", shown())
        // 凸's radical 凵 is no character of the list: nothing opens.
        val convex = openFromList("凸")
        convex.touch(R.id.radical_text)
        // The history stays empty because no screen was pushed.
        assertEquals("凸/", screen(convex).source.character + "/" + screen(convex).previousCharacters)
    }

    @Test
    fun otherFormsOpenAndGoBack() {
        val activity = openFromList("发")
        fun shown() = screen(activity).source.character + "/" + screen(activity).previousCharacters
        // The two variant forms stored for 发 are shown one per view.
        assertEquals(listOf("發", "髮"), activity.texts(R.id.otherCharacterLayout))
        // 髮 is no study character.
        activity.tap(R.id.otherCharacterLayout, "髮")
        // The tap leaves the screen as it was, with no history.
        assertEquals("发/", shown())
        activity.tap(R.id.otherCharacterLayout, "發")
        assertEquals("發/发", shown())
        // On 發's screen the only other form shown is 发.
        assertEquals(listOf("发"), activity.texts(R.id.otherCharacterLayout))
        activity.tap(R.id.otherCharacterLayout, "发")
        assertEquals("发/", shown())
        // Going back to 发 pops 發's screen, leaving no back stack entry.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }
}

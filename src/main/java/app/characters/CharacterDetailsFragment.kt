/*
 * Builds the details screen of one dictionary character and keeps it up to date while the user
 * moves between related characters. onCreateView reads the entry and the list from the database,
 * then fills every section: toolbar, breadcrumb, variants, tags, meanings with optional machine
 * translation, decomposition, radical, related characters, example words and etymology. It also
 * starts text-to-speech. The click listeners receive this fragment and call back into its public
 * methods, such as the show methods with all set to true, updateFavoriteState and
 * updateLastCharacter. source and items must be set before any show method runs, because those
 * methods read them. componentEntries and exampleWords hold each database query after its first
 * run.
 */
package app.characters

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.dispatch.DispatchRunnable
import app.prefs.AppUtils
import app.prefs.HostActivity
import app.prefs.Language
import app.prefs.PreferencesStore
import com.calderix.sinograms.DictionaryEntry
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Details of the character passed as "source" in the arguments, shown in a HostActivity.
 * [previousCharacters] holds the characters shown before this one, in order: a related character
 * opens on top with this one appended, and the last one is reached by going back. [pushed] is
 * false for the first screen of the activity, whose back closes it.
 */
class CharacterDetailsFragment(@JvmField var previousCharacters: String = "", val pushed: Boolean = false) : Fragment() {
    /** The first screen of a details activity. */
    constructor(@Suppress("UNUSED_PARAMETER") mode: Int) : this("", false)

    /** Time of the last accepted click; all the listeners of the screen ignore clicks within 1 s of it. */
    @JvmField var elapsedTime = 0L
    /**
     * Created at the end of onCreateView and shut down in onDestroy, so it is null until the view
     * is first built.
     */
    @JvmField var tts: TextToSpeech? = null
    /**
     * Set true only from the init callback, once the engine started and accepted the China locale.
     */
    @JvmField var ttsReady = false
    /** The characters of the list, where related characters are looked up. */
    @JvmField var items: List<DictionaryEntry> = emptyList()
    /** Each automatically translated text view with its successive texts, the last the most translated. */
    @JvmField val characterViews = LinkedHashMap<TextView, MutableList<String>>()
    /** The entry shown, read from the database. */
    lateinit var source: DictionaryEntry
    /**
     * The result of findCharacters(source.character, true), filled by the first showComponents and
     * reused when the full list is asked for.
     */
    private var componentEntries: List<DictionaryEntry>? = null
    /**
     * Rows of findWords. Index 0 or 1 holds the word's characters (1 when source.isTraditional),
     * index 2 is shown in bold and index 3 is the meaning that may be translated.
     */
    private var exampleWords: List<Array<String>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only previousCharacters comes back from the bundle. pushed takes whatever the
        // constructor gave the recreated fragment.
        savedInstanceState?.getString("previousCharacters")?.let { previousCharacters = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("previousCharacters", previousCharacters)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_characters_details, container, false)
        // Throws if the arguments are missing, or if "source" is not a DictionaryEntry.
        val argument = requireArguments().getSerializable("source") as DictionaryEntry
        val database = MainActivity.instance.database
        // An entry from the list has neither stroke data nor readings and meanings.
        source = database.findCharacters(argument.character, false).firstOrNull() ?: argument
        // Headers and split copies are left out, so the radical lists below only ever offer real
        // characters.
        items = database.characters.filter { !it.isHeader && !it.isSplitCopy }
        val prefs = PreferencesStore.instance

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.details)
        // A pushed screen shows a back arrow, and the first screen shows a close icon.
        toolbar.setNavigationIcon(if (pushed) androidx.appcompat.R.drawable.abc_ic_ab_back_material else R.drawable.ic_close)
        toolbar.setNavigationOnClickListener(NavigationClickListener(0, this))

        // The breadcrumb: the previous characters, then this one, scrolled to its end.
        val scrollView = view.findViewById<HorizontalScrollView>(R.id.navigation_scrollview)
        val breadcrumb = view.findViewById<LinearLayout>(R.id.navigation_layout)
        // An empty history means this is the first screen, so there is no breadcrumb to show.
        if (previousCharacters.isEmpty()) {
            scrollView.visibility = View.GONE
        } else {
            // One button for each Char of the history, oldest first.
            for (c in previousCharacters) {
                val button = characterButton(breadcrumb, c.toString())
                button.setOnClickListener(DebouncedClickListener(this, button, c, 2))
            }
            // The current character closes the breadcrumb and is disabled, because it is the
            // screen already shown.
            characterButton(breadcrumb, source.character).isEnabled = false
            // Posted so that the scroll runs after the buttons just added have been laid out.
            scrollView.post(DispatchRunnable(DispatchRunnable.SMOOTH_SCROLL, scrollView))
        }

        view.findViewById<TextView>(R.id.title_text).text = source.character
        val others = view.findViewById<FlexboxLayout>(R.id.otherCharacterLayout)
        // characters() splits by code point, so each variant gets one button even when it lies
        // outside the BMP.
        for (other in characters(source.variants)) {
            val button = characterButton(others, other)
            button.setOnClickListener(CharacterClickListener(this, other, button, 2))
        }
        val tags = view.findViewById<TextView>(R.id.tags_text)
        val tagsHtml = AppUtils.buildItemLabelHtml(source)
        // An entry with no tag label hides the tags view instead of showing an empty line.
        if (tagsHtml.isEmpty()) tags.visibility = View.GONE else tags.text = AppUtils.fromHtml(tagsHtml)

        view.findViewById<View>(R.id.action_audio).setOnClickListener(ActionClickListener(this, 0, source.character))
        val clipboard = view.findViewById<View>(R.id.button_clipboard)
        clipboard.setOnClickListener(ActionClickListener(this, 2, clipboard))
        val favorite = view.findViewById<FloatingActionButton>(R.id.fab_favorite)
        updateFavoriteState(favorite)
        favorite.setOnClickListener(CharacterClickListener(this, favorite, favorite, 3))
        val write = view.findViewById<FloatingActionButton>(R.id.fab_start)
        write.setOnClickListener(ActionClickListener(this, 1, write))

        // Meanings as the drawer's details mode says: translation, explanations or both.
        val translations = view.findViewById<TextView>(R.id.translations_text)
        val text = Ref.ObjectRef<String>()
        // Held in a Ref so that the translation callbacks and this method share one mutable
        // string. In definition mode only the bold pinyin goes here.
        text.element = if (prefs.detailsShowDefinition) "<b>" + source.getAllPinyin() + "</b>" else source.getDisplayHtml()
        translations.text = AppUtils.fromHtml(text.element)
        // A ① in the meanings marks a numbered list, which reads better aligned to the start.
        if (source.getDisplayHtml().contains('①')) translations.gravity = Gravity.START
        // Translation runs only when meanings rather than pinyin are shown and translates() allows
        // it.
        if (!prefs.detailsShowDefinition && translates()) {
            view.findViewById<View>(R.id.frame_translation).visibility = View.VISIBLE
            // Each meaning is translated from the language it is in ("meaning|en" or "meaning|fr").
            for (segment in source.segments) {
                val parts = (segment as String).split("|")
                // A segment with no "|" has no source language and is skipped. For example,
                // "water|en" gives the text "water" with source "en".
                if (parts.size < 2) continue
                val word = Ref.ObjectRef<String>()
                word.element = parts[0]
                // Each segment is translated on its own into AppUtils.getLanguageCode(), and its
                // callback gets the shared text and this segment's original word.
                AppUtils.translateText(AppUtils.localizeMeasureWord(word.element), parts[1], AppUtils.getLanguageCode(), TextUpdateLambda(text, word, translations, this, 0))
            }
        }
        // Explanations appear in definition mode and in the combined mode. Otherwise the whole
        // definition block is hidden.
        if (prefs.detailsShowDefinition || prefs.detailsShowTranslationDefinition) {
            val definition = AppUtils.buildDefinitionHtml(source, true)
            val explanations = view.findViewById<TextView>(R.id.explanations_text)
            if (definition.isNotEmpty()) {
                explanations.text = AppUtils.fromHtml(definition)
                // Numbered definitions are aligned to the start, and a single one is centred.
                explanations.gravity = if (definition.contains('①')) Gravity.START else Gravity.CENTER_HORIZONTAL
            } else {
                view.findViewById<View>(R.id.definitionSeparator1).visibility = View.GONE
                explanations.visibility = View.GONE
            }
        } else {
            view.findViewById<View>(R.id.definitionLayout).visibility = View.GONE
        }

        // The decomposition: its first character is the structure, the others are the components.
        val decompositionLayout = view.findViewById<LinearLayout>(R.id.decompisitionLayout)
        // A character with no decomposition hides the whole section.
        if (source.characterSequence.isEmpty()) {
            decompositionLayout.visibility = View.GONE
        } else {
            val decomposition = view.findViewById<TextView>(R.id.decomposition_text)
            decomposition.text = source.characterSequence
            decomposition.setOnTouchListener(CharacterTouchListener(1, this))
            val components = LinearLayout(requireContext())
            components.gravity = Gravity.CENTER_HORIZONTAL
            decompositionLayout.addView(components)
            // drop(1) removes the structure character, and distinct() gives a repeated component
            // one button. For example, "⿰木木" yields a single 木.
            for (component in characters(source.characterSequence).drop(1).distinct()) {
                // Skips the "？" placeholder and any ideographic description character that is
                // nested deeper in the sequence.
                if (component == "？" || component[0] in '⿰'..'⿿') continue
                val button = characterButton(components, component)
                // The component is wrapped in a Ref for the listener, like the texts passed to the
                // translation callbacks.
                val target = Ref.ObjectRef<String>()
                target.element = component
                button.setOnClickListener(CharacterClickListener(this, button, target, 1))
            }
        }

        if (source.radical.isEmpty()) {
            view.findViewById<View>(R.id.radicalsFrame).visibility = View.GONE
        } else {
            val radical = view.findViewById<TextView>(R.id.radical_text)
            radical.text = source.radical
            radical.setOnTouchListener(CharacterTouchListener(0, this))
            // The other forms of the radical
            val forms = view.findViewById<LinearLayout>(R.id.layout_radicals_see)
            // radicalLabel is a comma list. For example, "水, 氵" with radical 水 trims to a single
            // button for 氵, because empty forms and the radical itself are skipped.
            for (form in source.radicalLabel.split(",").map { it.trim() }) {
                if (form.isEmpty() || form == source.radical) continue
                val button = characterButton(forms, form)
                // Only the first Char of the form is passed to the lookup listener.
                button.setOnClickListener(CharacterLookupClickListener(this, button, form[0], source))
            }
            // First display: at most MORE_LIMIT characters, followed by the "+N" control.
            showRadicals(view, false)
        }
        showComponents(view, false)
        showExamples(view, false)

        val etymologyFrame = view.findViewById<View>(R.id.etymologyFrame)
        // The etymology frame is shown when there is a resource key, or when details hold
        // something other than empty or "-".
        if (source.resourceKey.isEmpty() && (source.details.isEmpty() || source.details == "-")) {
            etymologyFrame.visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.etymology).text = source.getLocalizedLabel()
            // The hint stays hidden until asked for.
            val see = view.findViewById<MaterialButton>(R.id.see_button)
            see.setOnClickListener(CharacterClickListener(see, view.findViewById(R.id.etymology_hint), this, 4))
        }

        // The init callback reads the field through tts?, and setLanguage results below
        // LANG_AVAILABLE (missing data or unsupported) leave ttsReady false.
        tts = TextToSpeech(requireContext()) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = tts?.setLanguage(Locale.CHINA) ?: TextToSpeech.LANG_NOT_SUPPORTED
                ttsReady = result >= TextToSpeech.LANG_AVAILABLE
            }
        }
        return view
    }

    override fun onDestroy() {
        // Releases the speech engine before the fragment goes away.
        tts?.shutdown()
        super.onDestroy()
    }

    /** Shows whether the character is a favourite on [view], the favourite button. */
    fun updateFavoriteState(view: View) {
        // Reads the saved favourites each time, so a change made on another screen shows here
        // after the refresh.
        val favorite = PreferencesStore.instance.charactersFavorites.contains(source.character)
        (view as FloatingActionButton).setImageResource(if (favorite) R.drawable.remove_favorite else R.drawable.add_favorite)
        view.contentDescription = getString(if (favorite) R.string.removeFavorite else R.string.addFavorite)
    }

    /**
     * Called before this screen is left (back, breadcrumb): once the back stack has been popped,
     * the host's fragment is the details screen shown last, its favourite state refreshed.
     */
    fun updateLastCharacter() {
        // Outside a HostActivity there is no stack of details screens to refresh.
        val host = activity as? HostActivity ?: return
        // Posted so the fragment list is read after the pending back-stack pop has been applied.
        host.window.decorView.post {
            // The last details fragment other than this one, which is the screen that will become
            // visible.
            val last = host.supportFragmentManager.fragments.lastOrNull { it is CharacterDetailsFragment && it !== this }
            // A fragment already removed is not made the host's fragment.
            if (last is CharacterDetailsFragment && last.isAdded) {
                host.fragment = last
                last.view?.findViewById<View>(R.id.fab_favorite)?.let { last.updateFavoriteState(it) }
            }
        }
    }

    /**
     * The manager that holds this screen, where listeners push or pop details screens.
     */
    fun getQueue(): FragmentManager = parentFragmentManager

    /** The characters of the list that share the radical: the first ones, or all of them. */
    fun showRadicals(view: View, all: Boolean) {
        // Characters with the same radical code, not counting this one, with each character once,
        // in the list's order.
        val entries = items.filter { it.radicalCode == source.radicalCode && it.character != source.character }
            .distinctBy { it.character }
        val layout = view.findViewById<FlexboxLayout>(R.id.radicalsLayout)
        layout.removeAllViews()
        // With all set, the whole list is rebuilt, because removeAllViews cleared the first batch.
        for (entry in if (all) entries else entries.take(MORE_LIMIT)) {
            val button = characterButton(layout, entry.character)
            button.setOnClickListener(DebouncedClickListener(this, button, entry.character[0], 0))
        }
        val frame = view.findViewById<LinearLayout>(R.id.radicalsInnerFrame)
        // The frame is hidden when no other character shares the radical.
        if (entries.isEmpty()) frame.visibility = View.GONE
        // For example, 27 matches show 20 buttons and "+7".
        if (!all && entries.size > MORE_LIMIT) addShowMore(view, frame, entries.size - MORE_LIMIT, 0)
        // Each show method ends by hiding the progress bar that a "show more" click may have
        // displayed.
        view.findViewById<View>(R.id.progress_bar).visibility = View.GONE
    }

    /** The characters whose decomposition holds this one: the first ones, or all of them. */
    fun showComponents(view: View, all: Boolean) {
        // The first call queries the database, and later calls with all set reuse the same list.
        val entries = componentEntries ?: MainActivity.instance.database.findCharacters(source.character, true).also { componentEntries = it }
        val layout = view.findViewById<FlexboxLayout>(R.id.componentsLayout)
        layout.removeAllViews()
        for (entry in if (all) entries else entries.take(MORE_LIMIT)) {
            val button = characterButton(layout, entry.character)
            button.setOnClickListener(ToolbarActionListener(this, button, entry, view, 0))
        }
        // Hidden when no character contains this one.
        if (entries.isEmpty()) view.findViewById<View>(R.id.componentsFrame).visibility = View.GONE
        if (!all && entries.size > MORE_LIMIT) addShowMore(view, view.findViewById(R.id.componentsInnerFrame), entries.size - MORE_LIMIT, 2)
        view.findViewById<View>(R.id.progress_bar).visibility = View.GONE
    }

    /** Words that hold the character, in the app's language: the first ones, or all of them. */
    fun showExamples(view: View, all: Boolean) {
        val french = MainActivity.instance.language == Language.French
        // The French flag picks the language of the meanings.
        val words = exampleWords ?: MainActivity.instance.database.findWords(source.character, french).also { exampleWords = it }
        val layout = view.findViewById<LinearLayout>(R.id.examplesLayout)
        layout.removeAllViews()
        for (word in if (all) words else words.take(EXAMPLE_LIMIT)) {
            val row = LinearLayout(requireContext())
            row.gravity = Gravity.CENTER_VERTICAL
            layout.addView(row)
            // The row shows the traditional form for a traditional character and the simplified
            // one otherwise, with one button per Char.
            for (c in if (source.isTraditional) word[1] else word[0]) {
                val button = characterButton(row, c.toString())
                button.setOnClickListener(DebouncedClickListener(this, c, button))
            }
            val meaning = TextView(requireContext())
            val text = Ref.ObjectRef<String>()
            text.element = "<b>" + word[2] + "</b> " + word[3]
            meaning.text = AppUtils.fromHtml(text.element)
            row.addView(meaning, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // Only a non-empty meaning is sent for translation.
            if (translates() && word[3].isNotEmpty()) {
                val original = Ref.ObjectRef<String>()
                original.element = word[3]
                // translates() is false for French, so when this line runs french is false and the
                // source language is always "en".
                AppUtils.translateText(word[3], if (french) "fr" else "en", AppUtils.getLanguageCode(), TextUpdateLambda(text, original, meaning, this, 1))
            }
        }
        if (words.isEmpty()) view.findViewById<View>(R.id.examplesFrame).visibility = View.GONE
        // More than EXAMPLE_LIMIT words add a "show more" button. For example, 8 words show 5 rows
        // and the button.
        if (!all && words.size > EXAMPLE_LIMIT) {
            val button = MaterialButton(requireContext(), null, androidx.appcompat.R.attr.borderlessButtonStyle)
            button.text = getString(R.string.showMoreExamples)
            layout.addView(button)
            button.setOnClickListener(ToolbarActionListener(this, button, view.findViewById<ProgressBar>(R.id.progress_bar), view, 1))
        }
        view.findViewById<View>(R.id.progress_bar).visibility = View.GONE
    }

    /** The "+N" count and the button that reveal the rest of a character list. */
    private fun addShowMore(view: View, container: LinearLayout, hidden: Int, kind: Int) {
        val count = TextView(requireContext())
        // N is the number of characters left out, for example "+7".
        count.text = "+$hidden"
        container.addView(count)
        val button = MaterialButton(requireContext(), null, androidx.appcompat.R.attr.borderlessButtonStyle)
        button.text = getString(R.string.showMoreCharacters)
        container.addView(button)
        // kind tells the listener which list to redraw in full: 0 is used for the radical list and
        // 2 for the component list.
        button.setOnClickListener(RemoveViewClickListener(this, button, view.findViewById(R.id.progress_bar), container, count, view, kind))
    }

    private fun characterButton(parent: ViewGroup, text: String): MaterialButton {
        val button = MaterialButton(requireContext(), null, androidx.appcompat.R.attr.borderlessButtonStyle)
        button.text = text
        // Large text with both minimum widths cleared, so one-character buttons stay narrow in the
        // flex layouts.
        button.textSize = 22f
        button.minWidth = 0
        button.minimumWidth = 0
        parent.addView(button)
        return button
    }

    /** Meanings are translated when the option is on and the app's language has none of its own. */
    private fun translates(): Boolean {
        val language = MainActivity.instance.language
        // Only languages without their own meanings in the database (other than Chinese, English
        // and French) are translated.
        return PreferencesStore.instance.detailsAutomaticTranslation && language != Language.Chinese &&
            language != Language.English && language != Language.French
    }

    /**
     * Splits by code point so that a character outside the BMP stays whole instead of becoming two
     * surrogate halves.
     */
    private fun characters(text: String): List<String> = text.codePoints().toArray().map { StringBuilder().appendCodePoint(it).toString() }

    companion object {
        /**
         * Number of related characters shown before the "+N" control.
         */
        const val MORE_LIMIT = 20
        const val EXAMPLE_LIMIT = 5
    }
}

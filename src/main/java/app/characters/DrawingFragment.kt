/*
 * Runs the writing-practice screen for one dictionary entry. onCreateView reads the "source" entry
 * from the arguments and looks up its stroke data in the main activity's database. It fills the
 * header texts with the practised character masked, then sizes the drawing area. Stroke progress
 * lives in a progress bar counting tenths of a stroke, and updateProgressTitle mirrors it in the
 * toolbar title; the menu resets or reveals the drawing. updateLayoutForOrientation and
 * resizeDrawingView read the inflated view, toolbar and host that onCreateView stores, so
 * onCreateView must run first.
 */
package app.characters

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.characters.data.CharacterDefinition
import app.dispatch.DispatchRunnable
import app.prefs.AppUtils
import app.prefs.HostActivity
import app.prefs.Language
import app.prefs.PreferencesStore
import app.prefs.TitledFragment
import com.calderix.sinograms.DictionaryEntry
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.characters.CharactersFragment
import com.calderix.sinograms.ui.characters.classes.DrawingView
import app.view.tint
import app.characters.DispatchRunnable as ResizeRunnable
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Writing-practice screen for the entry passed as "source" in its arguments. It must be hosted
 * by a HostActivity.
 */
class DrawingFragment : TitledFragment() {
    lateinit var source: DictionaryEntry
    lateinit var writingData: CharacterDefinition
    lateinit var hostActivity: HostActivity
    lateinit var toolbar: Toolbar
    lateinit var drawingView: DrawingView
    lateinit var progressBar: ProgressBar
    lateinit var errorProgressBar: ProgressBar
    /**
     * Root of the inflated layout; resizeDrawingView measures it and finds the information panel
     * inside it.
     */
    lateinit var currentView: View

    /**
     * Progress runs in tenths of a stroke, matching the bar max of drawingStrokeCount * 10. With a
     * count of 5: progress 0 shows "(0/5)", 10 shows "(1/5)" and 50 shows "(5/5)". An exception,
     * such as a detached context, is ignored.
     */
    fun updateProgressTitle(progress: Int) {
        val stroke: String
        try {
            if (progress in 1 until PreferencesStore.instance.drawingStrokeCount) {
                stroke = " (" + (progress / 10) + "/" + PreferencesStore.instance.drawingStrokeCount + ")"
            }else {
                stroke =
                    " (" + progress / 10 + "/" + PreferencesStore.instance.drawingStrokeCount + ")"
            }

            // The suffix is appended to the localized writing label, and the same text is copied
            // to the host's window title.
            this.toolbar.setTitle(
                requireContext().getResources().getString(R.string.writing) + stroke
            )
            hostActivity.setTitle(toolbar.title)
        } catch (_: Exception) {
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so that only the drawing menu's entries remain before tinting.
        menu.clear()
        inflater.inflate(R.menu.drawing_menu, menu)
        menu.tint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bundle: Bundle? = this.arguments
        // Throws if there are no arguments or no "source" entry, since a null result is cast to a
        // non-null type.
        source = (if (bundle != null) bundle.getSerializable("source") else null) as DictionaryEntry
        val fragment: CharactersFragment? = CharactersFragment.instance
        if (fragment != null) {
            val characterAdapter: CharacterListAdapter? = fragment.characterAdapter
            if (characterAdapter != null) {
                @Suppress("UNUSED_VARIABLE") val items = characterAdapter.displayedItems
            }
        }

        val inflate: View = inflater.inflate(R.layout.fragment_drawing, container, false)!!
        this.currentView = inflate
        // Throws a cast exception unless the fragment sits in a HostActivity.
        this.hostActivity = requireActivity() as HostActivity
        val host: HostActivity = this.hostActivity
        val findViewById: Toolbar = inflate.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar becomes the host's action bar here, and supportActionBar returns it a few
        // lines below.
        this.hostActivity.setSupportActionBar(findViewById)
        val findViewById2: Toolbar = inflate.findViewById<Toolbar>(R.id.toolbar)
        this.toolbar = findViewById2
        toolbar.setTitle(
            requireContext().getResources().getString(R.string.writing) + " (" + "0" + "/" + PreferencesStore.instance.drawingStrokeCount + ")"
        )
        val supportActionBar = host.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        val host2: HostActivity = this.hostActivity
        host2.setTitle(toolbar.title)
        findViewById2.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener(NavigationClickListener(2, this))
        val findViewById3: DrawingView = inflate.findViewById<DrawingView>(R.id.drawing_view)
        this.drawingView = findViewById3
        val findViewById4: ProgressBar = inflate.findViewById<ProgressBar>(R.id.progress)
        this.progressBar = findViewById4
        // Ten units per stroke: a count of 5 gives a max of 50, matching updateProgressTitle.
        progressBar.setMax(PreferencesStore.instance.drawingStrokeCount * 10)
        val findViewById5: ProgressBar = inflate.findViewById<ProgressBar>(R.id.progress_errors)
        this.errorProgressBar = findViewById5
        val key: String? = source.character
        // Throws if the entry has no character or the lookup returns nothing; only the first match
        // is used, both for the stroke data parsed from its jsonData and for the labels.
        val list = MainActivity.instance!!.database.findCharacters(key!!, false)
        this.writingData = CharacterDefinition(list[0].character, JSONObject(list[0].jsonData))
        val dictionaryEntry: DictionaryEntry = list[0]
        val findViewById6: TextView = inflate.findViewById<TextView>(R.id.tags_text)
        findViewById6.setText(
            AppUtils.fromHtml(
                AppUtils.buildItemLabelHtml(
                    dictionaryEntry
                )
            )
        )
        val findViewById7: TextView = inflate.findViewById<TextView>(R.id.translations_text)
        // Kept in a shared reference so that every CharacterTextLambda created below receives the
        // same text holder.
        val ref: Ref.ObjectRef<String> = Ref.ObjectRef()
        ref.element =
            if (PreferencesStore.instance.detailsShowDefinition) "<b>" + source.getAllPinyin() + "</b>" else source.getDisplayHtml()

        // Every occurrence of the character is replaced by a small prohibition sign, so the text
        // does not show the character being practised.
        findViewById7.setText(
            AppUtils.fromHtml(
                ref.element.replace(
                    dictionaryEntry.character, "<small>🚫</small>"
                )
            )
        )
        if (source.getDisplayHtml().contains('①')) {
            findViewById7.setGravity(Gravity.START)
        }
        // Taken together, the checks require automatic translation and translated definitions to
        // be on and the app language to be other than Chinese, English and French; one translation
        // request is sent per segment.
        if (PreferencesStore.instance.detailsAutomaticTranslation && (!PreferencesStore.instance.detailsAutomaticTranslation || PreferencesStore.instance.detailsShowTranslationDefinition)) {
            if (MainActivity.instance!!.language !== Language.Chinese) {
                if (MainActivity.instance!!.language !== Language.English && MainActivity.instance!!.language !== Language.French) {
                    for (str in source.segments) {
                        val ref2 = Ref.ObjectRef<String>()
                        ref2.element = str as String
                        val languageCode = AppUtils.getLanguageCode()
                        val fromLanguage: String
                        // A segment ending in "|en" is translated from English and any other from
                        // French; only the text before the first "|" is sent, so "water|en" sends
                        // "water" from "en".
                        if (ref2.element.endsWith("|en")) {
                            ref2.element = ref2.element.split("|").first()
                            fromLanguage = "en"
                        } else {
                            ref2.element = ref2.element.split("|").first()
                            fromLanguage = "fr"
                        }
                        AppUtils.translateText(
                            AppUtils.localizeMeasureWord(ref2.element),
                            fromLanguage,
                            languageCode,
                            CharacterTextLambda(ref, ref2, dictionaryEntry, findViewById7, 0)
                        )
                    }
                }
            }
        }
        // With either definition setting on, the definition text is shown, left-aligned when it
        // holds circled numbers; an empty definition hides the text and its separator. With both
        // settings off, the whole definition layout is hidden.
        if (PreferencesStore.instance.detailsShowDefinition || PreferencesStore.instance.detailsShowTranslationDefinition) {
            val buildDefinitionHtml: String? =
                AppUtils.buildDefinitionHtml(dictionaryEntry, true)
            val buildAdditionalHtml: String =
                buildDefinitionHtml!!.replace(dictionaryEntry.character, "<small>🚫</small>")
            val findViewById8: View = inflate.findViewById(R.id.definitionSeparator1)
            val findViewById9: TextView = inflate.findViewById<TextView>(R.id.explanations_text)
            if (buildAdditionalHtml.isNotEmpty()) {
                findViewById9.setText(AppUtils.fromHtml(buildAdditionalHtml))
                if (buildAdditionalHtml.contains('①')) {
                    findViewById9.setGravity(Gravity.START)
                } else {
                    findViewById9.setGravity(Gravity.CENTER_HORIZONTAL)
                }
            } else {
                findViewById8.setVisibility(View.GONE)
                findViewById9.setVisibility(View.GONE)
            }
        } else {
            inflate.findViewById<LinearLayout>(R.id.definitionLayout).setVisibility(View.GONE)
        }
        drawingView.completed = ProgressCheckLambda(this)
        // Queued 100 ms later because the resize reached below through updateLayoutForOrientation
        // runs before the inflated view has been laid out, when its width and height read zero.
        inflate.postDelayed(DispatchRunnable(DispatchRunnable.RESIZE_DRAWING, this), 100)
        val configuration: Configuration = host.getResources().getConfiguration()
        updateLayoutForOrientation(configuration)
        setHasOptionsMenu(true)
        AppUtils.logAnalyticsEvent("character_writing", "character", source.character)
        return inflate
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Reset animates the bar back to zero, resets the title and clears the drawing with the
        // writing shown.
        if (item.getItemId() == R.id.action_reset_drawing) {
            AppUtils.logAnalyticsEvent("character_writing", "reset", source.character)
            AppUtils.animateProgress(progressBar, 0)
            updateProgressTitle(0)
            this.drawingView.showWriting = true
            this.drawingView.reset(false)
        } else if (item.getItemId() == R.id.action_see_drawing) {
            AppUtils.logAnalyticsEvent("character_writing", "see_character", source.character)
            this.drawingView.showWriting = true
            this.drawingView.invalidate()
        }
        // Every item is reported as handled, including ones that neither branch matches.
        return true
    }

    /**
     * Restores the action bar and leaves fullscreen first, so an earlier landscape pass does not
     * persist. Portrait (orientation 1) keeps the information panel visible (0). Other
     * orientations hide it (8), and on screens that are not large they also hide the action bar
     * and go fullscreen.
     */
    fun updateLayoutForOrientation(configuration: Configuration) {
        val supportActionBar = this.hostActivity.supportActionBar
        supportActionBar?.show()
        hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (configuration.orientation == 1) {
            this.currentView.findViewById<View>(R.id.main_layout) as GridLayout
            (currentView.findViewById<View>(R.id.information_layout) as ScrollView).setVisibility(0)
            resizeDrawingView(null)
            return
        }
        if (!AppUtils.isLargeScreen()) {
            val supportActionBar2 = hostActivity.supportActionBar
            supportActionBar2?.hide()
            hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        (currentView.findViewById<View?>(R.id.information_layout) as ScrollView).visibility = 8
        resizeDrawingView(null)
    }

    /**
     * Makes the drawing view a square whose side is the shorter of the view's width and its height
     * below the toolbar, less 16 dp, capped at 1024 px. For example, width 1080 and height 1920
     * with a 168 px toolbar and 16 dp = 42 px give a height of 1752 and a side of 1038, capped to
     * 1024; the information panel's width is then set to 1024.
     */
    fun resizeDrawingView(writingData: CharacterDefinition?) {
        val layoutParams: ViewGroup.LayoutParams = drawingView.getLayoutParams()
        val width: Int = currentView.getWidth()
        val height: Int = currentView.getHeight() - toolbar.getHeight()
        val dpToPx: Int =
            AppUtils.dpToPx(requireContext(), 16.0f)
                .toInt()
        val min = if (width > height) height - dpToPx else width - dpToPx
        val findViewById: ScrollView =
            currentView.findViewById<View>(R.id.information_layout) as ScrollView
        var size: Int = min
        // The drawing area is capped at 1024 pixels
        if (min > 1024) {
            findViewById.getLayoutParams().width = 1024
            size = 1024
        }
        // When the height below the toolbar is 1024 px or less, the information panel gets new
        // weighted grid parameters with a fixed 300 px height, keeping its current width.
        if (height <= 1024) {
            val layoutParams2 = GridLayout.LayoutParams(
                GridLayout.spec(Int.MIN_VALUE, 1.0f),
                GridLayout.spec(Int.MIN_VALUE, 1.0f)
            )
            layoutParams2.width = findViewById.getLayoutParams().width
            layoutParams2.height = 300
            findViewById.setLayoutParams(layoutParams2)
        }
        layoutParams.width = size
        layoutParams.height = size
        // The new size and the given definition go to a runnable posted on the drawing view rather
        // than being applied here.
        drawingView.post(ResizeRunnable(this, layoutParams, writingData, 0))
    }
}

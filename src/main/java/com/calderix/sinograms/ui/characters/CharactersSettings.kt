/*
 * Builds the characters settings panel: it inflates a layout, binds its labels, radio buttons,
 * check boxes, stroke-count seek bar and translation switch, and sets each one from the values
 * held in PreferencesStore.instance. The click handlers do the reverse. They write the chosen
 * value back to the same PreferencesStore, save it, and ask CharactersFragment.instance, if
 * present, to refresh its list. Grouping, order, level and HSK changes pass true to that refresh;
 * tag and transcription changes pass false. Construction and refreshLabels both dereference
 * MainActivity.instance with !!, so that activity must exist before either runs. onLayout sets
 * fixed control widths once, on the first layout pass.
 */
package com.calderix.sinograms.ui.characters

import app.characters.CheckChangeListener
import app.characters.FontSizeSeekListener
import app.characters.NavigationClickListener
import app.characters.SeekBarTouchListener
import app.prefs.AppUtils
import app.prefs.Language
import app.prefs.PreferencesStore

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.classes.MultiLineRadioGroup

/**
 * ClickableViewAccessibility is the lint warning raised by setOnTouchListener, which the
 * constructor uses on the stroke-count seek bar.
 */
@SuppressLint("ClickableViewAccessibility")
class CharactersSettings(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    val titleSettings: TextView
    val titleGroup: TextView
    val titleOrders: TextView
    val titleLevel: TextView
    val titleTags: TextView
    val titleTranscription: TextView
    val titleDetails: TextView
    val titleWriting: TextView
    val titleTimes: TextView
    val filterGroupNone: RadioButton
    val filterGroupStroke: RadioButton
    val filterGroupRadical: RadioButton
    val filterGroupLetter: RadioButton
    val filterGroupSyllable: RadioButton
    val filterGroupHsk: RadioButton
    val filterOrderPinyin: RadioButton
    val filterOrderStrokes: RadioButton
    val filterOrderFrequency: RadioButton
    val filterOrderStandard: RadioButton
    val filterLevelHsk1: CheckBox
    val filterLevelHsk2: CheckBox
    val filterLevelHsk3: CheckBox
    val filterLevelHsk4: CheckBox
    val filterLevelHsk5: CheckBox
    val filterLevelHsk6: CheckBox
    val filterLevelHsk7: CheckBox
    val filterLevelEmpty1: CheckBox
    val filterLevelEmpty2: CheckBox
    val filterLevelStandard: CheckBox
    val filterLevelOther: CheckBox
    val filterHsk2: RadioButton
    val filterHsk3: RadioButton
    val filterTagStroke: CheckBox
    val filterTagFrequency: CheckBox
    val filterTagStandard: CheckBox
    val filterTagHsk: CheckBox
    val filterTranscriptionPinyin: RadioButton
    val filterTranscriptionZhuyin: RadioButton
    val filterDetailsTranslation: RadioButton
    val filterDetailsExplanations: RadioButton
    val filterDetailsBoth: RadioButton
    val translationLayout: LinearLayout
    val translationSwitch: SwitchCompat
    @JvmField
    val strokeCountText: TextView
    val buttonClose: ImageButton

    /**
     * Guards onLayout so the widths are assigned only once. Setting a TextView width requests
     * another layout, so without this flag every pass would schedule a new one.
     */
    var widthsApplied = false

    init {
        // Attaches the characters_settings layout as a child of this FrameLayout. Every
        // findViewById call below searches that inflated tree, so this must run first.
        inflate(context, R.layout.characters_settings, this)

        val panel = findViewById<FrameLayout>(R.id.charactersSettings)

        titleSettings = findViewById(R.id.titleSettings)
        titleGroup = findViewById(R.id.titleGroup)
        titleOrders = findViewById(R.id.titleOrders)
        titleLevel = findViewById(R.id.titleLevel)
        titleTags = findViewById(R.id.titleTags)
        titleTranscription = findViewById(R.id.titleTranscription)
        titleDetails = findViewById(R.id.titleDetails)
        titleWriting = findViewById(R.id.titleWriting)
        titleTimes = findViewById(R.id.titleTimes)

        filterGroupNone = findViewById(R.id.filterGroupNone)
        filterGroupStroke = findViewById(R.id.filterGroupStroke)
        filterGroupRadical = findViewById(R.id.filterGroupRadical)
        filterGroupLetter = findViewById(R.id.filterGroupLetter)
        filterGroupSyllable = findViewById(R.id.filterGroupSyllable)
        filterGroupHsk = findViewById(R.id.filterGroupHSK)

        filterOrderPinyin = findViewById(R.id.filterOrderPinyin)
        filterOrderStrokes = findViewById(R.id.filterOrderStrokes)
        filterOrderFrequency = findViewById(R.id.filterOrderFrequency)
        filterOrderStandard = findViewById(R.id.filterOrderStandard)

        val filterLevel = findViewById<MultiLineRadioGroup>(R.id.filterLevel)
        filterLevelHsk1 = findViewById(R.id.filterLevelHSK1)
        filterLevelHsk2 = findViewById(R.id.filterLevelHSK2)
        filterLevelHsk3 = findViewById(R.id.filterLevelHSK3)
        filterLevelHsk4 = findViewById(R.id.filterLevelHSK4)
        filterLevelHsk5 = findViewById(R.id.filterLevelHSK5)
        filterLevelHsk6 = findViewById(R.id.filterLevelHSK6)
        filterLevelHsk7 = findViewById(R.id.filterLevelHSK7)
        filterLevelEmpty1 = findViewById(R.id.filterLevelEmpty1)
        filterLevelEmpty2 = findViewById(R.id.filterLevelEmpty2)
        filterLevelStandard = findViewById(R.id.filterLevelStandard)
        filterLevelOther = findViewById(R.id.filterLevelOther)

        filterHsk2 = findViewById(R.id.filterHSK2)
        filterHsk3 = findViewById(R.id.filterHSK3)

        filterTagStroke = findViewById(R.id.filterTagStroke)
        filterTagFrequency = findViewById(R.id.filterTagFrequency)
        filterTagStandard = findViewById(R.id.filterTagStandard)
        filterTagHsk = findViewById(R.id.filterTagHSK)

        filterTranscriptionPinyin = findViewById(R.id.filterTranscriptionPinyin)
        filterTranscriptionZhuyin = findViewById(R.id.filterTranscriptionZhuyin)

        filterDetailsTranslation = findViewById(R.id.filterDetailsTranslation)
        filterDetailsExplanations = findViewById(R.id.filterDetailsExplanations)
        filterDetailsBoth = findViewById(R.id.filterDetailsBoth)

        translationLayout = findViewById(R.id.layout_translation)
        translationSwitch = findViewById(R.id.switch_translation)

        // The row starts hidden and is made visible only in the language branch below.
        translationLayout.visibility = GONE

        // The automatic translation option is only shown when the language
        // is not Chinese, English or French.
        val language = MainActivity.instance!!.language
        if (language != Language.Chinese &&
            language != Language.English &&
            language != Language.French
        ) {
            translationLayout.visibility = VISIBLE

            // The label is cut at the first "-" and then at the first newline, with no trimming. A
            // hypothetical "A - B\nC" becomes "A " after the first cut and stays "A " after the
            // second.
            var text = MainActivity.instance!!.getString(R.string.automaticTranslation)
            if (text.contains("-"))
                text = text.split("-").first()

            text = if (text.contains("\n"))
                text.split("\n").first()
            else
                text
            translationSwitch.text = text
            // The switch is set from the stored flag before its listener is attached, so this
            // initial assignment does not fire CheckChangeListener.
            translationSwitch.isChecked = PreferencesStore.instance.detailsAutomaticTranslation

            translationSwitch.setOnCheckedChangeListener(CheckChangeListener())
        }

        strokeCountText = findViewById(R.id.textViewStrokeCount)

        val prefsStore = PreferencesStore.instance

        // The label shows the stored stroke count itself, while the seek bar below holds the same
        // value shifted by 10.
        strokeCountText.text = prefsStore.drawingStrokeCount.toString()

        val strokeCountSeek = findViewById<SeekBar>(R.id.seekBarStrokeCount)

        // progress 0 stands for a stroke count of 10
        strokeCountSeek.progress = prefsStore.drawingStrokeCount - 10
        strokeCountSeek.setOnSeekBarChangeListener(FontSizeSeekListener(this))
        strokeCountSeek.setOnTouchListener(SeekBarTouchListener())

        // The stored codes 0 to 5 match the ones onGroupRadioButtonClicked writes. Any other value
        // leaves no group button checked.
        when (prefsStore.charactersGroup) {
            0 -> filterGroupNone.isChecked = true
            1 -> filterGroupStroke.isChecked = true
            2 -> filterGroupRadical.isChecked = true
            3 -> filterGroupLetter.isChecked = true
            4 -> filterGroupSyllable.isChecked = true
            5 -> filterGroupHsk.isChecked = true
        }

        // The codes 0 to 3 must stay in step with onFilterRadioButtonClicked. An unknown code
        // leaves all order buttons unchecked.
        when (prefsStore.charactersOrder) {
            0 -> filterOrderPinyin.isChecked = true
            1 -> filterOrderStrokes.isChecked = true
            2 -> filterOrderFrequency.isChecked = true
            3 -> filterOrderStandard.isChecked = true
        }

        // Only nine level boxes are bound to preferences. filterLevelEmpty1 and filterLevelEmpty2
        // are never read or written here and only get a width in onLayout.
        filterLevelHsk1.isChecked = prefsStore.charactersLevelHSK1
        filterLevelHsk2.isChecked = prefsStore.charactersLevelHSK2
        filterLevelHsk3.isChecked = prefsStore.charactersLevelHSK3
        filterLevelHsk4.isChecked = prefsStore.charactersLevelHSK4
        filterLevelHsk5.isChecked = prefsStore.charactersLevelHSK5
        filterLevelHsk6.isChecked = prefsStore.charactersLevelHSK6
        filterLevelHsk7.isChecked = prefsStore.charactersLevelHSK7
        filterLevelStandard.isChecked = prefsStore.charactersLevelStandard
        filterLevelOther.isChecked = prefsStore.charactersLevelOther

        // Code 0 selects HSK 2 and code 1 selects HSK 3, the same mapping onHSKRadioButtonClicked
        // uses.
        when (prefsStore.charactersHSK) {
            0 -> filterHsk2.isChecked = true
            1 -> filterHsk3.isChecked = true
        }

        filterTagStroke.isChecked = prefsStore.charactersTagsStrokes
        filterTagFrequency.isChecked = prefsStore.charactersTagsFrequency
        filterTagStandard.isChecked = prefsStore.charactersTagsStandard
        filterTagHsk.isChecked = prefsStore.charactersTagsHSK

        when (prefsStore.charactersTranscription) {
            0 -> filterTranscriptionPinyin.isChecked = true
            1 -> filterTranscriptionZhuyin.isChecked = true
        }

        // The first true flag wins, in the order translation, definition, both. If all three are
        // false, no details button is checked.
        if (prefsStore.detailsShowTranslation)
            filterDetailsTranslation.isChecked = true
        else if (prefsStore.detailsShowDefinition)
            filterDetailsExplanations.isChecked = true
        else if (prefsStore.detailsShowTranslationDefinition)
            filterDetailsBoth.isChecked = true

        buttonClose = findViewById(R.id.buttonClose)

        // Applies the HSK 7 enabled state for the stored HSK mode before the panel is first shown.
        updateHskLevelState()
    }

    /**
     * Reloads every title and option label from MainActivity's string resources. Several controls
     * share one string: filterStroke labels three controls and filterStandard three others. The
     * HSK level boxes, the HSK mode buttons and the HSK tag keep the text they got from the
     * layout.
     */
    fun refreshLabels() {
        titleSettings.setText(MainActivity.instance!!.getString(R.string.title_settings))
        buttonClose.contentDescription =
            MainActivity.instance!!.getString(R.string.close)
        titleGroup.setText(MainActivity.instance!!.getString(R.string.filterGroups))
        titleOrders.setText(MainActivity.instance!!.getString(R.string.filterOrder))
        titleLevel.setText(MainActivity.instance!!.getString(R.string.filterLevel))
        titleTags.setText(MainActivity.instance!!.getString(R.string.filterTags))
        titleTranscription.setText(MainActivity.instance!!.getString(R.string.filterTranscription))
        titleDetails.setText(MainActivity.instance!!.getString(R.string.details))
        titleWriting.setText(MainActivity.instance!!.getString(R.string.writing))
        titleTimes.setText(MainActivity.instance!!.getString(R.string.times))

        filterGroupNone.setText(MainActivity.instance!!.getString(R.string.filterNone))
        filterGroupStroke.setText(MainActivity.instance!!.getString(R.string.filterStroke))
        filterGroupRadical.setText(MainActivity.instance!!.getString(R.string.filterRadical))
        filterGroupLetter.setText(MainActivity.instance!!.getString(R.string.filterLetter))
        filterGroupSyllable.setText(MainActivity.instance!!.getString(R.string.filterSyllable))
        filterGroupHsk.setText(MainActivity.instance!!.getString(R.string.filterHSK))

        filterOrderPinyin.setText(MainActivity.instance!!.getString(R.string.filterPinyin))
        filterOrderStrokes.setText(MainActivity.instance!!.getString(R.string.filterStroke))
        filterOrderFrequency.setText(MainActivity.instance!!.getString(R.string.filterFrequency))
        filterOrderStandard.setText(MainActivity.instance!!.getString(R.string.filterStandard))

        filterLevelStandard.setText(MainActivity.instance!!.getString(R.string.filterStandard))
        filterLevelOther.setText(MainActivity.instance!!.getString(R.string.filterOther))

        filterTagStroke.setText(MainActivity.instance!!.getString(R.string.filterStroke))
        filterTagFrequency.setText(MainActivity.instance!!.getString(R.string.filterFrequency))
        filterTagStandard.setText(MainActivity.instance!!.getString(R.string.filterStandard))

        filterTranscriptionPinyin.setText(MainActivity.instance!!.getString(R.string.filterPinyin))
        filterTranscriptionZhuyin.setText(MainActivity.instance!!.getString(R.string.filterZhuyin))

        filterDetailsTranslation.setText(MainActivity.instance!!.getString(R.string.translationDetails))
        filterDetailsExplanations.setText(MainActivity.instance!!.getString(R.string.explanations))
        filterDetailsBoth.setText(MainActivity.instance!!.getString(R.string.both))

        // The same cut at "-" and then at a newline as in the constructor, so both paths give the
        // switch the same text.
        var text =
            MainActivity.instance!!.getString(R.string.automaticTranslation)
        if (text.contains("-"))
            text = text.split("-").first()

        text = if (text.contains("\n"))
            text.split("\n").first()
        else
            text
        translationSwitch.text = text
        translationSwitch.isChecked = PreferencesStore.instance.detailsAutomaticTranslation
        // Unlike the constructor, this seeds and wires the switch for every language and only
        // decides visibility afterwards. Setting a new listener replaces the earlier one, and it
        // is set after isChecked so seeding does not trigger it.
        translationSwitch.setOnCheckedChangeListener(CheckChangeListener())

        val language = MainActivity.instance!!.language
        if (language != Language.Chinese &&
            language != Language.English &&
            language != Language.French
        ) {
            translationLayout.visibility = VISIBLE
        } else {
            translationLayout.visibility = GONE
        }

        // Run again so the HSK 7 box stays consistent after labels are refreshed.
        updateHskLevelState()
    }

    /**
     * Reads the saved HSK mode rather than the radio buttons, so callers must save the mode before
     * calling. Only enabled state and alpha change; the box's checked state and
     * charactersLevelHSK7 stay as they are.
     */
    fun updateHskLevelState() {
        val prefsStore = PreferencesStore.instance
        val hskMode = prefsStore.charactersHSK // 0 = HSK 2.0, 1 = HSK 3.0

        // HSK 7 is disabled in HSK 2.0 mode
        if (hskMode == 0) { // HSK 2.0
            filterLevelHsk7.isEnabled = false
            // An alpha of 0.3 dims the disabled box so it looks unavailable.
            filterLevelHsk7.alpha = 0.3f // gray out
        } else {
            filterLevelHsk7.isEnabled = true
            filterLevelHsk7.alpha = 1.0f
        }
    }

    /**
     * The three details flags are cleared first, so exactly one ends up true when the clicked id
     * matches. An unmatched id saves all three as false. This handler does not refresh the
     * character list.
     */
    fun onDetailsRadioButtonClicked(view: View) {
        val prefsStore: PreferencesStore = PreferencesStore.instance
        val filterChar: PreferencesStore = PreferencesStore.instance

        filterChar.detailsShowTranslation = false
        filterChar.detailsShowDefinition = false
        filterChar.detailsShowTranslationDefinition = false

        when (view.id) {
            R.id.filterDetailsTranslation -> filterChar.detailsShowTranslation = true
            R.id.filterDetailsExplanations -> filterChar.detailsShowDefinition = true
            R.id.filterDetailsBoth -> filterChar.detailsShowTranslationDefinition = true
        }

        filterChar.save()
    }

    /**
     * Order codes 0 to 3 mirror the constructor's mapping. The save happens even if the id matches
     * none of them, and the list is then refreshed with true.
     */
    fun onFilterRadioButtonClicked(view: View) {
        when (view.id) {
            R.id.filterOrderPinyin -> PreferencesStore.instance.charactersOrder = 0
            R.id.filterOrderStrokes -> PreferencesStore.instance.charactersOrder = 1
            R.id.filterOrderFrequency -> PreferencesStore.instance.charactersOrder = 2
            R.id.filterOrderStandard -> PreferencesStore.instance.charactersOrder = 3
        }
        PreferencesStore.instance.save()

        CharactersFragment.instance?.refreshList(true)
    }

    /**
     * Group codes 0 to 5 mirror the constructor's mapping. The preferences are saved and the list
     * refreshed with true, the same as for an order change.
     */
    fun onGroupRadioButtonClicked(view: View) {
        when (view.id) {
            R.id.filterGroupNone -> PreferencesStore.instance.charactersGroup = 0
            R.id.filterGroupStroke -> PreferencesStore.instance.charactersGroup = 1
            R.id.filterGroupRadical -> PreferencesStore.instance.charactersGroup = 2
            R.id.filterGroupLetter -> PreferencesStore.instance.charactersGroup = 3
            R.id.filterGroupSyllable -> PreferencesStore.instance.charactersGroup = 4
            R.id.filterGroupHSK -> PreferencesStore.instance.charactersGroup = 5
        }
        PreferencesStore.instance.save()

        CharactersFragment.instance?.refreshList(true)
    }

    /**
     * updateHskLevelState is called last because it reads charactersHSK from the store, so the new
     * mode must already be assigned there.
     */
    fun onHSKRadioButtonClicked(view: View) {
        when (view.id) {
            R.id.filterHSK2 -> PreferencesStore.instance.charactersHSK = 0
            R.id.filterHSK3 -> PreferencesStore.instance.charactersHSK = 1
        }
        PreferencesStore.instance.save()

        CharactersFragment.instance?.refreshList(true)

        updateHskLevelState()
    }

    /**
     * Widths come from a fixed 320 dp budget, not from the panel's measured size. If dpToPx
     * returns 16, 8 and 640 px for 8, 4 and 320 dp, then elementWidth1 = 640 / 3 - 16 = 197 and
     * elementWidth2 = 640 / 2 - 24 = 296.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (!widthsApplied) {
            widthsApplied = true

            val widthPadding = AppUtils.dpToPx(context, 8f).toInt()
            val widthMargin = AppUtils.dpToPx(context, 4f).toInt()

            val maxWidth = AppUtils.dpToPx(context, 320f).toInt()
            // elementWidth1 fits three controls per row, and elementWidth2 fits two controls per
            // row with an extra margin deducted.
            val elementWidth1 = maxWidth / 3 - widthPadding
            val elementWidth2 = maxWidth / 2 - (widthPadding + widthMargin)

            // group
            filterGroupNone.width = elementWidth1
            filterGroupStroke.width = elementWidth1
            filterGroupRadical.width = elementWidth1
            filterGroupLetter.width = elementWidth1
            filterGroupSyllable.width = elementWidth1
            filterGroupHsk.width = elementWidth1
            // order
            filterOrderPinyin.width = elementWidth2
            filterOrderStrokes.width = elementWidth2
            filterOrderFrequency.width = elementWidth2
            filterOrderStandard.width = elementWidth2
            // level
            filterLevelHsk1.width = elementWidth1
            filterLevelHsk2.width = elementWidth1
            filterLevelHsk3.width = elementWidth1
            filterLevelHsk4.width = elementWidth1
            filterLevelHsk5.width = elementWidth1
            filterLevelHsk6.width = elementWidth1
            filterLevelHsk7.width = elementWidth1
            filterLevelEmpty1.width = elementWidth1
            filterLevelEmpty2.width = elementWidth1

            filterLevelStandard.width = elementWidth2
            filterLevelOther.width = elementWidth2
            //HSK
            filterHsk2.width = elementWidth2
            filterHsk3.width = elementWidth2
            // tags
            filterTagStroke.width = elementWidth2
            filterTagFrequency.width = elementWidth2
            filterTagStandard.width = elementWidth2
            filterTagHsk.width = elementWidth2
            //transcription
            filterTranscriptionPinyin.width = elementWidth2
            filterTranscriptionZhuyin.width = elementWidth2
            // details
            filterDetailsTranslation.width = elementWidth2
            filterDetailsExplanations.width = elementWidth2
            filterDetailsBoth.width = elementWidth2
        }
    }

    /**
     * Copies the state of all nine level boxes, not only the clicked one, so the view argument is
     * never read. A disabled HSK 7 box still has its current checked state saved.
     */
    fun onLevelCheckBoxClicked(view: View) {
        PreferencesStore.instance.charactersLevelHSK1 = filterLevelHsk1.isChecked
        PreferencesStore.instance.charactersLevelHSK2 = filterLevelHsk2.isChecked
        PreferencesStore.instance.charactersLevelHSK3 = filterLevelHsk3.isChecked
        PreferencesStore.instance.charactersLevelHSK4 = filterLevelHsk4.isChecked
        PreferencesStore.instance.charactersLevelHSK5 = filterLevelHsk5.isChecked
        PreferencesStore.instance.charactersLevelHSK6 = filterLevelHsk6.isChecked
        PreferencesStore.instance.charactersLevelHSK7 = filterLevelHsk7.isChecked
        PreferencesStore.instance.charactersLevelStandard = filterLevelStandard.isChecked
        PreferencesStore.instance.charactersLevelOther = filterLevelOther.isChecked
        PreferencesStore.instance.save()

        CharactersFragment.instance?.refreshList(true)
    }

    /**
     * Tags are written the same way, all four at once, but the list is refreshed with false
     * instead of true.
     */
    fun onTagsCheckBoxClicked(view: View) {
        PreferencesStore.instance.charactersTagsStrokes = filterTagStroke.isChecked
        PreferencesStore.instance.charactersTagsFrequency = filterTagFrequency.isChecked
        PreferencesStore.instance.charactersTagsStandard = filterTagStandard.isChecked
        PreferencesStore.instance.charactersTagsHSK = filterTagHsk.isChecked
        PreferencesStore.instance.save()

        CharactersFragment.instance?.refreshList(false)
    }

    /**
     * Transcription codes 0 and 1 match the constructor's mapping. The list is refreshed with
     * false, the same as for tag changes.
     */
    fun onTranscriptionRadioButtonClicked(view: View) {
        when (view.id) {
            R.id.filterTranscriptionPinyin -> PreferencesStore.instance.charactersTranscription = 0
            R.id.filterTranscriptionZhuyin -> PreferencesStore.instance.charactersTranscription = 1
        }
        PreferencesStore.instance.save()

        CharactersFragment.instance?.refreshList(false)
    }

    /**
     * Until this is called, the close button has no click listener. Afterwards its clicks go to a
     * NavigationClickListener built with 1 and the given drawer layout.
     */
    fun setNavigationDrawerClose(drawerLayout: DrawerLayout) {
        val navigationClickListener = NavigationClickListener(1, drawerLayout)
        buttonClose.setOnClickListener(navigationClickListener)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}

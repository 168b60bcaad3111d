/*
 * Collects helpers for a dictionary app that build and clean HTML text for dictionary entries,
 * pick a display language, read screen and theme settings, and wrap small Android tasks such as
 * animations, snackbars, intents, analytics and on-device translation. getLanguageCode turns the
 * stored language setting or the device locale into a short code, and cleanLocalizedText and
 * localizeMeasureWord switch on that code. buildDefinitionHtml and buildItemLabelHtml read entry
 * data from MainActivity.instance's data store and display flags from PreferencesStore.instance,
 * and colour their markup through colorToHex and getColorCompat. Most helpers dereference those
 * two singletons with !!, so they throw if called before either is set.
 */
package app.prefs

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.Display
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import com.calderix.sinograms.AppResources
import com.calderix.sinograms.DictionaryEntry
import com.calderix.sinograms.MainActivity
import java.util.Collections
import java.util.Locale

/**
 * Holds no mutable state of its own; every result comes from the arguments, from the two
 * singletons or from the device configuration at the moment of the call.
 */
object AppUtils {
    /** The etymology types that have a string resource of the same name. */
    @JvmField
    val resourceMap: Map<String, String> =
        mapOf("pictographic" to "pictographic", "pictophonetic" to "pictophonetic", "ideographic" to "ideographic")

    /** Readies an entry that the character list load has just read: the pinyin order sorts by its numbered pinyin. */
    @JvmStatic
    fun initItem(entry: DictionaryEntry) {
        entry.sortRank = entry.pinyinPlain
    }

    /** Feedback text as it is sent: control characters other than line breaks and tabs are dropped. */
    @JvmStatic
    fun sanitize(text: String): String = text.filter { it == '\n' || it == '\t' || !it.isISOControl() }

    /**
     * Animates the bar from its current progress to target over 300 ms, easing in and out.
     * ObjectAnimator finds the bar's setProgress setter from the property name "progress".
     */
    @JvmStatic
    fun animateProgress(progressBar: ProgressBar, target: Int) {
        val anim: ObjectAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, target)
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.duration = 300L
        anim.start()
    }

    /**
     * Looks up the entry stored under the same dictionaryId in the data store and copies its
     * pinyin, English, French and alternate pinyin fields. If nothing is stored under that key, or
     * the stored value is not a DictionaryEntry, the entry is left unchanged.
     */
    @JvmStatic
    fun copyCachedFields(entry: DictionaryEntry) {
        val cached = MainActivity.instance!!.dataStore().entriesByKey.get(entry.dictionaryId)
        if (cached is DictionaryEntry) {
            entry.pinyin = cached.pinyin
            entry.englishMeaning = cached.englishMeaning
            entry.frenchMeaning = cached.frenchMeaning
            entry.alternatePinyin = cached.alternatePinyin
        }
    }

    /**
     * Runs in two stages: first a block of literal label replacements chosen by getLanguageCode,
     * then a language-independent chain that strips empty separators and collapses repeated
     * punctuation. Codes with no branch here (en, fr, ar, id, pt) skip straight to the second
     * stage. Every step is a plain literal replace, so matching is case-sensitive; that is why
     * several branches list both "idiom" and "Idiom".
     */
    @JvmStatic
    fun cleanLocalizedText(value: String): String {
        var value = value
        when (getLanguageCode()) {
            "zh" -> {
                // Each chain replaces in order on the previous result; the first replacement in
                // each branch either drops a label prefix or swaps it for another label.
                value = value.replace("\u6d4b\u91cf\u8bcd\uff1a", "")
                    .replace("idiom", "\u4e60\u8bed")
                    .replace("Coll\u3002", "\u53e3\u8bed")
            }

            "vi" -> {
                value = value.replace("\u0110o t\u1eeb:", "")
                    .replace("\u0110o l\u01b0\u1eddng t\u1eeb:", "")
                    .replace("idiom", "th\u00f4\u0309 ng\u01b0\u0303")
                    .replace("COLUP.", "th\u00f4ng th\u01b0\u1eddng")
                    .replace("CLUP.", "th\u00f4ng th\u01b0\u1eddng")
            }

            "th" -> {
                value = value.replace("\u0e27\u0e31\u0e14\u0e04\u0e33:", "")
                    .replace("idiom", "\u0e2a\u0e33\u0e19\u0e27\u0e19")
                    .replace("Idiom", "\u0e2a\u0e33\u0e19\u0e27\u0e19")
                    .replace("Coll.", "\u0e20\u0e32\u0e29\u0e32\u0e1e\u0e39\u0e14")
                    .replace("(\u0e0a\u0e19.)", "(\u0e20\u0e32\u0e29\u0e32\u0e1e\u0e39\u0e14)")
            }

            "ru" -> {
                value = value.replace(
                    "\u0418\u0437\u043c\u0435\u0440\u044c\u0442\u0435 \u0441\u043b\u043e\u0432\u043e:",
                    "\u0418\u043c\u0435\u043d\u043d\u044b\u0435 \u0441\u0447\u0435\u0442\u043d\u044b\u0435 \u0441\u043b\u043e\u0432\u0430:"
                )
                    .replace("Coll.", "\u0440\u0430\u0437\u0433\u043e\u0432\u043e\u0440\u043d\u044b\u0439")
                    .replace("\u043a\u043e\u043b\u0431\u044b.", "\u0440\u0430\u0437\u0433\u043e\u0432\u043e\u0440\u043d\u044b\u0439")
            }

            "ko" -> {
                value = value.replace("\uc5b4 \uc815 \uc815\uc815 :", "")
                    .replace("idiom", "\uad00\uc6a9\uad6c")
                    .replace("Idiom", "\uad00\uc6a9\uad6c")
                    .replace("IBIOM", "\uad00\uc6a9\uad6c")
                    .replace("Coll.", "\uad6c\uc5b4\uccb4")
                    .replace("(\ucf5c)", "(\uad6c\uc5b4\uccb4)")
            }

            "ja" -> {
                // The three-character string on this chain begins with the two-character string
                // replaced on the next line, so it must be replaced first; reversing the two lines
                // would leave a stray character behind.
                value = value.replace("idiom", "\u6163\u7528\u8a9e\u53e5")
                    .replace("Idiom", "\u6163\u7528\u8a9e\u53e5")
                    .replace("\u30b3\u30eb\u30eb", "\u53e3\u8a9e")
                value = value.replace("\u30b3\u30eb", "\u53e3\u8a9e")
            }

            "it" -> {
                value = value.replace("Misurare parola:", "Classificatore:")
                    .replace("idiom", "idiotismo")
                    .replace("Coll.", "familiare")
            }

            "hi" -> {
                value = value.replace(
                    "\u0936\u092c\u094d\u0926 \u0915\u093e \u0909\u092a\u093e\u092f \u0915\u0930\u0947:",
                    ""
                )
                    .replace("idiom", "\u092e\u0941\u0939\u093e\u0935\u0930\u0947\u0926\u093e\u0930")
                    .replace("Idiom", "\u092e\u0941\u0939\u093e\u0935\u0930\u0947\u0926\u093e\u0930")
                    .replace("coll\u0964", "\u092c\u094b\u0932-\u091a\u093e\u0932 \u0915\u093e")
            }

            "es" -> {
                value = value.replace("MEDIDA palabra:", "Clasificador:")
                    .replace("idiom", "locuci\u00f3n")
                    .replace("Idiom", "locuci\u00f3n")
                    .replace("Coll.", "familiar")
            }

            "de" -> {
                value = value.replace("Messen Sie Wort:", "Klassifikator:")
                    .replace("idiom", "Ausdruck")
                    .replace("Idiom", "Ausdruck")
                    .replace("Coll.", "familiar")
            }

            else -> {}
        }
        // Removes empty separators and duplicated punctuation left over in the dictionary text
        value = value
            .replace("/;", "")
            .replace("/\uff0c/;", "")
            .replace("/,/;", "")
            .replace("/\u060c/;", "")
            .replace("/\u3001/;", "")
            .replace("/\uff0c/\uff0c", "")
            .replace("/,/,", "")
            .replace("/\u060c/\u060c", "")
            .replace("/\u3001/\u3001", "")
            .replace("/\uff0c/", "")
            .replace("/,/", "")
            .replace("/\u060c/", "")
            .replace("/\u3001/", "")
            .replace("/\uff0c", "")
            .replace("/,", "")
            .replace("/\u060c", "")
            .replace("/\u3001", "")
            .replace("//", "")
            .replace("/ /", "")
            .replace(";;", ";")
            .replace(" ;", ";")
            .replace("\uff0c\uff0c\uff0c", "\uff0c")
            .replace("\u060c\u060c\u060c", "\u060c")
            .replace("\u3001\u3001\u3001", "\u3001")
            .replace(",,,", ",")
            .replace(",,", ",")
            .replace("\u060c\u060c", "\u060c")
            .replace("\u3001\u3001", "\u3001")
            .replace(",,,", ",")
            .replace(",,", ",")
            .replace(" <", "<")
            .replace(",;<", "<")
            .replace(";,<", "<")
            .replace(";<", "<")
            .replace(",<", "<")
            .replace("/<", "<")
            .replace(",<", "<")
            .replace("\uff0c<", "<")
            .trim()
        // Because the chain above applies each replace to the previous result, its order decides
        // how runs collapse. For example "a/,/;b" first loses "/;" and becomes "a/,b", and the
        // later "/," step then gives "ab". The final trim removes any spaces left at either end.
        return value
    }

    /**
     * Swaps the "CL:" prefix for a label chosen by language (one for ja, one for ko, and "Measure
     * word :" for every other code), then spells out "sth". For example, in English "CL:x; do sth
     * (sth)" becomes "Measure word :x; do something (something)". Only " sth" and "(sth" are
     * expanded, so "sth" at the very start of the text stays as it is.
     */
    @JvmStatic
    fun localizeMeasureWord(value: String): String {
        val lang: String = AppUtils.getLanguageCode()
        var result: String
        if (lang == "ja") result = value.replace("CL:", "\u91cf\u8a5e:")
        else if (lang == "ko") result = value.replace("CL:", "\ub2e8\uc5b4 \uce21\uc815:")
        else  // global: for all other languages
            result = value.replace("CL:", "Measure word :")
        result = result.replace(" sth", " something")
        return result.replace("(sth", "(something")
    }

    /**
     * A null input gives an empty SpannableString rather than null. On Android N and later the
     * legacy mode flag is passed; older releases use the one-argument overload.
     */
    @JvmStatic
    fun fromHtml(text: String?): Spanned {
        val decoded: Spanned
        if (text == null) decoded = SpannableString("")
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) decoded =
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            else  // lower than Android N
                decoded = Html.fromHtml(text)
        }
        return decoded
    }

    /**
     * Builds the HTML for an entry's senses from definitionsByWord under item.character. Each
     * stored string must hold at least two "|"-separated parts: the first is the reading and the
     * second is the meaning. Entries whose meaning is blank are skipped. When multiSense is true
     * and there is more than one definition, each sense gets a numbered, coloured header with its
     * reading, and senses are joined with "<br>". Otherwise only the meanings are joined, with
     * "<br>" when multiSense is true and "\r\n" when it is false. An absent key or an empty list
     * gives "".
     */
    @JvmStatic
    fun buildDefinitionHtml(item: DictionaryEntry, multiSense: Boolean): String {
        val definitions: MutableList<String?>?
        if (MainActivity.instance!!.dataStore().definitionsByWord.containsKey(item.character)) definitions =
            MainActivity.instance!!.dataStore().definitionsByWord
                .get(item.character)
        else definitions = ArrayList<String?>()

        // definitions can still be null here if the map holds null under the key; that case also
        // falls through to the empty result.
        if (definitions != null && !definitions.isEmpty()) {
            val builder = StringBuilder()
            val printed: MutableList<String?> = ArrayList<String?>()
            var sensePicker: String = ""
            var englishMeaning: String = ""
            var index: Int = 1
            for (entry in definitions) {
                // Splitting a string with no "|" gives a single part, so parts[1] would throw;
                // each stored definition needs the separator.
                val parts: List<String> = entry!!.split("|")
                if (parts[1].trim().length > 0) {
                    val pinyinColor: String =
                        "<font color='" + colorToHex(AppResources.color.writing) + "' size='20em'><b>"
                    // The numeral string has eleven characters, at indices 0 to 10. index starts
                    // at 1, so the first sense takes the character at index 1, and from the
                    // eleventh sense on getOrNull returns null and the label becomes "(11)",
                    // "(12)" and so on.
                    val senseIndicator: String =
                        ("\u24ea\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469".getOrNull(index)?.toString() ?: "($index)") + "&nbsp;"
                    englishMeaning = pinyinColor + senseIndicator + "</b></font>"
                    var translated: String = parts[0].lowercase()
                    // With transcription setting 1, the lower-cased reading is rewritten syllable
                    // by syllable through pinyinNames. Syllables that are not in the map are kept
                    // as they are, and all are rejoined with "/".
                    if ((PreferencesStore.instance!!.charactersTranscription == 1)) {
                        val words: List<String> =
                            (translated + (if (translated.contains("/")) "" else "/")).split("/")
                        translated = ""
                        for (word in words) {
                            var syllable = word
                            // The lone syllable "r" is looked up as "er".
                            if (syllable == "r") syllable = "er"
                            if (syllable.length > 0) {
                                if (MainActivity.instance!!.dataStore().pinyinNames.containsKey(syllable))
                                    translated =
                                        (translated + (if (translated.length == 0) "" else "/") +
                                                MainActivity.instance!!.dataStore().pinyinNames
                                                    .get(syllable))
                                else
                                    translated =
                                        (translated + (if (translated.length == 0) "" else "/") +
                                                syllable)
                            }
                        }
                    }
                    val result: String =
                        "<font color='" + colorToHex(AppResources.color.defaultText) + "' size='20em'><b>" + translated + "</b></font>"

                    // Only the first sense's reading markup is remembered; the single-sense
                    // cleanup at the end removes exactly this string.
                    if (sensePicker.length == 0) sensePicker = result

                    var value: String = parts[1]

                    if (value.contains("\uff0c")) {
                        val definitionParts: List<String> = value.split("\uff0c")
                        // A meaning with more than 20 full-width-comma-separated parts is cut to
                        // 20 parts picked at random and rejoined. The result can therefore differ
                        // between calls for the same entry.
                        if (definitionParts.size > 20) {
                            val shuffled = definitionParts.toMutableList()
                            Collections.shuffle(shuffled)
                            value = shuffled.take(20).joinToString("\uff0c")
                        }
                    }

                    var english = "<big>${value}</big>"

                    // In multi-sense mode the meaning is drawn in the light text colour and, when
                    // several definitions exist, gets a leading dash that the single-sense cleanup
                    // can strip again.
                    if (multiSense) english =
                        "<font color='" + colorToHex(AppResources.color.lightText) + "' size='22em'><big>" + (if (definitions.size > 1) " \u2014 " else "") + value + "</big></font>"

                    // Identical meaning markup is emitted once. index only advances when a
                    // numbered sense is actually appended, so duplicates do not leave gaps in the
                    // numbering.
                    if (!printed.contains(english)) {
                        if (definitions.size > 1 && multiSense) {
                            builder.append(
                                (if (builder.length == 0) "" else "<br>") + englishMeaning + result + english
                            )
                            index++
                        } else builder.append(
                            (if (builder.length == 0) "" else if (multiSense) "<br>" else "\r\n") + english
                        )
                        printed.add(english)
                    }
                }
            }
            val circledNumeralFontTag1: String =
                "<font color='" + colorToHex(AppResources.color.writing) + "' size='20em'><b>" + "\u2460" + "&nbsp;</b></font>"
            val circledNumeralFontTag2: String =
                "<font color='" + colorToHex(AppResources.color.writing) + "' size='20em'><b>" + "\u2461" + "&nbsp;</b></font>"
            // The cleanup below runs when the first numeral tag appears and the second does not.
            // In both branches the placeholder character is replaced by the entry's character, and
            // then every occurrence of that character is wrapped in <b>.
            val result = builder.toString()
            // A single numbered sense loses its number, its pinyin header and its dash
            return if (result.contains(circledNumeralFontTag1) && !result.contains(circledNumeralFontTag2))
                result.replace(circledNumeralFontTag1, "")
                    .replace(sensePicker, "")
                    .replace(" \u2014 ", "")
                    .replace("\uff5e", item.character)
                    .replace(item.character, "<b>" + item.character + "</b>")
            else result.replace("\uff5e", item.character)
                .replace(
                    item.character,
                    "<b>" + item.character + "</b>"
                )
        }
        return ""
    }

    /**
     * Resolves the colour against MainActivity.instance: through Context.getColor on Android M and
     * later, and through the Resources call on older releases.
     */
    @JvmStatic
    fun getColorCompat(colorResId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return MainActivity.instance!!
            .getColor(colorResId)
        else return MainActivity.instance!!.getResources().getColor(colorResId)
    }

    /** Converts ARGB → RGB hex string (strips alpha to give CSS-standard format).  */
    @JvmStatic
    fun colorToHex(colorResId: Int): String {
        // Masking with 0xFFFFFF keeps the low 24 bits. For example 0xFF336699 becomes 0x336699,
        // which formats as "#336699"; %06X pads smaller values, so 0xFF0000FF gives "#0000FF".
        return String.format(
            "#%06X",
            (0xFFFFFF and AppUtils.getColorCompat(colorResId))
        )
    }

    /**
     * Returns one of en, fr, zh, es, it, de, ru, th, vi, ko, hi, ar, ja, id or pt. A
     * settingsLanguage of 0 follows the device locale; 2 to 15 pick a fixed language; any other
     * value, including 1, gives "en".
     */
    @JvmStatic
    fun getLanguageCode(): String {
        val lang: Int = PreferencesStore.instance!!.settingsLanguage
        var result = "en"
        // The device language is tested with contains in the order below, and the first match
        // wins. Locale language "in" maps to "id", and a language that matches nothing stays "en".
        if (lang == 0) {
            val lang2 = (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        MainActivity.instance!!.getResources().getConfiguration()
                            .getLocales().get(0).language
                    else Locale.getDefault().language)
                .lowercase()
            if (lang2.contains("fr"))
                result = "fr"
            else if (lang2.contains("zh"))
                result = "zh"
            else if (lang2.contains("es"))
                result = "es"
            else if (lang2.contains("it")) result = "it"
            else if (lang2.contains("de")) result = "de"
            else if (lang2.contains("ru")) result = "ru"
            else if (lang2.contains("th")) result = "th"
            else if (lang2.contains("vi")) result = "vi"
            else if (lang2.contains("ko")) result = "ko"
            else if (lang2.contains("hi")) result = "hi"
            else if (lang2.contains("ar")) result = "ar"
            else if (lang2.contains("ja")) result = "ja"
            else if (lang2.contains("in")) result = "id"
            else if (lang2.contains("pt"))
                result = "pt"
        } else {
            // Settings 2 to 15 map to fixed codes here; the chain below then copies them to the
            // result, turning "in" into "id".
            val lang2 = (
                    if (lang == 0) Resources.getSystem().configuration
                        .locale.language.lowercase() else when (lang) {
                        2 -> "fr"
                        3 -> "zh"
                        4 -> "es"
                        5 -> "it"
                        6 -> "de"
                        7 -> "ru"
                        8 -> "th"
                        9 -> "vi"
                        10 -> "ko"
                        11 -> "hi"
                        12 -> "ar"
                        13 -> "ja"
                        14 -> "in"
                        15 -> "pt"
                        else -> "en"
                    })
            if (lang2 == "en") result = "en"
            else if (lang2 == "fr") result = "fr"
            else if (lang2 == "zh") result = "zh"
            else if (lang2 == "es") result = "es"
            else if (lang2 == "it") result = "it"
            else if (lang2 == "de") result = "de"
            else if (lang2 == "ru") result = "ru"
            else if (lang2 == "th") result = "th"
            else if (lang2 == "vi") result = "vi"
            else if (lang2 == "ko") result = "ko"
            else if (lang2 == "hi") result = "hi"
            else if (lang2 == "ar") result = "ar"
            else if (lang2 == "ja") result = "ja"
            else if (lang2 == "in") result = "id"
            else if (lang2 == "pt") result = "pt" // Note that any unsupported language is English
        }
        return result
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float {
        // Adding 0.5 prepares the value for rounding when a caller truncates it to an int. For
        // example 10 dp at density 2.0 gives 20.5, which truncates to 21.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f
    }

    @JvmStatic
    fun getIntOrDefault(key: String?, map: MutableMap<String?, Any?>): Int {
        // A missing key gives 10000, which is the same bound buildItemLabelHtml treats as outside
        // the valid rank range of 1 to 9999. On both paths the value is cast to Int, so a stored
        // value of any other type throws ClassCastException.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) (map.getOrDefault(
            key, 10000
        )) as Int
        else (if (map.containsKey(key)) (map.get(key)
            ?: 10000) else 10000) as Int
    }

    @JvmStatic
    fun getOrientation(): Int {
        // Returns a Configuration orientation constant such as ORIENTATION_PORTRAIT or
        // ORIENTATION_LANDSCAPE.
        return MainActivity.instance!!.resources.configuration.orientation
    }

    @JvmStatic
    val screenSize: Size
        get() {
            val displayMetrics: DisplayMetrics = DisplayMetrics()

            // On API 30 and later the activity's own display is read; earlier releases go through
            // the window manager's default display. The size is in pixels.
            if (Build.VERSION.SDK_INT >= 30) {
                val display: Display? = MainActivity.instance!!.display
                // If the activity has no display yet, the metrics keep their default zeros and the
                // result is Size(0, 0).
                if (display != null) {
                    display.getMetrics(displayMetrics)
                }
            } else {
                MainActivity.instance!!
                    .getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics)
            }

            val height = displayMetrics.heightPixels
            val width = displayMetrics.widthPixels

            return Size(width, height)
        }

    /**
     * Joins the enabled tags with "・" in a fixed order: stroke count, frequency rank, standard
     * rank, then HSK label. A ranked tag is shown only when its flag is on and its value lies in 1
     * to 9999. For example, with strokes and HSK on, frequency on with rank 120, and standard off,
     * the result is the coloured stroke count with its suffix, then "・120", then "・" and the HSK
     * label.
     */
    @JvmStatic
    fun buildItemLabelHtml(item: DictionaryEntry): String {
        val dataStore: PreferencesStore? = PreferencesStore.instance
        val displayStrokes: Boolean = dataStore!!.charactersTagsStrokes
        val displayFrequency: Boolean = dataStore.charactersTagsFrequency
        val showFrequencyTag: Boolean =
            (displayFrequency && item.frequencyRank >= 1 && item.frequencyRank < 10000)
        val displayStandard: Boolean = dataStore.charactersTagsStandard
        val showStandardTag: Boolean =
            (displayStandard && item.standardRank >= 1 && item.standardRank < 10000)
        var showHSKTag: Boolean = false
        // charactersHSK selects which level field is tested: hskLevel when the setting is 0,
        // hskLevelAlt otherwise. The label text itself always comes from getHskLabel.
        if (PreferencesStore.instance!!.charactersHSK == 0) showHSKTag =
            (PreferencesStore.instance!!.charactersTagsHSK && item.hskLevel >= 1 && item.hskLevel < 10000)
        else showHSKTag =
            (PreferencesStore.instance!!.charactersTagsHSK && item.hskLevelAlt >= 1 && item.hskLevelAlt < 10000)
        var html: String = ""

        if (displayStrokes) html =
            html + "<font color='" + colorToHex(AppResources.color.writing) + "'>" + item.strokeCount + "画</font>"
        // Each tag adds a leading "・" only if an earlier tag was shown, so the string never starts
        // with a separator.
        if (showFrequencyTag) {
            html = html + (if (displayStrokes) "・" else "")
            html = html + ("<font color='" + colorToHex(AppResources.color.pinyin) + "'>") +
                    (if (item.frequencyRank >= 1 && item.frequencyRank < 10000) item.frequencyRank
                        .toString() + "" else "") +
                    "</font>"
        }
        if (showStandardTag) {
            html = html + ((if (displayStrokes || showFrequencyTag) "・" else ""))
            html = html + ("<font color='" + colorToHex(AppResources.color.defaultText) + "'>") +
                    (if (item.standardRank >= 1 && item.standardRank < 10000) item.standardRank
                        .toString() + "" else "") +
                    "</font>"
        }
        if (showHSKTag) {
            html +=
                (if ((displayStrokes || showFrequencyTag || showStandardTag)) "・" else "") + "<font color='" + colorToHex(
                    AppResources.color.yellow
                ) + "'>" +
                        item.getHskLabel() + "</font>"
        }
        return html
    }

    /** Returns true if device configuration is in Dark mode.  */
    @JvmStatic
    fun isDarkMode(): Boolean {
        return ((MainActivity.instance!!
            .resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES)
    }

    /** Returns true if the screen size class is large or bigger.  */
    @JvmStatic
    fun isLargeScreen(): Boolean {
        return ((MainActivity.instance!!.resources.configuration.screenLayout and android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE)
    }

    /** Debug logging helper.  */
    @JvmStatic
    fun logDebug(text: Any?) {
        Log.i(
            "Sinograms - TEST",
            "----------------------------------------- $text"
        )
    }

    /** Logs a Firebase Analytics event with a single string parameter.  */
    @JvmStatic
    fun logAnalyticsEvent(eventName: String, paramKey: String?, paramValue: String?) {
        val params = Bundle()
        params.putString(paramKey, paramValue)
        // Sends the event through the analytics instance held by MainActivity.instance, with a
        // bundle that carries exactly one string entry.
        MainActivity.instance!!.analytics.logEvent(
            eventName,
            params
        )
    }

    /** Opens a URL with an ACTION_VIEW intent.  */
    @JvmStatic
    fun openUrl(url: String?) {
        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starts the view intent from MainActivity.instance with no options bundle; what handles
        // it depends on the URL's scheme.
        MainActivity.instance!!.startActivity(intent, null)
    }

    /**
     * Creates a rounded-rectangle [Path] of the given size.
     *
     * @param width    view width in px
     * @param height   view height in px
     * @param radiusX  horizontal corner radius in px
     * @param radiusY  vertical corner radius in px
     */
    @JvmStatic
    fun createRoundedPath(
        width: Float,
        height: Float,
        radiusX: Float,
        radiusY: Float
    ): Path {
        // Negative radii are raised to 0, and each radius is capped at half of its side, so the
        // straight segments never get a negative length. For example width 100, height 40 and
        // radii 10 and 30 give radiusY 20, innerWidth 80 and innerHeight 0.
        var radiusX = radiusX
        var radiusY = radiusY
        val path: Path = Path()
        if (radiusX < 0f) radiusX = 0f
        if (radiusY < 0f) radiusY = 0f

        // Clamp so we don't exceed the shape's dimensions
        val w: Float = width - 0f
        val h: Float = height - 0f
        if (radiusX > w / 2) radiusX = w / 2
        if (radiusY > h / 2) radiusY = h / 2

        val innerWidth: Float = w - 2 * radiusX
        val innerHeight: Float = h - 2 * radiusY

        // Draw one continuous path starting from the top-right corner
        path.moveTo(width, 0f + radiusY)
        // The path starts on the right edge and goes counter-clockwise with relative moves:
        // top-right curve, top edge, top-left curve, left edge, bottom-left curve, bottom edge,
        // bottom-right curve, and up the right edge. Each curve's control point is the true
        // corner, so a radius of 0 gives square corners.
        path.rQuadTo(0f, -radiusY, -radiusX, -radiusY)
        path.rLineTo(-innerWidth, 0f)
        path.rQuadTo(-radiusX, 0f, -radiusX, radiusY)
        path.rLineTo(0f, innerHeight)
        path.rQuadTo(0f, radiusY, radiusX, radiusY)
        path.rLineTo(innerWidth, 0f)
        path.rQuadTo(radiusX, 0f, radiusX, -radiusY)
        path.rLineTo(0f, -innerHeight)
        // close() joins the last point back to the start; the relative moves already end there, so
        // no extra segment is drawn.
        path.close()

        return path
    }

    /**
     * Wraps the whole current title in a single foreground colour span, replacing how the title is
     * coloured; flag 0 sets no inclusive or exclusive behaviour at the ends.
     */
    @JvmStatic
    fun setMenuItemColor(color: Int, item: MenuItem) {
        val hexColor: SpannableString = SpannableString(item.title)
        hexColor.setSpan(
            ForegroundColorSpan(color),
            0,
            hexColor.length,
            0
        )
        item.setTitle(hexColor)
    }

    /**
     * requestWindowFeature must run before the host sets its content view, so call this early in
     * the host's setup. The window is then set to fully opaque content over a half-strength dim of
     * whatever lies behind it.
     */
    @JvmStatic
    fun setupTransparentDialog(host: HostActivity?) {
        host!!.requestWindowFeature(8)
        host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val layoutParams: WindowManager.LayoutParams = host.getWindow().getAttributes()
        layoutParams.alpha = 1.0f
        layoutParams.dimAmount = 0.5f
        host.getWindow().setAttributes(layoutParams)
    }

    /** Shows a centered snackbar without action, in the app's colours.  */
    @JvmStatic
    fun showSnackbar(view: View, message: String) {
        val snack: Snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        // The action is given the message text with a null listener, which leaves the snackbar
        // showing only its text. The background uses the segment colour and the text uses the
        // default text colour.
        snack.setAction(message, null)
        snack.view
            .setBackgroundColor(
                ContextCompat.getColor(
                    MainActivity.instance!!,
                    AppResources.color.segment
                )
            )
        snack.setTextColor(getColorCompat(AppResources.color.defaultText))
        val params: ViewGroup.LayoutParams = snack.view.layoutParams
        (params as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        snack.show()
    }

    /** Downloads the on-device model for the language pair if needed, then translates [source].  */
    @JvmStatic
    fun translateText(
        source: String, srcLang: String, dstLang: String, onResult: (String?) -> Unit
    ) {
        // srcLang and dstLang must be language codes accepted by ML Kit's TranslatorOptions.
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(srcLang)
            .setTargetLanguage(dstLang)
            .build()
        val translator = Translation.getClient(options)

        val downloadTask = translator.downloadModelIfNeeded()
        // After a successful download, SectionListener receives the translator, the callback and
        // the source text and carries the translation on from there.
        val listener = SectionListener(translator, onResult, source)
        downloadTask.addOnSuccessListener(listener)
        // On a failed download the translator is closed and onResult is not called from this
        // method, so callers get no result in that case.
        downloadTask.addOnFailureListener { translator.close() }
    }

    /**
     * XORs each character code with 6 and rebuilds the string one character at a time. For example
     * 'a' (97) becomes 103, 'g'. Applying it twice returns the input, and an empty string gives
     * "".
     */
    @JvmStatic
    fun xorDecode(
        str: String
    ): String {
        val cipherKey = 6
        var result = ""
        for (i in str.indices) {
            result += ((str[i].code).toInt() xor cipherKey).toChar()
        }
        return result
    }
}

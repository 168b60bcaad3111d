/*
 * Holds one dictionary character with its readings, meanings, HSK levels and database fields, and
 * turns a group of related entries into display text. The entries map holds the entries shown
 * together, in insertion order. getDisplayHtml walks that map once, builds a numbered HTML
 * description and fills segments with one meaning per reading. getAllPinyin joins the readings of
 * all entries into a comma list. Both results are cached in fields on the first call, and the
 * transcription and language settings from PreferencesStore and MainActivity.instance are read
 * only then, so later setting changes don't show until those fields are reset to null.
 */
package com.calderix.sinograms;

import items.ListItem;

import app.prefs.AppUtils;
import app.prefs.Language;
import app.prefs.PreferencesStore;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.text.StringsKt;

public final class DictionaryEntry extends ListItem {

    /**
     * Same '|'-separated layout as pinyin, and used in its place whenever charactersTranscription
     * is not 0.
     */
    public String alternatePinyin = "";
    /**
     * Cache for getAllPinyin; null means the list has not been built yet.
     */
    public String allPinyin;
    public boolean favorite;
    /**
     * One or more readings separated by '|'; getDisplayHtml splits on that character and pairs
     * reading i with meaning part i.
     */
    public String pinyin = "";
    public String pronunciation = "";
    public String usageNote = "";
    public String exampleText = "";
    public String character = "";
    public String gloss = "";
    public String simplifiedForm = "";
    public String traditionalForm = "";
    /**
     * Per-entry caches filled by getAllPinyin, holding the readings with each '|' replaced by ",
     * ".
     */
    public String pinyinText;
    public String alternatePinyinText;
    /**
     * Meanings separated by '|' in the same order as the readings. getDisplayHtml reads the part
     * at each reading's index, so both meaning fields need at least as many parts as there are
     * readings; otherwise the lookup throws and rendering stops in its catch block.
     */
    public String frenchMeaning = "";
    public String englishMeaning = "";

    public String characterSequence = "";
    /**
     * Chooses which other written form getDisplayHtml shows beside each sub-entry: the simplified
     * one when true, the traditional one when false.
     */
    public boolean isTraditional;
    public String firstCharacter;
    public String pinyinPlain = "";
    public String radical = "";
    public String variants = "";
    public String strokeOrder = "";
    public int strokeCount;
    public int frequencyRank;
    public String usage = "";
    public String mnemonic = "";
    public String htmlDescription;   // built lazily by getDisplayHtml()

    /**
     * -1 means no level; getHskLabel shows any value outside 1 to 9999 as N/A.
     */
    public int hskLevel = -1;
    public int hskLevelAlt = -1;
    public int hskLevelThird = -1;
    public int sortKey = -1;
    public String resourceKey = "";  // resolved to a string resource at display time
    public String posLabel = "";
    public String notes = "";

    // Filled from the database: the row, the toneless syllables, the radical's forms and code,
    // the standard-list rank, the etymology hint and the stroke data
    public String dictionaryId = "";
    public String pinyinSyllable = "";
    public String radicalLabel = "";
    public int radicalCode;
    public int standardRank = -1;
    public String details = "";
    public String jsonData = "";

    // Set by CharacterListAdapter for its rows
    public int viewType;
    public String headerText = "";
    public int headerCount;
    public boolean isSplitCopy;
    public String sortLabel = "";
    public String sortRank = "";
    public String sortGroup = "";
    public String extraLabel = "";
    public String variantLabel = "";
    public String frequencyBand = "";
    public String cachedTags;

    /**
     * Entries rendered together, keyed by string; the LinkedHashMap keeps insertion order, and
     * that order is the numbering order in getDisplayHtml.
     */
    public final LinkedHashMap entries;
    /**
     * Filled by getDisplayHtml with one string per rendered reading: the meaning followed by '|'
     * and "fr" or "en" naming its language, or an empty string when both meanings are empty.
     */
    public final ArrayList segments;

    public DictionaryEntry() {
        LinkedHashMap map = new LinkedHashMap();
        this.entries = map;
        ArrayList list = new ArrayList();
        this.segments = list;
    }

    /**
     * Takes the first char of characterSequence once and caches it. An empty sequence gives ""
     * without caching anything, so a later call tries again.
     */
    public final String getFirstCharacter() {
        if (this.firstCharacter == null && this.characterSequence.length() > 0) {
            this.firstCharacter = String.valueOf(this.characterSequence.charAt(0));
            // That one character counts as no character and is cached as an empty string.
            if (this.firstCharacter.equals("\uff1f")) {
                this.firstCharacter = "";
            }
        }
        return firstCharacter == null ? "" : firstCharacter;
    }

    // Keys without a mapping are shown as "-"
    public final String getLocalizedLabel() {

        // The map serves only as a presence check. Any value other than "-" makes the method load
        // the app string resource whose name equals resourceKey, so a mapped value is returned
        // directly only when it is "-".
        String string1 = AppUtils.resourceMap.get(this.resourceKey);
        String string2 = "-";
        if (string1 != null) {
            string2 = string1;
        }

        if (!string2.equals("-")) {
            Context context = MainActivity.instance;
            Resources resources = MainActivity.instance.getResources();
            String name = this.resourceKey;
            Context context2 = MainActivity.instance;
            string2 = context.getString(
                    resources.getIdentifier(name, "string", context2.getPackageName()));
        }

        return string2;
    }

    // The displayed level depends on the active HSK scheme.
    public final String getHskLabel() {

        // Scheme 0 shows hskLevel as it is; any other scheme uses hskLevelAlt and folds 7 and
        // above into one group. Example: hskLevelAlt 8 gives "HSK 7-9", 3 gives "HSK 3", and -1
        // gives "HSK N/A".
        if (PreferencesStore.instance.charactersHSK == 0) {

            if (1 <= this.hskLevel && this.hskLevel < 10000) {
                return "HSK " + this.hskLevel;
            }

            return "HSK N/A";
        } else {

            if (1 <= this.hskLevelAlt && this.hskLevelAlt < 10000) {
                if (this.hskLevelAlt < 7) {
                    return "HSK " + this.hskLevelAlt;
                }

                // levels 7 to 9 are shown as one group
                return "HSK 7-9";
            }

            return "HSK N/A";
        }
    }

    /**
     * Builds the HTML once and caches it in htmlDescription; any exception is logged and whatever
     * was built so far stays cached. Setting the field to "" first also makes the inner
     * getDisplayHtml() calls return the text built so far instead of rebuilding, which is how each
     * separator knows whether anything comes before it.
     */
    public final String getDisplayHtml() {
        if (this.htmlDescription == null) {
            this.htmlDescription = "";
            // Never reassigned, so the duplicate checks against it below always see an empty
            // string, and a meaning is taken whenever it is non-empty.
            String combined_def = "";

            try {
                String combined_hz = "";
                // With several entries, each one gets a key made of its reading plus its meaning
                // in the app language. If all keys are equal, combined_hz joins the entries' other
                // written forms with '/'; for example, forms A and B give "A/B".
                if (this.entries.size() > 1) {
                    Iterable values = (Iterable) this.entries.values();
                    ArrayList readings = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                    for (DictionaryEntry entry : (Iterable<DictionaryEntry>) values) {
                        String entryPinyin = entry.pinyin;

                        MainActivity mainActivity = MainActivity.instance;

                        readings.add(entryPinyin + (mainActivity.getLanguage() ==
                                Language.French ? entry.frenchMeaning : entry.englishMeaning));
                    }

                    // Entries sharing reading and meaning are shown once, with their forms joined
                    if (CollectionsKt.distinct(readings).size() == 1) {
                        Iterable sameValues = (Iterable) this.entries.values();
                        ArrayList forms = new ArrayList(CollectionsKt.collectionSizeOrDefault(sameValues, 10));
                        for (DictionaryEntry entry : (Iterable<DictionaryEntry>) sameValues) {
                            forms.add(this.isTraditional ? entry.simplifiedForm : entry.traditionalForm);
                        }
                        combined_hz = String.join("/", (List<String>) CollectionsKt.distinct(forms));
                    }
                }

                // Walks the entries in map order; number is the next marker index and list holds
                // this entry's readings in the active transcription.
                Iterator keys = this.entries.keySet().iterator();
                int number = 1;
                while (keys.hasNext()) {
                    DictionaryEntry dictionaryEntry = (DictionaryEntry) this.entries.get((String) keys.next());
                    List list = new ArrayList();

                    // Without '|' the entry has a single reading; otherwise each '|' part becomes
                    // a reading of its own.
                    if (!StringsKt.contains(dictionaryEntry.pinyin, "|", false)) {
                        if (PreferencesStore.instance.charactersTranscription == 0) {
                            list.add(dictionaryEntry.pinyin);
                        } else {
                            list.add(dictionaryEntry.alternatePinyin);
                        }
                    } else if (PreferencesStore.instance.charactersTranscription == 0) {
                        list = CollectionsKt.toMutableList(StringsKt.split(dictionaryEntry.pinyin, new String[]{"|"}, false, 0));
                    } else {
                        list = CollectionsKt.toMutableList(StringsKt.split(dictionaryEntry.alternatePinyin, new String[]{"|"}, false, 0));
                    }

                    // With several entries, each one starts with a marker, preceded by <br> when
                    // text already exists, or by a space after the first marker.
                    if (this.entries.size() > 1) {
                        String html = this.htmlDescription;
                        String separator = getDisplayHtml().length() > 0 ? "<br>" : number > 1 ? " " : "";
                        String writingColor = AppUtils.colorToHex(R.color.writing);
                        int nextNumber = number + 1;
                        // The marker string holds 11 characters, so a number above 10 makes charAt
                        // throw and the catch below ends rendering.
                        String marker = "\u24ea\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469"
                                .charAt(number) + "&nbsp;";
                        this.htmlDescription = html + separator + "<font color='" + writingColor
                                + "' size='20em'><b>" + marker + "</b></font>";

                        // The other written form is added only when it differs from this entry's
                        // own form; combined_hz takes its place when all entries agreed.
                        if (!this.isTraditional) {
                            if (!this.simplifiedForm.equals(dictionaryEntry.traditionalForm)) {
                                this.htmlDescription = this.htmlDescription +
                                        "<font color='" +
                                        AppUtils.colorToHex(R.color.accent_200) +
                                        "' size='20em'>" +
                                        (combined_hz.length() == 0 ? dictionaryEntry.traditionalForm : combined_hz) +
                                        "&nbsp;" +
                                        "</font>";
                            }
                        } else if (!this.traditionalForm.equals(dictionaryEntry.simplifiedForm)) {
                            this.htmlDescription = this.htmlDescription +
                                    "<font color='" +
                                    AppUtils.colorToHex(R.color.accent_200) +
                                    "' size='20em'>" +
                                    (combined_hz.length() == 0 ? dictionaryEntry.simplifiedForm : combined_hz) +
                                    "&nbsp;" +
                                    "</font>";
                        }
                        number = nextNumber;
                    }

                    if (this.entries.size() > 1) {
                        Iterable otherValues = (Iterable) this.entries.values();
                        ArrayList otherReadings = new ArrayList(CollectionsKt.collectionSizeOrDefault(otherValues, 10));
                        for (DictionaryEntry entry : (Iterable<DictionaryEntry>) otherValues) {
                            String entryPinyin = entry.pinyin;

                            MainActivity mainActivity = MainActivity.instance;

                            otherReadings.add(
                                    entryPinyin +
                                            (
                                                    mainActivity.getLanguage() == Language.French ?
                                                            entry.frenchMeaning :
                                                            entry.englishMeaning
                                            )
                            );
                        }

                        // the results of these comparisons are not used
                        if (CollectionsKt.distinct(otherReadings).size() > 1) {
                            if (!this.isTraditional) {
                                this.simplifiedForm.equals(dictionaryEntry.traditionalForm);
                            } else {
                                Objects.equals(this.traditionalForm, dictionaryEntry.simplifiedForm);
                            }
                        }
                    }

                    // index selects the meaning part that matches the current reading and advances
                    // once per reading.
                    Iterator readingIterator = list.iterator();
                    int index = 0;
                    while (readingIterator.hasNext()) {
                        int nextIndex = index + 1;
                        String reading = (String) readingIterator.next();
                        String french = (String) StringsKt.split(dictionaryEntry.frenchMeaning,
                                new String[]{"|"}, false, 0).get(index);
                        String english = (String) StringsKt.split(dictionaryEntry.englishMeaning,
                                new String[]{"|"}, false, 0).get(index);

                        MainActivity mainActivity = MainActivity.instance;

                        String combined;
                        String text;
                        // Takes the meaning in the app language unless it is empty or already
                        // contained in combined_def; text records which language tag was used.
                        if (mainActivity.getLanguage() == Language.French) {
                            if (french.length() <= 0 ||
                                    StringsKt.contains(
                                            combined_def.toLowerCase(Locale.ROOT),
                                            french.toLowerCase(Locale.ROOT)
                                    , false)
                            ) {
                                combined = combined_def;
                                text = "";
                            } else {
                                combined = combined_def + french;
                                text = "fr";
                            }
                        } else if (english.length() <= 0 ||
                                StringsKt.contains(
                                        combined_def.toLowerCase(Locale.ROOT),
                                        english.toLowerCase(Locale.ROOT)
                                , false)
                        ) {
                            combined = combined_def;
                            text = "";
                        } else {
                            combined = combined_def + english;
                            text = "en";
                        }

                        // fall back to the other language when the preferred one is empty
                        if (combined.length() == 0) {
                            if (MainActivity.instance.getLanguage() == Language.French) {
                                if (english.length() > 0 &&
                                        !StringsKt.contains(
                                                combined.toLowerCase(Locale.ROOT),
                                                english.toLowerCase(Locale.ROOT)
                                        , false)
                                ) {
                                    String joiner = "; ";
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(combined);
                                    if (combined.length() <= 0) {
                                        joiner = "";
                                    }
                                    combined = sb.toString() + joiner + english;
                                    text = "en";
                                }
                            } else if (french.length() > 0 &&
                                    !StringsKt.contains(
                                            combined.toLowerCase(Locale.ROOT),
                                            french.toLowerCase(Locale.ROOT)
                                    , false)
                            ) {
                                String joiner = "; ";
                                StringBuilder sb = new StringBuilder();
                                sb.append(combined);
                                if (combined.length() <= 0) {
                                    joiner = "";
                                }

                                combined = sb.toString() + joiner + french;
                                text = "fr";
                            }
                        }

                        // The trimmed meaning and its tag go into segments in reading order.
                        combined = StringsKt.trim(combined).toString();
                        ArrayList segmentList = this.segments;
                        String languageSeparator = "|";
                        if (text.length() <= 0) {
                            languageSeparator = "";
                        }
                        segmentList.add(combined + languageSeparator + text);

                        // A single entry with several readings and no merged forms gives each
                        // reading its own marker, starting at 1, so the readings show as a
                        // numbered list.
                        if (list.size() != 1 && this.entries.size() <= 1 && combined_hz.length() <= 0) {
                            String html = this.htmlDescription;
                            String separator = getDisplayHtml().length() > 0 ? "<br>" : "";
                            this.htmlDescription = html +
                                    separator +
                                    "<font color='" +
                                    AppUtils.colorToHex(R.color.writing) +
                                    "' size='20em'><b>" +
                                    ("\u24ea\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469"
                                            .charAt(number) + "&nbsp;") +
                                    "</b></font>" +
                                    "<font color='" +
                                    AppUtils.colorToHex(R.color.defaultText) +
                                    "' size='20em'><b>" +
                                    reading.toLowerCase(Locale.ROOT) +
                                    "</b></font>" +
                                    "<font color='" +
                                    AppUtils.colorToHex(R.color.lightText) +
                                    "' size='20em'>" +
                                    " \u2014 " +
                                    combined +
                                    "</font>";
                            number++;
                            index = nextIndex;
                        } else {
                            String html = this.htmlDescription;
                            String separator;
                            // There is no separator before the first reading when nothing comes
                            // before it or when several entries exist, because it then follows the
                            // entry's marker on the same line; every later reading starts on a new
                            // line.
                            if ((getDisplayHtml().length() <= 0 || this.entries.size() != 1) && index <= 0) {
                                separator = "";
                            } else {
                                separator = "<br>";
                            }
                            this.htmlDescription = html +
                                    StringsKt.trim(separator +
                                                    "<font color='" +
                                                    AppUtils.colorToHex(R.color.defaultText) +
                                                    "' size='20em'><b>" +
                                                    reading.toLowerCase(Locale.ROOT) + "</b></font>" +
                                                    "<font color='" +
                                                    AppUtils.colorToHex(R.color.lightText) +
                                                    "' size='20em'>" +
                                                    " \u2014 " +
                                                    combined +
                                                    "</font>"
                                    ).toString();
                            index = nextIndex;
                        }
                    }

                    // When all entries were merged into combined_hz, only the first entry's
                    // readings are rendered.
                    if (combined_hz.length() > 0) {
                        break;
                    }
                }

                // a lone first marker is removed
                if (StringsKt.contains(this.htmlDescription, '\u2460', false)
                        && !StringsKt.contains(this.htmlDescription, '\u2461', false)) {
                    String description = this.htmlDescription;

                    String firstMarker = "<font color='" + AppUtils.colorToHex(R.color.writing) + "' size='20em'><b>"
                            + '\u2460' + "&nbsp;" + "</b></font>";

                    this.htmlDescription = StringsKt.replace(description, firstMarker, "", false);
                }
            } catch (Exception e) {
                AppUtils.logDebug(this.simplifiedForm + "/" + e);
            }
        }

        String html = this.htmlDescription;
        // Returns the cached text trimmed of surrounding whitespace.
        return html != null ? StringsKt.trim(html).toString() : null;
    }

    /**
     * Builds a comma list of the distinct readings of all entries once, in the transcription
     * active at the first call, and caches it in allPinyin.
     */
    public final String getAllPinyin() {
        String str;
        if (this.allPinyin == null) {
            this.allPinyin = "";

            for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
                int transcription = PreferencesStore.instance.charactersTranscription;
                DictionaryEntry value = (DictionaryEntry) entry.getValue();
                if (transcription == 0) {
                    if (value.pinyinText == null) {
                        value.pinyinText = StringsKt.replace(value.pinyin, "|", ", ", false);
                    }
                    str = String.valueOf(value.pinyinText);
                } else {
                    if (value.alternatePinyinText == null) {
                        value.alternatePinyinText = StringsKt.replace(value.alternatePinyin, "|", ", ", false);
                    }
                    str = String.valueOf(value.alternatePinyinText);
                }

                // After the replace no '|' is left, so one is appended; the split then yields the
                // whole text plus an empty part, which is skipped.
                if (!StringsKt.contains(str, "|", false)) {
                    str = str.concat("|");
                }
                for (String part : (List<String>) StringsKt.split(str, new String[]{"|"}, false, 0)) {
                    if (part.length() > 0) {
                        // Text already contained in the list is skipped. Example: entries
                        // "hǎo|hào" and then "hào" give "hǎo, hào", because "hào" is already a
                        // substring.
                        if (this.allPinyin != null && !StringsKt.contains(this.allPinyin, part, false)) {
                            String current = this.allPinyin;
                            this.allPinyin = current + (current.length() > 0 ? ", " : "") + part;
                        }
                    }
                }
            }
        }

        String result = "";
        if (this.allPinyin != null) {
            result = this.allPinyin;
        }
        return result;
    }
}

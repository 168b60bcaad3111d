package com.calderix.sinograms;

import items.ListItem;

import app.prefs.AppConstants;
import app.prefs.AppUtils;
import app.prefs.Language;
import app.prefs.PreferencesStore;

import collections.CollectionUtils;
import collections.CollectionUtils2;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import strings.StringUtils;
import strings.StringUtils2;

/**
 * Dictionary row for one headword. entries holds the readings and senses that getDisplayHtml and
 * getAllPinyin merge. Derived text is cached in fields and built only once.
 */
public final class DictionaryEntry extends ListItem {

    public String alternatePinyin = "";
    public String allPinyin;
    public boolean favorite;
    public String pinyin = "";
    public String pronunciation = "";
    public String usageNote = "";
    public String exampleText = "";
    public String headword = "";
    public String gloss = "";
    public String simplifiedForm = "";
    public String traditionalForm = "";
    public String pinyinText;
    public String alternatePinyinText;
    public String frenchMeaning = "";
    public String englishMeaning = "";

    public String characterSequence = "";
    public boolean useSimplified;
    public String firstCharacter;
    public String pinyinNumbered;
    public String radical = "";
    public String variantForm = "";
    public String strokeOrder = "";
    public int strokeCount;
    public int frequencyRank;
    public String usage = "";
    public String mnemonic = "";
    public String htmlDescription;   // built lazily by getDisplayHtml()

    public int hskLevel = -1;
    public int hskLevelAlt = -1;
    public int hskLevelThird = -1;
    public int sortKey = -1;
    public String resourceKey = "";  // resolved to a string resource at display time
    public String posLabel = "";
    public String notes = "";

    /**
     * Keys are Strings and values are DictionaryEntry. Insertion order fixes the order of numbered
     * senses and of the merged pinyin.
     */
    public final LinkedHashMap entries;
    /**
     * getDisplayHtml adds one "meaning|lang" string per reading, or the bare meaning when no
     * language was chosen. Items are only ever appended, never cleared.
     */
    public final ArrayList segments;

    public DictionaryEntry() {
        LinkedHashMap map = new LinkedHashMap();
        this.entries = map;
        ArrayList list = new ArrayList();
        this.segments = list;
    }

    /**
     * Computed once and cached. The field stays null while characterSequence is empty.
     */
    public final String getFirstCharacter() {
        if (this.firstCharacter == null && this.characterSequence.length() > 0) {
            this.firstCharacter = String.valueOf(this.characterSequence.charAt(0));
            if (this.firstCharacter.equals("\uff1f")) {
                this.firstCharacter = "";
            }
        }
        return String.valueOf(firstCharacter);
    }

    // Keys without a mapping are shown as "-"
    public final String getLocalizedLabel() {

        // The map value only decides whether the key is present. The text shown comes from the
        // string resource named exactly like resourceKey, so every key in the map needs such a
        // resource or getString throws Resources.NotFoundException.
        String string1 = (String) ((Map) AppConstants.resourceMap).get(this.resourceKey);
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

        // Scheme 0 uses hskLevel and any other value uses hskLevelAlt. Values outside 1..9999,
        // including the default -1, give N/A.
        if (PreferencesStore.instance.charactersHSK == 0) {

            if (1 <= this.hskLevel && this.hskLevel < 10000) {
                return "HSK " + this.hskLevel;
            }

            return "HSK N/A";
        } else {

            if (1 <= this.hskLevelAlt && this.hskLevelAlt < 10000) {
                // hskLevelAlt 4 gives "HSK 4". Any value from 7 to 9999 gives the grouped label.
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
     * Builds and caches the HTML once. htmlDescription is set to empty first, so the nested
     * getDisplayHtml() calls below return the partly built text instead of rebuilding it. Set it
     * to null to rebuild, for example after a preference change.
     */
    public final String getDisplayHtml() {
        if (this.htmlDescription == null) {
            this.htmlDescription = "";
            String combined_def = "";

            try {
                String combined_hz = "";
                if (this.entries.size() > 1) {
                    Iterable values = (Iterable) this.entries.values();
                    ArrayList readings = new ArrayList(CollectionUtils2.collectionSize(values));
                    for (DictionaryEntry entry : (Iterable<DictionaryEntry>) values) {
                        String entryPinyin = entry.pinyin;

                        MainActivity mainActivity = MainActivity.instance;

                        readings.add(entryPinyin + (mainActivity.getDefinitionLanguage() ==
                                Language.French ? entry.frenchMeaning : entry.englishMeaning));
                    }

                    // Entries sharing reading and meaning are shown once, with their forms joined
                    if (CollectionUtils.distinct(readings).size() == 1) {
                        Iterable sameValues = (Iterable) this.entries.values();
                        ArrayList forms = new ArrayList(CollectionUtils2.collectionSize(sameValues));
                        for (DictionaryEntry entry : (Iterable<DictionaryEntry>) sameValues) {
                            forms.add(this.useSimplified ? entry.simplifiedForm : entry.traditionalForm);
                        }
                        combined_hz = CollectionUtils.joinToString(
                                (Iterable) CollectionUtils.distinct(forms),
                                "/",
                                null,
                                null,
                                null,
                                62);
                    }
                }

                // An entry's pinyin may hold several readings separated by "|". Each reading takes
                // the meaning at the same index of the "|"-split meaning fields, so those fields
                // need at least as many parts as the reading field.
                Iterator keys = this.entries.keySet().iterator();
                int number = 1;
                while (keys.hasNext()) {
                    DictionaryEntry dictionaryEntry = (DictionaryEntry) this.entries.get((String) keys.next());
                    List list = new ArrayList();

                    if (!StringUtils.contains(dictionaryEntry.pinyin, "|")) {
                        if (PreferencesStore.instance.charactersTranscription == 0) {
                            list.add(dictionaryEntry.pinyin);
                        } else {
                            list.add(dictionaryEntry.alternatePinyin);
                        }
                    } else if (PreferencesStore.instance.charactersTranscription == 0) {
                        list = CollectionUtils.toMutableList((Collection) StringUtils.split(dictionaryEntry.pinyin, new String[]{"|"}));
                    } else {
                        list = CollectionUtils.toMutableList((Collection) StringUtils.split(dictionaryEntry.alternatePinyin, new String[]{"|"}));
                    }

                    // With several entries, every entry gets a marker. number selects a character
                    // of the 11-character marker string, so it must stay at 10 or below; a larger
                    // value throws and ends the build in the catch.
                    if (this.entries.size() > 1) {
                        String html = this.htmlDescription;
                        String separator = getDisplayHtml().length() > 0 ? "<br>" : number > 1 ? " " : "";
                        String writingColor = AppUtils.colorToHex(R.color.writing);
                        int nextNumber = number + 1;
                        String marker = "\u24ea\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469"
                                .charAt(number) + "&nbsp;";
                        this.htmlDescription = html + separator + "<font color='" + writingColor
                                + "' size='20em'><b>" + marker + "</b></font>";

                        // The form is shown only when it differs from this item's opposite form.
                        // When forms were merged, the joined list replaces the single form.
                        if (!this.useSimplified) {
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
                        ArrayList otherReadings = new ArrayList(CollectionUtils2.collectionSize(otherValues));
                        for (DictionaryEntry entry : (Iterable<DictionaryEntry>) otherValues) {
                            String entryPinyin = entry.pinyin;

                            MainActivity mainActivity = MainActivity.instance;

                            otherReadings.add(
                                    entryPinyin +
                                            (
                                                    mainActivity.getDefinitionLanguage() == Language.French ?
                                                            entry.frenchMeaning :
                                                            entry.englishMeaning
                                            )
                            );
                        }

                        // the results of these comparisons are not used
                        if (CollectionUtils.distinct(otherReadings).size() > 1) {
                            if (!this.useSimplified) {
                                this.simplifiedForm.equals(dictionaryEntry.traditionalForm);
                            } else {
                                Objects.equals(this.traditionalForm, dictionaryEntry.simplifiedForm);
                            }
                        }
                    }

                    Iterator readingIterator = list.iterator();
                    int index = 0;
                    while (readingIterator.hasNext()) {
                        int nextIndex = index + 1;
                        String reading = (String) readingIterator.next();
                        String french = (String) StringUtils.split(dictionaryEntry.frenchMeaning,
                                new String[]{"|"}).get(index);
                        String english = (String) StringUtils.split(dictionaryEntry.englishMeaning,
                                new String[]{"|"}).get(index);

                        MainActivity mainActivity = MainActivity.instance;

                        String combined;
                        String text;
                        if (mainActivity.getDefinitionLanguage() == Language.French) {
                            if (french.length() <= 0 ||
                                    StringUtils.contains(
                                            combined_def.toLowerCase(Locale.ROOT),
                                            french.toLowerCase(Locale.ROOT)
                                    )
                            ) {
                                combined = combined_def;
                                text = "";
                            } else {
                                combined = combined_def + french;
                                text = "fr";
                            }
                        } else if (english.length() <= 0 ||
                                StringUtils.contains(
                                        combined_def.toLowerCase(Locale.ROOT),
                                        english.toLowerCase(Locale.ROOT)
                                )
                        ) {
                            combined = combined_def;
                            text = "";
                        } else {
                            combined = combined_def + english;
                            text = "en";
                        }

                        // fall back to the other language when the preferred one is empty
                        if (combined.length() == 0) {
                            if (MainActivity.instance.getDefinitionLanguage() == Language.French) {
                                if (english.length() > 0 &&
                                        !StringUtils.contains(
                                                combined.toLowerCase(Locale.ROOT),
                                                english.toLowerCase(Locale.ROOT)
                                        )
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
                                    !StringUtils.contains(
                                            combined.toLowerCase(Locale.ROOT),
                                            french.toLowerCase(Locale.ROOT)
                                    )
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

                        combined = StringUtils.trim(combined).toString();
                        ArrayList segmentList = this.segments;
                        String languageSeparator = "|";
                        if (text.length() <= 0) {
                            languageSeparator = "";
                        }
                        // One segment per reading: the meaning, followed by "|" and "fr" or "en"
                        // only when a language was picked.
                        segmentList.add(combined + languageSeparator + text);

                        // Only a single entry with several readings numbers each of its readings.
                        // In every other case, readings are listed unnumbered under the entry
                        // marker.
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
                            // The first reading sits right after the entry marker or at the very
                            // start. Later readings start a new line.
                            if ((getDisplayHtml().length() <= 0 || this.entries.size() != 1) && index <= 0) {
                                separator = "";
                            } else {
                                separator = "<br>";
                            }
                            this.htmlDescription = html +
                                    StringUtils.trim(separator +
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

                    // With merged forms all entries share one reading and meaning, so the first
                    // entry covers them all.
                    if (combined_hz.length() > 0) {
                        break;
                    }
                }

                // a lone first marker is removed
                if (StringUtils.containsChar(this.htmlDescription, '\u2460')
                        && !StringUtils.containsChar(this.htmlDescription, '\u2461')) {
                    String description = this.htmlDescription;

                    String firstMarker = "<font color='" + AppUtils.colorToHex(R.color.writing) + "' size='20em'><b>"
                            + '\u2460' + "&nbsp;" + "</b></font>";

                    this.htmlDescription = StringUtils2.replace(description, firstMarker, "");
                }
            } catch (Exception e) {
                AppUtils.logDebug(this.simplifiedForm + "/" + e);
            }
        }

        String html = this.htmlDescription;
        // Trimmed on every return, while the cached field keeps its untrimmed form.
        return html != null ? StringUtils.trim(html).toString() : null;
    }

    /**
     * Joins the distinct readings of all entries with ", " in the chosen transcription. The result
     * is computed once, so a later transcription change needs allPinyin reset to null.
     */
    public final String getAllPinyin() {
        String str;
        if (this.allPinyin == null) {
            this.allPinyin = "";

            for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
                int transcription = PreferencesStore.instance.charactersTranscription;
                DictionaryEntry value = (DictionaryEntry) entry.getValue();
                if (transcription == 0) {
                    // The per-entry text is cached on that entry, with "|" already turned into ",
                    // ".
                    if (value.pinyinText == null) {
                        value.pinyinText = StringUtils2.replace(value.pinyin, "|", ", ");
                    }
                    str = String.valueOf(value.pinyinText);
                } else {
                    if (value.alternatePinyinText == null) {
                        value.alternatePinyinText = StringUtils2.replace(value.alternatePinyin, "|", ", ");
                    }
                    str = String.valueOf(value.alternatePinyinText);
                }

                // The text no longer contains "|". Appending one makes the split yield the whole
                // text plus an empty part, which is skipped.
                if (!StringUtils.contains(str, "|")) {
                    str = str.concat("|");
                }
                for (String part : (List<String>) StringUtils.split(str, new String[]{"|"})) {
                    if (part.length() > 0) {
                        // Duplicates are found by substring. With "hǎo, hào" collected, a later
                        // "hào" is skipped, and so is any reading contained in one already
                        // present.
                        if (this.allPinyin != null && !StringUtils.contains(this.allPinyin, part)) {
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

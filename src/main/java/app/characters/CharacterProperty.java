/*
 * Provides 25 shared selector objects, ENTRY_0 to ENTRY_24, each a CharacterProperty whose index
 * picks which DictionaryEntry field n returns. Several indexes read the same field, so different
 * constants can yield equal values for one entry. The HSK cases read
 * PreferencesStore.instance.charactersHSK on every call, so their result follows the current
 * preference rather than its value when the constant was built.
 */
package app.characters;

import app.prefs.PreferencesStore;
import app.collections.j_2;
import app.collections.l_2;
import com.calderix.sinograms.DictionaryEntry;

public final class CharacterProperty extends l_2 implements b4.b_2 {
    /**
     * Every constant passes 1 to the superclass constructor and differs only by index, and each
     * constant's number equals its index.
     */
    public static final CharacterProperty ENTRY_0 = new CharacterProperty(1, 0);
    public static final CharacterProperty ENTRY_1 = new CharacterProperty(1, 1);
    public static final CharacterProperty ENTRY_2 = new CharacterProperty(1, 2);
    public static final CharacterProperty ENTRY_3 = new CharacterProperty(1, 3);
    public static final CharacterProperty ENTRY_4 = new CharacterProperty(1, 4);
    public static final CharacterProperty ENTRY_5 = new CharacterProperty(1, 5);
    public static final CharacterProperty ENTRY_6 = new CharacterProperty(1, 6);
    public static final CharacterProperty ENTRY_7 = new CharacterProperty(1, 7);
    public static final CharacterProperty ENTRY_8 = new CharacterProperty(1, 8);
    public static final CharacterProperty ENTRY_9 = new CharacterProperty(1, 9);
    public static final CharacterProperty ENTRY_10 = new CharacterProperty(1, 10);
    public static final CharacterProperty ENTRY_11 = new CharacterProperty(1, 11);
    public static final CharacterProperty ENTRY_12 = new CharacterProperty(1, 12);
    public static final CharacterProperty ENTRY_13 = new CharacterProperty(1, 13);
    public static final CharacterProperty ENTRY_14 = new CharacterProperty(1, 14);
    public static final CharacterProperty ENTRY_15 = new CharacterProperty(1, 15);
    public static final CharacterProperty ENTRY_16 = new CharacterProperty(1, 16);
    public static final CharacterProperty ENTRY_17 = new CharacterProperty(1, 17);
    public static final CharacterProperty ENTRY_18 = new CharacterProperty(1, 18);
    public static final CharacterProperty ENTRY_19 = new CharacterProperty(1, 19);
    public static final CharacterProperty ENTRY_20 = new CharacterProperty(1, 20);
    public static final CharacterProperty ENTRY_21 = new CharacterProperty(1, 21);
    public static final CharacterProperty ENTRY_22 = new CharacterProperty(1, 22);
    public static final CharacterProperty ENTRY_23 = new CharacterProperty(1, 23);
    public static final CharacterProperty ENTRY_24 = new CharacterProperty(1, 24);
    /**
     * Set once at construction. Values 0 to 23 have their own case, and any other value, including
     * 24, falls to the default.
     */
    public final int index;

    /**
     * Any int is accepted, and an index outside 0 to 23 behaves like 24 because the switch default
     * catches it.
     */
    public CharacterProperty(int arity, int i) {
        super(arity);
        this.index = i;
    }

    /**
     * Each case first casts obj to DictionaryEntry, so an argument of another type fails with
     * ClassCastException before any field is read. It then passes the entry to j_2.e with the name
     * "it" and returns one field.
     */
    @Override
    public final Object n(Object obj) {
        // Field per index: definition for 0, 12, 14, 20, 22; label for 1, 3; HSK level for 2, 17
        // and the default; strokeCount for 4, 8, 11, 16, 19, 21, 23; frequency for 5, 9;
        // standardLevel for 6; translation for 7, 10, 13, 15, 18.
        switch (this.index) {
            case 0:
                DictionaryEntry entry = (DictionaryEntry) obj;
                j_2.e("it", entry);
                return entry.definition;
            case 1:
                DictionaryEntry entry2 = (DictionaryEntry) obj;
                j_2.e("it", entry2);
                return entry2.label;
            case 2:
                DictionaryEntry entry3 = (DictionaryEntry) obj;
                j_2.e("it", entry3);
                // A charactersHSK of 0 selects hskLevel and any other value selects hskLevelAlt;
                // for example, with the preference at 1, ENTRY_2 returns hskLevelAlt.
                return PreferencesStore.instance.charactersHSK == 0 ? entry3.hskLevel : entry3.hskLevelAlt;
            case 3:
                DictionaryEntry entry4 = (DictionaryEntry) obj;
                j_2.e("it", entry4);
                return entry4.label;
            case 4:
                DictionaryEntry entry5 = (DictionaryEntry) obj;
                j_2.e("it", entry5);
                return entry5.strokeCount;
            case 5:
                DictionaryEntry entry6 = (DictionaryEntry) obj;
                j_2.e("it", entry6);
                return entry6.frequency;
            case 6:
                DictionaryEntry entry7 = (DictionaryEntry) obj;
                j_2.e("it", entry7);
                return entry7.standardLevel;
            case 7:
                DictionaryEntry entry8 = (DictionaryEntry) obj;
                j_2.e("it", entry8);
                return entry8.translation;
            case 8:
                DictionaryEntry entry9 = (DictionaryEntry) obj;
                j_2.e("it", entry9);
                return entry9.strokeCount;
            case 9:
                DictionaryEntry entry10 = (DictionaryEntry) obj;
                j_2.e("it", entry10);
                return entry10.frequency;
            case 10:
                DictionaryEntry entry11 = (DictionaryEntry) obj;
                j_2.e("it", entry11);
                return entry11.translation;
            case 11:
                DictionaryEntry entry12 = (DictionaryEntry) obj;
                j_2.e("it", entry12);
                return entry12.strokeCount;
            case 12:
                DictionaryEntry entry13 = (DictionaryEntry) obj;
                j_2.e("it", entry13);
                return entry13.definition;
            case 13:
                DictionaryEntry entry14 = (DictionaryEntry) obj;
                j_2.e("it", entry14);
                return entry14.translation;
            case 14:
                DictionaryEntry entry15 = (DictionaryEntry) obj;
                j_2.e("it", entry15);
                return entry15.definition;
            case 15:
                DictionaryEntry entry16 = (DictionaryEntry) obj;
                j_2.e("it", entry16);
                return entry16.translation;
            case 16:
                DictionaryEntry entry17 = (DictionaryEntry) obj;
                j_2.e("it", entry17);
                return entry17.strokeCount;
            case 17:
                DictionaryEntry entry18 = (DictionaryEntry) obj;
                j_2.e("it", entry18);
                // Same preference-dependent choice as index 2, so ENTRY_2, ENTRY_17 and ENTRY_24
                // give the same value for a given entry and preference.
                return PreferencesStore.instance.charactersHSK == 0 ? entry18.hskLevel : entry18.hskLevelAlt;
            case 18:
                DictionaryEntry entry19 = (DictionaryEntry) obj;
                j_2.e("it", entry19);
                return entry19.translation;
            case 19:
                DictionaryEntry entry20 = (DictionaryEntry) obj;
                j_2.e("it", entry20);
                return entry20.strokeCount;
            case 20:
                DictionaryEntry entry21 = (DictionaryEntry) obj;
                j_2.e("it", entry21);
                return entry21.definition;
            case 21:
                DictionaryEntry entry22 = (DictionaryEntry) obj;
                j_2.e("it", entry22);
                return entry22.strokeCount;
            case 22:
                DictionaryEntry entry23 = (DictionaryEntry) obj;
                j_2.e("it", entry23);
                return entry23.definition;
            case 23:
                DictionaryEntry entry24 = (DictionaryEntry) obj;
                j_2.e("it", entry24);
                return entry24.strokeCount;
            // Reached by ENTRY_24 and by any index not matched above.
            default:
                DictionaryEntry entry25 = (DictionaryEntry) obj;
                j_2.e("it", entry25);
                return PreferencesStore.instance.charactersHSK == 0 ? entry25.hskLevel : entry25.hskLevelAlt;
        }
    }
}

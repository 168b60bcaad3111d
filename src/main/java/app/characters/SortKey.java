/*
 * Returns one field of a DictionaryEntry, chosen by an integer index, through the method n. Thirty
 * shared instances cover indices 0 to 29, and several of them return the same field, so keys with
 * different names can give equal values for every entry. The only result that depends on state
 * outside the entry is index 19, which reads the current HSK preference each time it is called.
 */
package app.characters;

import app.prefs.PreferencesStore;
import b4.b_2;
import app.collections.l_2;
import com.calderix.sinograms.DictionaryEntry;

public final class SortKey extends l_2 implements b_2 {

    /**
     * Each constant passes 1 as arity to the superclass constructor, and the second argument is
     * the index that n switches on.
     */
    public static final SortKey byStrokeCount = new SortKey(1, 0);
    public static final SortKey byPinyin = new SortKey(1, 1);
    public static final SortKey byFrequencyRank = new SortKey(1, 2);
    public static final SortKey byPinyinTone = new SortKey(1, 3);
    public static final SortKey byVariantCount = new SortKey(1, 4);
    public static final SortKey byHanziText = new SortKey(1, 5);
    public static final SortKey byPinyinSyllable = new SortKey(1, 6);
    public static final SortKey byHanzi = new SortKey(1, 7);
    public static final SortKey byCharacterCode = new SortKey(1, 8);
    public static final SortKey byRadical = new SortKey(1, 9);
    public static final SortKey byHanziSimplified = new SortKey(1, 10);
    public static final SortKey byPinyinInitial = new SortKey(1, 11);
    public static final SortKey byStrokeOrder = new SortKey(1, 12);
    public static final SortKey byHskLevel = new SortKey(1, 13);
    public static final SortKey byUsageCount = new SortKey(1, 14);
    public static final SortKey byComponentCount = new SortKey(1, 15);
    public static final SortKey byLexicalClass = new SortKey(1, 16);
    public static final SortKey byDictionaryIndex = new SortKey(1, 17);
    public static final SortKey byRadicalStrokes = new SortKey(1, 18);
    public static final SortKey byRadicalPosition = new SortKey(1, 19);
    public static final SortKey byFrequencyBand = new SortKey(1, 20);
    public static final SortKey byTraditionalForm = new SortKey(1, 21);
    public static final SortKey byEtymology = new SortKey(1, 22);
    public static final SortKey byCompoundCount = new SortKey(1, 23);
    public static final SortKey byStrokeGroup = new SortKey(1, 24);
    public static final SortKey byHanziVariant = new SortKey(1, 25);
    public static final SortKey byReadingRank = new SortKey(1, 26);
    public static final SortKey byGlossLength = new SortKey(1, 27);
    public static final SortKey byExampleCount = new SortKey(1, 28);
    public static final SortKey byAlphabeticOrder = new SortKey(1, 29);

    /**
     * Picks the case in n. Values outside 0 to 28 go to default, which returns frequencyRank, as
     * byAlphabeticOrder with index 29 does.
     */
    public final int index;

    /**
     * Any int is accepted, and an index outside the cases simply falls to default.
     */
    public SortKey(int arity, int index) {
        super(arity);
        this.index = index;
    }

    /**
     * Every branch casts p1 to DictionaryEntry, so any other argument type throws
     * ClassCastException and a null argument throws NullPointerException on the field read.
     */
    @Override
    public final Object n(Object p1) {
        switch (index) {
            // strokeCount is also returned for indices 7, 10, 13, 15, 17, 20 and 22.
            case 0: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeCount;
            }

            // pinyinPlain is shared by indices 1, 3, 5, 6, 8, 11, 14, 18, 21, 24 and 25, so all of
            // those keys yield identical values for any entry.
            case 1: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            // frequencyRank is also returned by indices 23 and 27 and by default.
            case 2: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.frequencyRank;
            }

            case 3: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            // Index 4 is the only one that reads variantCount.
            case 4: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.variantCount;
            }

            case 5: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            case 6: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            case 7: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeCount;
            }

            case 8: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            // radical is also returned for index 26.
            case 9: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.radical;
            }

            case 10: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeCount;
            }

            case 11: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            // strokeOrder is also returned for indices 16 and 28.
            case 12: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeOrder;
            }

            case 13: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeCount;
            }

            case 14: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            case 15: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeCount;
            }

            case 16: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeOrder;
            }

            case 17: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeCount;
            }

            case 18: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            // Reads PreferencesStore at call time, so the value for the same entry changes when
            // charactersHSK changes. 0 picks hskLevel and any other value picks hskLevelAlt, the
            // same choice as CharacterFilter's level test.
            case 19: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return PreferencesStore.instance.charactersHSK == 0
                        ? it.hskLevel
                        : it.hskLevelAlt;
            }

            case 20: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeCount;
            }

            case 21: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            case 22: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeCount;
            }

            case 23: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.frequencyRank;
            }

            case 24: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            case 25: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.pinyinPlain;
            }

            case 26: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.radical;
            }

            case 27: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.frequencyRank;
            }

            case 28: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.strokeOrder;
            }

            // Reached by index 29 and by any index outside 0 to 28.
            default: {
                DictionaryEntry it = (DictionaryEntry) p1;
                return it.frequencyRank;
            }
        }
    }
}

package com.calderix.sinograms

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.prefs.AppUtils
import models.CharacterEntry

/**
 * The character database. Its tables and data ship as assets/sinograms.sql, run line by line when
 * the database is first created. Besides the helper, it holds what the screens build from it: the
 * loaded character list, the filter sheet's lists and the lookup maps.
 */
class CharacterDatabase(val context: Context) : SQLiteOpenHelper(context, "sinograms.db", null, DATABASE_VERSION) {
    val characters = ArrayList<DictionaryEntry>()

    /** Radical code → its forms joined with ", ", filled by the character list load. */
    var radicals = LinkedHashMap<Int, String>()

    // The filter sheet's entries, built on first use
    val radicalEntries = ArrayList<CharacterEntry>()
    val strokes = ArrayList<CharacterEntry>()
    val letters = ArrayList<CharacterEntry>()
    val syllables = ArrayList<CharacterEntry>()
    val hskGroups = ArrayList<CharacterEntry>()
    val hskGroupsExtended = ArrayList<CharacterEntry>()

    // HSK 2.0 and 3.0 levels by simplified character; frequency and standard-list ranks by character
    val hskLevels: MutableMap<String?, Any?> = HashMap()
    val hskLevelsAlt: MutableMap<String?, Any?> = HashMap()
    val frequencyRanks: MutableMap<String?, Any?> = HashMap()
    val standardRanks: MutableMap<String?, Any?> = HashMap()

    /** Readings and meanings of each dictionary row, by DICTIONARY_ID. */
    val entriesByKey = HashMap<String, DictionaryEntry>()

    /** Chinese explanations of a character, as "reading|explanation". */
    val definitionsByWord = HashMap<String, MutableList<String?>>()

    /** Zhuyin of each toned pinyin syllable. */
    val pinyinNames = HashMap<String, String>()

    override fun onCreate(db: SQLiteDatabase) {
        context.assets.open("sinograms.sql").bufferedReader().useLines { lines ->
            lines.filter { it.isNotBlank() && !it.startsWith("--") }.forEach { db.execSQL(it) }
        }
    }

    // Version 1 is the only one
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Fills the four level and rank maps, and the maps that AppUtils reads through dataStore(). The
     * database stays open: the list load runs this while its own cursor is open.
     */
    fun loadLookupMaps() {
        val db = readableDatabase
        db.rawQuery("SELECT CHARACTER, HSK2, HSK3 FROM LEVELS", null).use {
            while (it.moveToNext()) {
                if (!it.isNull(1)) hskLevels[it.getString(0)] = it.getInt(1)
                if (!it.isNull(2)) hskLevelsAlt[it.getString(0)] = it.getInt(2)
            }
        }
        db.rawQuery("SELECT CHARACTER, FREQUENCY, STANDARD FROM CHARACTERS", null).use {
            while (it.moveToNext()) {
                if (!it.isNull(1)) frequencyRanks[it.getString(0)] = it.getInt(1)
                if (!it.isNull(2)) standardRanks[it.getString(0)] = it.getInt(2)
            }
        }
        db.rawQuery("SELECT DICTIONARY_ID, PINYIN1, ZHUYIN, ENGLISH, FRENCH FROM DICTIONARY", null).use {
            while (it.moveToNext()) {
                entriesByKey[it.getString(0)] = reading(it.getString(1), it.getString(2), it.getString(3), it.getString(4))
                it.getString(1).split("|").zip(it.getString(2).split("|")).forEach { (pinyin, zhuyin) -> pinyinNames[pinyin] = zhuyin }
            }
        }
        // The other maps are overwritten when this runs again; the explanation lists start over.
        definitionsByWord.clear()
        db.rawQuery("SELECT CHARACTER, PINYIN, DEFINITION FROM DEFINITIONS", null).use {
            while (it.moveToNext()) {
                definitionsByWord.getOrPut(it.getString(0)) { ArrayList() }.add(it.getString(1) + "|" + it.getString(2))
            }
        }
    }

    /**
     * The study characters that are [text], or with [partial] those whose decomposition holds it,
     * each with its stroke data and its readings and meanings. Empty when none matches.
     */
    fun findCharacters(text: String, partial: Boolean): ArrayList<DictionaryEntry> {
        if (frequencyRanks.isEmpty()) loadLookupMaps()
        val found = LinkedHashMap<String, DictionaryEntry>()
        val db = readableDatabase
        db.rawQuery(
            "SELECT C.CHARACTER, D.DICTIONARY_ID, D.SIMPLIFIED, D.TRADITIONAL, D.PINYIN1, D.PINYIN2, D.PINYIN3, D.ZHUYIN, " +
                "D.ENGLISH, D.FRENCH, DS.IS_TRADITIONAL, C.NB_STROKE, C.DECOMPOSITION, C.RADICAL, " +
                "COALESCE(C.ETYMOLOGY_TYPE, ''), COALESCE(C.ETYMOLOGY_HINT, '-'), C.JSON_DATA, U.CODE, " +
                "(SELECT GROUP_CONCAT(R.CHARACTER, ', ') FROM UNIHAN_RADICAL R WHERE R.CODE = U.CODE) " +
                "FROM CHARACTERS C JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = C.CHARACTER) " +
                "JOIN DICTIONARY D ON ((DS.IS_TRADITIONAL = 0 AND D.SIMPLIFIED = C.CHARACTER) OR (DS.IS_TRADITIONAL = 1 AND D.TRADITIONAL = C.CHARACTER)) " +
                "JOIN UNIHAN_CHARACTER U ON (U.CHARACTER = C.CHARACTER) " +
                "WHERE " + (if (partial) "C.CHARACTER != ? AND INSTR(C.DECOMPOSITION, ?) > 0" else "C.CHARACTER = ?") +
                " ORDER BY C.CHARACTER, D.DICTIONARY_ID",
            if (partial) arrayOf(text, text) else arrayOf(text)
        ).use {
            while (it.moveToNext()) {
                val key = it.getString(0)
                val entry = found.getOrPut(key) {
                    DictionaryEntry().apply {
                        character = key
                        dictionaryId = it.getString(1)
                        simplifiedForm = it.getString(2)
                        traditionalForm = it.getString(3)
                        isTraditional = it.getInt(10) == 1
                        strokeCount = it.getInt(11)
                        characterSequence = it.getString(12)
                        radical = it.getString(13)
                        resourceKey = it.getString(14)
                        details = it.getString(15)
                        jsonData = it.getString(16)
                        radicalCode = it.getInt(17)
                        radicalLabel = it.getString(18)
                        setLevelsAndRanks(this)
                    }
                }
                val other = if (entry.isTraditional) it.getString(2) else it.getString(3)
                if (other != entry.character && !entry.variants.contains(other)) entry.variants += other
                val row = reading(it.getString(4), it.getString(7), it.getString(8), it.getString(9))
                row.simplifiedForm = it.getString(2)
                row.traditionalForm = it.getString(3)
                entry.entries[it.getString(1)] = row
                entry.pinyin = join(entry.pinyin, it.getString(4))
                entry.pinyinPlain = join(entry.pinyinPlain, it.getString(5))
                entry.pinyinSyllable = join(entry.pinyinSyllable, it.getString(6))
                entry.alternatePinyin = join(entry.alternatePinyin, it.getString(7))
                entry.englishMeaning = join(entry.englishMeaning, it.getString(8))
                entry.frenchMeaning = join(entry.frenchMeaning, it.getString(9))
            }
        }
        db.close()
        return ArrayList(found.values)
    }

    /** Sets the HSK levels and the ranks of [entry], whose forms are set, from the lookup maps. */
    fun setLevelsAndRanks(entry: DictionaryEntry) {
        entry.hskLevel = AppUtils.getIntOrDefault(entry.simplifiedForm, hskLevels)
        entry.hskLevelAlt = AppUtils.getIntOrDefault(entry.simplifiedForm, hskLevelsAlt)
        entry.frequencyRank = AppUtils.getIntOrDefault(entry.character, frequencyRanks)
        entry.standardRank = AppUtils.getIntOrDefault(entry.character, standardRanks)
    }

    private fun join(current: String?, value: String) = if (current.isNullOrEmpty()) value else "$current|$value"

    private fun reading(pinyin: String, zhuyin: String, english: String?, french: String?) = DictionaryEntry().apply {
        this.pinyin = pinyin
        alternatePinyin = zhuyin
        englishMeaning = english ?: ""
        frenchMeaning = french ?: ""
    }

    /** Example words that hold [character]: simplified, traditional, pinyin and meaning, in the app's language. */
    fun findWords(character: String, french: Boolean): List<Array<String>> {
        val words = ArrayList<Array<String>>()
        val db = readableDatabase
        db.rawQuery(
            "SELECT SIMPLIFIED, TRADITIONAL, PINYIN, " + (if (french) "FRENCH" else "ENGLISH") +
                " FROM WORDS WHERE INSTR(SIMPLIFIED, ?) > 0 OR INSTR(TRADITIONAL, ?) > 0 ORDER BY PINYIN",
            arrayOf(character, character)
        ).use {
            while (it.moveToNext()) words.add(Array(4) { i -> it.getString(i) ?: "" })
        }
        db.close()
        return words
    }

    companion object {
        const val DATABASE_VERSION = 1
        const val DEFAULT_MODE = 0
        const val DEFAULT_LIMIT = 0
    }
}

/*
 * Checks the seeded character database opened through CharactersScreen. One test loads the full
 * list and compares the stored fields of a few known entries. The other looks entries up with
 * findCharacters and parses one hit's JSON into strokes through CharacterDefinition.
 */
package com.calderix.sinograms

import app.characters.data.CharacterDefinition
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DataTest : CharactersScreen() {
    @Test
    fun listQueryLoadsSeededCharactersWithTheirFields() {
        val database = open().database
        assertEquals(44, database.characters.size)
        // associateBy keeps only the last entry for a repeated character, so these lookups rely on
        // each character being seeded once.
        val byCharacter = database.characters.associateBy { it.character }
        val good = byCharacter["好"]!!
        // Fields with several readings keep them in one string, separated by "|".
        assertEquals(listOf("hǎo|hào", "hao3|hao4", "ㄏㄠˇ|ㄏㄠˋ"), listOf(good.pinyin, good.pinyinPlain, good.alternatePinyin))
        assertEquals(listOf(6, 38, 1, 1, 82, 512), listOf(good.strokeCount, good.radicalCode, good.hskLevel, good.hskLevelAlt, good.frequencyRank, good.standardRank))
        assertEquals(listOf("女", "女", "⿰女子", "ideographic"), listOf(good.radical, good.radicalLabel, good.characterSequence, good.resourceKey))
        val fa = byCharacter["发"]!!
        assertEquals(listOf("發髮", "fa1|fa4", "fa"), listOf(fa.variants, fa.pinyinPlain, fa.pinyinSyllable))
        val door = byCharacter["門"]!!
        assertTrue(door.isTraditional)
        assertEquals(listOf("门", "門, 门", "pictographic"), listOf(door.variants, door.radicalLabel, door.resourceKey))
        assertEquals(listOf(10000, 9), listOf(byCharacter["凸"]!!.hskLevel, byCharacter["凸"]!!.hskLevelAlt))
        assertEquals("水, 氵", database.radicals[85])
    }

    @Test
    fun findCharactersGivesStrokeDataOrNothing() {
        val database = open().database
        val found = database.findCharacters("好", false)
        assertEquals(listOf("好"), found.map { it.character })
        // The stroke JSON parses into 6 strokes, the same as the stroke count of 6 stored for 好
        // above.
        val strokes = CharacterDefinition("好", JSONObject(found[0].jsonData)).strokes
        assertEquals(6, strokes.size)
        assertTrue(strokes.all { it.pathData.startsWith("M") && it.points.size >= 2 })
        // With the flag set, 女 returns the two entries that list it, 好 and 奶, and not 女 itself.
        assertEquals(setOf("好", "奶"), database.findCharacters("女", true).map { it.character }.toSet())
        // A character that is not seeded gives an empty list rather than an error.
        assertTrue(database.findCharacters("龘", false).isEmpty())
    }
}

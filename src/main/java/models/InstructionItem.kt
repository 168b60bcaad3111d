package models

import android.util.Size
import app.characters.data.CharacterDefinition
import app.characters.data.StrokeView
import helpers.InstructionType

/**
 * One row of the Instructions tab: a header (headerText, headerCount), or a stroke, an order rule
 * or a character. The StrokeViews are built on the first bind and kept for the later ones.
 */
class InstructionItem {
    @JvmField
    var isHeader = false
    @JvmField
    var type: InstructionType? = null
    @JvmField
    var definition: CharacterDefinition? = null
    @JvmField
    var orderDefinitions: List<CharacterDefinition>? = null
    @JvmField
    var description = ""
    @JvmField
    var character: String? = null
    @JvmField
    var pinyin: String? = null
    /** The stroke shown, 0-based. */
    @JvmField
    var strokeIndex = -1
    /** Offset of the lone stroke, so that it sits in the middle of its box. */
    @JvmField
    var strokeOffset: Size? = null
    @JvmField
    var strokeView: StrokeView? = null
    @JvmField
    var exampleView: StrokeView? = null
    @JvmField
    var orderViews1: MutableList<StrokeView>? = null
    @JvmField
    var orderViews2: MutableList<StrokeView>? = null
    @JvmField
    var headerText: String? = null
    @JvmField
    var headerCount = 0
}

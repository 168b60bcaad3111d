package helpers

/** The kind of an Instructions row: a stroke, a stroke-order rule or a difficult character. */
enum class InstructionType {
    Stroke, Order, Character
}

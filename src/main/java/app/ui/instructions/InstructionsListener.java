package app.ui.instructions;

/**
 * Marks the adapter that a StickyHeaderDecoration of the instructions kind draws headers for.
 */
public interface InstructionsListener {
}

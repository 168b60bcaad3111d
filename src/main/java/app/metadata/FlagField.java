/*
 * Describes a bit range in a packed int flags value by start offset and width. The factories lay
 * out one-bit fields in order.
 */
package app.metadata;

public abstract class FlagField {

    public final int bitWidth;
    public final int offset;

    public FlagField(int i, int i2) {
        this.offset = i;
        this.bitWidth = i2;
    }

    public static BooleanFlagField after(FlagField flagField) {
        // The new bit sits right past the given field: offset 2 and width 3 give offset 5.
        int i = flagField.offset + flagField.bitWidth;
        return new BooleanFlagField(i, 1);
    }

    public static BooleanFlagField first() {
        return new BooleanFlagField(0, 1);
    }
}

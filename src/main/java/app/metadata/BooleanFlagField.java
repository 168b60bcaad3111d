/*
 * Reads one bit of a packed int flags value at the field's offset.
 */
package app.metadata;

public final class BooleanFlagField extends FlagField {
    public final Boolean get(int i) {
        return Boolean.valueOf((i & (1 << this.offset)) != 0);
    }

    public BooleanFlagField(int i, int i2) {
        super(i, i2);
    }

}

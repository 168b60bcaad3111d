/*
 * Reads a group of bits from a packed int flags value and maps the number in them to one of the
 * given entries. The width is the fewest bits that can hold the highest entry index, and the field
 * starts at the offset passed in.
 */
package app.metadata;

import P4.q_2;

public final class EnumFlagField extends FlagField {

    public final q_2[] enumEntries;

    public EnumFlagField(int i, q_2[] entries) {
        super(i, bitWidthOf(entries));
        this.enumEntries = entries;
    }

    // Number of bits needed to store the highest entry index
    private static int bitWidthOf(q_2[] enumEntries) {
        if (enumEntries == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        }
        // The highest index is counted, not the entry count; one entry still gets one bit, and
        // five entries give index 4, top set bit 2, so width 3.
        int length = enumEntries.length - 1;
        if (length == 0) {
            return 1;
        }
        int i2 = 31;
        while (true) {
            if (i2 < 0) {
                throw new IllegalStateException("Empty enum: " + enumEntries.getClass());
            }
            if (((1 << i2) & length) != 0) {
                return i2 + 1;
            }
            i2--;
        }
    }

    public final Object readEnum(int i) {
        // With offset 2 and width 3 the mask is 0b11100, so flags 0b10100 yield 5; the entry whose
        // a() equals 5 is returned, and null if none matches.
        int i2 = ((1 << this.bitWidth) - 1) << this.offset;
        int i3 = (i & i2) >> this.offset;
        for (q_2 entry : this.enumEntries) {
            if (entry.a() == i3) {
                return entry;
            }
        }
        return null;
    }

}

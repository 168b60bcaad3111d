/*
 * Holds a version made of int parts, splitting the first three into major, minor and patch (-1
 * when absent) and keeping any further parts as a separate list. The comparison, equality and hash
 * use only those four values, while the text form walks the raw array. Subclasses supply the
 * concrete kind, and equality requires the same runtime class.
 */
package app.metadata;

import Q3.b_2;
import Q3.h;
import Q3.i_2;
import Q3.l_2;
import Q3.t_2;

import app.collections.j_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BinaryVersion {

    public final int[] numbers;
    public final int major;
    public final int minor;
    public final int patch;

    public final List additionalNumbers;

    /**
     * Compares major, then minor, then patch, deciding at the first difference, and ignores the
     * extra parts; for 1.4.0, isAtLeast(1, 3, 9) is true because minor 4 beats 3 before patch is
     * looked at.
     */
    public final boolean isAtLeast(int i, int i2, int i3) {
        int i4 = this.major;
        if (i4 > i) {
            return true;
        }
        if (i4 < i) {
            return false;
        }
        int i5 = this.minor;
        if (i5 > i2) {
            return true;
        }
        if (i5 < i2) {
            return false;
        }
        return this.patch >= i3;
    }

    public BinaryVersion(int... numbers) {
        j_2.e("numbers", numbers);
        this.numbers = numbers;
        this.major = h.i(numbers, 0) != null ? h.i(numbers, 0).intValue() : -1;
        this.minor = h.i(numbers, 1) != null ? h.i(numbers, 1).intValue() : -1;
        this.patch = h.i(numbers, 2) != null ? h.i(numbers, 2).intValue() : -1;
        List list;
        // The 1024 limit is only checked when there are more than three parts, so short arrays
        // never reach it.
        if (numbers.length > 3) {
            if (numbers.length > 1024) {
                throw new IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length "
                        + numbers.length + ".");
            }
            // Everything after major, minor and patch
            list = l_2.W(new b_2(new i_2(numbers), 3, numbers.length));
        } else {
            list = t_2.q;
        }
        this.additionalNumbers = list;
    }
    public final boolean equals(Object obj) {
        // Matching on getClass rules out equality between different subclasses even when every
        // number matches.
        if (obj != null && getClass().equals(obj.getClass())) {
            BinaryVersion binaryVersion = (BinaryVersion) obj;
            if (this.major == binaryVersion.major && this.minor == binaryVersion.minor && this.patch == binaryVersion.patch && j_2.a(this.additionalNumbers, binaryVersion.additionalNumbers)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // This works out to major * 32 + minor; for 1.2.0 it gives 34, then 34 * 31 + 0 + 34 =
        // 1088, and the result is the extra parts' hash plus 1088 * 32.
        int i = this.major * 31 + this.minor + this.major;
        int i2 = i * 31 + this.patch + i;
        return this.additionalNumbers.hashCode() + (i2 * 31) + i2;
    }

    public final String toString() {
        ArrayList arrayList = new ArrayList();
        // Printing stops at the first -1, so [1, -1, 5] prints "1" and an array that is empty or
        // starts with -1 prints "unknown".
        for (int i : this.numbers) {
            if (i == -1) {
                break;
            }
            arrayList.add(Integer.valueOf(i));
        }
        return arrayList.isEmpty() ? "unknown" : l_2.D(arrayList, ".", null, null, null, 62);
    }
}

package sorting

import java.util.Locale

/**
 * Orders the filter sheet's syllables: by first letter, then alphabetically,
 * so syllables with the same initial stay together.
 */
class SortComparator(val id: Int) : Comparator<String> {
    override fun compare(a: String, b: String): Int =
        compareValuesBy(a.lowercase(Locale.ROOT), b.lowercase(Locale.ROOT), { it.take(1) }, { it })
}

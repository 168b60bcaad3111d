package models

import app.prefs.FilterType

/** One row of the filter sheet: an entry of a filter type, or a header that only has a label. */
class CharacterEntry {
    @JvmField
    var text: String? = null
    @JvmField
    var type: FilterType? = null
    @JvmField
    var label: String? = null
    @JvmField
    var isHeader = false
}

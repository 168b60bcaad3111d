package app.prefs

/** The filter sheet's tabs; code is the tab position, stored as charactersFilter. */
enum class FilterType(val code: Int) {
    Radical(0), Stroke(1), Letter(2), Syllable(3), Level(4)
}

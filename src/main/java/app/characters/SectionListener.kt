package app.characters

/** Marks the filter sheet's adapter for StickyHeaderDecoration (type 1). */
interface SectionListener

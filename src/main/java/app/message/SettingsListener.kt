package app.message

/** Marks the settings list's adapter for StickyHeaderDecoration (type 3). */
interface SettingsListener

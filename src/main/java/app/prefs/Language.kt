package app.prefs

/** The app languages, in the order of the language dialog and of settingsLanguage. */
enum class Language {
    System, English, French, Chinese, Spanish, Italian, German, Russian, Thai, Vietnamese, Korean,
    Hindi, Arabic, Japanese, Indonesian, Portuguese
}

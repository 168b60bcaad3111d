package app.prefs

/** What a settings row does when tapped. ActionClickListener reads the theme ordinals (3, 4, 5). */
enum class MenuAction {
    None, SendMessage, SendMail, ThemeSystem, ThemeLight, ThemeDark, Language, RateApp, ShareApp,
    VisitWebsite, Facebook, Instagram, Informations, ChineseGuru, KanjiKana
}

/*
 * Main screen: a drawer layout with toolbar and bottom navigation, wired to a NavController over
 * three top-level destinations. The constructor stores itself in a static instance that other code
 * reads. onCreate sets the night mode before super.onCreate and the locale before inflating, so
 * the views are built with both. The language field is set only by applyLocale. The settings panel
 * in the drawer receives the forwarded click handlers and gets the drawer so it can close it.
 */
package com.calderix.sinograms

import app.prefs.AppUtils
import app.prefs.Language
import app.prefs.PreferencesStore
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.calderix.sinograms.databinding.ActivityMainBinding
import com.calderix.sinograms.ui.characters.CharactersFragment
import com.calderix.sinograms.ui.characters.CharactersSettings
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import java.util.Locale

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Set from the constructor, so it holds the most recently constructed activity. Reading it
         * before any activity exists throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MainActivity

        /** Readies the main window for the settings screen: the drawer, locked there, is closed. */
        @JvmStatic
        fun prepareScreen() {
            // Needs onCreate to have run, since drawerLayout is lateinit.
            instance.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController
    lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var analytics: FirebaseAnalytics
    lateinit var database: CharacterDatabase
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var language: Language
    lateinit var titleView: TextView
    lateinit var settingsMenuItem: MenuItem
    lateinit var helpMenuItem: MenuItem
    lateinit var shareMenuItem: MenuItem
    lateinit var drawerLayout: DrawerLayout
    lateinit var charactersSettings: CharactersSettings
    @JvmField
    var versionName = ""

    init {
        instance = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme()
        super.onCreate(savedInstanceState)
        applyLocale()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)
        titleView = findViewById(R.id.toolbar_title)
        // The binding root is the DrawerLayout itself.
        drawerLayout = binding.root
        charactersSettings = findViewById(R.id.characters_settings)
        // Lets the settings panel inside the drawer close it.
        charactersSettings.setNavigationDrawerClose(drawerLayout)
        bottomNavigation = findViewById(R.id.bottom_nav_view)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // These three destinations count as top level, so none shows an up arrow. With the
        // openable layout, the toolbar's navigation button serves the drawer instead.
        appBarConfiguration = AppBarConfiguration.Builder(R.id.navigation_characters, R.id.navigation_instructions, R.id.navigation_settings)
            .setOpenableLayout(drawerLayout).build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(bottomNavigation, navController)
        analytics = FirebaseAnalytics.getInstance(this)
        // Same object that characterDatabase() and dataStore() return.
        database = CharacterDatabase(this)
        versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    }

    fun characterDatabase(): CharacterDatabase = database

    fun currentLanguage(): Language = language

    fun bottomNavigationView(): BottomNavigationView = bottomNavigation

    /** Applies the language setting again and, when [relabel], relabels the bottom bar and the drawer. */
    fun refreshLanguage(relabel: Boolean) {
        applyLocale()
        // The title strings are looked up again after applyLocale, so they come out in the new
        // language.
        if (relabel) {
            bottomNavigation.menu.findItem(R.id.navigation_characters).title = getString(R.string.title_characters)
            bottomNavigation.menu.findItem(R.id.navigation_instructions).title = getString(R.string.title_instructions)
            bottomNavigation.menu.findItem(R.id.navigation_settings).title = getString(R.string.title_settings)
            charactersSettings.refreshLabels()
        }
    }

    /** The home button opens the drawer. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home button always opens the drawer rather than navigating up.
            drawerLayout.openDrawer(GravityCompat.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The column count is recomputed only for a fragment that exists and has its list view,
        // for example after a rotation changes the width.
        CharactersFragment.instance?.recyclerView?.let { CharactersFragment.instance?.updateSpanCount() }
        InstructionsFragment.instance?.recyclerView?.let { InstructionsFragment.instance?.updateSpanCount() }
    }

    /**
     * These click handlers only pass the view on to the settings panel in the drawer.
     */
    fun onLevelCheckBoxClicked(view: View) = charactersSettings.onLevelCheckBoxClicked(view)

    fun onTagsCheckBoxClicked(view: View) = charactersSettings.onTagsCheckBoxClicked(view)

    fun onTranscriptionRadioButtonClicked(view: View) = charactersSettings.onTranscriptionRadioButtonClicked(view)

    fun onGroupRadioButtonClicked(view: View) = charactersSettings.onGroupRadioButtonClicked(view)

    fun onFilterRadioButtonClicked(view: View) = charactersSettings.onFilterRadioButtonClicked(view)

    fun onHSKRadioButtonClicked(view: View) = charactersSettings.onHSKRadioButtonClicked(view)

    fun onDetailsRadioButtonClicked(view: View) = charactersSettings.onDetailsRadioButtonClicked(view)

    override fun onSupportNavigateUp(): Boolean =
        NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp()

    /** The theme from settingsTheme: 0 follows the system, 1 is light, 2 is dark. */
    fun applyTheme() {
        // Any value other than 1 or 2 falls back to following the system.
        AppCompatDelegate.setDefaultNightMode(
            when (PreferencesStore.instance.settingsTheme) {
                1 -> AppCompatDelegate.MODE_NIGHT_NO
                2 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    /** The locale from settingsLanguage (0 follows the system), and the language it gives. */
    fun applyLocale() {
        val locale = if (PreferencesStore.instance.settingsLanguage == 0) {
            // The first system locale, read from the system resources rather than the app's own,
            // which may already be overridden.
            android.content.res.Resources.getSystem().configuration.locales[0]
        } else {
            Locale(AppUtils.getLanguageCode())
        }
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        // The language comes from the language code even when settingsLanguage is 0. Example: "fr"
        // is index 1, giving Language.entries[2]. A code not in the list gives index -1, so
        // entries[0].
        language = Language.entries[LANGUAGE_CODES.indexOf(AppUtils.getLanguageCode()) + 1]
    }

    fun mainView(): View = binding.root

    fun dataStore(): CharacterDatabase = database
}

/**
 * Position plus one picks the Language entry, so reordering this list changes which language each
 * code maps to.
 */
private val LANGUAGE_CODES = listOf("en", "fr", "zh", "es", "it", "de", "ru", "th", "vi", "ko", "hi", "ar", "ja", "id", "pt")

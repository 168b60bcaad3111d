package com.calderix.sinograms

import ApplicazioniCR0.ApplicazioniCR
import ApplicazioniCR0.hidden.Hidden0
import I3.a_2
import app.prefs.Language
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.calderix.sinograms.ui.characters.CharactersSettings
import g.l_2
import n0.z_2
import o1.F0_2

class MainActivity : l_2() {

    companion object {
        /**
         * Set in the instance init block, so this always holds the most recently constructed
         * activity. Reading it before any construction throws.
         */
        lateinit var instance: MainActivity

        // Registers the native implementations of this class's methods
        init {
            // This runs on class initialization, before any external member below can be called.
            // Calling one without registration fails at runtime.
            ApplicazioniCR.registerNativesForClass(3, MainActivity::class.java)
            Hidden0.special_clinit_3_190(MainActivity::class.java)
        }

        @JvmStatic
        external fun z()
    }

    lateinit var binding: a_2
    lateinit var navController: z_2
    lateinit var preferences: F0_2
    lateinit var analytics: FirebaseAnalytics
    lateinit var database: CharacterDatabase
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var navigationHelper: Language
    lateinit var titleView: TextView
    lateinit var settingsMenuItem: MenuItem
    lateinit var helpMenuItem: MenuItem
    lateinit var shareMenuItem: MenuItem
    lateinit var drawerLayout: DrawerLayout
    lateinit var charactersSettings: CharactersSettings
    @JvmField
    var query = ""

    init {
        instance = this
    }

    external override fun onCreate(savedInstanceState: Bundle?)

    external fun w(): CharacterDatabase

    external fun y(): Language

    external fun x(): BottomNavigationView

    external fun B(enabled: Boolean)

    external override fun onOptionsItemSelected(item: MenuItem): Boolean

    external override fun onConfigurationChanged(newConfig: Configuration)

    /**
     * Click handlers take a single View parameter and stay public so layouts can bind them through
     * android:onClick.
     */
    external fun onLevelCheckBoxClicked(view: View)

    external fun onTagsCheckBoxClicked(view: View)

    external fun onTranscriptionRadioButtonClicked(view: View)

    external fun onGroupRadioButtonClicked(view: View)

    external fun onFilterRadioButtonClicked(view: View)

    external fun onHSKRadioButtonClicked(view: View)

    external fun onDetailsRadioButtonClicked(view: View)

    external override fun t(): Boolean

    external fun A()

    external fun v()
}

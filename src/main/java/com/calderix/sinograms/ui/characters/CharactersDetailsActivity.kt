package com.calderix.sinograms.ui.characters

import D3.i_2
import M.D0_2
import M.E0_2
import M.F0_2
import M.H0_2
import app.prefs.AppUtils
import app.prefs.HostActivity
import android.os.Build
import android.os.Bundle
import com.calderix.sinograms.R
import j1.b0_2
import j1.d0_2

/**
 * The class is open, but onCreate is final, so subclasses cannot change this setup order.
 */
open class CharactersDetailsActivity : HostActivity() {
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.Theme_Sinograms_NoActionBar)
        AppUtils.setupTransparentDialog(this)
        setContentView(R.layout.activity_characters_details)
        setupNavigation()

        val window = window

        try {
            val statusBarColor = AppUtils.getColorCompat(R.color.actionBarView)
            val navigationBarColor = AppUtils.getColorCompat(R.color.navigationView)

            // Bar colours only apply when system bar backgrounds are drawn and translucent bars
            // are off.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            b0_2.a(window, false)
            window.setStatusBarColor(statusBarColor)
            window.setNavigationBarColor(navigationBarColor)

            // The divider colour setter exists only from API 28.
            if (Build.VERSION.SDK_INT >= 28) {
                window.setNavigationBarDividerColor(navigationBarColor)
            }
            if (Build.VERSION.SDK_INT >= 29) {
                F1.a_2.n(window)
                F1.a_2.v(window)
            }

            // Set light/dark status bar icons based on color luminance
            val statusBarLuminance = E.a_2.b(statusBarColor) > 0.5
            val navBarLuminance = E.a_2.b(navigationBarColor) > 0.5
            val insetsCompat = i_2(window.decorView)
            // The insets controller implementation is picked by API level: R, O, M, or older.
            val controller: d0_2 = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    H0_2(window.insetsController, insetsCompat).also {
                        it.b = window
                    }
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    F0_2(window, insetsCompat)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    E0_2(window, insetsCompat)
                }
                else -> {
                    D0_2(window, insetsCompat)
                }
            }

            controller.c(statusBarLuminance)
            controller.b(navBarLuminance)
        } catch (_: Exception) {
            // Ignore UI customization errors
        }
        // Reached even when bar styling throws, since those errors are swallowed above.
        openCharacterFromIntent()
    }
}

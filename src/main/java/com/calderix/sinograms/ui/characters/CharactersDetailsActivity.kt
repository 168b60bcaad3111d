/*
 * Full-screen host for a character's details. The final onCreate fixes the sequence: theme,
 * transparent dialog setup, layout, bar update, then coloring of the status and navigation bars,
 * and last, opening the character named by the intent. Every error in the bar coloring is
 * swallowed, so the character still opens.
 */
package com.calderix.sinograms.ui.characters

import app.prefs.AppUtils
import app.prefs.HostActivity
import android.os.Build
import android.os.Bundle
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import com.calderix.sinograms.R

open class CharactersDetailsActivity : HostActivity() {
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Sinograms_NoActionBar)
        AppUtils.setupTransparentDialog(this)
        setContentView(R.layout.activity_characters_details)
        postBarUpdate()

        val window = window

        try {
            val statusBarColor = AppUtils.getColorCompat(R.color.actionBarView)
            val navigationBarColor = AppUtils.getColorCompat(R.color.navigationView)

            // setStatusBarColor and setNavigationBarColor take effect only with this flag set and
            // the translucent flags cleared.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            // The content is drawn edge to edge behind the system bars.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.setStatusBarColor(statusBarColor)
            window.setNavigationBarColor(navigationBarColor)

            if (Build.VERSION.SDK_INT >= 28) {
                // Divider color exists from API 28, contrast enforcement from API 29; turning the
                // latter off stops the system adding a scrim over the chosen colors.
                window.setNavigationBarDividerColor(navigationBarColor)
            }
            if (Build.VERSION.SDK_INT >= 29) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }

            // Set light/dark status bar icons based on color luminance
            val statusBarLuminance = ColorUtils.calculateLuminance(statusBarColor) > 0.5
            val navBarLuminance = ColorUtils.calculateLuminance(navigationBarColor) > 0.5
            val controller = WindowCompat.getInsetsController(window, window.decorView)

            controller.isAppearanceLightStatusBars = statusBarLuminance
            controller.isAppearanceLightNavigationBars = navBarLuminance
        } catch (_: Exception) {
            // Ignore UI customization errors
        }
        // Runs after the window setup, even when that setup failed.
        openCharacterFromIntent()
    }
}

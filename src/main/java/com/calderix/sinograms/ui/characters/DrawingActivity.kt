/*
 * Hosts DrawingFragment full screen in portrait, with a transparent dialog style, and opens the
 * drawing given by the launching intent. Back presses are ignored. Configuration changes go to the
 * fragment and then refresh the system bars.
 */
package com.calderix.sinograms.ui.characters

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import app.characters.DrawingFragment
import com.calderix.sinograms.R
import app.prefs.AppUtils
import app.prefs.HostActivity

class DrawingActivity : HostActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Force portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The theme and dialog setup come after super.onCreate but before setContentView, so the
        // inflated layout uses them.
        setTheme(R.style.Theme_Sinograms_NoActionBar)
        AppUtils.setupTransparentDialog(this)
        setContentView(R.layout.activity_drawing)
        
        applySystemBarColors()
        openDrawingFromIntent()
    }

    override fun onBackPressed() {
        // Disable hardware back button
    }

    /**
     * Only a DrawingFragment is told about the new configuration. The bar update is posted in
     * every case.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragment = this.fragment
        if (fragment is DrawingFragment) {
            fragment.updateLayoutForOrientation(newConfig)
        }
        postBarUpdate()
    }
}

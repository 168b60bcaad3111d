/*
 * Opens the intent's drawing in the same layout as DrawingActivity. Orientation is not locked,
 * there is no transparent dialog setup, and back presses are handled normally.
 */
package com.calderix.sinograms.ui.characters

import android.content.res.Configuration
import android.os.Bundle
import app.characters.DrawingFragment
import com.calderix.sinograms.R
import app.prefs.HostActivity

class DrawingPopupActivity : HostActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setTheme(R.style.Theme_Sinograms_NoActionBar)
        setContentView(R.layout.activity_drawing)

        applySystemBarColors()
        openDrawingFromIntent()
    }

    /**
     * Passes the new configuration to a DrawingFragment, then posts a system bar update.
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

/*
 * Sets up the same screen as MessageActivity, using the same theme, dialog setup and
 * activity_message layout, and posts a bar update after each configuration change.
 */
package com.calderix.sinograms.ui.settings

import android.content.res.Configuration
import android.os.Bundle
import app.prefs.AppUtils
import app.prefs.HostActivity
import com.calderix.sinograms.R

class MessagePopupActivity: HostActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        postBarUpdate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView for the layout to use this theme.
        setTheme(R.style.Theme_Sinograms_NoActionBar)
        AppUtils.setupTransparentDialog(this);
        setContentView(R.layout.activity_message)

        applySystemBarColors()
        showHomeFragment()
    }
}

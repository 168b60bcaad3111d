/*
 * Opens a character with the same theme, dialog setup, layout and bar update as
 * CharactersDetailsActivity, but leaves the system bar colors and window flags untouched.
 */
package com.calderix.sinograms.ui.characters

import app.prefs.AppUtils
import app.prefs.HostActivity
import android.os.Bundle
import com.calderix.sinograms.R

class CharactersDetailsPopupActivity : HostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Sinograms_NoActionBar)
        AppUtils.setupTransparentDialog(this)
        setContentView(R.layout.activity_characters_details)
        postBarUpdate()
        openCharacterFromIntent()
    }
}

package app.view

import android.view.Menu
import app.prefs.AppUtils
import com.calderix.sinograms.R

// Run after a menu is inflated: gives every item icon the default text colour.
fun Menu.tint() {
    for (i in 0 until size()) {
        getItem(i).icon?.setTint(AppUtils.getColorCompat(R.color.defaultText))
    }
}

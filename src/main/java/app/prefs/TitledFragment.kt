/*
 * Base fragment whose helpers drive the main activity's action bar: its title, up button and
 * options menu. setToolbarTitle and setHomeUp go through MainActivity.instance and throw if it is
 * not set.
 */
package app.prefs

import app.ui.instructions.InstructionsAdapter
import android.view.View
import androidx.fragment.app.Fragment
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.settings.SettingsFragment

abstract class TitledFragment : Fragment() {
    @JvmField
    var rootView: View? = null

    /**
     * Does nothing without a support action bar, and an empty title falls back to the characters
     * title. The separate title view shows the raw text only for a SettingsFragment and is hidden
     * for every other subclass.
     */
    fun setToolbarTitle(str: String) {
        if (MainActivity.instance!!.supportActionBar != null) {
            if (str.isNotEmpty()) {
                MainActivity.instance!!.supportActionBar?.setTitle(str)
            } else {
                MainActivity.instance!!.supportActionBar?.setTitle(requireContext().getResources().getString(R.string.title_characters))
            }
            if (this is SettingsFragment) {
                MainActivity.instance!!.titleView.visibility = View.VISIBLE
                MainActivity.instance!!.titleView.text = str
            } else {
                MainActivity.instance!!.titleView.visibility = View.GONE
            }
        }
    }

    var adapter: InstructionsAdapter? = null

    /** Shows or hides the action bar's up button. */
    fun setHomeUp(enabled: Boolean) {
        MainActivity.instance!!.supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    /** Has the activity rebuild its options menu. */
    fun updateActionBar() {
        activity?.invalidateOptionsMenu()
    }
}

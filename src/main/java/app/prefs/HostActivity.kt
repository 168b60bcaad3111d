/*
 * Hosts one fragment at a time in the host_fragment container and keeps it in the fragment field,
 * which back handling inspects. The open methods read a serialized "source" entry from the
 * launching intent, pass it on as the new fragment's "source" argument, and replace the container
 * with a fade animation. startCharacterFragment instead adds on top and records a back-stack
 * entry. Configuration changes and bar colouring both end in postBarUpdate, which dispatches a
 * resize through the main activity's view.
 */
package app.prefs

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.characters.CharacterDetailsFragment
import app.characters.DrawingFragment
import app.dispatch.DispatchRunnable
import app.message.MessageFragment
import com.calderix.sinograms.DictionaryEntry
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R

abstract class HostActivity : AppCompatActivity() {
    lateinit var source: DictionaryEntry
    lateinit var fragment: Fragment

    fun showHomeFragment() {
        this.fragment = MessageFragment()
        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.host_fragment, this.fragment, null)
            .commit()
    }

    fun postBarUpdate() {
        try {
            // Any failure, such as the main activity not being set, is swallowed, so the update is
            // simply skipped.
            MainActivity.instance!!.mainView().post(DispatchRunnable(DispatchRunnable.RESIZE_DIALOG_WINDOW, this))
        } catch (ignored: Exception) {
        }
    }

    override fun onBackPressed() {
        // updateLastCharacter runs on a details fragment before the default back handling.
        if (fragment is CharacterDetailsFragment) {
            (fragment as CharacterDetailsFragment).updateLastCharacter()
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.postBarUpdate()
    }

    fun applySystemBarColors() {
        try {
            this.getWindow().setStatusBarColor(AppUtils.getColorCompat(R.color.actionBarView))
            // Before API 26 the navigation bar uses the accent colour; from 26 on it matches the
            // status bar. A failure skips the colours, but postBarUpdate still runs.
            if (Build.VERSION.SDK_INT < 26) {
                this.getWindow().setNavigationBarColor(AppUtils.getColorCompat(R.color.accent_200))
            } else {
                this.getWindow().setNavigationBarColor(AppUtils.getColorCompat(R.color.actionBarView))
            }
        } catch (ignored: Exception) {
        }
        this.postBarUpdate()
    }

    fun openCharacterFromIntent() {
        // The cast fails if the "source" extra is missing or is not a DictionaryEntry.
        this.source = this.getIntent().getSerializableExtra("source") as DictionaryEntry
        this.fragment = CharacterDetailsFragment(0)
        val bundle = Bundle()
        bundle.putSerializable("source", this.source)
        this.fragment.arguments = bundle
        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.host_fragment, this.fragment, null)
            .commit()
    }

    fun openDrawingFromIntent() {
        // As in openCharacterFromIntent, a missing or mistyped extra makes the cast throw.
        this.source = this.getIntent().getSerializableExtra("source") as DictionaryEntry
        this.fragment = DrawingFragment()
        val bundle = Bundle()
        bundle.putSerializable("source", this.source)
        this.fragment.arguments = bundle
        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.host_fragment, this.fragment, null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun startCharacterFragment(activity: HostActivity, source: DictionaryEntry, previousCharacters: String) {
            activity.fragment = CharacterDetailsFragment(previousCharacters, true)
            val bundle = Bundle()
            bundle.putSerializable("source", source)
            activity.fragment.arguments = bundle
            // Added over the current fragment rather than replacing it. The back-stack name is the
            // last character of previousCharacters, so "ab" gives "b" and an empty string gives
            // "null".
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(R.id.host_fragment, activity.fragment, null)
                .addToBackStack(previousCharacters.lastOrNull().toString())
                .commit()
        }
    }
}

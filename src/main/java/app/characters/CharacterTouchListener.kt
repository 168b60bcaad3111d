package app.characters

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.prefs.HostActivity

/**
 * target is a CharacterDetailsFragment; other modes do nothing.
 */
class CharacterTouchListener(val mode: Int, val target: Any) : View.OnTouchListener {
    //mode 0 : tap on the displayed character; mode 1 : tap on a character of a text
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val result: Boolean
        when (mode) {
            0 -> {
                val fragment = target as CharacterDetailsFragment

                //ignore a touch within 1 second of the previous one
                fragment.apply {
                    // Any event within 1000 ms of the last handled one is consumed without action.
                    // Only ACTION_UP resets the timer, so the press of a tap does not block its release.
                    if (SystemClock.elapsedRealtime() - elapsedTime < 1000) {
                        result = true
                    } else {
                        if (event!!.action == MotionEvent.ACTION_UP) elapsedTime = SystemClock.elapsedRealtime()

                        if (event!!.action == MotionEvent.ACTION_UP) {
                            // Tap on the previous character
                            if (source.radical == previousCharacters.lastOrNull().toString()) {
                                requireActivity().onBackPressed()
                            } else {
                                //start a new fragment
                                val activity = requireContext() as HostActivity
                                val item = items.firstOrNull { it -> it.character == source.radical } ?: return true
                                // The new fragment's chain is the old chain plus the current
                                // character.
                                HostActivity.startCharacterFragment(activity, item, (previousCharacters + source.character).trim())
                            }
                        }
                        result = true
                    }
                }
            }
            1 -> {
                val fragment = target as CharacterDetailsFragment

                //ignore a tap within 1 second of the previous one
                fragment.apply {
                    if (SystemClock.elapsedRealtime() - elapsedTime < 1000)
                        result = true
                    else {
                        if (event!!.action == MotionEvent.ACTION_UP) elapsedTime = SystemClock.elapsedRealtime()
                        val previousCharacters = previousCharacters
                        if (event!!.action == MotionEvent.ACTION_UP) {
                            val widget = view as TextView
                            val layout = widget.layout
                            val x = event.x
                            val y = event.y.toInt()

                            if (layout != null) {
                                val line = layout.getLineForVertical(y)
                                var offset = layout.getOffsetForHorizontal(line, (x - 32))

                                // Negative offsets are clamped to 0 before indexing the text.
                                offset = if (offset < 0)
                                    0
                                else
                                    offset

                                // An index outside the text throws, and the tap is then ignored.
                                try {
                                    val tapChar = widget.text[offset].toString()

                                    //ignore a tap on the current character
                                    if (tapChar != source.character) {
                                        //tap on the previous character
                                        if (tapChar == previousCharacters.lastOrNull().toString()) {
                                            requireActivity().onBackPressed()
                                        } else {
                                            //start a new fragment
                                            val activity = requireContext() as HostActivity
                                            val item = items.first { it -> it.character == tapChar }
                                            HostActivity.startCharacterFragment(activity, item, (previousCharacters + source.character).trim())
                                        }
                                    }
                                } catch (ex: Exception) {
                                }
                            }
                        }
                        result = true
                    }
                }
            }
            else -> {
                // Returning false lets the view handle the event as well.
                result = false
            }
        }
        return result
    }
}

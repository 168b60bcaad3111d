package app.characters

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.prefs.HostActivity
import app.touch.TapTracker

/**
 * target is cast by mode: CharacterDetailsFragment for modes 0 and 1, TapTracker otherwise. Any
 * other type throws.
 */
class CharacterTouchListener(val mode: Int, val target: Any) : View.OnTouchListener {
    //mode 0 : tap on the displayed character; mode 1 : tap on a character of a text; other modes : tap tracking
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val result: Boolean
        when (mode) {
            0 -> {
                val fragment = target as CharacterDetailsFragment

                //ignore a touch within 1 second of the previous one
                fragment.apply {
                    // Any event within 1000 ms of the last handled one is consumed without action.
                    // Every handled event, not only ACTION_UP, resets the timer.
                    if (SystemClock.elapsedRealtime() - elapsedTime < 1000) {
                        result = true
                    } else {
                        elapsedTime = SystemClock.elapsedRealtime()

                        if (event!!.action == MotionEvent.ACTION_UP) {
                            // Tap on the first character
                            if (characterEntry.characterKey == previousCharacters.first().toString()) {
                                requireActivity().onBackPressed()
                            } else {
                                //start a new fragment
                                val activity = requireContext() as HostActivity
                                val item = items.first { it -> it.character == characterEntry.characterKey }
                                // The new fragment's chain is the old chain plus the current
                                // character.
                                HostActivity.startCharacterFragment(activity, item, (previousCharacters + characterEntry.character).trim())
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
                        elapsedTime = SystemClock.elapsedRealtime()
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
                                    if (tapChar != characterEntry.character) {
                                        //tap on the first character
                                        if (tapChar == previousCharacters.first().toString()) {
                                            requireActivity().onBackPressed()
                                        } else {
                                            //start a new fragment
                                            val activity = requireContext() as HostActivity
                                            val item = items.first { it -> it.character == tapChar }
                                            HostActivity.startCharacterFragment(activity, item, (previousCharacters + characterEntry.character).trim())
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
                val fragment = target as TapTracker
                if (event!!.action == MotionEvent.ACTION_UP) {
                    //more than 300 ms since the last tap, or a clock going backwards
                    if (System.currentTimeMillis() - fragment.lastTapTime !in 0..300) {
                        fragment.armed = false
                    }
                    fragment.rearm()
                    fragment.armed = true
                    fragment.lastTapTime = System.currentTimeMillis()
                }
                // Returning false lets the view handle the event as well.
                result = false
            }
        }
        return result
    }
}

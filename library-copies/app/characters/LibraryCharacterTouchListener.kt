// A library copy, out of the build: R8 had merged this library code into the app's CharacterTouchListener.
// Nothing in the app creates it and it uses library internals, so the app's class keeps only its
// own branches and this one stands here, as the first commit's other library copies do. See README.
package app.characters

import android.view.MotionEvent
import android.view.View
import app.touch.TapTracker

class LibraryCharacterTouchListener(val target: Any) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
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
        return false
    }
}

package app.characters

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Keeps the drawer from taking over a drag that starts on the stroke-count seek bar. */
class SeekBarTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL)
        return false
    }
}

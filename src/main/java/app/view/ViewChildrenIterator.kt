package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields the view itself, followed by every view nested below it.
fun viewChildren(view: View) = sequence {
    // The view itself always comes first, ahead of anything nested in it.
    yield(view)
    if (view is ViewGroup) {
        yieldAll(view.descendants)
    }
}

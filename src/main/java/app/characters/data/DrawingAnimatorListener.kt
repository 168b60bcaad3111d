/*
 * Copies each frame's animated value into one color of a DrawingView, then invalidates the view so
 * it redraws. The value must be an Int, such as one from ValueAnimator.ofArgb, or the cast throws.
 */
package app.characters.data

import android.animation.ValueAnimator
import com.calderix.sinograms.ui.characters.classes.DrawingView

class DrawingAnimatorListener(
    val kind: Int,
    val view: DrawingView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(
        valueAnimator: ValueAnimator
    ) {
        // Kind 0 sets lightColor, 1 and 3 both set textColor, and 2 or any other value sets
        // strokeColor.
        when (kind) {
            0 -> {
                view.lightColor =
                    valueAnimator.animatedValue as Int
                view.invalidate()
            }

            1 -> {
                view.textColor = valueAnimator.animatedValue as Int
                view.invalidate()
            }

            2 -> {
                view.strokeColor =
                    valueAnimator.animatedValue as Int
                view.invalidate()
            }

            3 -> {
                view.textColor = valueAnimator.animatedValue as Int
                view.invalidate()
            }

            else -> {
                view.strokeColor =
                    valueAnimator.animatedValue as Int
                view.invalidate()
            }
        }
    }
}

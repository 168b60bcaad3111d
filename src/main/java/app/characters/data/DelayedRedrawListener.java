/*
 * When an animation ends, posts a DispatchRunnable, built from the stored task code and view, to
 * the view's queue with a 500 ms delay.
 */
package app.characters.data;

import app.dispatch.DispatchRunnable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calderix.sinograms.ui.characters.classes.DrawingView;

public final class DelayedRedrawListener
        extends AnimatorListenerAdapter
{
    public final DrawingView view;

    /**
     * Passed unchanged as the first argument of DispatchRunnable.
     */
    public final int task;

    public DelayedRedrawListener(int task, DrawingView view)
    {
        this.view = view;
        this.task = task;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // Waits 500 ms after the animation ends, then runs DispatchRunnable task (7, reset) on the
        // view.
        view.postDelayed(new DispatchRunnable(task, view), 500L);
    }
}

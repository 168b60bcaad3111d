package app.characters.data;

import app.dispatch2.StrokeRunnable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calderix.sinograms.ui.characters.classes.DrawingView;

public final class DelayedRedrawListener
        extends AnimatorListenerAdapter
{
    public final DrawingView view;

    public final int index;

    public DelayedRedrawListener(int index, DrawingView view)
    {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // Waits 500 ms after the animation ends, then runs StrokeRunnable for this index on the
        // view.
        view.postDelayed(new StrokeRunnable(index, view), 500L);
    }
}

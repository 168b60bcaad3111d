/*
 * When an animation ends, sets the view's text color to the default text color if writing or help
 * is shown, and to 0 otherwise. It then invalidates so the new color is drawn.
 */
package app.characters.data;

import app.prefs.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calderix.sinograms.R;
import com.calderix.sinograms.ui.characters.classes.DrawingView;

public final class HelpColorEndListener
        extends AnimatorListenerAdapter
{
    public final DrawingView view;

    public HelpColorEndListener(DrawingView view)
    {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        DrawingView view = this.view;
        int color;
        // Color int 0 is fully transparent, which hides the text when neither mode is on.
        if (!view.getShowWriting() && !view.getShowHelp())
        {
            color = 0;
        }
        else
        {
            color = AppUtils.getColorCompat(R.color.defaultText);
        }
        view.textColor = color;
        this.view.invalidate();
    }
}

/*
 * After a stroke's animation ends, swaps the animated path out of completedPaths and adds the next
 * reference stroke to userStrokes. Once userStrokes holds as many paths as the character has
 * strokes, help visibility takes over the writing flag, writing is turned off and the result
 * animation starts. If help is then shown, the text color fades in from transparent over the
 * view's duration.
 */
package app.characters.data;

import app.prefs.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import com.calderix.sinograms.R;
import com.calderix.sinograms.ui.characters.classes.DrawingView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class StrokeEndListener
        extends AnimatorListenerAdapter
{
    public final DrawingView view;
    public final Path path;

    public StrokeEndListener(DrawingView view, Path path)
    {
        this.view = view;
        this.path = path;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);

        DrawingView view = this.view;
        view.completedPaths.remove(path);
        ArrayList item = view.userStrokes;
        CharacterDefinition definition = view.getCharacter();
        Intrinsics.checkNotNull(definition);
        // The current count picks the next stroke: with 2 strokes already drawn, stroke 2 (the
        // third) is added. The count must be below the character's stroke count, or get throws.
        int index = item.size();
        item.add(PathParser.createPathFromPathData(definition.strokes.get(index).pathData));
        view.setShowCurrent(true);
        int count = item.size();
        CharacterDefinition currentDefinition = view.getCharacter();
        Intrinsics.checkNotNull(currentDefinition);
        if (count == currentDefinition.strokes.size())
        {
            // Reads showWriting before it is cleared, so help ends up on exactly when writing was
            // on.
            view.setShowHelp(view.getShowWriting());
            view.setShowWriting(false);
            view.animateResult();
        }
        if (view.getShowHelp())
        {
            // Starting at 0 keeps the text hidden until the animator's first frame.
            view.textColor = 0;
            ValueAnimator animator = ValueAnimator.ofArgb(0, AppUtils.getColorCompat(
                    R.color.defaultText));

            animator.addUpdateListener(new DrawingAnimatorListener(3, view));

            animator.setDuration(view.duration);
            animator.start();
        }
        view.invalidate();
    }
}

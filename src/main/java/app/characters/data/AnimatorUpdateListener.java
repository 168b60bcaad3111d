/*
 * Redraws one stroke on each animation frame. The target Path is rebuilt from the stroke's SVG
 * path data, and the DrawingView receives the stored matrix with the stored point's x and y. The
 * matrix is then applied to the path and the view is invalidated. All five objects are fixed at
 * construction and cast again on every frame.
 */
package app.characters.data;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import com.calderix.sinograms.classes.CustomPoint;
import com.calderix.sinograms.ui.characters.classes.DrawingView;

/**
 * Moves a matched stroke in mode 0. The Object fields must hold the types that branch casts them
 * to, or a ClassCastException is thrown.
 */
public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object payload;
    public final Object extra;

    public AnimatorUpdateListener(Object target, Object first, Object second, Object payload, Object extra, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        // Any mode other than 0 leaves the frame untouched.
        switch (mode)
        {
            case 0:
            {
                Matrix animationMatrix;
                CharacterStroke characterStroke = (CharacterStroke) first;
                DrawingView view = (DrawingView) second;
                CustomPoint point = (CustomPoint) extra;
                Path path = (Path) target;
                animationMatrix = (Matrix) payload;

                // Resetting first makes each frame start from the untransformed stroke, so
                // transforms from earlier frames do not pile up.
                path.reset();
                path.addPath(PathParser.createPathFromPathData(characterStroke.pathData));

                view.setGlyphTransform(animationMatrix, point.getX(), point.getY());
                path.transform(animationMatrix);
                view.invalidate();
            } break;
        }
    }
}

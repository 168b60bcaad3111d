// A library copy, out of the build: R8 had merged this library code into the app's AnimatorUpdateListener.
// Nothing in the app creates it and it uses library internals, so the app's class keeps only its
// own branches and this one stands here, as the first commit's other library copies do. See README.
package app.characters.data;

import app.color.ColorMixer;
import app.drawable.DrawableTint;
import app.shape.FillShapeDrawable;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public final class LibraryAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public Object target, first, second, payload, extra;
    public int mode;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {

            // Other modes need target AppBarLayout, ColorStateList first and second, payload
            // FillShapeDrawable and Integer extra. The Float animated value blends the two default
            // colors.
            default:
            {
                int i = AppBarLayout.O;
                AppBarLayout layout = (AppBarLayout) target;

                float f = (Float) animation.getAnimatedValue();

                int interpolatedColor = ColorMixer.mix(((ColorStateList) first).getDefaultColor(), ((ColorStateList) second).getDefaultColor(), f);
                ColorStateList interpolatedColorStateList = ColorStateList.valueOf(interpolatedColor);
                FillShapeDrawable shapeDrawable = (FillShapeDrawable) payload;
                shapeDrawable.setFillColor(interpolatedColorStateList);
                if (layout.K != null)
                {
                    Integer num = layout.L;
                    // The tint is applied only when layout.L equals extra.
                    if (num != null && num.equals((Integer) extra))
                    {
                        DrawableTint.setTint(layout.K, interpolatedColor);
                    }
                }
                ArrayList items = layout.G;
                if (items.isEmpty())
                {
                    return;
                }
                for (Object item : items)
                {
                    if (item != null)
                    {
                        throw new ClassCastException();
                    }
                    if (shapeDrawable.state.fillColor != null)
                    {
                        throw null;
                    }
                }
            } break;
        }
    }
}

/*
 * Stops touches over the sticky header from reaching the list items below it. Every action code
 * runs the same test: a touch whose Y coordinate is no greater than the decoration's headerHeight
 * is intercepted. The intercepted gesture then goes to onTouchEvent, which ignores it. Touches
 * further down pass through normally.
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public final int action;
    /**
     * Cast to StickyHeaderDecoration in every branch, so any other decoration type raises
     * ClassCastException on the first touch.
     */
    public final RecyclerView.ItemDecoration target;

    public RecyclerTouchListener(RecyclerView.ItemDecoration decoration, int action) {
        this.action = action;
        this.target = decoration;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(event, "motionEvent");
                // With headerHeight 120, a touch at y = 80 is intercepted and one at y = 200
                // reaches the item.
                return event.getY() <= ((StickyHeaderDecoration) target).headerHeight;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(event, "motionEvent");
                return event.getY() <= ((StickyHeaderDecoration) target).headerHeight;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(event, "motionEvent");
                return event.getY() <= ((StickyHeaderDecoration) target).headerHeight;
            }
            default: {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(event, "motionEvent");
                return event.getY() <= ((StickyHeaderDecoration) target).headerHeight;
            }
        }
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (action) {
            case 0: {
                // Only the null check runs; intercepted events are consumed without any further
                // action.
                Intrinsics.checkNotNullParameter(event, "motionEvent");
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(event, "motionEvent");
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(event, "motionEvent");
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(event, "motionEvent");
                break;
            }
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

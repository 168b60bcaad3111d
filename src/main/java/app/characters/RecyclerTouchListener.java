package app.characters;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchListener implements v0.I_2 {
    public final int action;
    public final v0.D_2 target;

    public RecyclerTouchListener(v0.D_2 decoration, int action) {
        this.action = action;
        this.target = decoration;
    }

    @Override
    public final boolean a(RecyclerView recyclerView, MotionEvent event) {
        switch (action) {
            case 0: {
                c4.j_2.e("recyclerView", recyclerView);
                c4.j_2.e("motionEvent", event);
                return event.getY() <= ((StickyHeaderDecoration) target).headerHeight;
            }
            case 1: {
                c4.j_2.e("recyclerView", recyclerView);
                c4.j_2.e("motionEvent", event);
                return event.getY() <= ((StickyHeaderDecoration) target).headerHeight;
            }
            case 2: {
                c4.j_2.e("recyclerView", recyclerView);
                c4.j_2.e("motionEvent", event);
                return event.getY() <= ((StickyHeaderDecoration) target).headerHeight;
            }
            default: {
                c4.j_2.e("recyclerView", recyclerView);
                c4.j_2.e("motionEvent", event);
                return event.getY() <= ((StickyHeaderDecoration) target).headerHeight;
            }
        }
    }

    @Override
    public final void b(RecyclerView recyclerView, MotionEvent event) {
        switch (action) {
            case 0: {
                c4.j_2.e("motionEvent", event);
                break;
            }
            case 1: {
                c4.j_2.e("motionEvent", event);
                break;
            }
            case 2: {
                c4.j_2.e("motionEvent", event);
                break;
            }
            default: {
                c4.j_2.e("motionEvent", event);
                break;
            }
        }
    }
}

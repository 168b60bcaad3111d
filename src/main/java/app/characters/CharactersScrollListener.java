package app.characters;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calderix.sinograms.ui.characters.CharactersFragment;

public final class CharactersScrollListener extends v0.J_2 {
    public final int action;
    public final Object target;

    public CharactersScrollListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public void a(RecyclerView view, int newState) {
        switch (action) {
            case 0: {
                if (newState == 1) {
                    SearchView searchView = ((CharactersFragment) target).searchView;
                    if (searchView != null) {
                        searchView.clearFocus();
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // no scroll state handling in this listener
            }
        }
    }

    @Override
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        switch (action) {
            case 0: {
                c4.j_2.e("recyclerView", recyclerView);
                CharactersFragment fragment = (CharactersFragment) target;
                // This stores the latest vertical scroll delta, not an item position.
                fragment.selectedPosition = dy;
                // The scroll-to-top button shows once the list has scrolled more than 1000 px and
                // is hidden again at or below that offset.
                if (recyclerView.computeVerticalScrollOffset() > 1000) {
                    FloatingActionButton floatingActionButton = fragment.floatingActionButtonTop;
                    if (floatingActionButton == null) {
                        c4.j_2.k("floatingActionButtonTop");
                        throw null;
                    }
                    floatingActionButton.setVisibility(0);
                    return;
                }
                FloatingActionButton floatingActionButton2 = fragment.floatingActionButtonTop;
                if (floatingActionButton2 == null) {
                    c4.j_2.k("floatingActionButtonTop");
                    throw null;
                }
                floatingActionButton2.setVisibility(8);
                return;
            }
            default: {
                int horizontalOffset = recyclerView.computeHorizontalScrollOffset();
                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                v0.j_2 scroller = (v0.j_2) target;
                int verticalRange = scroller.s.computeVerticalScrollRange();
                // A direction counts as scrollable only when its range is larger than the view
                // size and the size is at least a.
                scroller.t = verticalRange - scroller.r > 0 && scroller.r >= scroller.a;
                int horizontalRange = scroller.s.computeHorizontalScrollRange();
                scroller.u = horizontalRange - scroller.q > 0 && scroller.q >= scroller.a;
                boolean verticalNeeded = scroller.t;
                // When neither direction can scroll, i(0) is called only if v is not already 0.
                if (!verticalNeeded && !scroller.u) {
                    if (scroller.v != 0) {
                        scroller.i(0);
                        return;
                    }
                    return;
                }
                if (verticalNeeded) {
                    int height = scroller.r;
                    float heightF = height;
                    // Worked example: with r = 1000 and range = 4000, k = min(1000, 1000000 /
                    // 4000) = 250. At offset 0, l = (500 + 0) * 1000 / 4000 = 125.
                    scroller.k = Math.min(height, (height * height) / verticalRange);
                    scroller.l = (int) ((((heightF / 2.0f) + verticalOffset) * heightF) / verticalRange);
                }
                if (scroller.u) {
                    int width = scroller.q;
                    float widthF = width;
                    scroller.n = Math.min(width, (width * width) / horizontalRange);
                    scroller.o = (int) ((((widthF / 2.0f) + horizontalOffset) * widthF) / horizontalRange);
                }
                int state = scroller.v;
                // i(1) is called only from states 0 and 1. Any other state is left unchanged by
                // scrolling.
                if (state == 0 || state == 1) {
                    scroller.i(1);
                }
            }
        }
    }
}

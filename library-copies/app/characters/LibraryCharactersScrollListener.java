// A library copy, out of the build: R8 had merged this library code into the app's CharactersScrollListener.
// Nothing in the app creates it and it uses library internals, so the app's class keeps only its
// own branches and this one stands here, as the first commit's other library copies do. See README.
package app.characters;

import androidx.recyclerview.widget.RecyclerView;

public final class LibraryCharactersScrollListener extends RecyclerView.OnScrollListener {
    public final int action;
    public final Object target;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (action) {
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

/*
 * Listens to the characters list while it scrolls, for action code 0; other codes do nothing. When
 * the user starts dragging, the search field loses focus. On each scroll step, the scroll-to-top
 * button is shown once the list is more than 1000 pixels down and hidden otherwise.
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calderix.sinograms.ui.characters.CharactersFragment;

public final class CharactersScrollListener extends RecyclerView.OnScrollListener {
    public final int action;
    /**
     * Cast to CharactersFragment only by action 0.
     */
    public final Object target;

    public CharactersScrollListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        switch (action) {
            case 0: {
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so focus is cleared only when a
                // finger drag begins, not on fling or idle.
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
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                CharactersFragment fragment = (CharactersFragment) target;
                // Stores the latest vertical scroll delta, not an adapter position.
                fragment.selectedPosition = dy;
                // The offset is the total scroll distance from the top, so at 1200 the button
                // becomes VISIBLE (0) and at 900 it becomes GONE (8).
                if (recyclerView.computeVerticalScrollOffset() > 1000) {
                    FloatingActionButton floatingActionButton = fragment.floatingActionButtonTop;
                    if (floatingActionButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("floatingActionButtonTop");
                        throw null;
                    }
                    floatingActionButton.setVisibility(0);
                    return;
                }
                FloatingActionButton floatingActionButton2 = fragment.floatingActionButtonTop;
                if (floatingActionButton2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingActionButtonTop");
                    throw null;
                }
                floatingActionButton2.setVisibility(8);
                return;
            }
        }
    }
}

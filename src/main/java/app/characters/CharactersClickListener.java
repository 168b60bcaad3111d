/*
 * Handles taps on the two floating buttons of the characters screen, chosen by the action code: 0
 * opens the filter dialog, and any other code scrolls the list to the top. Both paths share the
 * fragment's lastUpdateTime, so a tap on either button within one second of an accepted tap on
 * either button is ignored. The tapped button is disabled while the work runs and re-enabled
 * afterwards, whether or not the tap was accepted.
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.ui.characters.CharactersFragment;

public final class CharactersClickListener implements View.OnClickListener {
    /**
     * Selects the behaviour in onClick: 0 for the filter dialog, anything else for scroll-to-top.
     */
    public final int action;
    public final CharactersFragment fragment;

    public CharactersClickListener(CharactersFragment charactersFragment, int action) {
        this.action = action;
        this.fragment = charactersFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Opens the filter dialog, at most once per second
                CharactersFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                long elapsedRealtime = SystemClock.elapsedRealtime() - fragment.lastUpdateTime;
                // With lastUpdateTime at 5000 ms, a tap at 5600 gives 600 and is dropped, while a
                // tap at 6000 gives 1000 and proceeds.
                if (elapsedRealtime >= 1000) {
                    fragment.lastUpdateTime = SystemClock.elapsedRealtime();
                    View view2 = fragment.floatingActionButton;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("floatingActionButton");
                        throw null;
                    }
                    view2.setEnabled(false);
                    try {
                        CharacterListAdapter adapter = fragment.characterAdapter;
                        Intrinsics.checkNotNull(adapter);
                        // The dialog receives "clear" as true only when the adapter currently
                        // holds a header selection.
                        boolean hasSelection = adapter.headerSelection != null;

                        SectionFragment dialog = new SectionFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("clear", hasSelection);
                        dialog.setArguments(args);
                        MainActivity activity = MainActivity.instance;
                        Intrinsics.checkNotNull(activity);
                        // Any exception while building or showing the dialog, including a null
                        // adapter or activity, is caught here, so the button below is still
                        // re-enabled.
                        dialog.show(activity.getSupportFragmentManager(), "dialog");
                    } catch (Exception e) {
                    }
                }
                View view3 = fragment.floatingActionButton;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingActionButton");
                    throw null;
                }
                // Runs on every tap, accepted or not, so the button does not stay disabled.
                view3.setEnabled(true);
                return;
            }
            default: {
                // Scrolls the list back to the top, at most once per second
                CharactersFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                long elapsedRealtime = SystemClock.elapsedRealtime() - fragment.lastUpdateTime;
                if (elapsedRealtime >= 1000) {
                    fragment.lastUpdateTime = SystemClock.elapsedRealtime();
                    View view5 = fragment.floatingActionButtonTop;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("floatingActionButtonTop");
                        throw null;
                    }
                    view5.setEnabled(false);
                    RecyclerView recyclerView = fragment.recyclerView;
                    // A null list is skipped, but the throttle timestamp has already been updated.
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                }
                View view6 = fragment.floatingActionButtonTop;
                if (view6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingActionButtonTop");
                    throw null;
                }
                view6.setEnabled(true);
            }
        }
    }
}

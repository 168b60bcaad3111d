/*
 * Restores the characters screen's saved tab after setup: the constructor always uses action 0,
 * and run reads charactersSelection from the preferences store. Selection 0 selects the first tab
 * and shows the filter layout and button. Selection 1 selects the second tab and hides both. Any
 * other stored value leaves tabs and views unchanged. The same visibility rule as
 * CharactersTabSelectedListener is applied, so a restored tab looks as if the user had picked it.
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.LinearLayout;

import app.prefs.PreferencesStore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calderix.sinograms.ui.characters.CharactersFragment;

public final class TabVisibilityRunnable implements Runnable {
    public final int action;
    public final Object owner;
    /**
     * firstTab and secondTab are the tabs for stored selections 0 and 1; owner is the fragment.
     */
    public final Object firstTab;
    public final Object secondTab;
    public final Object layout;

    public TabVisibilityRunnable(CharactersFragment charactersFragment, TabLayout.Tab firstTab, LinearLayout linearLayout, TabLayout.Tab secondTab) {
        this.action = 0;
        this.owner = charactersFragment;
        this.firstTab = firstTab;
        this.layout = linearLayout;
        this.secondTab = secondTab;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: { // Restores the stored tab selection and the matching visibility
                CharactersFragment fragment = (CharactersFragment) owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Written by CharactersTabSelectedListener on each accepted tab change.
                int selection = PreferencesStore.instance.charactersSelection;
                View linearLayout = (LinearLayout) this.layout;
                if (selection != 0) {
                    if (selection == 1) {
                        TabLayout tabLayout = fragment.tabLayout;
                        if (tabLayout != null) {
                            // A null tab layout skips the selection, but the visibility changes
                            // below still run.
                            tabLayout.selectTab((TabLayout.Tab) secondTab);
                        }
                        if (linearLayout != null) {
                            linearLayout.setVisibility(8);
                        }
                        FloatingActionButton floatingActionButton = fragment.floatingActionButton;
                        if (floatingActionButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("floatingActionButton");
                            throw null;
                        }
                        // GONE (8) for tab 1, matching the hide branch of the tab listener.
                        floatingActionButton.setVisibility(8);
                    }
                } else {
                    TabLayout tabLayout2 = fragment.tabLayout;
                    if (tabLayout2 != null) {
                        tabLayout2.selectTab((TabLayout.Tab) firstTab);
                    }
                    if (linearLayout != null) {
                        linearLayout.setVisibility(0);
                    }
                    FloatingActionButton floatingActionButton2 = fragment.floatingActionButton;
                    if (floatingActionButton2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("floatingActionButton");
                        throw null;
                    }
                    // VISIBLE (0) for tab 0; a missing button throws as an uninitialised property
                    // instead of being skipped.
                    floatingActionButton2.setVisibility(0);
                }
                return;
            }
        }
    }
}

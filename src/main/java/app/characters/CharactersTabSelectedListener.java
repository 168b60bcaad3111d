/*
 * Reacts to the user switching tabs on the characters screen, but only while the characters item
 * is selected in the bottom navigation. It saves the chosen tab index in the preferences store and
 * posts a list refresh onto the tab layout. It then hides the filter layout and the filter button
 * for tab 1, or shows them for any other tab. Reselect and unselect events only check their
 * argument.
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import app.prefs.PreferencesStore;
import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.ui.characters.CharactersFragment;

public final class CharactersTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final CharactersFragment fragment;
    public final LinearLayout layout;

    public CharactersTabSelectedListener(CharactersFragment charactersFragment, LinearLayout linearLayout) {
        this.fragment = charactersFragment;
        this.layout = linearLayout;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        CharactersFragment fragment = this.fragment;
        MainActivity mainActivity = MainActivity.instance;
        Intrinsics.checkNotNull(mainActivity);
        // Tab events fired while another navigation destination is shown leave preferences and
        // views unchanged.
        if (mainActivity.getBottomNavigation().getSelectedItemId() == AppResources.id.navigation_characters) {
            PreferencesStore store = PreferencesStore.instance;
            store.charactersSelection = tab.getPosition();
            // Saved so that TabVisibilityRunnable can restore the same tab later.
            store.save();
            View tabLayoutView = fragment.tabLayout;
            if (tabLayoutView != null) {
                // NavigationBadgeUpdater with action 1 calls refreshList(true); posting it runs
                // the refresh after the current tab callback returns rather than inside it.
                tabLayoutView.post(new NavigationBadgeUpdater(fragment, 1));
            }
            int position = tab.getPosition();
            // Tab 1 hides both views with GONE (8); tab 0 and tabs 2 and up fall through and set
            // VISIBLE (0).
            if (position == 1) {
                View layoutView = this.layout;
                if (layoutView != null) {
                    layoutView.setVisibility(8);
                }
                FloatingActionButton floatingActionButton = fragment.floatingActionButton;
                if (floatingActionButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingActionButton");
                    throw null;
                }
                floatingActionButton.setVisibility(8);
                return;
            }
            View layoutView2 = this.layout;
            if (layoutView2 != null) {
                layoutView2.setVisibility(0);
            }
            FloatingActionButton floatingActionButton2 = fragment.floatingActionButton;
            if (floatingActionButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("floatingActionButton");
                throw null;
            }
            floatingActionButton2.setVisibility(0);
        }
    }
}

/*
 * Reacts to tab changes in the instructions screen by saving the chosen tab position to
 * preferences and asking the fragment to show that tab. The work only happens while the bottom
 * navigation has the instructions item selected.
 */
package app.ui.instructions;

import app.prefs.PreferencesStore;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;

import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.R;
import com.calderix.sinograms.ui.instructions.InstructionsFragment;

/**
 * Only onTabSelected acts on a tab change. The other two just check the argument.
 */
public final class InstructionsTabListener implements TabLayout.OnTabSelectedListener {

    public final InstructionsFragment fragment;

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }


    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        MainActivity mainActivity = MainActivity.instance;
        Intrinsics.checkNotNull(mainActivity);
        // Tab changes while another bottom navigation item is selected are ignored, so they
        // neither overwrite the saved choice nor redraw the screen.
        if (mainActivity.getBottomNavigation().getSelectedItemId() == R.id.navigation_instructions) {
            PreferencesStore preferencesStore = PreferencesStore.instance;
            preferencesStore.instructionsSelection = tab.getPosition();
            // The position is saved before the tab is shown, so it is stored even if showing the
            // tab fails.
            preferencesStore.save();
            int i = tab.getPosition();
            InstructionsFragment instructionsFragment = this.fragment;
            // The fragment's rootView3 must already be set, or the null check throws before
            // showTab runs.
            View view = instructionsFragment.rootView3;
            Intrinsics.checkNotNull(view);
            instructionsFragment.showTab(view, i);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    public InstructionsTabListener(InstructionsFragment instructionsFragment) {
        this.fragment = instructionsFragment;
    }

}

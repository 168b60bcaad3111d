package app.ui.instructions;

import app.prefs.PreferencesStore;

import android.view.View;

import app.collections.j_2;

import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.R;
import com.calderix.sinograms.ui.instructions.InstructionsFragment;

/**
 * Only b acts on a tab change. a and c just check the argument.
 */
public final class InstructionsTabListener implements U1.c_2 {

    public final InstructionsFragment fragment;

    @Override
    public final void a(U1.f_2 tab) {
        j_2.e("tab", tab);
    }


    @Override
    public final void b(U1.f_2 tab) {
        j_2.e("tab", tab);
        MainActivity mainActivity = MainActivity.instance;
        j_2.b(mainActivity);
        // The selection is saved and shown only while the instructions destination is selected in
        // navigation. Changes made elsewhere are ignored.
        if (mainActivity.getNavigationView().getSelectedItemId() == R.id.navigation_instructions) {
            PreferencesStore preferencesStore = PreferencesStore.instance;
            // The tab position is saved before the tab is shown.
            preferencesStore.instructionsSelection = tab.b;
            preferencesStore.save();
            int i = tab.b;
            InstructionsFragment instructionsFragment = this.fragment;
            // rootView3 must be set by the time a tab can change.
            View view = instructionsFragment.rootView3;
            j_2.b(view);
            instructionsFragment.showTab(view, i);
        }
    }

    @Override
    public final void c(U1.f_2 tab) {
        j_2.e("tab", tab);
    }

    public InstructionsTabListener(InstructionsFragment instructionsFragment) {
        this.fragment = instructionsFragment;
    }

}

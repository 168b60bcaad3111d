package app.characters;

import android.view.View;
import android.widget.LinearLayout;

import app.prefs.EventTask;
import app.prefs.PreferencesStore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calderix.sinograms.ui.characters.CharactersFragment;

import java.util.logging.Logger;

public final class TabVisibilityRunnable implements Runnable {
    public final int action;
    public final Object owner;
    public final Object selectedTab;
    public final Object unselectedTab;
    public final Object layout;

    /**
     * Action 0: the fields hold the fragment, the tab for selection 0, the layout, and the tab for
     * selection 1.
     */
    public TabVisibilityRunnable(CharactersFragment charactersFragment, U1.f_2 firstTab, LinearLayout linearLayout, U1.f_2 secondTab) {
        this.action = 0;
        this.owner = charactersFragment;
        this.selectedTab = firstTab;
        this.layout = linearLayout;
        this.unselectedTab = secondTab;
    }

    /**
     * Action 1: the same fields hold the scheduler, the transport context, the callback and the
     * event.
     */
    public TabVisibilityRunnable(N0.a_2 scheduler, I0.i_2 transportContext, F0.f_2 callback, I0.h event) {
        this.action = 1;
        this.owner = scheduler;
        this.selectedTab = transportContext;
        this.unselectedTab = callback;
        this.layout = event;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: { // Restores the stored tab selection and the matching visibility
                CharactersFragment fragment = (CharactersFragment) owner;
                c4.j_2.e("this$0", fragment);
                // Selection 0 selects the first tab and shows the layout and filter button.
                // Selection 1 selects the second tab and hides both. Any other value changes
                // nothing.
                int selection = PreferencesStore.instance.charactersSelection;
                View linearLayout = (LinearLayout) this.layout;
                if (selection != 0) {
                    if (selection == 1) {
                        TabLayout tabLayout = fragment.tabLayout;
                        if (tabLayout != null) {
                            tabLayout.h((U1.f_2) unselectedTab);
                        }
                        if (linearLayout != null) {
                            linearLayout.setVisibility(8);
                        }
                        FloatingActionButton floatingActionButton = fragment.floatingActionButton;
                        // A missing filter button ends the run with a NullPointerException after
                        // the tab and layout have already changed.
                        if (floatingActionButton == null) {
                            c4.j_2.k("floatingActionButton");
                            throw null;
                        }
                        floatingActionButton.setVisibility(8);
                    }
                } else {
                    TabLayout tabLayout2 = fragment.tabLayout;
                    if (tabLayout2 != null) {
                        tabLayout2.h((U1.f_2) selectedTab);
                    }
                    if (linearLayout != null) {
                        linearLayout.setVisibility(0);
                    }
                    FloatingActionButton floatingActionButton2 = fragment.floatingActionButton;
                    if (floatingActionButton2 == null) {
                        c4.j_2.k("floatingActionButton");
                        throw null;
                    }
                    floatingActionButton2.setVisibility(0);
                }
                return;
            }
            default: {
                String backendName = ((I0.i_2) selectedTab).a;
                F0.f_2 callback = (F0.f_2) unselectedTab;
                I0.h event = (I0.h) this.layout;
                N0.a_2 scheduler = (N0.a_2) owner;
                scheduler.getClass();
                Logger logger = N0.a_2.f;
                try {
                    J0.g_2 backend = scheduler.c.a(backendName);
                    // An unregistered backend name is reported to the callback as an
                    // IllegalArgumentException, and nothing is queued.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        callback.c(new IllegalArgumentException(message));
                    } else {
                        // The event is first passed through the backend, and the result is queued.
                        // The callback gets null once queuing returns.
                        I0.h decoratedEvent = ((G0.d_2) backend).a(event);
                        ((P0.h) scheduler.e).l(new EventTask(scheduler, (I0.i_2) selectedTab, decoratedEvent, 1));
                        callback.c(null);
                    }
                } catch (Exception e2) {
                    // Any failure while looking up the backend or queuing the event is logged and
                    // handed to the callback.
                    logger.warning("Error scheduling event " + e2.getMessage());
                    callback.c(e2);
                }
            }
        }
    }
}

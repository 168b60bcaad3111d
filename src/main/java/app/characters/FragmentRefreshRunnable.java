package app.characters;

import com.calderix.sinograms.ui.characters.CharactersFragment;

/**
 * Runnable whose work depends on the action code. Only action 0 does anything; any other code
 * does nothing.
 */
public final class FragmentRefreshRunnable implements Runnable {
    public final int action;

    public FragmentRefreshRunnable(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // The static instance can be null when no characters fragment exists; then the run
                // does nothing.
                CharactersFragment fragment = CharactersFragment.instance;
                if (fragment != null) {
                    fragment.setupTabs();
                }
                return;
            }
        }
    }
}

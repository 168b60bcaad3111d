/*
 * Clears the selected character on the shared fragment instance when tapped; if no fragment
 * instance exists, the tap does nothing.
 */
package app.characters;

import android.view.View;

import com.calderix.sinograms.ui.characters.CharactersFragment;

public final class DefaultCharactersClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CharactersFragment fragment = CharactersFragment.instance;
        if (fragment != null) {
            fragment.setSelectedCharacter(null, true);
        }
    }
}

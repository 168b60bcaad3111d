package app.characters;

import app.prefs.AppUtils;
import app.prefs.HostActivity;
import app.prefs.PreferencesStore;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calderix.sinograms.CharacterDatabase;
import com.calderix.sinograms.DictionaryEntry;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.ui.characters.CharactersDetailsActivity;
import com.calderix.sinograms.ui.characters.CharactersDetailsPopupActivity;
import com.calderix.sinograms.ui.characters.CharactersFragment;

import java.util.ArrayList;

/**
 * One click listener whose owner, button and character arguments change role with the opcode; in
 * the default case owner is the button and character is the fragment.
 */
public final class CharacterClickListener implements View.OnClickListener {
    public final int opcode;
    public final Object owner;
    public final Object button;
    public final Object character;

    public CharacterClickListener(Object owner, Object button, Object character, int opcode) {
        this.opcode = opcode;
        this.owner = owner;
        this.button = button;
        this.character = character;
    }

    @Override
    public final void onClick(View view) {
        Object button = this.button;
        Object owner = this.owner;
        Object character = this.character;
        switch (this.opcode) {
            case 0:
                CharacterListAdapter characterListAdapter = (CharacterListAdapter) owner;
                c4.j_2.e("this$0", characterListAdapter);
                CharacterViewHolder characterViewHolder = (CharacterViewHolder) button;
                DictionaryEntry dictionaryEntry = (DictionaryEntry) character;
                // Clicks within 1000 ms of the last accepted one are ignored; elapsedRealtime
                // keeps counting through sleep and is not affected by wall-clock changes.
                if (SystemClock.elapsedRealtime() - characterListAdapter.lastClickTime >= 1000) {
                    characterListAdapter.lastClickTime = SystemClock.elapsedRealtime();
                    FrameLayout frameLayout = characterViewHolder.characterLayout;
                    if (frameLayout != null) {
                        // The row is disabled only while the activity is started; it is always
                        // re-enabled below, including for ignored clicks.
                        frameLayout.setEnabled(false);
                        // Large screens open the details as a popup activity, other screens as a
                        // full activity.
                        Intent intent = AppUtils.isLargeScreen() ? new Intent(MainActivity.instance, CharactersDetailsPopupActivity.class) : new Intent(MainActivity.instance, CharactersDetailsActivity.class);
                        intent.putExtra("source", dictionaryEntry);
                        Context context = MainActivity.instance;
                        c4.j_2.b(context);
                        context.startActivity(intent);
                    } else {
                        // A row without characterLayout ends the click with an exception, and
                        // nothing is started.
                        c4.j_2.k("characterLayout");
                        throw null;
                    }
                }
                FrameLayout frameLayout2 = characterViewHolder.characterLayout;
                if (frameLayout2 != null) {
                    frameLayout2.setEnabled(true);
                    return;
                } else {
                    c4.j_2.k("characterLayout");
                    throw null;
                }
            case 1:
                CharacterDetailsFragment characterDetailsFragment = (CharacterDetailsFragment) owner;
                c4.j_2.e("this$0", characterDetailsFragment);
                String previousCharacters = characterDetailsFragment.previousCharacters;
                c4.w_2 characterRef = (c4.w_2) character;
                if (SystemClock.elapsedRealtime() - characterDetailsFragment.elapsedTime >= 1000) {
                    characterDetailsFragment.elapsedTime = SystemClock.elapsedRealtime();
                    ((MaterialButton) button).setEnabled(false);
                    try {
                        // When the target matches the entry taken from previousCharacters, the
                        // screen goes back instead of opening the character again.
                        if (c4.j_2.a(characterRef.q, String.valueOf(r5.d_2.p(previousCharacters)))) {
                            characterDetailsFragment.R().onBackPressed();
                        } else {
                            MainActivity activity = MainActivity.instance;
                            c4.j_2.b(activity);
                            CharacterDatabase database = activity.getDatabase();
                            String query = (String) characterRef.q;
                            int databaseVersion = CharacterDatabase.DATABASE_VERSION;
                            // Only the first match is opened, with the current character appended
                            // to the history string; no match leaves the screen unchanged.
                            ArrayList results = database.findCharacters(query, false);
                            if (!results.isEmpty()) {
                                HostActivity.openCharacter((HostActivity) characterDetailsFragment.I(), (DictionaryEntry) results.get(0),
                                        r5.d_2.C(previousCharacters.concat(characterDetailsFragment.getCurrentEntry().character)).toString());
                            }
                        }
                    } catch (Exception e) {
                        // A failed lookup is only logged with the target, and the button is
                        // re-enabled afterwards either way.
                        AppUtils.logDebug(characterRef.q);
                    }
                }
                ((MaterialButton) button).setEnabled(true);
                return;
            case 2:
                CharacterDetailsFragment characterDetailsFragment2 = (CharacterDetailsFragment) owner;
                c4.j_2.e("this$0", characterDetailsFragment2);
                String previousCharacters2 = characterDetailsFragment2.previousCharacters;
                String characterText = (String) button;
                c4.j_2.e("$character", characterText);
                if (SystemClock.elapsedRealtime() - characterDetailsFragment2.elapsedTime >= 1000) {
                    characterDetailsFragment2.elapsedTime = SystemClock.elapsedRealtime();
                    try {
                        // Same navigation as case 1, but the target comes in as a plain string and
                        // the button in the character argument.
                        if (characterText.equals(String.valueOf(r5.d_2.p(previousCharacters2)))) {
                            characterDetailsFragment2.R().onBackPressed();
                        } else {
                            MainActivity activity2 = MainActivity.instance;
                            c4.j_2.b(activity2);
                            CharacterDatabase database2 = activity2.getDatabase();
                            int databaseVersion2 = CharacterDatabase.DATABASE_VERSION;
                            ArrayList results2 = database2.findCharacters(characterText, false);
                            if (!results2.isEmpty()) {
                                HostActivity.openCharacter((HostActivity) characterDetailsFragment2.I(), (DictionaryEntry) results2.get(0),
                                        r5.d_2.C(previousCharacters2.concat(characterDetailsFragment2.getCurrentEntry().character)).toString());
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logDebug(characterText);
                    }
                    ((MaterialButton) character).setEnabled(false);
                }
                ((MaterialButton) character).setEnabled(true);
                return;
            case 3:
                CharacterDetailsFragment characterDetailsFragment3 = (CharacterDetailsFragment) owner;
                c4.j_2.e("this$0", characterDetailsFragment3);
                // Favorites are kept as one string of characters; the character is appended only
                // when the check fails, so repeated clicks toggle it rather than add duplicates.
                if (SystemClock.elapsedRealtime() - characterDetailsFragment3.elapsedTime >= 1000) {
                    characterDetailsFragment3.elapsedTime = SystemClock.elapsedRealtime();
                    ((FloatingActionButton) button).setEnabled(false);
                    PreferencesStore preferencesStore = PreferencesStore.instance;
                    if (!r5.d_2.i(preferencesStore.charactersFavorites, characterDetailsFragment3.getSource().character)) {
                        String favorites = preferencesStore.charactersFavorites + characterDetailsFragment3.getSource().character;
                        c4.j_2.e("<set-?>", favorites);
                        preferencesStore.charactersFavorites = favorites;
                        Context context2 = MainActivity.instance;
                        c4.j_2.b(context2);
                        c4.j_2.d("getString(...)", context2.getString(AppResources.string.favoriteAdded));
                        AppUtils.logAnalyticsEvent("character_details", "add_character", characterDetailsFragment3.getSource().character);
                    } else {
                        preferencesStore.charactersFavorites = r5.l_2.f(preferencesStore.charactersFavorites, characterDetailsFragment3.getSource().character, "");
                        Context context3 = MainActivity.instance;
                        c4.j_2.b(context3);
                        c4.j_2.d("getString(...)", context3.getString(AppResources.string.favoriteRemoved));
                        AppUtils.logAnalyticsEvent("character_details", "remove_character", characterDetailsFragment3.getSource().character);
                    }
                    // Preferences are saved before the favorite state and the character list are
                    // refreshed; the list refresh is skipped when no characters fragment exists.
                    preferencesStore.save();
                    characterDetailsFragment3.updateFavoriteState((View) character);
                    CharactersFragment charactersFragment3 = CharactersFragment.instance;
                    if (charactersFragment3 != null) {
                        charactersFragment3.refreshList(false);
                    }
                }
                ((FloatingActionButton) button).setEnabled(true);
                return;
            default:
                CharacterDetailsFragment characterDetailsFragment4 = (CharacterDetailsFragment) character;
                c4.j_2.e("this$0", characterDetailsFragment4);
                ((MaterialButton) owner).setVisibility(8);
                DictionaryEntry entry = characterDetailsFragment4.getSource();
                String label = entry.details.length() > 0 ? entry.details : "-";
                ((TextView) button).setText(label);
                return;
        }
    }
}

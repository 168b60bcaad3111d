/*
 * Handles clicks for several views, with the opcode choosing the action: 0 opens the details
 * screen for a list row, 1 and 2 move from a details screen to another character, 3 adds or
 * removes the shown character from favorites, and any other value hides a button and shows the
 * entry's details text. The three Object fields mean different things per opcode, and each branch
 * casts them to what it expects, so a wrong pairing fails with ClassCastException. Opcodes 0 to 3
 * share a one-second guard whose timestamp lives on the owner, and the branches that open screens
 * reach them through MainActivity.instance.
 */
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

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class CharacterClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 to 3 goes to the default branch, whose
     * field roles differ from the rest.
     */
    public final int opcode;
    /**
     * The list adapter for opcode 0, the details fragment for 1 to 3, and the button to hide for
     * the default branch.
     */
    public final Object owner;
    /**
     * The row holder for 0, the button disabled during 1 and 3, the target character string for 2,
     * and the TextView that receives details text in the default branch.
     */
    public final Object button;
    /**
     * The tapped DictionaryEntry for 0, a Ref whose element is the target character for 1, the
     * button toggled in 2, the view passed to updateFavoriteState in 3, and the details fragment
     * in the default branch.
     */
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
                Intrinsics.checkNotNullParameter(characterListAdapter, "this$0");
                CharacterViewHolder characterViewHolder = (CharacterViewHolder) button;
                DictionaryEntry dictionaryEntry = (DictionaryEntry) character;
                // Clicks less than 1000 ms after the last accepted one are ignored: with stamp at
                // 5000, a tap at 5600 does nothing, while one at 6000 opens the screen and moves
                // stamp to 6000.
                if (SystemClock.elapsedRealtime() - characterListAdapter.stamp >= 1000) {
                    characterListAdapter.stamp = SystemClock.elapsedRealtime();
                    FrameLayout frameLayout = characterViewHolder.characterLayout;
                    if (frameLayout != null) {
                        // The row is disabled while the activity is started and enabled again
                        // below, and that re-enabling also runs for ignored clicks.
                        frameLayout.setEnabled(false);
                        // Large screens get the popup variant of the details activity; both
                        // variants receive the entry under the "source" extra.
                        Intent intent = AppUtils.isLargeScreen() ? new Intent(MainActivity.instance, CharactersDetailsPopupActivity.class) : new Intent(MainActivity.instance, CharactersDetailsActivity.class);
                        intent.putExtra("source", dictionaryEntry);
                        Context context = MainActivity.instance;
                        Intrinsics.checkNotNull(context);
                        context.startActivity(intent);
                    } else {
                        // A row whose characterLayout was never assigned fails here instead of
                        // opening anything.
                        Intrinsics.throwUninitializedPropertyAccessException("characterLayout");
                        throw null;
                    }
                }
                FrameLayout frameLayout2 = characterViewHolder.characterLayout;
                if (frameLayout2 != null) {
                    frameLayout2.setEnabled(true);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("characterLayout");
                    throw null;
                }
            case 1:
                CharacterDetailsFragment characterDetailsFragment = (CharacterDetailsFragment) owner;
                Intrinsics.checkNotNullParameter(characterDetailsFragment, "this$0");
                // previousCharacters is the trail of characters visited before the current one;
                // its last character is the screen below this one.
                String previousCharacters = characterDetailsFragment.previousCharacters;
                Ref.ObjectRef characterRef = (Ref.ObjectRef) character;
                if (SystemClock.elapsedRealtime() - characterDetailsFragment.elapsedTime >= 1000) {
                    characterDetailsFragment.elapsedTime = SystemClock.elapsedRealtime();
                    ((MaterialButton) button).setEnabled(false);
                    try {
                        // Tapping the character that led here goes back instead of stacking a new
                        // screen: with trail "大小", current "中" and target "小", the back press
                        // runs; with target "人" a new screen opens with trail "大小中". An empty
                        // trail makes lastOrNull return null, which String.valueOf turns into
                        // "null", so navigation goes forward.
                        if (Intrinsics.areEqual(characterRef.element, String.valueOf(StringsKt.lastOrNull(previousCharacters)))) {
                            characterDetailsFragment.requireActivity().onBackPressed();
                        } else {
                            MainActivity activity = MainActivity.instance;
                            Intrinsics.checkNotNull(activity);
                            CharacterDatabase database = activity.getDatabase();
                            String query = (String) characterRef.element;
                            int databaseVersion = CharacterDatabase.DATABASE_VERSION;
                            // Only the first match is opened; no match leaves the screen
                            // unchanged.
                            ArrayList results = database.findCharacters(query, false);
                            if (!results.isEmpty()) {
                                // The current character is appended to the trail so the next
                                // screen can come back here; trim drops surrounding whitespace
                                // from the joined text.
                                HostActivity.startCharacterFragment((HostActivity) characterDetailsFragment.getActivity(), (DictionaryEntry) results.get(0),
                                        StringsKt.trim((CharSequence) previousCharacters.concat(characterDetailsFragment.getSource().character)).toString());
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during lookup or navigation is logged with the target
                        // character, and the click still ends normally.
                        AppUtils.logDebug(characterRef.element);
                    }
                }
                ((MaterialButton) button).setEnabled(true);
                // The button is enabled again on every path, including ignored clicks.
                return;
            case 2:
                // Same flow as opcode 1, but the target character comes as a plain string and the
                // button to enable sits in the character field.
                CharacterDetailsFragment characterDetailsFragment2 = (CharacterDetailsFragment) owner;
                Intrinsics.checkNotNullParameter(characterDetailsFragment2, "this$0");
                String previousCharacters2 = characterDetailsFragment2.previousCharacters;
                String characterText = (String) button;
                Intrinsics.checkNotNullParameter(characterText, "$character");
                if (SystemClock.elapsedRealtime() - characterDetailsFragment2.elapsedTime >= 1000) {
                    characterDetailsFragment2.elapsedTime = SystemClock.elapsedRealtime();
                    try {
                        if (characterText.equals(String.valueOf(StringsKt.lastOrNull(previousCharacters2)))) {
                            characterDetailsFragment2.requireActivity().onBackPressed();
                        } else {
                            MainActivity activity2 = MainActivity.instance;
                            Intrinsics.checkNotNull(activity2);
                            CharacterDatabase database2 = activity2.getDatabase();
                            int databaseVersion2 = CharacterDatabase.DATABASE_VERSION;
                            ArrayList results2 = database2.findCharacters(characterText, false);
                            if (!results2.isEmpty()) {
                                HostActivity.startCharacterFragment((HostActivity) characterDetailsFragment2.getActivity(), (DictionaryEntry) results2.get(0),
                                        StringsKt.trim((CharSequence) previousCharacters2.concat(characterDetailsFragment2.getSource().character)).toString());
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
                Intrinsics.checkNotNullParameter(characterDetailsFragment3, "this$0");
                if (SystemClock.elapsedRealtime() - characterDetailsFragment3.elapsedTime >= 1000) {
                    characterDetailsFragment3.elapsedTime = SystemClock.elapsedRealtime();
                    ((FloatingActionButton) button).setEnabled(false);
                    PreferencesStore preferencesStore = PreferencesStore.instance;
                    // Favorites are one string of concatenated characters, so membership is a
                    // substring test: with favorites "大中", tapping on "中" removes it to leave "大",
                    // while "人" is appended to give "大中人". Removal replaces every occurrence.
                    if (!StringsKt.contains(preferencesStore.charactersFavorites, characterDetailsFragment3.getSource().character, false)) {
                        String favorites = preferencesStore.charactersFavorites + characterDetailsFragment3.getSource().character;
                        Intrinsics.checkNotNullParameter(favorites, "<set-?>");
                        preferencesStore.charactersFavorites = favorites;
                        Context context2 = MainActivity.instance;
                        Intrinsics.checkNotNull(context2);
                        Intrinsics.checkNotNullExpressionValue(context2.getString(AppResources.string.favoriteAdded), "getString(...)");
                        AppUtils.logAnalyticsEvent("character_details", "add_character", characterDetailsFragment3.getSource().character);
                    } else {
                        preferencesStore.charactersFavorites = StringsKt.replace(preferencesStore.charactersFavorites, characterDetailsFragment3.getSource().character, "", false);
                        Context context3 = MainActivity.instance;
                        Intrinsics.checkNotNull(context3);
                        Intrinsics.checkNotNullExpressionValue(context3.getString(AppResources.string.favoriteRemoved), "getString(...)");
                        AppUtils.logAnalyticsEvent("character_details", "remove_character", characterDetailsFragment3.getSource().character);
                    }
                    // The store is saved after either change so the new favorites persist; then
                    // the icon and any open characters list are refreshed to match.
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
                // Here the fragment is held in character and the button in owner; that button is
                // set to GONE (8) before the details are shown, with "-" standing in for empty
                // details.
                Intrinsics.checkNotNullParameter(characterDetailsFragment4, "this$0");
                ((MaterialButton) owner).setVisibility(8);
                DictionaryEntry entry = characterDetailsFragment4.getSource();
                String label = entry.details.length() > 0 ? entry.details : "-";
                ((TextView) button).setText(label);
                return;
        }
    }
}

/*
 * Saves a toggle's checked state as the automatic-translation preference for details, writing it
 * to the shared PreferencesStore on each change.
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;

import app.prefs.PreferencesStore;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
        PreferencesStore preferencesStore = PreferencesStore.instance;
        // The field is set before save() so the store writes the new state.
        preferencesStore.detailsAutomaticTranslation = checked;
        preferencesStore.save();
    }
}

/*
 * Turns seek bar moves into a stroke count: each progress change shows the count in the settings
 * screen's text view and stores it in the shared PreferencesStore. Touch start and stop do nothing
 * beyond the null check.
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import android.widget.SeekBar;

import app.prefs.PreferencesStore;
import com.calderix.sinograms.ui.characters.CharactersSettings;

public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CharactersSettings settings;
    public FontSizeSeekListener(CharactersSettings charactersSettings) {
        this.settings = charactersSettings;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // the bar starts at 10
        int strokeCount = progress + 10;
        settings.strokeCountText.setText(String.valueOf(strokeCount));

        PreferencesStore instance = PreferencesStore.instance;
        instance.drawingStrokeCount = strokeCount;
        // Saved on every progress change, including changes made in code, because fromUser is
        // never checked.
        instance.save();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}

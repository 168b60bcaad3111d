/*
 * Answers dialog buttons, with the opcode picking the action: 0 restarts drawing practice by
 * zeroing the progress bar and title and resetting the drawing view, 1 finishes the drawing
 * screen's activity, and any other value applies a language choice. ProgressCheckLambda builds
 * opcodes 0 and 1 for its yes and no buttons. The language branch saves the setting first, then
 * refreshes the app language, rebuilds the settings items, and retitles and reloads whichever
 * screens are open.
 */
package app.characters;

import app.prefs.AppUtils;
import app.prefs.PreferencesStore;
import app.prefs.TitledFragment;
import app.message.SettingsMenuAdapter;

import android.content.Context;
import android.content.DialogInterface;

import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.ui.characters.CharactersFragment;
import com.calderix.sinograms.ui.settings.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int opcode;
    public final Object owner;

    public DialogClickListener(int opcode, Object owner) {
        this.opcode = opcode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object owner = this.owner;
        switch (this.opcode) {
            case 0:
                DrawingFragment drawingFragment = (DrawingFragment) owner;
                Intrinsics.checkNotNullParameter(drawingFragment, "this$0");
                AppUtils.animateProgress(drawingFragment.getProgressBar(), 0); // Reset progress.
                drawingFragment.updateProgressTitle(0);
                drawingFragment.getDrawingView().setShowWriting(true);
                drawingFragment.getDrawingView().reset(false);
                return;
            case 1:
                DrawingFragment drawingFragment2 = (DrawingFragment) owner;
                Intrinsics.checkNotNullParameter(drawingFragment2, "this$0");
                drawingFragment2.getHostActivity().finish();
                return;
            default:
                SettingsMenuAdapter settingsMenuAdapter = (SettingsMenuAdapter) owner;
                Intrinsics.checkNotNullParameter(settingsMenuAdapter, "this$0");
                PreferencesStore preferencesStore = PreferencesStore.instance;
                // which is the index of the tapped item, so the stored language is that item's
                // position in the dialog's list.
                preferencesStore.settingsLanguage = which;
                preferencesStore.save();
                MainActivity activity = MainActivity.instance;
                Intrinsics.checkNotNull(activity);
                activity.refreshLanguage(true);
                settingsMenuAdapter.fragment.buildItems();
                TitledFragment titledFragment = SettingsFragment.currentInstance;
                if (titledFragment != null) {
                    Context context = MainActivity.instance;
                    Intrinsics.checkNotNull(context);
                    // The title is read after refreshLanguage has run, so it comes from the
                    // resources as they stand after that call.
                    String string = context.getString(AppResources.string.title_settings);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    titledFragment.setToolbarTitle(string);
                }
                CharactersFragment charactersFragment = CharactersFragment.instance;
                // Each open-screen update is skipped when that fragment has no current instance.
                if (charactersFragment != null) {
                    charactersFragment.reload();
                }
                return;
        }
    }
}

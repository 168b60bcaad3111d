/*
 * Scores one drawing attempt and may end the round: progress goes up by 10 when the drawing view
 * reports no errors, and down by 10 when it reports errors and progress is above 0; then the bar
 * and title are updated. When progress reaches the stroke-count target and the host activity is
 * still alive, a dialog offers to restart, through DialogClickListener opcode 0, or leave, through
 * opcode 1.
 */
package app.characters;

import app.prefs.AppUtils;
import app.prefs.PreferencesStore;

import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.MainActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProgressCheckLambda extends Lambda<Unit> implements Function0<Unit> {
    public final DrawingFragment owner;

    public ProgressCheckLambda(DrawingFragment drawingFragment) {
        super(0);
        this.owner = drawingFragment;
    }

    @Override
    public final Unit invoke() {
        DrawingFragment drawingFragment = this.owner;
        int progress = drawingFragment.getProgressBar().getProgress();
        // With progress 30, a clean attempt gives 40 and one with errors gives 20; at 0 an attempt
        // with errors leaves it at 0.
        if (drawingFragment.getDrawingView().getErrors() == 0) {
            progress += 10;
        } else if (drawingFragment.getProgressBar().getProgress() > 0) {
            progress -= 10;
        }
        AppUtils.animateProgress(drawingFragment.getProgressBar(), progress);
        drawingFragment.updateProgressTitle(progress);
        // The target is drawingStrokeCount times 10, so a count of 5 shows the dialog once
        // progress reaches 50; the finishing and destroyed checks keep the dialog off an activity
        // that is going away.
        if (progress >= PreferencesStore.instance.drawingStrokeCount * 10 && !drawingFragment.getHostActivity().isFinishing() && !drawingFragment.getHostActivity().isDestroyed()) {
            try {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(drawingFragment.getHostActivity(), AppResources.style.MaterialAlertDialog_rounded);
                builder.setTitle(AppResources.string.messageTitleDrawing);
                builder.setIcon(AppUtils.isDarkMode() ? AppResources.drawable.write_white : AppResources.drawable.write_black);
                MainActivity activity = MainActivity.instance;
                Intrinsics.checkNotNull(activity);
                builder.setMessage(activity.getResources().getString(AppResources.string.messageTextDrawing));
                MainActivity activity2 = MainActivity.instance;
                Intrinsics.checkNotNull(activity2);
                String string = activity2.getResources().getString(AppResources.string.messageYes);
                DialogClickListener dialogClickListener = new DialogClickListener(0, drawingFragment);
                builder.setPositiveButton(string, dialogClickListener);
                MainActivity activity3 = MainActivity.instance;
                Intrinsics.checkNotNull(activity3);
                String string2 = activity3.getResources().getString(AppResources.string.messageNo);
                DialogClickListener dialogClickListener2 = new DialogClickListener(1, drawingFragment);
                builder.setNegativeButton(string2, dialogClickListener2);
                // The dialog cannot be dismissed by back or outside taps, so one of the two
                // buttons must be chosen.
                builder.setCancelable(false);
                builder.create().show();
            } catch (Exception ignored) {
            }
        }
        return Unit.INSTANCE;
    }
}

package app.characters;

import app.prefs.AppUtils;
import app.prefs.PreferencesStore;

import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.MainActivity;

/**
 * Runs after a drawing attempt: adds 10 to the progress when the attempt had no errors, otherwise
 * subtracts 10 unless progress is already 0.
 */
public final class ProgressCheckLambda extends c4.l_2 implements b4.a_2 {
    public final DrawingFragment owner;

    public ProgressCheckLambda(DrawingFragment drawingFragment) {
        super(0);
        this.owner = drawingFragment;
    }

    @Override
    public final Object b() {
        DrawingFragment drawingFragment = this.owner;
        int progress = drawingFragment.getProgressBar().getProgress();
        if (drawingFragment.getDrawingView().getErrors() == 0) {
            // For example 30 becomes 40 with no errors and 20 with errors; 0 with errors stays 0,
            // so progress never drops below zero here.
            progress += 10;
        } else if (drawingFragment.getProgressBar().getProgress() > 0) {
            progress -= 10;
        }
        AppUtils.animateProgress(drawingFragment.getProgressBar(), progress);
        drawingFragment.updateProgressTitle(progress);
        // The dialog shows once progress reaches drawingStrokeCount times 10, e.g. 5 strokes need
        // 50, which is five error-free attempts from zero; a finishing or destroyed activity gets
        // no dialog.
        if (progress >= PreferencesStore.instance.drawingStrokeCount * 10 && !drawingFragment.getHostActivity().isFinishing() && !drawingFragment.getHostActivity().isDestroyed()) {
            try {
                E1.b_2 builder = new E1.b_2(drawingFragment.getHostActivity(), AppResources.style.MaterialAlertDialog_rounded);
                g.e_2 params = (g.e_2) builder.r;
                params.e = params.a.getText(AppResources.string.messageTitleDrawing);
                params.c = AppUtils.isDarkMode() ? AppResources.drawable.write_white : AppResources.drawable.write_black;
                g.l_2 activity = MainActivity.instance;
                c4.j_2.b(activity);
                params.g = activity.getResources().getString(AppResources.string.messageTextDrawing);
                g.l_2 activity2 = MainActivity.instance;
                c4.j_2.b(activity2);
                String string = activity2.getResources().getString(AppResources.string.messageYes);
                // Yes restarts the drawing through opcode 0, and No closes the host activity
                // through opcode 1.
                DialogClickListener dialogClickListener = new DialogClickListener(0, drawingFragment);
                params.h = string;
                params.i = dialogClickListener;
                g.l_2 activity3 = MainActivity.instance;
                c4.j_2.b(activity3);
                String string2 = activity3.getResources().getString(AppResources.string.messageNo);
                DialogClickListener dialogClickListener2 = new DialogClickListener(1, drawingFragment);
                params.j = string2;
                params.k = dialogClickListener2;
                params.l = false;
                builder.b().show();
            } catch (Exception ignored) {
            }
        }
        return P3.o_2.a;
    }
}

/*
 * Runs the two steps after a message is sent, chosen by action. Action 0 hides the fragment's
 * progress bar, shows the sent snackbar, disables the current view and posts a second instance
 * with action 1 one second later. Any other action finishes the fragment's activity. Step 0
 * touches views, so it must run on the UI thread.
 */
package app.message;

import app.prefs.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.MainActivity;

public final class PostSendAction implements Runnable {

    public final MessageFragment $fragment;

    public final int action;

    public PostSendAction(MessageFragment fragment, int action) {
        this.action = action;
        this.$fragment = fragment;
    }

    @Override
    public final void run() {
        MessageFragment fragment = this.$fragment;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View progressBar = fragment.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    View view = fragment.getCurrentView();
                    MainActivity mainActivityInstance$ = MainActivity.instance;
                    Intrinsics.checkNotNull(mainActivityInstance$);
                    String sendMessageSentString = mainActivityInstance$.getString(AppResources.string.sendMessageSent);
                    Intrinsics.checkNotNullExpressionValue(sendMessageSentString, "getString(...)");
                    AppUtils.showSnackbar(view, sendMessageSentString);
                    // Disabled so the view stays inert during the second before the screen closes.
                    fragment.getCurrentView().setEnabled(false);
                    // The 1000 ms delay gives the snackbar time to be seen before the activity
                    // finishes.
                    fragment.getCurrentView().postDelayed(new PostSendAction(fragment, 1), 1000);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                break;
            // Any action other than 0, including the 1 posted above, closes the screen.
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getActivity().finish();
                break;
        }
    }
}

/*
 * Replaces a button with loading content on the character details screen. After the shared
 * one-second check on fragment.elapsedTime, it shows the progress bar, removes the button and
 * countView from the container, and posts a ViewAnimationRunnable to attachPoint. Kind 0 posts
 * runnable kind 0 (radicals), and every other kind posts runnable kind 2, which
 * ViewAnimationRunnable handles in its default branch.
 */
package app.characters;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;

/**
 * OnClickListener that, at most once a second, shows the progress bar, removes the button and
 * the view next to it from the container, and posts to attachPoint the display of the radicals
 * (kind 0) or of the components (other kinds).
 */
public final class RemoveViewClickListener implements View.OnClickListener {
  public final int               kind;
  public final CharacterDetailsFragment   fragment;
  public final MaterialButton    view;
  public final View countView;
  public final ProgressBar       progressBar;
  public final LinearLayout      container;
  public final View attachPoint;

  public RemoveViewClickListener(
      CharacterDetailsFragment fragment,
      MaterialButton view,
      ProgressBar progressBar,
      LinearLayout container,
      View countView,
      View attachPoint,
      int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.view = view;
    this.progressBar = progressBar;
    this.container = container;
    this.countView = countView;
    this.attachPoint = attachPoint;
  }

  @Override public final void onClick(View v) {
    if (kind == 0) {
      CharacterDetailsFragment characterDetailsFragment = this.fragment;
      View button = this.view;
      View otherView = this.countView;

      View attachPoint = this.attachPoint;
      // A tap within a second of any listener stamping elapsedTime leaves the views in place; only
      // the button's enabled state is touched.
      if (SystemClock.elapsedRealtime() - characterDetailsFragment.elapsedTime >= 1000L) {
        characterDetailsFragment.elapsedTime = SystemClock.elapsedRealtime();
        button.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ViewGroup parent = container;
        // Both views come out of the container before the fill is queued, so the content appears
        // in their place rather than beside them.
        parent.removeView(button);
        parent.removeView(otherView);
        // post defers the fill to the UI thread's message queue, so the visible progress bar can
        // be drawn before the radicals are built.
        attachPoint.post(new ViewAnimationRunnable(characterDetailsFragment, attachPoint, 0));
      }
      button.setEnabled(true);
    } else {
      CharacterDetailsFragment characterDetailsFragment = this.fragment;

      View button = this.view;
      View otherView = this.countView;
      View attachPoint = this.attachPoint;
      if (SystemClock.elapsedRealtime() - characterDetailsFragment.elapsedTime >= 1000L) {
        characterDetailsFragment.elapsedTime = SystemClock.elapsedRealtime();
        button.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ViewGroup parent = container;
        parent.removeView(button);
        parent.removeView(otherView);
        // Runnable kind 2 reaches ViewAnimationRunnable's default branch, which shows the
        // components.
        attachPoint.post(new ViewAnimationRunnable(characterDetailsFragment, attachPoint, 2));
      }
      button.setEnabled(true);
    }
  }
}

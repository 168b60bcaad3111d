/*
 * Performs one deferred fill of a CharacterDetailsFragment view chosen by kind, always passing
 * true as the second argument. RemoveViewClickListener posts it to the target view after removing
 * the button that was tapped.
 */
package app.characters;

import android.view.View;

/**
 * Runnable that fills a view of CharacterDetailsFragment:
 *
 * kind 0 → showRadicals(view, true)
 * kind 1 → showExamples(view, true)
 * other  → showComponents(view, true)
 */
public final class ViewAnimationRunnable implements Runnable {
  public final int                    kind;
  public final CharacterDetailsFragment     fragment;
  public final View view;

  public ViewAnimationRunnable(CharacterDetailsFragment fragment, View view, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.view = view;
  }

  @Override public final void run() {
    switch (kind) {
      case 0: {
        CharacterDetailsFragment frag = this.fragment;
        View view = this.view;
        // RemoveViewClickListener kind 0 arrives here; any kind other than 0 and 1 shows the
        // components.
        frag.showRadicals(view, true);
        break;
      }

      case 1: {
        CharacterDetailsFragment frag = this.fragment;
        View view = this.view;
        frag.showExamples(view, true);
        break;
      }

      default: {
        CharacterDetailsFragment frag = this.fragment;
        View view = this.view;
        frag.showComponents(view, true);
        break;
      }
    }
  }
}

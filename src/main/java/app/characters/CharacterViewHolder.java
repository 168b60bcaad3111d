package app.characters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import v0.X_2;

/**
 * Holds the views of one character row; characterLayout must be set before its row can be clicked.
 */
public final class CharacterViewHolder extends X_2 {
    public FrameLayout characterLayout;
    public TextView nameView, pinyinView, meaningView, levelView, strokesView, radicalView, readingView, usageView;

    public CharacterViewHolder(View view) {
        super(view);
    }
}

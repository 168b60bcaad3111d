/*
 * Row holder for the characters list; the constructor leaves every view field unset, so binding
 * code must assign them, and CharacterClickListener throws if characterLayout is still null when
 * clicked.
 */
package app.characters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CharacterViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout characterLayout;
    public TextView textViewCharacter, textViewPinyin, textViewTags, textViewStructure, textViewOpposite, textViewHeader, textViewHeaderCount;
    public View favoriteIndicator;

    public CharacterViewHolder(View view) {
        super(view);
    }
}

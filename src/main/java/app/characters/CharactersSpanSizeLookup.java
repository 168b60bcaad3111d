/*
 * Gives character cells a single grid column and every other row, such as a header, the span count
 * returned by updateSpanCount so it fills the row; with no adapter, the full width is used as
 * well.
 */
package app.characters;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.ui.characters.CharactersFragment;

public final class CharactersSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final CharactersFragment fragment;

    public CharactersSpanSizeLookup(CharactersFragment charactersFragment) {
        this.fragment = charactersFragment;
    }

    @Override
    public final int getSpanSize(int position) {
        CharactersFragment fragment = this.fragment;
        CharacterListAdapter adapter = fragment.characterAdapter;
        Integer viewType = adapter != null ? adapter.getItemViewType(position) : null;
        int characterItemLayout = AppResources.layout.character_item;
        if (viewType == null || viewType.intValue() != characterItemLayout) {
            // With a span count of 4, a header takes all 4 columns while each character cell takes
            // 1.
            return fragment.updateSpanCount();
        }
        return 1;
    }
}

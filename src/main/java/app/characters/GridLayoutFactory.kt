package app.characters

import androidx.recyclerview.widget.GridLayoutManager

/** The filter sheet's default span lookup: one span a cell. */
class GridLayoutFactory(val id: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = 1
}

/** The filter sheet's span lookup for lists with headers: a header row takes the full width. */
open class HeaderLayoutFactory(val dialog: SectionFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) =
        if (dialog.filterAdapter?.items?.getOrNull(position)?.isHeader == true) {
            (dialog.recyclerView.layoutManager as GridLayoutManager).spanCount
        } else {
            1
        }
}

/** The syllables' span lookup: letter headers take the full width. */
class SyllableLayoutFactory(dialog: SectionFragment) : HeaderLayoutFactory(dialog)

package app.characters

import android.view.View

/** A list that fills the sticky header drawn over it (StickyHeaderDecoration type 0). */
interface HeaderListener {
    fun updateHeader(headerView: View?, position: Int)
}

/*
 * Shows a flat list of CharacterEntry rows as two kinds of row, chosen by the header flag. Header
 * rows only show their label. A tap on an entry row stores its filter type's code in
 * PreferencesStore, passes the entry to the characters fragment if one exists, and then dismisses
 * the sheet.
 */
package app.characters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PreferencesStore
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.characters.CharactersFragment
import models.CharacterEntry

/**
 * The filter sheet's list: the entries of one filter type and their header rows. Choosing an
 * entry filters the characters list by it and closes the sheet.
 */
class ListAdapter(val dialog: SectionFragment, val view: View, @JvmField val items: List<CharacterEntry>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), SectionListener {

    override fun getItemCount() = items.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly with
     * no mapping.
     */
    override fun getItemViewType(position: Int) =
        if (items[position].isHeader) R.layout.character_item_header else R.layout.fragment_characters_filter_list_dialog_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = items[position]
        if (entry.isHeader) {
            holder.itemView.findViewById<TextView>(R.id.characterHeaderTextView).text = entry.label
            // Header rows return before a click listener is set. A header holder never held an
            // entry row before, because the two kinds have different view types.
            return
        }
        holder.itemView.findViewById<TextView>(R.id.filter_text).text = entry.text
        holder.itemView.setOnClickListener {
            // Entry rows must carry a type; the !! throws on one without.
            PreferencesStore.instance.charactersFilter = entry.type!!.code
            // When no fragment instance exists, the choice is only stored.
            CharactersFragment.instance?.setSelectedCharacter(entry, true)
            dialog.dismiss()
        }
    }
}

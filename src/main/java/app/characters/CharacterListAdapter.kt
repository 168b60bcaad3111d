/*
 * Builds the list of character rows and group headers shown in a RecyclerView, and binds each row
 * from preferences stored in PreferencesStore. buildDisplayItems does the work in order: it strips
 * entries left by an earlier build, may split entries by their pinyinSyllable values, sorts by the
 * chosen order and grouping, then inserts header entries with counts. The result is stored in
 * displayedItems, which getItemCount, getItemViewType, onBindViewHolder and updateHeader all read.
 * Each entry's viewType is a layout resource id, and onCreateViewHolder inflates that id directly.
 * onBindViewHolder fills some text lazily and caches it on the entries themselves.
 */
package app.characters

import models.CharacterEntry
import app.prefs.AppUtils
import app.prefs.HostActivity
import app.prefs.PreferencesStore
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calderix.sinograms.DictionaryEntry
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.characters.CharactersFragment

class CharacterListAdapter(val context: Context, val dataset : ArrayList<DictionaryEntry>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, HeaderListener {
    @JvmField
    var displayedItems : List<DictionaryEntry> = buildDisplayItems(null)
    @JvmField
    var stamp = 0L
    @JvmField
    var headerSelection : CharacterEntry? = null

    override fun getItemCount() = this.displayedItems.size

    /**
     * The view type is the entry's layout resource id, either character_item or
     * character_item_header, so onCreateViewHolder can inflate it without a lookup table.
     */
    override fun getItemViewType(position: Int) = displayedItems[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CharacterViewHolder
        // instances.
        val viewHolder = holder as CharacterViewHolder
        val item = this.displayedItems[position]

        // Header holders have only their two header views looked up, so header rows must take this
        // branch and touch nothing else.
        if (!item.isHeader) {
            // The favorites set is checked on every bind, so a change to it shows once the rows
            // are bound again.
            if (PreferencesStore.instance.charactersFavorites.contains(item.character)) {
                viewHolder.favoriteIndicator.visibility = View.VISIBLE
            } else {
                viewHolder.favoriteIndicator.visibility = View.GONE
            }

            //set character and pinyin
            viewHolder.textViewCharacter.text = item.character
            // When charactersTranscription is 0, pinyin is used; any other value uses
            // alternatePinyin. The "|"-separated readings are turned into a comma list once and
            // cached on the entry, so "hǎo|hào" is shown as "hǎo, hào". buildDisplayItems does not
            // clear these two caches.
            val text = if (PreferencesStore.instance.charactersTranscription == 0) {
                if (item.pinyinText == null) item.pinyinText = item.pinyin.replace("|", ", ")
                item.pinyinText.toString()
            } else {
                if (item.alternatePinyinText == null) item.alternatePinyinText = item.alternatePinyin.replace("|", ", ")
                item.alternatePinyinText.toString()
            }
            viewHolder.textViewPinyin.text = text
            //set colored tags
            if (item.cachedTags == null) item.cachedTags = AppUtils.buildItemLabelHtml(item)
            // cachedTags is filled lazily on the line above and reset to null by every
            // buildDisplayItems, so the tags are rebuilt after each rebuild.
            val tagsHtml = item.cachedTags
            if (tagsHtml != null && tagsHtml.isNotEmpty()) {
                // A recycled holder may have been hidden by an earlier row with no tags, so
                // visibility must be restored here as well as cleared in the else branch.
                if (viewHolder.textViewTags.visibility == View.GONE)
                    viewHolder.textViewTags.visibility = View.VISIBLE
                viewHolder.textViewTags.text = AppUtils.fromHtml(item.cachedTags)
            } else
                viewHolder.textViewTags.visibility = View.GONE

            //set structure and opposite
            var structure = item.radical
            // The structure text is the radical followed by the first character when there is one.
            // A radical R and first character F give "RF", and only R is colored below.
            if (item.getFirstCharacter().isNotEmpty())
                structure = item.radical + item.getFirstCharacter()

            val str = SpannableStringBuilder(structure)
            // Only the first character, the key, is colored, so structure must not be empty.
            str.setSpan(ForegroundColorSpan(AppUtils.getColorCompat(R.color.green)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            viewHolder.textViewStructure.text = str
            // The opposite view shows the variants string. Its color is set below, opposite to the
            // main character's color.
            viewHolder.textViewOpposite.text = item.variants

            //set traditional or simplified colors
            if (item.isTraditional) {
                // The two views swap colors depending on isTraditional.
                viewHolder.textViewCharacter.setTextColor(AppUtils.getColorCompat(R.color.traditional))
                viewHolder.textViewOpposite.setTextColor(AppUtils.getColorCompat(R.color.accent_200))
            } else {
                viewHolder.textViewCharacter.setTextColor(AppUtils.getColorCompat(R.color.accent_200))
                viewHolder.textViewOpposite.setTextColor(AppUtils.getColorCompat(R.color.traditional))
            }

            //show details
            viewHolder.characterLayout.setOnClickListener(CharacterClickListener(this, viewHolder, item, 0))
        } else {
            // The count is wrapped as " (n)", so a group of 12 reads " (12)" after its title.
            viewHolder.textViewHeader.text = item.headerText
            viewHolder.textViewHeaderCount.text = " (" + item.headerCount + ")"
        }
    }

    /**
     * Any viewType other than character_item is treated as the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val viewHolder = CharacterViewHolder(itemView)

        if (viewType == R.layout.character_item) {
            viewHolder.favoriteIndicator = itemView.findViewById(R.id.favorite_indicator)
            viewHolder.characterLayout = itemView.findViewById(R.id.characterLayout)
            viewHolder.textViewCharacter = itemView.findViewById(R.id.item_character)
            viewHolder.textViewPinyin = itemView.findViewById(R.id.item_pinyin)
            viewHolder.textViewTags = itemView.findViewById(R.id.item_tags)
            viewHolder.textViewStructure = itemView.findViewById(R.id.item_structure)
            viewHolder.textViewOpposite = itemView.findViewById(R.id.item_opposite)
        } else {
            //header
            viewHolder.textViewHeader = itemView.findViewById(R.id.characterHeaderTextView)
            viewHolder.textViewHeaderCount = itemView.findViewById(R.id.characterCountHeaderTextView)
        }

        return viewHolder
    }

    /**
     * Fills a header view that lives outside the list. Every entry placed under a header gets that
     * header's headerText in buildDisplayItems, so any position gives its group's title. The empty
     * check avoids indexing an empty list.
     */
    override fun updateHeader(headerView: View?,position : Int) {
        if (headerView != null && displayedItems.isNotEmpty()) {
            headerView.findViewById<TextView>(R.id.characterHeaderTextView).text = displayedItems[position].headerText
            headerView.findViewById<TextView>(R.id.characterCountHeaderTextView).text = " (" + displayedItems[position].headerCount + ")"
        }
    }

    /**
     * Each call returns a new CharacterFilter that holds this adapter.
     */
    override fun getFilter(): Filter {
        return CharacterFilter(this)
    }

    /**
     * Works on the given list, or on dataset when it is null. It removes entries from that list
     * and appends split copies to it in place, then sorts a new copy of it. Every rebuild also
     * resets cachedTags on each entry it places.
     */
    fun buildDisplayItems(newItems: List<DictionaryEntry>?): ArrayList<DictionaryEntry> {
        var items = newItems as? MutableList<DictionaryEntry>
        var headerCount = 0
        var header : DictionaryEntry? = null
        var headerTitle = ""
        // Any charactersGroup above 0 turns on header rows. Values 1 to 5 each have their own sort
        // key and title below.
        var showHeader = PreferencesStore.instance.charactersGroup > 0

        if (items == null)
            items = dataset

        //remove the copies and headers of a previous build
        val itemsToDelete  = items.filter{ it.isSplitCopy || it.isHeader }
        // Split copies and headers from an earlier build are removed first. Without this step,
        // each rebuild of the same list would add another set of copies and headers.
        for (item in itemsToDelete) {
            items.remove(item)
        }
        //duplicate the entry for each value of its pinyinSyllable separated by | or ,
        val splitItems : ArrayList<DictionaryEntry> = ArrayList()
        // Group 3 groups by the first letter of each syllable and group 4 by the whole syllable.
        // An entry with several syllables then appears once under each distinct value.
        if (PreferencesStore.instance.charactersGroup in 3..4) {
            for (item in items) {
                if (item.pinyinSyllable.contains("|") || item.pinyinSyllable.contains(",")) {
                    // When both separators are present, "|" wins and commas stay inside the parts.
                    val separator = if (item.pinyinSyllable.contains("|")) "|" else ","
                    // Parts are trimmed, cut to one letter for group 3, and emptied parts are
                    // dropped. For group 3, "ma|ba" gives ["m", "b"]. For group 4, "zhong, chong"
                    // gives ["zhong", "chong"].
                    val posList = item.pinyinSyllable.split(separator).distinct()
                            .map { it.trim() }
                            .map { (if (PreferencesStore.instance.charactersGroup == 3) it.take(1) else it).trim() }
                            .filter { it.isNotEmpty() }
                            .distinct()

                    if (posList.isNotEmpty()) {
                        // The original entry takes the first value. Each remaining distinct value
                        // gets exactly one copy in the loop below.
                        item.sortLabel = posList[0]
                        for (entity in posList.filter{ it != posList[0]}) {
                            // The copy receives the fields assigned below, with sortLabel set to
                            // its own value.
                            val newItem = DictionaryEntry()
                            newItem.extraLabel = item.extraLabel
                            newItem.simplifiedForm = item.simplifiedForm
                            newItem.traditionalForm = item.traditionalForm
                            newItem.pinyin = item.pinyin
                            newItem.exampleText = item.exampleText
                            newItem.pinyinSyllable = item.pinyinSyllable
                            newItem.alternatePinyin = item.alternatePinyin
                            newItem.englishMeaning = item.englishMeaning
                            newItem.frenchMeaning = item.frenchMeaning
                            newItem.character = item.character
                            newItem.strokeCount = item.strokeCount
                            newItem.radicalCode = item.radicalCode
                            newItem.variantLabel = item.variantLabel
                            newItem.radical = item.radical
                            newItem.variants = item.variants
                            newItem.radicalLabel = item.radicalLabel
                            newItem.isTraditional = item.isTraditional
                            newItem.posLabel = item.posLabel
                            newItem.resourceKey = item.resourceKey
                            newItem.hskLevel = item.hskLevel
                            newItem.sortRank = item.sortRank
                            newItem.sortGroup = item.sortGroup
                            newItem.viewType = item.viewType
                            newItem.frequencyRank = item.frequencyRank
                            newItem.frequencyBand = item.frequencyBand
                            newItem.sortLabel = entity
                            // This flag makes the next build remove the copy in its first step.
                            newItem.isSplitCopy = true

                            splitItems.add(newItem)
                        }
                    } else {
                        // If no value survives trimming, the raw pinyinSyllable is used as in the
                        // unsplit case.
                        item.sortLabel = if (PreferencesStore.instance.charactersGroup == 3)
                            // Group 3 uses the first character of the raw pinyinSyllable, and
                            // group 4 uses the whole string.
                            item.pinyinSyllable[0].toString()
                        else
                            item.pinyinSyllable
                    }
                } else {
                    // With no separator, the label comes straight from pinyinSyllable, e.g. "ma"
                    // gives "m" for group 3 and "ma" for group 4.
                    item.sortLabel = if (PreferencesStore.instance.charactersGroup == 3)
                        item.pinyinSyllable[0].toString()
                    else
                        item.pinyinSyllable
                }
            }
            // Copies are appended after the originals, and the sort below moves them into their
            // own groups.
            if (splitItems.isNotEmpty())
                items.addAll(splitItems)
        }

        // charactersOrder picks the ranking: 0 sortRank, 1 strokeCount, 2 frequencyRank, 3
        // standardRank. Any other value keeps the list order. When headers are shown, the group
        // key comes first so each group is contiguous. The header loop needs this, because it
        // starts a new header whenever the title changes.
        if (PreferencesStore.instance.charactersOrder == 0) {
            if (!showHeader) {
                items = items.toList().sortedWith(compareBy<DictionaryEntry> { it.sortRank }).toMutableList()
            } else {
                // Groups 3 and 4 both sort on sortLabel, which was filled above as either a first
                // letter or a whole syllable.
                val comparator = when (PreferencesStore.instance.charactersGroup) {
                    1 -> compareBy<DictionaryEntry>({ it.strokeCount }, { it.sortRank })
                    2 -> compareBy<DictionaryEntry>({ it.radicalLabel }, { it.sortRank })
                    3 -> compareBy<DictionaryEntry>({ it.sortLabel }, { it.sortRank })
                    4 -> compareBy<DictionaryEntry>({ it.sortLabel }, { it.sortRank })
                    5 -> compareBy<DictionaryEntry>({ it.hskLabel }, { it.sortRank })

                    else -> compareBy<DictionaryEntry> { it.sortRank }
                }
                items = items.toList().sortedWith(comparator).toMutableList()
            }
        } else if (PreferencesStore.instance.charactersOrder == 1) {
            if (!showHeader) {
                // Entries with the same stroke count are ordered by their character.
                items = items.toList().sortedWith(compareBy<DictionaryEntry>({ it.strokeCount }, { it.character })).toMutableList()
            } else {
                val comparator = when (PreferencesStore.instance.charactersGroup) {
                    1 -> compareBy<DictionaryEntry>({ it.strokeCount }, { it.character })
                    // Radical groups sort by radicalLabel, then strokes, then character.
                    2 -> compareBy<DictionaryEntry>({ it.radicalLabel }, { it.strokeCount }, { it.character })
                    3 -> compareBy<DictionaryEntry>({ it.sortLabel }, { it.strokeCount }, { it.character })
                    4 -> compareBy<DictionaryEntry>({ it.sortLabel }, { it.strokeCount }, { it.character })
                    5 -> compareBy<DictionaryEntry>({ it.hskLabel }, { it.strokeCount }, { it.character })

                    else -> compareBy<DictionaryEntry> { it.strokeCount }
                }
                items = items.toList().sortedWith(comparator).toMutableList()
            }
        } else if (PreferencesStore.instance.charactersOrder == 2) {
            if (!showHeader) {
                items = items.toList().sortedWith(compareBy<DictionaryEntry>({ it.frequencyRank }, { it.character })).toMutableList()
            } else {
                val comparator = when (PreferencesStore.instance.charactersGroup) {
                    // Stroke groups are ranked by frequency, with character breaking ties.
                    1 -> compareBy<DictionaryEntry>({ it.strokeCount }, { it.frequencyRank }, { it.character })
                    2 -> compareBy<DictionaryEntry>({ it.radicalLabel }, { it.frequencyRank })
                    3 -> compareBy<DictionaryEntry>({ it.sortLabel }, { it.frequencyRank })
                    4 -> compareBy<DictionaryEntry>({ it.sortLabel }, { it.frequencyRank })
                    5 -> compareBy<DictionaryEntry>({ it.hskLabel }, { it.frequencyRank }, { it.character })

                    else -> compareBy<DictionaryEntry> { it.frequencyRank }
                }
                items = items.toList().sortedWith(comparator).toMutableList()
            }
        } else if (PreferencesStore.instance.charactersOrder == 3) {
            if (!showHeader) {
                items = items.toList().sortedWith(compareBy<DictionaryEntry>({ it.standardRank }, { it.character })).toMutableList()
            } else {
                val comparator = when (PreferencesStore.instance.charactersGroup) {
                    // The standard-rank order follows the same layout as the orders above: group
                    // key first, then standardRank.
                    1 -> compareBy<DictionaryEntry>({ it.strokeCount }, { it.standardRank }, { it.character })
                    2 -> compareBy<DictionaryEntry>({ it.radicalLabel }, { it.standardRank }, { it.character })
                    3 -> compareBy<DictionaryEntry>({ it.sortLabel }, { it.standardRank })
                    4 -> compareBy<DictionaryEntry>({ it.sortLabel }, { it.standardRank })
                    5 -> compareBy<DictionaryEntry>({ it.hskLabel }, { it.standardRank }, { it.character })

                    else -> compareBy<DictionaryEntry> { it.standardRank }
                }
                items = items.toList().sortedWith(comparator).toMutableList()
            }
        }

        val newDisplayedItems : ArrayList<DictionaryEntry> = ArrayList()
        for (item in items) {
            // Clearing the tag cache makes onBindViewHolder rebuild the tag HTML for each entry.
            item.cachedTags = null
            if (showHeader) {
                var currentHeaderTitle = ""

                when (PreferencesStore.instance.charactersGroup) {
                    // A stroke count of 8 gives the title "8 画".
                    1 -> currentHeaderTitle = item.strokeCount.toString() + " 画"
                    2 -> currentHeaderTitle = context.resources.getString(R.string.filterRadical) + " : " + item.radicalLabel
                    // Both syllable groupings use the upper-cased label as the title, e.g. "m"
                    // gives "M".
                    3 -> currentHeaderTitle = item.sortLabel.uppercase()
                    4 -> currentHeaderTitle = item.sortLabel.uppercase()
                    5 -> currentHeaderTitle = item.hskLabel
                }

                //skip characters without a level when grouping by HSK
                if (PreferencesStore.instance.charactersGroup == 5) {
                    // charactersHSK 0 checks hskLevel and 1 checks hskLevelAlt. Entries with a
                    // level of 0 or below are left out and not counted. The && pairs bind before
                    // the ||.
                    if (PreferencesStore.instance.charactersHSK == 0 && item.hskLevel <= 0 || PreferencesStore.instance.charactersHSK == 1 && item.hskLevelAlt <= 0) {
                        continue
                    }
                }

                // With an empty title, for a group value above 5, no header is created, but the
                // count still grows.
                if (currentHeaderTitle.isNotEmpty()) {
                    item.headerText = currentHeaderTitle
                    // When the title changes, the open header gets its final count and the counter
                    // restarts. For titles A, A, B, header A gets 2 here and header B gets 1 after
                    // the loop.
                    if (headerTitle.isEmpty() || headerTitle != currentHeaderTitle) {
                        headerTitle = currentHeaderTitle

                        if (header != null) {
                            header.headerCount = headerCount
                            headerCount = 0
                        }

                        header = DictionaryEntry()
                        header.viewType = R.layout.character_item_header
                        header.isHeader = true
                        header.headerText = currentHeaderTitle
                        newDisplayedItems.add(header)
                    }
                }
                // The counter is incremented after any reset, so it includes the entry that opened
                // a new group.
                headerCount += 1
            }
            newDisplayedItems.add(item)
        }
        // The last group never sees a title change, so its count is written after the loop.
        if (header != null) {
            header.headerCount = headerCount
        }

        // Every rebuild updates the count badge when the fragment instance exists.
        CharactersFragment.instance?.updateCountBadgeDelayed()
        // Returns a new list each time, and the caller assigns it to displayedItems.
        return newDisplayedItems
    }
}

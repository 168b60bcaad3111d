/*
 * Binds a list of instruction items to a RecyclerView in four row kinds: section headers,
 * single-stroke rows, stroke-order rows and whole-character rows. getItemViewType returns a layout
 * resource id, onCreateViewHolder inflates that same id and looks up only the views that layout
 * holds, and onBindViewHolder fills exactly those views for the item. StrokeView widgets are built
 * on an item's first bind and cached on the item, so later binds move the same widgets into
 * whichever holder now shows it. Taps are routed to CharacterClickListener with this adapter, the
 * holder, the item and a code from 0 to 3.
 */
package app.ui.instructions

import models.InstructionItem
import app.prefs.AppUtils
import helpers.InstructionType
import app.characters.data.CharacterDefinition
import app.characters.data.StrokeView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter is itself the InstructionsListener passed to every CharacterClickListener it
 * creates.
 */
class InstructionsAdapter(
    fragment: InstructionsFragment,
    parentView: View,
    @JvmField val dataset: List<InstructionItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), InstructionsListener {
    @JvmField
    var itemId: Long = 0

    override fun getItemCount() = dataset.size

    /**
     * The returned layout id is also the view type handed to onCreateViewHolder. isHeader is
     * checked before type, so a header item always gets the header layout whatever its type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < dataset.size) {
            if (dataset[position].isHeader) {
                return R.layout.character_item_header
            } else if (dataset[position].type == InstructionType.Stroke) {
                return R.layout.instruction_stroke_item
            } else if (dataset[position].type == InstructionType.Order) {
                return R.layout.instruction_order_item
            } else if (dataset[position].type == InstructionType.Character) {
                return R.layout.instruction_character_item
            }
        }

        // Out-of-range positions and items whose type matches none of the three cases fall back to
        // the header layout; a non-header item of another type is then left unfilled by
        // onBindViewHolder.
        return R.layout.character_item_header
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds only for holders created by onCreateViewHolder below.
        val holderConverted: InstructionViewHolder = holder as InstructionViewHolder
        val item: InstructionItem = dataset[position]

        // Header items only get their two texts set. Every other branch needs the fields that
        // onCreateViewHolder sets for the matching layout.
        if (!item.isHeader) {
            // dpToPx results are truncated to whole pixels by toInt; each conversion needs
            // MainActivity.instance to be set, or the !! throws.
            val dp2 = AppUtils.dpToPx(MainActivity.instance!!.applicationContext, 2.0f).toInt()
            // Fixed to Stroke; it only serves the comparison in the first branch.
            val type: InstructionType = InstructionType.Stroke
            // May be null here, but the Stroke and Character branches force it with !!, so items
            // of those types must carry a definition.
            var definition: CharacterDefinition? = item.definition
            val d: String = item.description

            if (item.type == type) {
                val dp58 = AppUtils.dpToPx(MainActivity.instance!!.applicationContext, 58.0f).toInt()
                // One params object (58dp square with 2dp margins) is shared by the stroke view
                // and the example view, and it only reaches views created on this bind; cached
                // views keep the params they were created with.
                val params = FlexboxLayout.LayoutParams(0, 0)
                params.setMargins(dp2, dp2, dp2, dp2)
                params.width = dp58
                params.height = dp58

                // Views are cached on the item and reused on later binds. A View can have only one
                // parent, so a cached view is detached from its old container before it is added
                // here. The cast requires it to still sit in a FrameLayout.
                // A recycled holder first drops the views of the row it showed before.
                holderConverted.frameLayoutStroke.removeAllViews()
                holderConverted.frameLayoutExample.removeAllViews()
                // First bind of this item: the stroke view is built with false and the item's
                // strokeOffset, unlike the example view below, which gets true and no offset.
                if (item.strokeView == null) {
                    val strokeView = StrokeView(
                        MainActivity.instance!!.applicationContext,
                        definition!!,
                        -1,
                        item.strokeIndex,
                        false,
                        item.strokeOffset
                    )
                    strokeView.setLayoutParams(params)
                    holderConverted.frameLayoutStroke.addView(
                        strokeView
                    )
                    item.strokeView = strokeView
                } else {
                    (item.strokeView!!.parent as FrameLayout?)?.removeView(item.strokeView)
                    holderConverted.frameLayoutStroke.addView(item.strokeView)
                }

                holderConverted.textViewCharacter.text = item.character
                holderConverted.textViewPinyin.text = item.pinyin
                holderConverted.textViewDescription.text = d

                if (item.exampleView == null) {
                    val strokeView = StrokeView(
                        MainActivity.instance!!.applicationContext,
                        definition!!,
                        -1,
                        item.strokeIndex,
                        true
                    )
                    strokeView.setLayoutParams(params)
                    holderConverted.frameLayoutExample.addView(
                        strokeView
                    )
                    item.exampleView = strokeView
                } else {
                    (item.exampleView!!.parent as FrameLayout?)?.removeView(item.exampleView)
                    holderConverted.frameLayoutExample.addView(item.exampleView)
                }

                // A new listener with code 0 replaces any earlier one on the recycled frame at
                // every bind.
                holderConverted.frameLayoutExample.setOnClickListener(
                    CharacterClickListener(
                        this,
                        holderConverted,
                        item,
                        0
                    )
                )
            } else if (item.type == InstructionType.Order) {
                // Order rows use smaller 38dp cells, again shared by every view created on this
                // bind.
                val dp38 = AppUtils.dpToPx(MainActivity.instance!!.applicationContext, 38.0f).toInt()
                val params = FlexboxLayout.LayoutParams(0, 0)
                params.setMargins(dp2, dp2, dp2, dp2)
                params.width = dp38
                params.height = dp38
                holderConverted.textViewDescription.text = d

                // Any exception from clearing either order layout is swallowed, and binding goes
                // on.
                try {
                    holderConverted.orderLayout1.removeAllViews()
                } catch (e: Exception) {
                }

                try {
                    holderConverted.orderLayout2.removeAllViews()
                } catch (e: Exception) {
                }

                // orderDefinitions must be non-null. Row 0 pairs with orderLayout1 and
                // orderViews1, row 1 with orderLayout2 and orderViews2; a row's views are built
                // only when its list is still null, otherwise the cached list is reused.
                for ((row, def) in item.orderDefinitions!!.withIndex()) {
                    if ((row == 0 && item.orderViews1 == null) || (row == 1 && item.orderViews2 == null)) {
                        if (row == 0) {
                            item.orderViews1 = ArrayList()
                        } else {
                            item.orderViews2 = ArrayList()
                        }
                        val size = def.strokes.size

                        var i = 0
                        // Runs size + 1 times: i == 0 builds a leading view with -1,
                        // forceAccentColor set and showGrid cleared, followed by one view per
                        // stroke index 1..size; a definition with 3 strokes yields views for -1,
                        // 1, 2 and 3.
                        while (i <= size) {
                            val strokeView = StrokeView(
                                MainActivity.instance!!.applicationContext,
                                def,
                                if (i == 0) -1 else i
                            )
                            if (i == 0) {
                                strokeView.forceAccentColor = true
                                strokeView.showGrid = false
                            }
                            strokeView.setLayoutParams(params)
                            if (row == 0) {
                                holderConverted.orderLayout1.addView(
                                    strokeView
                                )
                                item.orderViews1?.add(strokeView)
                            } else {
                                holderConverted.orderLayout2.addView(
                                    strokeView
                                )
                                item.orderViews2?.add(strokeView)
                            }

                            i++
                        }
                    } else {
                        // Cached views are moved, not copied: each is pulled out of its current
                        // parent and appended to this holder's layout in list order.
                        val views = if (row == 0) {
                            item.orderViews1!!
                        } else {
                            item.orderViews2!!
                        }

                        for (strokeView in views) {
                            try {
                                // A view without a parent makes the cast throw; the exception is
                                // caught and the view is simply added.
                                if ((strokeView.parent as LinearLayout).indexOfChild(strokeView) != -1) {
                                    (strokeView.parent as LinearLayout).removeView(strokeView)
                                }
                            } catch (e: Exception) {
                            }
                            if (row == 0) {
                                holderConverted.orderLayout1.addView(strokeView)
                            } else {
                                holderConverted.orderLayout2.addView(strokeView)
                            }
                        }
                    }
                }

                // Listeners are only set on layouts that received views, with code 1 for the first
                // row and 2 for the second.
                if (holderConverted.orderLayout1.childCount > 0) {
                    holderConverted.orderLayout1.setOnClickListener(
                        CharacterClickListener(
                            this,
                            holderConverted,
                            item,
                            1
                        )
                    )
                }

                if (holderConverted.orderLayout2.childCount > 0) {
                    holderConverted.orderLayout2.setOnClickListener(
                        CharacterClickListener(
                            this,
                            holderConverted,
                            item,
                            2
                        )
                    )
                }
            } else if (item.type == InstructionType.Character) {
                // Character rows use 38dp cells and also set minWidth so the Flexbox cannot shrink
                // a cell below 38dp.
                val dp38 = AppUtils.dpToPx(MainActivity.instance!!.applicationContext, 38.0f).toInt()
                val params = FlexboxLayout.LayoutParams(0, 0)
                params.setMargins(dp2, dp2, dp2, dp2)
                params.width = dp38
                params.height = dp38
                params.minWidth = dp38
                // After this !! the compiler treats definition as non-null for the rest of the
                // branch.
                holderConverted.textViewCharacter.text = definition!!.character
                holderConverted.orderLayout.removeAllViews()

                // Character items keep their views in orderViews1, the same field Order items use
                // for row 0.
                if (item.orderViews1 == null) {
                    item.orderViews1 = ArrayList()
                    val size = definition.strokes.size

                    // Starts at 1, so unlike Order rows there is no leading -1 view: a definition
                    // with 3 strokes yields exactly 3 views.
                    var i = 1
                    while (i <= size) {
                        val strokeView = StrokeView(
                            MainActivity.instance!!.applicationContext,
                            definition,
                            i
                        )
                        strokeView.setLayoutParams(params)
                        holderConverted.orderLayout.addView(
                            strokeView
                        )
                        item.orderViews1?.add(strokeView)
                        i++
                    }
                } else {
                    for (strokeView in item.orderViews1!!) {
                        try {
                            // Here cached views are expected in a FlexboxLayout; a missing parent
                            // makes the cast throw, which is caught before the view is added.
                            if ((strokeView.parent as FlexboxLayout).indexOfChild(strokeView) != -1) {
                                (strokeView.parent as FlexboxLayout).removeView(strokeView)
                            }
                        } catch (e: Exception) {
                        }
                        holderConverted.orderLayout.addView(strokeView)
                    }
                }

                // Code 3 marks taps on the character text.
                holderConverted.textViewCharacter.setOnClickListener(
                    CharacterClickListener(
                        this,
                        holderConverted,
                        item,
                        3
                    )
                )
            }
        } else {
            // headerCount is appended in parentheses after a space, so a count of 12 shows as "
            // (12)".
            holderConverted.textViewHeader.text = item.headerText
            holderConverted.textViewHeaderCount.text = " (" + item.headerCount + ")"
        }
    }

    /**
     * viewType is a layout resource id from getItemViewType and is inflated directly; attachToRoot
     * is false because RecyclerView attaches the row itself. Only the fields listed for the
     * matching layout are assigned, so onBindViewHolder must touch no others for that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapterLayout =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        val view = InstructionViewHolder(adapterLayout)

        if (viewType == R.layout.instruction_stroke_item) {
            view.frameLayoutStroke = adapterLayout.findViewById(R.id.item_stroke)
            view.textViewCharacter = adapterLayout.findViewById(R.id.item_character)
            view.textViewPinyin = adapterLayout.findViewById(R.id.item_pinyin)
            view.textViewDescription = adapterLayout.findViewById(R.id.item_description)
            view.frameLayoutExample = adapterLayout.findViewById(R.id.item_example)
        } else if (viewType == R.layout.instruction_order_item) {
            view.textViewDescription = adapterLayout.findViewById(R.id.item_description)
            view.orderLayout1 = adapterLayout.findViewById(R.id.order_layout1)
            view.orderLayout2 = adapterLayout.findViewById(R.id.order_layout2)
        } else if (viewType == R.layout.instruction_character_item) {
            view.textViewCharacter = adapterLayout.findViewById(R.id.item_character)
            view.orderLayout = adapterLayout.findViewById(R.id.order_layout)
        } else {
            // Every other view type, including the fallback from getItemViewType, is treated as a
            // header layout.
            view.textViewHeader = adapterLayout.findViewById(R.id.characterHeaderTextView)
            view.textViewHeaderCount = adapterLayout.findViewById(R.id.characterCountHeaderTextView)
        }

        return view
    }
}

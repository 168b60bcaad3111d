/*
 * A RadioGroup that flows its visible children into rows when horizontal, or columns when
 * vertical, wrapping when the next child would cross the far edge. onMeasure computes every
 * child's rectangle into childRects, and onLayout only replays those rectangles, so layout depends
 * on a measure pass over the same children. The wrapped extent sets the measured size along the
 * cross axis; the other axis takes the spec size as given.
 */
package com.calderix.sinograms.classes

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import kotlin.math.max
import kotlin.math.min

class MultiLineRadioGroup(context: Context, attrs: AttributeSet) : RadioGroup(context, attrs) {

    @JvmField
    val childRects = HashMap<View, Rect>()
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Gone children are not measured and get no place.
            if (child.visibility == GONE) continue
            // Throws if a visible child has no rectangle, as when it was added or made visible
            // without a new measure.
            val rect = childRects[child]!!
            child.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (orientation) {
            HORIZONTAL -> {
                heightSize = MeasureSpec.getSize(heightMeasureSpec)
                // The right edge, inside padding, that no child may cross without wrapping.
                val maxRight = MeasureSpec.getSize(widthMeasureSpec) - paddingRight
                val maxChildWidth = maxRight - paddingLeft
                val childWidthSpec =
                    MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.getMode(widthMeasureSpec))
                val childHeightSpec = MeasureSpec.makeMeasureSpec(
                    heightSize - (paddingBottom + paddingTop),
                    MeasureSpec.getMode(heightMeasureSpec))
                var childTop = paddingTop
                var childLeft = paddingLeft
                childRects.clear()
                var maxHeight = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child.visibility == GONE) continue
                    measureChild(child, childWidthSpec, childHeightSpec)
                    var childRight = childLeft + child.measuredWidth
                    var childBottom = childTop + child.measuredHeight
                    // Wrap to a new row when the child does not fit
                    if (childRight > maxRight) {
                        childTop += maxHeight
                        childLeft = paddingLeft
                        // The new row starts with this child's height as its tallest so far.
                        maxHeight = child.measuredHeight
                        childRight = childLeft + child.measuredWidth
                        childBottom = childTop + child.measuredHeight
                    }
                    maxHeight = max(maxHeight, child.measuredHeight)
                    childRects[child] = Rect(childLeft, childTop, childRight, childBottom)
                    childLeft += child.measuredWidth
                }
                // Top of the last row plus its tallest child plus bottom padding: 40 + 40 + 0 = 80
                // in the example above.
                val newHeight = childTop + maxHeight + paddingBottom
                when (MeasureSpec.getMode(heightMeasureSpec)) {
                    // AT_MOST caps the content height, EXACTLY keeps the given size, and
                    // UNSPECIFIED takes the content height.
                    MeasureSpec.AT_MOST -> heightSize = min(newHeight, heightSize)
                    MeasureSpec.EXACTLY -> {}
                    MeasureSpec.UNSPECIFIED -> heightSize = newHeight
                }
            }
            VERTICAL -> {
                // Mirrors the horizontal case with axes swapped: children fill a column downward,
                // and a new column starts right of the widest child in the previous one.
                widthSize = MeasureSpec.getSize(widthMeasureSpec)
                val maxBottom = MeasureSpec.getSize(heightMeasureSpec) - paddingBottom
                val maxChildHeight = maxBottom - paddingTop
                val childWidthSpec = MeasureSpec.makeMeasureSpec(
                    widthSize - (paddingRight + paddingLeft),
                    MeasureSpec.getMode(widthMeasureSpec))
                val childHeightSpec =
                    MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.getMode(
                        heightMeasureSpec))
                var childTop = paddingTop
                var childLeft = paddingLeft
                childRects.clear()
                var maxWidth = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child.visibility == GONE) continue
                    measureChild(child, childWidthSpec, childHeightSpec)
                    var childRight = childLeft + child.measuredWidth
                    var childBottom = childTop + child.measuredHeight
                    // Wrap to a new column when the child does not fit
                    if (childBottom > maxBottom) {
                        childLeft += maxWidth
                        childTop = paddingTop
                        maxWidth = child.measuredWidth
                        childRight = childLeft + child.measuredWidth
                        childBottom = childTop + child.measuredHeight
                    }
                    maxWidth = max(maxWidth, child.measuredWidth)
                    childRects[child] = Rect(childLeft, childTop, childRight, childBottom)
                    childTop += child.measuredHeight
                }
                // Left of the last column plus its widest child plus right padding.
                val newWidth = childLeft + maxWidth + paddingRight
                when (MeasureSpec.getMode(widthMeasureSpec)) {
                    MeasureSpec.AT_MOST -> widthSize = min(newWidth, widthSize)
                    MeasureSpec.EXACTLY -> {}
                    MeasureSpec.UNSPECIFIED -> widthSize = newWidth
                }
            }
        }
        // The size along the flow axis is always the spec size, whatever its mode.
        setMeasuredDimension(widthSize, heightSize)
    }
}

/*
 * Draws a character-writing board and checks each finger stroke against the next expected stroke
 * of a CharacterDefinition. Each frame, onDraw paints a rounded card, dashed guide lines and the
 * glyph strokes, scaled from 1024 character units to the view width. The glyph strokes are
 * coloured by how many strokes are written, then come number labels, snapped stroke outlines and
 * the live finger path. onTouchEvent collects touch points. On lift it converts them to character
 * units and runs a chain of tests (distance, endpoints, direction, shape, length) against the
 * stroke at index strokePaths.size. A miss raises the error counters, and four misses mark the
 * stroke failed. A match either animates the stroke outline into place or, below API N, records it
 * in userStrokes at once and starts the result animation after the last stroke.
 */
package com.calderix.sinograms.ui.characters.classes

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.core.animation.doOnEnd
import app.characters.data.CharacterDefinition
import app.characters.data.MatchResult
import app.characters.data.StrokeMatcher
import com.calderix.sinograms.R
import com.calderix.sinograms.classes.CustomPoint
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.graphics.PathParser
import app.characters.data.AnimatorUpdateListener
import app.characters.data.DelayedRedrawListener
import app.characters.data.DrawingAnimatorListener
import app.characters.data.EmptyListSupplier
import app.characters.data.HelpColorEndListener
import app.characters.data.StrokeEndListener
import app.dispatch.DispatchRunnable
import app.prefs.AppUtils
import java.util.ArrayList
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A View whose drawing and matching share one set of counters. userStrokes.size picks which stroke
 * onDraw treats as current, and strokePaths.size picks which stroke the next lift is tested
 * against. setCurrentCharacter must run before drawing with labels, since onDraw indexes
 * numberPositions by stroke.
 */
@Suppress("unused")
class DrawingView(cxt: Context, attr: AttributeSet?) : View(cxt, attr) {

    /**
     * Setting this directly leaves numberPositions unchanged, so setCurrentCharacter is the way to
     * switch characters.
     */
    var character: CharacterDefinition? = null
    /**
     * Pixels per character unit, recomputed in every onDraw as viewWidth / 1024. For example, a
     * 768 px wide view gives 0.75. Touch mapping on lift reads whatever value the last draw left
     * here.
     */
    @JvmField var scale = 0f
    /**
     * Reused by each onDraw through setGlyphTransform with no offset, so glyph strokes sit at
     * their data position.
     */
    private val transform = Matrix()
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * The live finger path in screen pixels. It is reset after every lift or cancel.
     */
    private val path: Path = Path()
    /**
     * Outlines of matched strokes after their snap animation starts. onDraw paints them in
     * lightColor above the glyph, and reset does not clear them.
     */
    @JvmField var completedPaths = ArrayList<Path>()
    private var strokePaint: Paint
    private var fillPaint: Paint
    private var cardPaint: Paint
    private var gridPaint: Paint
    private var numberPaint: Paint
    private var writingPaint: Paint
    /**
     * Raw touch positions in pixels for the gesture in progress. They are converted to character
     * units only on lift.
     */
    private var currentPoints: ArrayList<PointF>
    /**
     * Its size is the index of the stroke onDraw treats as current. Strokes below it are written,
     * and strokes above it are future ones.
     */
    @JvmField var userStrokes = ArrayList<Path>()
    private var correctColor: Int
    private var errorColor: Int
    var lightColor: Int
    var strokeColor: Int
    @JvmField var textColor: Int
    private var hiddenColor: Int
    /**
     * Set once a stroke collects four misses, cleared on the next match. While set, onDraw walks
     * every stroke as in the guided modes.
     */
    private var failed: Boolean = false
    /**
     * Counts strokes that reached four misses. animateResult turns red instead of green when it is
     * above zero, and reset uses it to switch showWriting back on.
     */
    var errors = 0
    /**
     * Misses on the stroke being attempted. It drives the progress bar and the four-miss rule, and
     * returns to 0 on a match or reset.
     */
    private var strokeErrors = 0
    /**
     * Filled to 10 per miss, capped at 40, and emptied on a match.
     */
    var progressBarErrors: ProgressBar? = null

    /**
     * Vertical offset in character units between stroke data and the board. setGlyphTransform, the
     * touch mapping and the number labels all add or subtract it, so changing it moves all three
     * together.
     */
    @JvmField val baseline = 124F
    /**
     * The first point of each stroke, in character units, indexed like character.strokes.
     */
    private var numberPositions = ArrayList<PointF>()
    /**
     * Only its size is read in this class. It gives the index of the stroke the next lift is
     * matched against, and reset empties it.
     */
    private val strokePaths = ArrayList<Path>()
    /**
     * Length in ms of the snap and light-colour animations started on a match.
     */
    @JvmField val duration = 300L
    var showHelp = false
    var showWriting = true
    var showCurrent = true
    /**
     * Invoked at the start of reset(true). It defaults to the shared no-op from EmptyListSupplier.
     */
    var completed: () -> Unit = EmptyListSupplier.instance

    /**
     * Colours are resolved once here. reset and animateResult re-read the accent and default text
     * colours because animations overwrite strokeColor and textColor.
     */
    init {
        val lightTextColor = AppUtils.getColorCompat(R.color.lightText)
        strokeColor = AppUtils.getColorCompat(R.color.accent_200)
        hiddenColor = AppUtils.getColorCompat(R.color.grayText)
        textColor = AppUtils.getColorCompat(R.color.defaultText)
        correctColor = AppUtils.getColorCompat(R.color.green)
        errorColor = AppUtils.getColorCompat(R.color.redText)
        lightColor = AppUtils.getColorCompat(R.color.defaultText)

        // A 30 px round-capped line used only for the live finger path.
        strokePaint = Paint().apply {
            color = lightTextColor
            isAntiAlias = true
            strokeWidth = 30f
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        // Filled glyph strokes. onDraw changes its colour per stroke, and the completed paths
        // reuse it in lightColor.
        fillPaint = Paint().apply {
            color = strokeColor
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        cardPaint = Paint()
        cardPaint.color = AppUtils.getColorCompat(R.color.card)

        gridPaint = Paint()
        // Dashes of 2.5 dp with 5 dp gaps, converted to pixels for this screen.
        gridPaint.pathEffect = DashPathEffect(
            floatArrayOf(
                AppUtils.dpToPx(context, 2.5f),
                AppUtils.dpToPx(context, 5f)
            ), 0f)
        // The guide colour depends on the theme at construction time and is not updated later.
        gridPaint.color =
            AppUtils.getColorCompat(if (AppUtils.isDarkMode()) R.color.grayText else R.color.lightText)

        numberPaint = Paint()
        numberPaint.textSize = 38f
        numberPaint.isFakeBoldText = true
        // Black or white depending on dark mode. It is the middle layer of the three-layer number
        // labels.
        numberPaint.color = Color.parseColor(if (AppUtils.isDarkMode()) "#ffffff" else "#000000")

        // The back and front layers of the number labels, drawn around numberPaint.
        writingPaint = Paint()
        writingPaint.textSize = 38f
        writingPaint.isFakeBoldText = true
        writingPaint.color = AppUtils.getColorCompat(R.color.writing)

        currentPoints = ArrayList()
    }

    /**
     * Starts a fresh attempt on the same character. With animated set, the completed callback runs
     * first. Guided writing comes back only if the last attempt had errors. completedPaths, failed
     * and showHelp are left as they are.
     */
    fun reset(animated: Boolean) {
        if (animated) {
            completed()
        }
        strokeColor = AppUtils.getColorCompat(R.color.accent_200)
        textColor = AppUtils.getColorCompat(R.color.defaultText)
        if (errors > 0) {
            showWriting = true
        }
        strokeErrors = 0
        errors = 0
        userStrokes.clear()
        strokePaths.clear()
        invalidate()
    }

    /**
     * Fades strokeColor from the accent colour to green when no stroke failed, or to red
     * otherwise, over 200 ms. The end handler pins the final colour in case the last animation
     * frame stopped short.
     */
    fun animateResult() {
        strokeColor = AppUtils.getColorCompat(R.color.accent_200)
        val finalColor = if (errors == 0) correctColor else errorColor

        ValueAnimator.ofArgb(AppUtils.getColorCompat(R.color.accent_200), finalColor).apply {
            addUpdateListener(DrawingAnimatorListener(2, this@DrawingView))
            duration = 200
            start()
            doOnEnd {
                strokeColor = finalColor
                this@DrawingView.invalidate()
            }
            // 500 ms after the result colour, the board resets and the completed callback runs.
            addListener(DelayedRedrawListener(DispatchRunnable.RESET_DRAWING, this@DrawingView))
        }
    }

    /**
     * Later draws land on top. The order is card, guides, glyph strokes, current stroke highlight,
     * labels, completed paths, then the finger path.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // The corner radius both rounds the card and insets the diagonal guides, so the diagonals
        // start and end inside the rounded corners.
        val corners = context.resources.getDimension(R.dimen.corner_radii)
        canvas.drawPath(
            AppUtils.createRoundedPath(
                viewWidth.toFloat(),
                viewHeight.toFloat(),
                corners, corners),
            cardPaint
        )
        canvas.drawLine(corners, corners, viewWidth - corners, viewHeight - corners, gridPaint)
        canvas.drawLine(viewWidth - corners, corners, corners, viewHeight - corners, gridPaint)
        // The horizontal and vertical centre lines run edge to edge, unlike the inset diagonals.
        canvas.drawLine(0f, viewHeight / 2f, viewWidth / 1f, viewHeight / 2f, gridPaint)
        canvas.drawLine(viewWidth / 2f, 0f, viewWidth / 2f, viewHeight / 1f, gridPaint)
        // Character data spans 1024 units across, so scale maps it to the view width before the
        // transform is built.
        scale = viewWidth / 1024f
        setGlyphTransform(transform, 0f, 0f)
        character?.let {
            fillPaint.color = strokeColor
            // In any guided or failed state every stroke is walked. Otherwise only the strokes
            // already written are drawn.
            val range = if (showWriting || failed || showHelp)
                it.strokes.indices
            else
                userStrokes.indices
            var current: Path? = null
            range.forEach { i ->
                val path = PathParser.createPathFromPathData(character!!.strokes[i].pathData)
                if (showWriting || failed || showHelp) {
                    // With 2 strokes written, indices 0 and 1 are previous, 2 is current and 3
                    // onward are future. The check is strictly greater, so index 2 falls into the
                    // else branch.
                    if (i > userStrokes.size) {
                        // future stroke
                        if (showWriting) {
                            // Guided writing shows future strokes greyed out. Help or failed alone
                            // hides them.
                            fillPaint.color = hiddenColor
                        } else {
                            fillPaint.color = Color.TRANSPARENT
                        }
                    } else {
                        // previous or current path
                        if (showWriting || showHelp) {
                            fillPaint.color = strokeColor
                        } else {
                            if (i == userStrokes.size)
                                fillPaint.color = Color.TRANSPARENT
                        }
                        if (i == userStrokes.size) {
                            // Kept so the current stroke can be painted again in textColor after
                            // all others.
                            current = path
                        }
                    }
                }
                // Converts the parsed stroke from character units to pixels using the matrix built
                // at the top of this draw.
                path.transform(transform)
                // showCurrent is false while a matched stroke snaps into place, so the expected
                // stroke is skipped and the animated outline shows instead.
                if (!showCurrent && i == userStrokes.size) {
                    // don't show fading path
                } else {
                    canvas.drawPath(path, fillPaint)
                }
            }
            // Drawn last so the highlight sits over neighbouring strokes that overlap it.
            if (current != null && showCurrent) {
                fillPaint.color = textColor
                canvas.drawPath(current!!, fillPaint)
            }
            if (showWriting || showHelp) {
                range.forEach { i ->
                    val point = numberPositions[i]
                    // The label of the stroke to write next is drawn at 68 px, and all others at
                    // 38 px.
                    if (i == userStrokes.size) {
                        numberPaint.textSize = 68F
                        writingPaint.textSize = 68F
                    } else {
                        numberPaint.textSize = 38F
                        writingPaint.textSize = 38F
                    }
                    // Guided writing labels the current stroke and every later one. Help alone
                    // labels only the current stroke.
                    if ((showWriting && i >= userStrokes.size) ||
                        (showHelp && i == userStrokes.size)) {
                        (i + 1).toString().let {
                            // Three passes offset by 2, 1 and 0 px give a layered label. The y
                            // position flips the data using viewWidth as the board height. For
                            // point (512, 400) at scale 1 on a 1024 px view, the first pass lands
                            // at x 507.5, y 495.5.
                            canvas.drawText(
                                it,
                                point.x * scale - 2.5f - 2,
                                viewWidth - (point.y + baseline) * scale - 2.5f - 2,
                                writingPaint
                            )
                            canvas.drawText(
                                it,
                                point.x * scale - 2.5f - 1,
                                viewWidth - (point.y + baseline) * scale - 2.5f - 1,
                                numberPaint
                            )
                            canvas.drawText(
                                it,
                                point.x * scale - 2.5f,
                                viewWidth - (point.y + baseline) * scale - 2.5f,
                                writingPaint
                            )
                        }
                    }
                }
            }
        }
        // lightColor is animated after a match, so snapped strokes fade through it.
        fillPaint.color = lightColor
        completedPaths.forEach {
            canvas.drawPath(it, fillPaint)
        }

        // The finger path is drawn last so it stays visible over everything else.
        canvas.drawPath(path, strokePaint)
    }

    /**
     * Sets [matrix] to draw character data, moved by ([dx], [dy]) character units, on the board.
     * The data has y pointing up, hence the negative y scale. At scale 1 or more the glyph is
     * shifted by the baseline, flipped about the origin and moved down by the view height, as
     * touches are mapped back. Below 1 it is flipped about the origin and moved down by
     * 900 * scale, 450 px at scale 0.5.
     */
    fun setGlyphTransform(matrix: Matrix, dx: Float, dy: Float) {
        if (scale >= 1) {
            // At scale 1 with a 1024 px tall view and no offset, data point (100, 200) becomes
            // (100, 324), then (100, -324), then (100, 700). The touch mapping turns 700 back into
            // (1024 - 700) / 1 - 124 = 200.
            matrix.setTranslate(dx, dy + baseline)
            matrix.postScale(scale, -scale, 0f, 0f)
            matrix.postTranslate(0f, viewHeight.toFloat())
        } else {
            matrix.setScale(scale, -scale, 0f, 0f)
            // At scale 0.5, point (100, 200) becomes (50, -100) and then (50, 350). On a 512 px
            // tall view the touch mapping gives (512 - 350) / 0.5 - 124 = 200. The two branches
            // agree on a square board because 900 + 124 = 1024.
            matrix.postTranslate(dx * scale, -dy * scale + 900 * scale)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Stored for onDraw and the touch-to-character mapping, which use these instead of the
        // View getters.
        viewWidth = w
        viewHeight = h
        super.onSizeChanged(w, h, oldw, oldh)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        // A cancelled gesture drops the partial path and points. Any other action returns false
        // and leaves them as they are until the next lift.
        when (event.action) {
            // Starts a new subpath at the finger. The path was reset on the previous lift, so it
            // holds only this gesture.
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(x, y)
                currentPoints.add(PointF(x, y))
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(x, y)
                currentPoints.add(PointF(x, y))
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // The lift position is recorded too, so a quick flick still has its final point.
                path.lineTo(x, y)
                currentPoints.add(PointF(x, y))
                // Without a character, the gesture is only cleared below.
                character?.let { definition ->
                    if (userStrokes.size < definition.strokes.size) {
                        val points = ArrayList<PointF>()
                        var lastPoint = PointF()
                        currentPoints.forEach {
                            // Both branches apply the same inverse of setGlyphTransform. At scale
                            // 0.5 on a 512 px tall view, touch (100, 300) becomes (200, 300) in
                            // character units.
                            val actual = if (scale >= 1)
                                PointF(
                                    it.x / scale - 0, ((viewHeight - it.y) / scale - baseline)
                                )
                            else
                                PointF(
                                    it.x / scale, (viewHeight - it.y) / scale - baseline
                                )

                            // Keeps only points more than 2 units from the last kept point.
                            // lastPoint starts at the origin, so a first touch within 2 units of
                            // (0, 0) is dropped.
                            val d = StrokeMatcher.distance(actual, lastPoint)
                            if (d > 2) {
                                points.add(actual)
                                lastPoint = actual
                            }
                        }
                        // Read before any list changes, so it names the stroke this lift is tested
                        // against.
                        val strokeIndex = strokePaths.size
                        // drop consecutive duplicate points
                        val simplified: MutableList<PointF> = if (points.size < 2) {
                            points
                        } else {
                            val unique = mutableListOf(points[0])
                            for (point in points.drop(1)) {
                                val last = unique[unique.size - 1]
                                if (point.x == last.x && point.y == last.y) {
                                    continue
                                }
                                unique.add(point)
                            }
                            unique
                        }
                        // match result
                        val match: MatchResult? = if (simplified.size >= 2 && strokeIndex < definition.strokes.size) {
                            val stroke = definition.strokes[strokeIndex]
                            val strokePoints = stroke.points
                            // mean distance of the drawn points to the nearest point of the stroke
                            val averageDistance = simplified.map { point ->
                                strokePoints.map { StrokeMatcher.distance(it, point) }.minOrNull() ?: 0.0
                            }.sum() / simplified.size
                            // The first stroke, with index 0, may average up to 350 units away,
                            // and later strokes only 175. An average of 200 passes for the first
                            // stroke but fails for the second.
                            val isClose = averageDistance <= 350 * (if (stroke.index > 0) 0.5 else 1.0) * 1.0
                            if (!isClose) {
                                MatchResult(false, averageDistance)
                            } else {
                                // The drawn start and end must each be within 250 units of the
                                // stroke's own first and last points. This rejects a long stroke
                                // drawn backwards even when it lies on the right spot.
                                val startDistance = StrokeMatcher.distance(strokePoints[0], simplified[0])
                                val endDistance = StrokeMatcher.distance(
                                    strokePoints[strokePoints.size - 1],
                                    simplified[simplified.size - 1]
                                )
                                val endsThreshold = 250 * 1.0
                                val endsClose = startDistance <= endsThreshold && endDistance <= endsThreshold
                                if (!endsClose) {
                                    MatchResult(false, averageDistance)
                                } else {
                                    // segment vectors of the drawn line and of the stroke
                                    val drawnVectors = ArrayList<PointF>()
                                    var previous = simplified[0]
                                    for (point in simplified.drop(1)) {
                                        drawnVectors.add(PointF(point.x - previous.x, point.y - previous.y))
                                        previous = point
                                    }
                                    var previousStrokePoint = strokePoints[0]
                                    // The previous point is carried through the map so each vector
                                    // runs from one stroke point to the next.
                                    val strokeVectors = strokePoints.drop(1).map { point ->
                                        val vector = PointF(
                                            point.x - previousStrokePoint.x,
                                            point.y - previousStrokePoint.y
                                        )
                                        previousStrokePoint = point
                                        vector
                                    }
                                    // best cosine similarity of each drawn segment to a stroke segment
                                    val similarities = drawnVectors.map { drawn ->
                                        strokeVectors.map { strokeVector ->
                                            (drawn.x * strokeVector.x + strokeVector.y * drawn.y).toDouble() /
                                                sqrt(strokeVector.x.pow(2) + strokeVector.y.pow(2)) /
                                                sqrt(drawn.x.pow(2) + drawn.y.pow(2))
                                        }.maxOrNull() ?: 0.0
                                    }
                                    // A positive mean means the drawn segments mostly follow the
                                    // stroke's direction. For example, similarities of 1, 0.5 and
                                    // -0.2 average 0.43 and pass.
                                    val isSameDirection = similarities.average() > 0
                                    if (!isSameDirection) {
                                        MatchResult(false, averageDistance)
                                    } else {
                                        // compare the shapes at several rotations
                                        val normalizedDrawn = StrokeMatcher.normalizeStroke(simplified)
                                        val normalizedStroke = StrokeMatcher.normalizeStroke(strokePoints)
                                        var minDistance = Double.POSITIVE_INFINITY
                                        // Tries the five angles in StrokeMatcher.angles and keeps
                                        // the smallest Fréchet distance, so a slightly tilted
                                        // stroke can still match.
                                        for (rotation in 0 until 5) {
                                            val angle = StrokeMatcher.angles[rotation]
                                            // A standard 2D rotation of the normalized stroke by
                                            // the current angle. The drawn curve is left
                                            // unrotated.
                                            val rotated = normalizedStroke.map {
                                                PointF(
                                                    (cos(angle) * it.x - sin(angle) * it.y).toFloat(),
                                                    (cos(angle) * it.y + sin(angle) * it.x).toFloat()
                                                )
                                            }
                                            // A fresh table sized one larger than each curve in
                                            // both directions, all -1.0. It is rebuilt for every
                                            // rotation because cached distances depend on the
                                            // rotated curve.
                                            val memo = ArrayList<MutableList<Double>>()
                                            for (row in 0..normalizedDrawn.size) {
                                                memo.add(ArrayList())
                                                repeat(rotated.size + 1) {
                                                    memo[row].add(-1.0)
                                                }
                                            }
                                            // Asked for the distance up to the last point of each
                                            // curve, so both whole curves are compared.
                                            val distance = StrokeMatcher.discreteFrechet(
                                                memo, normalizedDrawn, rotated,
                                                normalizedDrawn.size - 1, rotated.size - 1
                                            )
                                            if (distance < minDistance) {
                                                minDistance = distance
                                            }
                                        }
                                        // Both curves went through normalizeStroke, so 0.75 is in
                                        // those normalized units, not character units.
                                        val isSameShape = minDistance <= 0.75
                                        if (!isSameShape) {
                                            MatchResult(false, averageDistance)
                                        } else {
                                            // Compares point counts with 25 added to each side.
                                            // Drawn 10 against stroke 50 gives 35/75 = 0.47 and
                                            // passes. Drawn 2 against 100 gives 27/125 = 0.22 and
                                            // fails. Because points were thinned at 2 units, the
                                            // count tracks how long the drawn line is.
                                            val isLongEnough =
                                                1.0 * (simplified.size + 25) / (strokePoints.size + 25) >= 0.35
                                            if (!isLongEnough) {
                                                MatchResult(false, averageDistance)
                                            } else {
                                                // Every test has passed by this point, so the result
                                                // is always a match that carries the average
                                                // distance.
                                                MatchResult(
                                                    isClose && endsClose && isSameDirection && isSameShape && isLongEnough,
                                                    averageDistance
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            null
                        }

                        // The label lets the last-stroke case return early, skipping the
                        // strokePaths update and the invalidate at the end.
                        run strokeCheck@{
                            if (match == null || !match.isMatch) {
                                strokeErrors++
                                progressBarErrors?.let {
                                    // Each miss adds 10 to the bar, capped at 40 at the fourth
                                    // miss.
                                    AppUtils.animateProgress(it, strokeErrors.coerceIn(0, 4) * 10)
                                }
                                // strokeErrors is not cleared here, so every miss after the fourth
                                // on the same stroke also raises errors and starts the animation
                                // again.
                                if (strokeErrors >= 4) {
                                    errors++
                                    failed = true
                                    // In guided modes the current stroke highlight returns to the
                                    // default text colour. Otherwise it takes lightColor.
                                    textColor = if (showWriting || showHelp)
                                        AppUtils.getColorCompat(R.color.defaultText)
                                    else
                                        lightColor
                                    // Fades from the default text colour to red over 300 ms, using
                                    // DrawingAnimatorListener with 1 and HelpColorEndListener.
                                    ValueAnimator.ofArgb(
                                        AppUtils.getColorCompat(R.color.defaultText), errorColor
                                    ).also {
                                        it.addUpdateListener(DrawingAnimatorListener(1, this@DrawingView))
                                        it.addListener(HelpColorEndListener(this@DrawingView))
                                        it.duration = 300L
                                        it.start()
                                    }
                                }
                            } else {
                                progressBarErrors?.let {
                                    AppUtils.animateProgress(it, 0)
                                }
                                strokeErrors = 0
                                failed = false
                                // Hides the expected stroke in onDraw while its outline animates
                                // into place.
                                showCurrent = false
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // strokePaths.size still equals strokeIndex here, so this is
                                    // the stroke just matched.
                                    val characterStroke = character!!.strokes[strokePaths.size]

                                    // The offset from the stroke's data start to where the finger
                                    // started, in character units. points[0] is the first thinned
                                    // point, which deduplication never removes.
                                    val horizontalOffsetToStart = points[0].x - characterStroke.points[0].x
                                    val verticalOffsetToStart = points[0].y - characterStroke.points[0].y

                                    val strokePath: Path = PathParser.createPathFromPathData(characterStroke.pathData)
                                    val transform = Matrix()
                                    // The outline is first placed at the drawn start. The animator
                                    // below moves the offset to 0, bringing it to its data
                                    // position.
                                    setGlyphTransform(transform, horizontalOffsetToStart, verticalOffsetToStart)
                                    strokePath.transform(transform)

                                    completedPaths.add(strokePath)
                                    val animatedPoint = CustomPoint()
                                    animatedPoint.x = horizontalOffsetToStart
                                    animatedPoint.y = verticalOffsetToStart
                                    // Eases animatedPoint from the start offset to (0, 0) over
                                    // duration ms. AnimatorUpdateListener and StrokeEndListener
                                    // receive the path and transform.
                                    ObjectAnimator.ofPropertyValuesHolder(
                                        animatedPoint,
                                        PropertyValuesHolder.ofFloat("x", 0F),
                                        PropertyValuesHolder.ofFloat("y", 0F)
                                    ).apply {
                                        interpolator = AccelerateDecelerateInterpolator()
                                        addUpdateListener(AnimatorUpdateListener(strokePath, characterStroke, this@DrawingView, transform, animatedPoint, 0))
                                        addListener(StrokeEndListener(this@DrawingView, strokePath))
                                        duration = this@DrawingView.duration
                                    }.start()
                                    // Resets lightColor to the light text colour, then fades it to
                                    // the accent colour over duration ms using
                                    // DrawingAnimatorListener with 0.
                                    lightColor = AppUtils.getColorCompat(R.color.lightText)
                                    ValueAnimator.ofArgb(
                                        AppUtils.getColorCompat(R.color.lightText),
                                        AppUtils.getColorCompat(R.color.accent_200)
                                    ).also {
                                        it.addUpdateListener(DrawingAnimatorListener(0, this@DrawingView))
                                        it.duration = this@DrawingView.duration
                                        it.start()
                                    }
                                } else {
                                    // Below API N there is no animation, and the matched stroke is
                                    // recorded at once so onDraw moves to the next one.
                                    userStrokes.add(PathParser.createPathFromPathData(character!!.strokes[userStrokes.size].pathData))
                                    showCurrent = true
                                    // After the last stroke, showHelp takes showWriting's value
                                    // and guided writing turns off before the result colour runs.
                                    if (userStrokes.size == character!!.strokes.size) {
                                        showHelp = showWriting
                                        showWriting = false
                                        animateResult()
                                        return@strokeCheck
                                    } else {
                                        // Matched strokes use the accent colour right away because
                                        // no fade runs on this path.
                                        lightColor = AppUtils.getColorCompat(R.color.accent_200)
                                        if (showHelp)
                                            textColor = AppUtils.getColorCompat(R.color.defaultText)
                                    }
                                }
                                // Grows strokePaths by one so the next lift is tested against the
                                // following stroke. In this branch the path parsed is the next
                                // stroke's, since userStrokes already grew.
                                strokePaths.add(
                                    PathParser.createPathFromPathData(character!!.strokes[userStrokes.size].pathData)
                                )
                            }
                            // Runs for both misses and matches that are not the last stroke, so
                            // colour and counter changes show at once.
                            invalidate()
                        }
                    }
                }
                // Clears the finger path and points after every lift, matched or not, so the next
                // gesture starts empty.
                path.reset()
                currentPoints.clear()
            }
            MotionEvent.ACTION_CANCEL -> {
                path.reset()
                currentPoints.clear()
                invalidate()
            }
            else -> return false
        }
        // Returning true for DOWN is what makes the View receive the MOVE and UP events that
        // follow.
        return true
    }

    /**
     * numberPositions gets each stroke's first point, for the numbered labels.
     */
    fun setCurrentCharacter(_character: CharacterDefinition) {
        character = _character
        numberPositions.clear()
        // Positions are appended in stroke order, so index i matches character.strokes[i] as
        // onDraw expects.
        _character.strokes.forEach {
            numberPositions.add(it.points[0])
        }
        invalidate()
    }
}

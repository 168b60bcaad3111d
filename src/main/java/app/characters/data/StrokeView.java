/*
 * Draws a character from its strokes' SVG path data as two SVG documents rendered with AndroidSVG:
 * allStrokesSvg holds the plain strokes and selectedStrokesSvg holds those shown in the help
 * color. The constructor sorts strokes into the two strings once, using highlightIndex,
 * strokeIndex and accent. onDraw chooses colors from dark mode, accent and forceAccentColor,
 * paints the optional rounded background and dashed guides, then renders the plain layer followed
 * by the highlight layer. Both documents flip y inside a 1024-unit viewBox.
 */
package app.characters.data;

import kotlin.jvm.internal.Intrinsics;
import app.prefs.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Size;
import android.view.View;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.calderix.sinograms.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StrokeView
        extends View
{
    /**
     * -1 for none; otherwise it also caps how many strokes are drawn.
     */
    public final int highlightIndex;
    /**
     * -1 for none; otherwise the 0-based index of the single stroke placed in the highlight layer.
     */
    public final int strokeIndex;
    public final boolean accent;
    public final CharacterDefinition _character;
    public final Paint gridPaint;
    public final Paint fillPaint;
    public final Paint textPaint;
    public final Paint labelPaint;
    /**
     * Filled only when highlightIndex is -1, with one entry per plain stroke taken from tokens 4
     * and 5 of its space-split path data.
     */
    public final ArrayList<PointF> points;
    public String allStrokesSvg;
    public String selectedStrokesSvg;
    public boolean showGrid;
    public boolean forceAccentColor;

    public boolean getForceAccentColor()
    {
        return forceAccentColor;
    }

    public void setForceAccentColor(boolean value)
    {
        // Does not invalidate, so the new colors appear at the next draw.
        forceAccentColor = value;
    }

    public boolean getShowGrid()
    {
        return showGrid;
    }

    public void setShowGrid(boolean value)
    {
        showGrid = value;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        boolean isDarkMode = AppUtils.isDarkMode();

        String strokeColor = isDarkMode ? "#ffffff" : "#000000";
        String fillColor = isDarkMode ? "#CCCCCC" : "#4C4C4D";
        if (forceAccentColor)
        {
            strokeColor = "#2196F3";
            fillColor = "#2196F3";
        }
        String helpColor = accent ? "#ef4855" : "#2196F3";

        String backgroundColor = isDarkMode ? "#000000" : "#ffffff";

        gridPaint.setColor(AppUtils.getColorCompat(isDarkMode ? R.color.grayText : R.color.lightText));

        Integer color;
        if (accent)
        {
            color = AppUtils.getColorCompat((highlightIndex != -1) ? R.color.card : R.color.modal);
        }
        else
        {
            color = AppUtils.getColorCompat(R.color.background);
        }
        fillPaint.setColor(color);

        textPaint.setColor(AppUtils.getColorCompat(R.color.redText));

        labelPaint.setColor(Color.parseColor(backgroundColor));

        float cornerRadius;
        // Only the whole-character view gets rounded corners, and the same radius insets the
        // diagonal guides.
        if (strokeIndex == -1)
        {
            cornerRadius = getContext().getResources().getDimension(R.dimen.corner_radii);
        }
        else
        {
            cornerRadius = 0f;
        }
        if (showGrid)
        {
            canvas.drawPath(AppUtils.createRoundedPath(getWidth(), getHeight(), cornerRadius, cornerRadius), fillPaint);
            // Guides are drawn only for accent views: two corner-to-corner diagonals plus the
            // horizontal and vertical center lines, all dashed.
            if (accent)
            {
                canvas.drawLine(cornerRadius, cornerRadius, getWidth() - cornerRadius, getHeight() - cornerRadius, gridPaint);
                canvas.drawLine(getWidth() - cornerRadius, cornerRadius, cornerRadius, getHeight() - cornerRadius, gridPaint);
                canvas.drawLine(0.0f, getHeight() / 2.0f, getWidth(), getHeight() / 2.0f, gridPaint);
                canvas.drawLine(getWidth() / 2.0f, 0.0f, getWidth() / 2.0f, getHeight(), gridPaint);
            }
        }

        try
        {
            SVG characterSvg = SVG.getFromString(allStrokesSvg);
            String characterStyle;
            // With a highlight, plain strokes are fill-only; otherwise they also get a 0.5em
            // outline.
            if (highlightIndex != -1)
            {
                characterStyle = "*{ fill: " + strokeColor + "; }";
            }
            else
            {
                characterStyle = "*{ fill: " + fillColor + "; stroke: " + strokeColor + "; stroke-width: 0.5em }";
            }
            // The viewport is the view's full size, so the 1024-unit viewBox is scaled to fit it.
            RenderOptions characterOptions = new RenderOptions().css(characterStyle).viewPort(0f, 0f, getWidth(), getHeight());
            characterSvg.renderToCanvas(canvas, characterOptions);

            // Rendered after the plain layer so highlighted strokes sit on top.
            if (highlightIndex != -1 || strokeIndex != -1)
            {
                SVG strokeSvg = SVG.getFromString(selectedStrokesSvg);
                String strokeStyle = "*{ fill: " + helpColor + "; }";
                RenderOptions strokeOptions = new RenderOptions().css(strokeStyle).viewPort(0f, 0f, getWidth(), getHeight());
                strokeSvg.renderToCanvas(canvas, strokeOptions);
            }
            getWidth();
        }
        catch (Exception e)
        {
            // A parse or render failure is only logged, and whatever was drawn before it stays.
            AppUtils.logDebug(e.toString());
        }
    }

    /** Whole character; a highlightIndex h (1-based) draws strokes 1 to h, stroke h highlighted. */
    public StrokeView(Context context, CharacterDefinition character, int highlightIndex)
    {
        this(context, character, highlightIndex, -1, true, null);
    }

    public StrokeView(Context context, CharacterDefinition character, int highlightIndex, int strokeIndex, boolean accent)
    {
        this(context, character, highlightIndex, strokeIndex, accent, null);
    }

    // Default-arguments form: bit 8 of defaultsMask means strokeIndex was omitted (-1)
    public StrokeView(
            Context context,
            CharacterDefinition character,
            int highlightIndex,
            int strokeIndex,
            int defaultsMask)
    {
        // This form always uses accent true.
        this(context, character, highlightIndex, (defaultsMask & 8) != 0 ? -1 : strokeIndex, true, null);
    }

    public StrokeView(
            Context context,
            CharacterDefinition character,
            int highlightIndex,
            int strokeIndex,
            boolean accent,
            Size size)
    {
        super(context);
        gridPaint = new Paint();
        fillPaint = new Paint();
        textPaint = new Paint();
        labelPaint = new Paint();

        this._character = character;
        this.highlightIndex = highlightIndex;
        this.strokeIndex = strokeIndex;
        this.accent = accent;
        this.points = new ArrayList<>();
        this.allStrokesSvg = "";
        this.selectedStrokesSvg = "";
        this.showGrid = true;
        // Fails fast on a null context before it is used for dp conversion.
        Intrinsics.checkNotNull(context);
        // Dash pattern: 2.5dp drawn, 5dp gap.
        float dashLength = AppUtils.dpToPx(context, 2.5f);
        float gapLength = AppUtils.dpToPx(context, 5.0f);
        float[] intervals = new float[]{dashLength, gapLength};
        this.gridPaint.setPathEffect(new DashPathEffect(intervals, 0.0f));
        this.textPaint.setTextSize(28.0f);
        this.textPaint.setFakeBoldText(true);
        this.labelPaint.setTextSize(28.0f);
        this.labelPaint.setFakeBoldText(true);
        // scale(1,-1) after translate(0,-900) maps a path point (x, y) to (x, 900 - y), so y = 900
        // lands on the top edge.
        this.allStrokesSvg = "<svg version=\"1.1\" viewBox=\"0 0 1024 1024\" xmlns=\"http://www.w3.org/2000/svg\"><g transform=\"scale(1, -1) translate(0, -900)\">";
        int offsetY = -900;
        int offsetX;
        // A size shifts only the highlight layer: a point (x, y) lands at (x + width, 900 - height
        // - y), so it moves right by width and up by height SVG units.
        if (size != null)
        {
            offsetX = size.getWidth();
            offsetY = -900 + size.getHeight();
        }
        else
        {
            offsetX = 0;
        }
        this.selectedStrokesSvg = "<svg version=\"1.1\" viewBox=\"0 0 1024 1024\" xmlns=\"http://www.w3.org/2000/svg\"><g transform=\"scale(1, -1) translate(" + offsetX + ", " + offsetY + ")\">";
        // Strokes past the highlighted one are never drawn; -1 means all strokes are drawn.
        int endIndex = this.highlightIndex;
        if (endIndex == -1)
        {
            endIndex = this._character.strokes.size();
        }

        for (int i = 0; i < endIndex; ++i)
        {
            CharacterStroke stroke = this._character.strokes.get(i);
            // With neither index set, every stroke is plain. With highlightIndex h only stroke h-1
            // is highlighted, so h = 3 gives strokes 0 and 1 plain and stroke 2 highlighted. With
            // strokeIndex s, stroke s is highlighted and the others stay plain when accent is true
            // but are skipped entirely when it is false.
            if ((i >= this.highlightIndex - 1 || this.strokeIndex != -1) && (this.highlightIndex != -1 || this.strokeIndex != -1))
            {
                if (this.strokeIndex == -1 || i == this.strokeIndex || !this.accent)
                {
                    if (this.strokeIndex != -1 && this.strokeIndex != i)
                    {
                        continue;
                    }

                    this.selectedStrokesSvg = this.selectedStrokesSvg + ("<path id='stroke" + i + "' class='stroke' d='" + stroke.pathData + "'/>");
                    continue;
                }
            }

            this.allStrokesSvg = this.allStrokesSvg + ("<path id='stroke" + i + "' class='stroke' d='" + stroke.pathData + "'/>");
            if (this.highlightIndex == -1)
            {
                // pathData needs at least six space-separated tokens with numbers at positions 4
                // and 5, or the constructor throws.
                List parts = Arrays.asList(stroke.pathData.split(" "));
                this.points.add(new PointF(Float.parseFloat((String) parts.get(4)), Float.parseFloat((String) parts.get(5))));
            }
        }
        this.allStrokesSvg = this.allStrokesSvg + "</g>" + "</svg>";
        this.selectedStrokesSvg = this.selectedStrokesSvg + "</g></svg>";
    }
}

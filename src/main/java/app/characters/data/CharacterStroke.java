package app.characters.data;

import android.graphics.PointF;

import java.util.List;

public final class CharacterStroke
{
    public int index;
    /**
     * Used as SVG path data and parsed by PathParser.createPathFromPathData.
     */
    public String pathData;
    public List<PointF> points;
}

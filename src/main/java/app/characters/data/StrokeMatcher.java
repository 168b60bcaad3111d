/*
 * Geometry for comparing strokes: a point distance, a memoized discrete Fréchet distance between
 * two point lists built on that distance, and a normalization that recenters, rescales and
 * resamples a stroke. After normalizeStroke the endpoints lie one unit from the origin, so its
 * 0.05 spacing is relative to stroke size.
 */
package app.characters.data;

import kotlin.collections.CollectionsKt;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeMatcher
{
    public static final double[] angles = new double[]{0.19634954084936207, 0.09817477042468103, 0.0, -0.09817477042468103, -0.19634954084936207};

    /**
     * Each square and the root are cast to float, so the result has only float precision; (0,0)
     * and (3,4) give 5.0.
     */
    public static double distance(PointF point1, PointF point2)
    {
        PointF delta = new PointF(point1.x - point2.x, point1.y - point2.y);
        return (float) Math.sqrt((float) Math.pow((double) delta.x, 2.0D) + (float) Math.pow((double) delta.y, 2.0D));
    }

    // Discrete Fréchet distance, memoized in cache (values not above -1.0 are not computed yet)
    public static final double discreteFrechet(ArrayList cache, ArrayList path1, List path2, int i, int j)
    {
        // cache needs a row per path1 point and a column per path2 point, each prefilled with -1.0
        // or lower. Any computed value is at least 0, so a value above -1.0 means the cell is
        // already solved.
        if (((Number) ((List) cache.get(i)).get(j)).doubleValue() > -1.0)
        {
            return ((Number) ((List) cache.get(i)).get(j)).doubleValue();
        }
        else
        {
            // Edge cells: (0,0) is the first pair's distance. Along the first row or column the
            // value is the larger of the previous edge cell and the current pair, since only one
            // path can advance there.
            if (i == 0 && j == 0)
            {
                ((List) cache.get(i)).set(j, distance((PointF) path1.get(0), (PointF) path2.get(0)));
            }
            else if (i > 0 && j == 0)
            {
                ((List) cache.get(i)).set(j, Math.max(discreteFrechet(cache, path1, path2, i - 1, 0), distance((PointF) path1.get(i), (PointF) path2.get(0))));
            }
            else if (i == 0 && j > 0)
            {
                ((List) cache.get(i)).set(j, Math.max(discreteFrechet(cache, path1, path2, 0, j - 1), distance((PointF) path1.get(0), (PointF) path2.get(j))));
            }
            else if (i > 0 && j > 0)
            {
                List row = (List) cache.get(i);
                // Interior cells take the cheapest predecessor (advance path1, both, or path2) and
                // raise it to the current pair's distance. Example: path1 (0,0),(1,0) and path2
                // (0,0),(1,1) give predecessors 1.414, 0 and 1; the minimum 0, maxed with 1,
                // yields 1.
                double[] candidates = new double[]{discreteFrechet(cache, path1, path2, i - 1, j), discreteFrechet(cache, path1, path2, i - 1, j - 1), discreteFrechet(cache, path1, path2, i, j - 1)};
                double minimum = candidates[0];
                int k = 1;

                do
                {
                    minimum = Math.min(minimum, candidates[k]);
                } while (k++ != 2);

                row.set(j, Math.max(minimum, distance((PointF) path1.get(i), (PointF) path2.get(j))));
            }
            else
            {
                ((List) cache.get(i)).set(j, Double.POSITIVE_INFINITY);
            }

            return ((Number) ((List) cache.get(i)).get(j)).doubleValue();
        }
    }

    public static ArrayList<PointF> normalizeStroke(List<PointF> points)
    {
        // Needs at least one point. The center is the midpoint of the first and last points, not
        // the mean of all points.
        double midX = (double) (((PointF) points.get(0)).x + ((PointF) points.get(points.size() - 1)).x) / 2;
        double midY = (double) (((PointF) points.get(0)).y + ((PointF) points.get(points.size() - 1)).y) / 2;
        PointF mid = new PointF((float) midX, (float) midY);
        Iterable source = (Iterable) points;
        ArrayList shifted = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        for (PointF point : (Iterable<PointF>) source)
        {
            shifted.add(new PointF(point.x - mid.x, point.y - mid.y));
        }

        List pointsCentered = CollectionsKt.toList(shifted);
        // After centering, the two endpoints are mirror images, so this mean of their squared
        // lengths is the square of half the endpoint gap. Endpoints (0,0) and (10,0) give spread 5
        // and map to (-1,0) and (1,0). Equal endpoints give spread 0 and non-finite coordinates.
        double sumTwoPointsMagnitudeSq = (double) ((float) Math.
                pow((double) ((PointF) pointsCentered.get(0)).x, 2.0D)
                + (float) Math.pow((double) ((PointF)
                pointsCentered.get(0)).y, 2.0D)
                + (float) Math.pow((double) ((PointF)
                pointsCentered.get(pointsCentered.
                size() - 1)).x, 2.0D)
                + (float) Math.pow((double) ((PointF)
                pointsCentered.get(pointsCentered
                .size() - 1)).y, 2.0D)) / 2;
        double spread = Math.sqrt(sumTwoPointsMagnitudeSq);
        Iterable centered = (Iterable) pointsCentered;
        ArrayList scaled = new ArrayList(CollectionsKt.collectionSizeOrDefault(centered, 10));
        for (PointF point : (Iterable<PointF>) centered)
        {
            float scaledX = (float) (point.x / spread);
            double pointY = point.y;
            scaled.add(new PointF(scaledX, (float) (pointY / spread)));
        }

        List pointsScaled = CollectionsKt.toList(scaled);
        ArrayList result = CollectionsKt.arrayListOf(new PointF[]{(PointF) pointsScaled.get(0)});
        for (PointF point : (List<PointF>) CollectionsKt.toList((Iterable) CollectionsKt.drop((Iterable) pointsScaled, 1)))
        {
            PointF prev = (PointF) result.get(result.size() - 1);
            double dist = distance(point, prev);
            // Gaps over 0.05 are split into ceil(dist / 0.05) equal steps that end on the point
            // itself; a gap of 0.12 gives 3 steps of 0.04.
            if (dist > 0.05D)
            {
                double interpNum = Math.ceil(dist / 0.05D);
                double interpDist = dist / interpNum;
                int end = (int) interpNum;

                for (int step = 0; step < end; ++step)
                {
                    // current points from the point back to prev, so the negative delta walks from
                    // prev toward the point.
                    double delta = (double) (-1 * (step + 1)) * interpDist;
                    PointF current = new PointF(prev.x - point.x, prev.y - point.y);
                    double scale = delta / (float) Math.sqrt((float) Math.pow((double) current.x, 2.0D) + (float) Math.pow((double) current.y, 2.0D));
                    float interpX = (float) (prev.x + (double) current.x * scale);
                    float interpY = (float) (prev.y + (double) current.y * scale);
                    PointF interpolated = new PointF(interpX, interpY);
                    result.add(interpolated);
                }
            }
            else
            {
                // Shorter gaps keep the point as is, duplicates included.
                result.add(point);
            }
        }
        return result;
    }
}

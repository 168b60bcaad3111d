/*
 * Immutable pair of a match verdict and an average distance, compared, hashed and printed by
 * value.
 */
package app.characters.data;

public final class MatchResult
{
    public final boolean isMatch;
    public final double avgDist;

    public MatchResult(boolean isMatch, double avgDist)
    {
        super();
        this.isMatch = isMatch;
        this.avgDist = avgDist;
    }

    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        else if (!(other instanceof MatchResult))
        {
            return false;
        }
        else
        {
            MatchResult result = (MatchResult) other;
            if (this.isMatch != result.isMatch)
            {
                return false;
            }
            else
            {
                // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which
                // matches the bit-based hash below.
                return Double.compare(this.avgDist, result.avgDist) == 0;
            }
        }
    }

    public int hashCode()
    {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        int matchHash = this.isMatch ? 1231 : 1237;
        long distBits = Double.doubleToLongBits(this.avgDist);
        // Folds the 64 distance bits into 32, as Double.hashCode does.
        return matchHash * 31 + (int) (distBits ^ distBits >>> 32);
    }

    public String toString()
    {
        return "MatchResult(isMatch=" + this.isMatch + ", avgDist=" + this.avgDist + ")";
    }
}

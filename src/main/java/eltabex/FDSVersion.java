/*
 * An FDS version: major, minor and revision numbers, written "5.5.3".
 */
package eltabex;

public class FDSVersion implements Comparable<FDSVersion>
{
    public final int major, minor, rev;

    public FDSVersion(int major, int minor, int rev)
    {
        this.major = major;
        this.minor = minor;
        this.rev = rev;
    }

    /**
     * Parts that are missing count as zero, so "5.5" gives 5.5.0 and "6" gives 6.0.0; a part that
     * is not a whole number, or an empty string, makes parseInt throw NumberFormatException.
     */
    public static FDSVersion parse(String s)
    {
        String[] f = s.trim().split("\\.");
        return new FDSVersion(Integer.parseInt(f[0]), f.length > 1 ? Integer.parseInt(f[1]) : 0,
                              f.length > 2 ? Integer.parseInt(f[2]) : 0);
    }

    public int compareTo(FDSVersion o)
    {
        // Major is compared first, then minor, then revision: 5.5.3 against 5.10.0 gives 5 - 10,
        // which is negative.
        return major != o.major ? major - o.major : minor != o.minor ? minor - o.minor : rev - o.rev;
    }

    public boolean equals(Object o) {return o instanceof FDSVersion && compareTo((FDSVersion)o) == 0;}

    /**
     * Versions that are equal have the same three numbers, so their hashes agree with equals.
     */
    public int hashCode() {return major * 10000 + minor * 100 + rev;}

    public String toString() {return major + "." + minor + "." + rev;}
}

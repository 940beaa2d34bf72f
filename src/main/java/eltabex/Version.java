/*
 * The program's version and the FDS version it writes files for.
 */
package eltabex;

public final class Version
{
    public static final String VERSION = "2012.1.0416";
    public static final FDSVersion FDS_DESIGN = new FDSVersion(5, 5, 3);

    private Version() {}
}

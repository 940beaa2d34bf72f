/*
 * A surface kind with nothing to set: the FDS built-in ones, and adiabatic.
 */
package eltabex.domain.boundcond.surf;

public class SurfDescStatic extends SurfDesc
{
    /** A surface through which no heat passes. */
    public static class Adiabatic extends SurfDescStatic
    {
    }
}

/*
 * The surfaces every model has. FDS knows INERT, OPEN and MIRROR by name; ADIABATIC is written
 * out as a surface of its own.
 */
package eltabex.domain.boundcond.surf;

public enum PredefSurf
{
    INERT, OPEN, MIRROR, ADIABATIC;

    public boolean isBuiltIn() {return this != ADIABATIC;}

    public Surface create()
    {
        return new Surface(name(), this == ADIABATIC ? new SurfDescStatic.Adiabatic() : new SurfDescStatic());
    }
}

/*
 * An output that carries a number of a unit type.
 */
package eltabex.domain.signals;

public interface IDoubleOutPin extends IOutPin
{
    int getUnitType();
}

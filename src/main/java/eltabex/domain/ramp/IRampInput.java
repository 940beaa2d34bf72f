/*
 * What a ramp's input values mean.
 */
package eltabex.domain.ramp;

import java.io.Serializable;

public interface IRampInput extends Serializable
{
    String getName();

    int getUnitType();
}

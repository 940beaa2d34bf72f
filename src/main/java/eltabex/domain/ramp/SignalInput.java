/*
 * A device's output used as a ramp input.
 */
package eltabex.domain.ramp;

import eltabex.domain.signals.IDoubleOutPin;

/**
 * Lets a device's numeric output pin serve as a ramp input, taking its name and unit type from the
 * pin.
 */
public class SignalInput implements IRampInput
{
    private final IDoubleOutPin d_pin;

    public SignalInput(IDoubleOutPin pin) {d_pin = pin;}

    public IDoubleOutPin getPin() {return d_pin;}

    public String getName() {return d_pin.getName();}

    public int getUnitType() {return d_pin.getUnitType();}

    /**
     * Two inputs are equal when they wrap equal pins, and hashing by the pin agrees with that.
     */
    public boolean equals(Object o) {return o instanceof SignalInput && ((SignalInput)o).d_pin.equals(d_pin);}

    public int hashCode() {return d_pin.hashCode();}
}

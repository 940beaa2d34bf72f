/*
 * The soot a reaction yields: mass of soot per mass of fuel, and its hydrogen fraction.
 */
package eltabex.domain.reaction;

import java.io.Serializable;

public class Soot implements Serializable
{
    public final double yield;
    public final double hFraction;

    public Soot() {this(0.01, 0.1);}

    public Soot(double yield, double hFraction)
    {
        this.yield = yield;
        this.hFraction = hFraction;
    }
}

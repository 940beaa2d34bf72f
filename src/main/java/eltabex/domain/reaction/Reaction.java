/*
 * A combustion reaction: the fuel's atoms (propane by default), its byproducts and suppression;
 * a null part is left to FDS.
 */
package eltabex.domain.reaction;

import eltabex.domain.IPyroObject;

public class Reaction extends IPyroObject.Named
{
    public double c = 3, h = 8, o = 0, n = 0;
    private Byproducts d_byproducts;
    private FireSuppression d_suppression;

    public Reaction(String name) {super(name);}

    public Byproducts getByproducts() {return d_byproducts;}
    public void setByproducts(Byproducts b) {d_byproducts = b;}
    public FireSuppression getSuppression() {return d_suppression;}
    public void setSuppression(FireSuppression s) {d_suppression = s;}
}

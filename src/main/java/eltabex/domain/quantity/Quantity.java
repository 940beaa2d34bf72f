/*
 * The quantities FDS measures, with their unit type and the device families that measure them:
 * gas points (also boxes, slices, isosurfaces and sprinkler activation), solid points, flows
 * through a plane, and those of one device kind alone.
 */
package eltabex.domain.quantity;

import static eltabex.unitsystem.UnitSystem.*;

public enum Quantity implements IQuantity
{
    TEMPERATURE(TEMP, Quantity.GAS), DENSITY(DENSITY, Quantity.GAS), PRESSURE(PRESSURE, Quantity.GAS),
    VELOCITY(VELOCITY, Quantity.GAS), U_VELOCITY(VELOCITY, Quantity.GAS), V_VELOCITY(VELOCITY, Quantity.GAS),
    W_VELOCITY(VELOCITY, Quantity.GAS), VISIBILITY(LENGTH, Quantity.GAS),
    EXTINCTION_COEFFICIENT(ABSORPTION, Quantity.GAS), ABSORPTION_COEFFICIENT(ABSORPTION, Quantity.GAS),
    CONDUCTIVITY(CONDUCTIVITY, Quantity.GAS), VISCOSITY(VISCOSITY, Quantity.GAS),
    MIXTURE_FRACTION(FRACTION, Quantity.GAS), THERMOCOUPLE(TEMP, Quantity.GAS),
    WALL_TEMPERATURE(TEMP, Quantity.SOLID), INSIDE_WALL_TEMPERATURE(TEMP, Quantity.SOLID),
    GAUGE_HEAT_FLUX(HEAT_FLUX, Quantity.SOLID), NET_HEAT_FLUX(HEAT_FLUX, Quantity.SOLID),
    RADIATIVE_HEAT_FLUX(HEAT_FLUX, Quantity.SOLID), CONVECTIVE_HEAT_FLUX(HEAT_FLUX, Quantity.SOLID),
    BURNING_RATE(MASS_FLUX, Quantity.SOLID), HEAT_TRANSFER_COEFFICIENT(HTC, Quantity.SOLID),
    PRESSURE_COEFFICIENT(NONE, Quantity.SOLID), MATL_SOLID_DENSITY(DENSITY, Quantity.SOLID),
    VOLUME_FLOW(VOLUME_FLOW, Quantity.FLOW), MASS_FLOW(MASS_FLOW, Quantity.FLOW), HEAT_FLOW(HRR, Quantity.FLOW),
    LINK_TEMPERATURE(TEMP, 0), SPRINKLER_LINK_TEMPERATURE(TEMP, 0), CHAMBER_OBSCURATION(OBSCURATION, 0),
    ASPIRATION(OBSCURATION, 0), SOOT_DENSITY(DENSITY, 0), PATH_OBSCURATION(NONE, 0), LAYER_HEIGHT(LENGTH, 0),
    UPPER_TEMPERATURE(TEMP, 0), LOWER_TEMPERATURE(TEMP, 0), CABLE_TEMPERATURE(TEMP, 0), TIME(TIME, 0);

    static final int GAS = 1, SOLID = 2, FLOW = 4;

    public final int unitType;
    private final int d_family;

    Quantity(int unitType, int family)
    {
        this.unitType = unitType;
        d_family = family;
    }

    public boolean isGas() {return d_family == GAS;}
    public boolean isSolid() {return d_family == SOLID;}
    public boolean isFlow() {return d_family == FLOW;}

    /** A quantity of one material: one is measured per material of the model. */
    public boolean isMaterialQuantity() {return this == MATL_SOLID_DENSITY;}

    public Quantity get() {return this;}

    public IQuantity create() {return this;}
}

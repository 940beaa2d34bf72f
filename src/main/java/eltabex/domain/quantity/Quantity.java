/*
 * The quantities FDS measures, with their unit type and the device families that measure them:
 * gas points (also boxes, slices, isosurfaces and sprinkler activation), solid points, flows
 * through a plane, and those of one device kind alone.
 */
package eltabex.domain.quantity;

import eltabex.unitsystem.UnitSystem;

/**
 * Lists each quantity FDS can measure, with the unit type of its values and a family flag that
 * decides which device or output kinds may offer it. Each constant is its own IQuantity, so it can
 * be used wherever a quantity is stored; ObjectQuantity adds a record for per-material quantities.
 */
public enum Quantity implements IQuantity
{
    TEMPERATURE(UnitSystem.TEMP, Quantity.GAS), DENSITY(UnitSystem.DENSITY, Quantity.GAS), PRESSURE(UnitSystem.PRESSURE, Quantity.GAS),
    VELOCITY(UnitSystem.VELOCITY, Quantity.GAS), U_VELOCITY(UnitSystem.VELOCITY, Quantity.GAS), V_VELOCITY(UnitSystem.VELOCITY, Quantity.GAS),
    W_VELOCITY(UnitSystem.VELOCITY, Quantity.GAS), VISIBILITY(UnitSystem.LENGTH, Quantity.GAS),
    EXTINCTION_COEFFICIENT(UnitSystem.ABSORPTION, Quantity.GAS), ABSORPTION_COEFFICIENT(UnitSystem.ABSORPTION, Quantity.GAS),
    CONDUCTIVITY(UnitSystem.CONDUCTIVITY, Quantity.GAS), VISCOSITY(UnitSystem.VISCOSITY, Quantity.GAS),
    MIXTURE_FRACTION(UnitSystem.FRACTION, Quantity.GAS), THERMOCOUPLE(UnitSystem.TEMP, Quantity.GAS),
    WALL_TEMPERATURE(UnitSystem.TEMP, Quantity.SOLID), INSIDE_WALL_TEMPERATURE(UnitSystem.TEMP, Quantity.SOLID),
    GAUGE_HEAT_FLUX(UnitSystem.HEAT_FLUX, Quantity.SOLID), NET_HEAT_FLUX(UnitSystem.HEAT_FLUX, Quantity.SOLID),
    RADIATIVE_HEAT_FLUX(UnitSystem.HEAT_FLUX, Quantity.SOLID), CONVECTIVE_HEAT_FLUX(UnitSystem.HEAT_FLUX, Quantity.SOLID),
    BURNING_RATE(UnitSystem.MASS_FLUX, Quantity.SOLID), HEAT_TRANSFER_COEFFICIENT(UnitSystem.HTC, Quantity.SOLID),
    PRESSURE_COEFFICIENT(UnitSystem.NONE, Quantity.SOLID), MATL_SOLID_DENSITY(UnitSystem.DENSITY, Quantity.SOLID),
    VOLUME_FLOW(UnitSystem.VOLUME_FLOW, Quantity.FLOW), MASS_FLOW(UnitSystem.MASS_FLOW, Quantity.FLOW), HEAT_FLOW(UnitSystem.HRR, Quantity.FLOW),
    /**
     * Family 0 marks quantities outside every family, so isGas, isSolid and isFlow are all false
     * for them.
     */
    LINK_TEMPERATURE(UnitSystem.TEMP, 0), SPRINKLER_LINK_TEMPERATURE(UnitSystem.TEMP, 0), CHAMBER_OBSCURATION(UnitSystem.OBSCURATION, 0),
    ASPIRATION(UnitSystem.OBSCURATION, 0), SOOT_DENSITY(UnitSystem.DENSITY, 0), PATH_OBSCURATION(UnitSystem.NONE, 0), LAYER_HEIGHT(UnitSystem.LENGTH, 0),
    UPPER_TEMPERATURE(UnitSystem.TEMP, 0), LOWER_TEMPERATURE(UnitSystem.TEMP, 0), CABLE_TEMPERATURE(UnitSystem.TEMP, 0), TIME(UnitSystem.TIME, 0);

    /**
     * Each constant holds exactly one of these flags or 0, and the tests below compare by
     * equality, not by bit mask.
     */
    static final int GAS = 1, SOLID = 2, FLOW = 4;

    /**
     * The UnitSystem constant naming the kind of unit the quantity's values have.
     */
    public final int unitType;
    private final int d_family;

    Quantity(int unitType, int family)
    {
        this.unitType = unitType;
        d_family = family;
    }

    /**
     * Sprinkler's activation filter admits only quantities for which this is true.
     */
    public boolean isGas() {return d_family == GAS;}
    public boolean isSolid() {return d_family == SOLID;}
    public boolean isFlow() {return d_family == FLOW;}

    /** A quantity of one material: one is measured per material of the model. */
    public boolean isMaterialQuantity() {return this == MATL_SOLID_DENSITY;}

    /**
     * A plain quantity has no record part, so it returns itself.
     */
    public Quantity get() {return this;}

    /**
     * Returns the constant itself, as it needs no per-record wrapper.
     */
    public IQuantity create() {return this;}
}

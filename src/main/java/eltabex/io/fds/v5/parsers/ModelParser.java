/*
 * Reads the MESH, SPEC, MATL, PART, SURF, REAC, SLCF, ISOF and PROF records into the model; a
 * surface replaces the one of its name that is there already (a predefined one).
 */
package eltabex.io.fds.v5.parsers;

import java.util.ArrayList;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.ExSpec;
import eltabex.domain.ExSpecList;
import eltabex.domain.Grid;
import eltabex.domain.KeptRecord;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.SurfDescStatic;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.output.Isosurface;
import eltabex.domain.output.BoxSlice;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.ProfRec;
import eltabex.domain.particle.Particle;
import eltabex.domain.particle.WaterPartDesc;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.reaction.Byproducts;
import eltabex.domain.reaction.FireSuppression;
import eltabex.domain.reaction.Reaction;
import eltabex.domain.reaction.Soot;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.v5.QuantityMap;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Turns one parsed FDS record at a time into model objects. process dispatches on the record type,
 * adds the result to the matching list or manager of the model being filled, and returns false for
 * any type it does not handle. Record types listed in KeptRecord.TYPES are stored as raw keyword
 * maps and are never interpreted. Surface layers and particle injections are looked up in the
 * reference model, not in the model being filled, so the materials and particles a SURF names must
 * already be there when it is read. Quantity names of SLCF, ISOF and PROF are resolved through
 * this parser's own QuantityMap.
 */
public class ModelParser
{
    private final FDS5ParsingInfo d_info;
    /**
     * One map per parser, used for every output record it reads.
     */
    private final QuantityMap d_quantities = new QuantityMap();

    public ModelParser(FDS5ParsingInfo info) {d_info = info;}

    /** The point of three values of the keyword, or of values i, i+2 and i+4 of an XB. */
    static UnitPoint3D point(FDSParseRecord r, String key, int i)
    {
        FDSArray a = r.getArray(key, true);
        // For XB, i=0 reads entries 0, 2 and 4 (the low corner) and i=1 reads entries 1, 3 and 5
        // (the high corner); for other keywords the entries i, i+1 and i+2 are read.
        int step = key.equals("XB") ? 2 : 1;
        return new UnitPoint3D((UnitDouble)a.get(i), (UnitDouble)a.get(i + step), (UnitDouble)a.get(i + 2 * step));
    }

    /** The quantity of the record's QUANTITY. */
    static Quantity quantity(FDSParseRecord r, QuantityMap map) throws FDSRecordFormatException
    {
        // A missing QUANTITY and a name the map does not know end the same way: q stays null and
        // the record is rejected with a format exception.
        Quantity q = r.getString("QUANTITY") == null ? null : map.getQuantity(r.getString("QUANTITY"));
        if (q == null)
            throw new FDSRecordFormatException("Unknown QUANTITY in " + r);
        return q;
    }

    private static double num(FDSParseRecord r, String key, double def)
    {
        // Returns the default when the keyword is absent, so callers pass an object's current
        // field to keep its constructor value.
        return r.contains(key) ? r.getDouble(key) : def;
    }

    public boolean process(FDSParseRecord r) throws FDSRecordFormatException
    {
        PyroMod mod = d_info.mod;
        String id = r.getString("ID");
        // These records are copied keyword by keyword and never reach the switch below.
        if (KeptRecord.TYPES.contains(r.getType()))
        {
            // The rows of a ramp share its ID; each row is a record of its own.
            String name = id != null && !r.getType().equals("RAMP") ? id : mod.getKeptRecords().uniqueName(id != null ? id : r.getType());
            KeptRecord k = new KeptRecord(r.getType(), name);
            k.values.putAll(r.getValues());
            // The ID is dropped from the copied values only when it became the record's name; when
            // uniqueName gave something else, the ID stays among the values.
            if (name.equals(id))
                k.values.remove("ID");
            mod.getKeptRecords().put(k);
            return true;
        }
        switch (r.getType())
        {
        case "MESH":
            // IJK holds the cell counts along x, y and z; each entry is read as a Number and
            // truncated with intValue.
            FDSArray ijk = r.getArray("IJK", false);
            // A MESH without an ID gets a name from the grid manager, made unique from the base
            // name Mesh.
            mod.getGridManager().add(new Grid(id == null ? mod.getGridManager().uniqueName("Mesh") : id,
                point(r, "XB", 0), point(r, "XB", 1), ((Number)ijk.get(0)).intValue(),
                ((Number)ijk.get(1)).intValue(), ((Number)ijk.get(2)).intValue()));
            return true;
        case "SPEC":
            // A species counts as predefined when its ID matches any predefined name, ignoring
            // case; a null ID matches none, because equalsIgnoreCase(null) is false.
            boolean predefined = false;
            for (ExSpecList.Predefined p : ExSpecList.Predefined.values())
                predefined |= p.getName().equalsIgnoreCase(id);
            ExSpec s = new ExSpec(id, predefined);
            s.setMassFraction0(num(r, "MASS_FRACTION_0", 0));
            s.setMolWt(r.getUnitDouble("MW"));
            // Boolean.TRUE.equals treats an absent ABSORBING (null) as false.
            s.setAbsorb(Boolean.TRUE.equals(r.getBoolean("ABSORBING")));
            // SIGMALJ takes precedence: when both it and VISCOSITY are present, only the
            // Lennard-Jones pair is set; when neither is present, no DNS properties are set.
            if (r.contains("SIGMALJ"))
                s.setDNSLJ(r.getUnitDouble("SIGMALJ"), r.getUnitDouble("EPSILONKLJ"));
            else if (r.contains("VISCOSITY"))
                s.setDNSAlt(r.getUnitDouble("VISCOSITY"), r.getUnitDouble("CONDUCTIVITY"), r.getUnitDouble("DIFFUSIVITY"));
            mod.getExSpecList().add(s);
            return true;
        case "MATL":
            Material m = new Material(id);
            // Unit-valued properties are overwritten only when present, so the Material
            // constructor's values remain otherwise.
            if (r.contains("DENSITY")) m.density = r.getUnitDouble("DENSITY");
            if (r.contains("CONDUCTIVITY")) m.conductivity = r.getUnitDouble("CONDUCTIVITY");
            if (r.contains("SPECIFIC_HEAT")) m.specificHeat = r.getUnitDouble("SPECIFIC_HEAT");
            m.emissivity = num(r, "EMISSIVITY", m.emissivity);
            mod.getMaterialMgr().add(m);
            return true;
        case "PART":
            // WATER wins over FUEL; a particle with neither is a tracer.
            Particle.Description d = Boolean.TRUE.equals(r.getBoolean("WATER")) ? new WaterPartDesc()
                : new Particle.Description(Boolean.TRUE.equals(r.getBoolean("FUEL")) ? Particle.Kind.FUEL : Particle.Kind.TRACER);
            d.diameter = num(r, "DIAMETER", d.diameter);
            mod.getPartList().add(new Particle(id, d));
            return true;
        case "SURF":
            processSurface(r, mod);
            return true;
        case "REAC":
            Reaction reac = new Reaction(id == null ? "Reaction" : id);
            reac.c = num(r, "C", reac.c);
            reac.h = num(r, "H", reac.h);
            reac.o = num(r, "O", reac.o);
            reac.n = num(r, "N", reac.n);
            // HEAT_OF_COMBUSTION is preferred over EPUMO2; when neither is present, OxygenEnergy's
            // no-argument constructor supplies the energy.
            Byproducts.Energy energy = r.contains("HEAT_OF_COMBUSTION")
                ? new Byproducts.HeatOfCombustion(r.getUnitDouble("HEAT_OF_COMBUSTION"))
                : r.contains("EPUMO2") ? new Byproducts.OxygenEnergy(r.getUnitDouble("EPUMO2")) : new Byproducts.OxygenEnergy();
            // This default Soot is built only to supply the yield and hydrogen fraction for absent
            // keywords.
            Soot soot = new Soot();
            // The radiative fraction defaults to 0.35 and the CO yield to 0; the third argument is
            // always 0 here.
            reac.setByproducts(new Byproducts(num(r, "RADIATIVE_FRACTION", 0.35), num(r, "CO_YIELD", 0), 0,
                new Soot(num(r, "SOOT_YIELD", soot.yield), num(r, "SOOT_H_FRACTION", soot.hFraction)), energy));
            // Suppression is set when either keyword appears, and the other then defaults: X_O2_LL
            // to 0.15, or the flame temperature to 1427 in SIUS.TEMP units.
            if (r.contains("X_O2_LL") || r.contains("CRITICAL_FLAME_TEMPERATURE"))
                reac.setSuppression(new FireSuppression(num(r, "X_O2_LL", 0.15), r.contains("CRITICAL_FLAME_TEMPERATURE")
                    ? r.getUnitDouble("CRITICAL_FLAME_TEMPERATURE") : SIUS.newud(1427, SIUS.TEMP)));
            mod.getReactions().add(reac);
            return true;
        case "SLCF":
            // One SLCF can yield several slices: a box for XB plus a plane for each of PBX, PBY
            // and PBZ that is present, all sharing the quantity and VECTOR. For example, XB with
            // PBZ adds two entries.
            if (r.contains("XB"))
                mod.getSlcfList().add(new BoxSlice(point(r, "XB", 0), point(r, "XB", 1), quantity(r, d_quantities),
                    Boolean.TRUE.equals(r.getBoolean("VECTOR"))));
            // axis 0, 1 and 2 pair with PBX, PBY and PBZ through the character at that index of
            // "XYZ".
            for (int axis = 0; axis < 3; axis++)
                if (r.contains("PB" + "XYZ".charAt(axis)))
                    mod.getSlcfList().add(new PlanarSlice(axis, r.getUnitDouble("PB" + "XYZ".charAt(axis)),
                        quantity(r, d_quantities), Boolean.TRUE.equals(r.getBoolean("VECTOR"))));
            return true;
        case "ISOF":
            // An unknown quantity throws before VALUE is read; each VALUE entry becomes a level in
            // the quantity's unit type.
            Quantity q = quantity(r, d_quantities);
            List<UnitDouble> levels = new ArrayList<UnitDouble>();
            for (Object v : r.getArray("VALUE", false))
                levels.add(SIUS.newud(((Number)v).doubleValue(), q.unitType));
            mod.getIsofList().add(new Isosurface(q, levels));
            return true;
        case "PROF":
            // The location is entries 0, 1 and 2 of XYZ.
            mod.getProfList().add(new ProfRec(id, r.getInteger("IOR"), quantity(r, d_quantities), point(r, "XYZ", 0)));
            return true;
        // TAIL is accepted and ignored.
        case "TAIL":
            return true;
        default:
            return false;
        }
    }

    private void processSurface(FDSParseRecord r, PyroMod mod)
    {
        String id = r.getString("ID");
        Surface s = new Surface(id);
        // The surface is put before its description is built, so it replaces a surface of the same
        // name even when the record is adiabatic.
        mod.getSurfaceMgr().put(s);
        // An adiabatic surface stops here, so MATL_ID, HRRPUA and PART_ID are not read.
        if (Boolean.TRUE.equals(r.getBoolean("ADIABATIC")))
        {
            s.setSurfDesc(new SurfDescStatic.Adiabatic());
            return;
        }
        LayeredSurfDesc d = new LayeredSurfDesc();
        FDSArray ids = r.getArray("MATL_ID", false);
        FDSArray thick = r.getArray("THICKNESS", true);
        // Without MATL_ID the surface has no layers. Each unknown material is warned about and
        // skipped, but the index still advances, so the next material keeps its own thickness. For
        // example, MATL_ID=('A','B') with THICKNESS=(0.02) gives A at 0.02 and B at 0.01, the
        // SIUS.LENGTH default for a missing thickness.
        for (int i = 0; ids != null && i < ids.size(); i++)
        {
            Material m = d_info.refs.getMaterialMgr().get((String)ids.get(i));
            if (m == null)
                d_info.warn("SURF " + id + ": unknown MATL_ID " + ids.get(i));
            else
                d.layers.add(new LayeredSurfDesc.Layer(m, thick != null && i < thick.size() ? (UnitDouble)thick.get(i)
                    : SIUS.newud(0.01, SIUS.LENGTH)));
        }
        d.hrrpua = r.getUnitDouble("HRRPUA");
        d.tmpFront = r.getUnitDouble("TMP_FRONT");
        // An unknown PART_ID is dropped without a warning, unlike an unknown MATL_ID.
        Particle p = r.contains("PART_ID") ? d_info.refs.getPartList().get(r.getString("PART_ID")) : null;
        if (p != null)
            d.d_partInj = new LayeredSurfDesc.PartInjection(p);
        s.setSurfDesc(d);
    }
}

/*
 * Writes the model's records: MESH, SPEC, MATL, PART, SURF, REAC, SLCF, ISOF and PROF; the
 * surfaces that FDS knows itself are left out. Only the given records are written when a
 * collection is given.
 */
package eltabex.io.fds.v5.renderers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import eltabex.PyroMod;
import eltabex.domain.ExSpec;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.SurfDescStatic;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.output.Isosurface;
import eltabex.domain.output.BoxSlice;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.ProfRec;
import eltabex.domain.output.Slice;
import eltabex.domain.particle.Particle;
import eltabex.domain.reaction.Byproducts;
import eltabex.domain.reaction.Reaction;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.v5.QuantityMap;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Each render call walks the model's managers in a fixed order (meshes, species, materials,
 * particles, surfaces, reactions, slices, isosurfaces, profiles), so the records always come out
 * grouped by type in that order.
 */
public class ModelRenderer
{
    /**
     * Turns a quantity into its FDS name for the SLCF and ISOF records here and for the PROF
     * records through ProfRenderer.
     */
    private final QuantityMap d_quantities;
    /**
     * Supplies the IDs of the records built by rec and the material and particle names a surface
     * refers to.
     */
    private final FDSNameMap d_names;

    public ModelRenderer(QuantityMap quantities, FDSNameMap names)
    {
        d_quantities = quantities;
        d_names = names;
    }

    /** XB of the box between two points. */
    static FDSArray xb(UnitPoint3D p0, UnitPoint3D p1)
    {
        // The order is x0,x1,y0,y1,z0,z1; for p0=(0,0,0) and p1=(2,3,4) it gives 0,2,0,3,0,4. The
        // two points are taken as given and not sorted.
        return FDSArray.of(p0.xu(), p1.xu(), p0.yu(), p1.yu(), p0.zu(), p1.zu());
    }

    /** A value whose unit depends on a quantity, as a number in the SI unit of its type. */
    static Double inSI(UnitDouble v, int unitType) {return v.getValue(SIUS.getInstance().getUnit(unitType));}

    /**
     * Copies objs into a new list so that retainAll never changes the manager's own list; a null
     * only keeps every object, and the kept objects stay in the order of objs.
     */
    private static <T> Collection<T> pick(Collection<T> objs, Collection<?> only)
    {
        Collection<T> ret = new ArrayList<T>(objs);
        if (only != null)
            ret.retainAll(only);
        return ret;
    }

    /**
     * Records built here get their ID from the name map, while ExSpecRenderer, ProfRenderer, SLCF
     * and ISOF records set no cleaned ID.
     */
    private FDSRenderRecord rec(String type, IPyroObject obj) {return new FDSRenderRecord(type).set("ID", d_names.getName(obj));}

    public void render(FDSStringRenderer out, PyroMod mod, Collection<?> only)
    {
        for (Grid g : pick(mod.getGridManager().flatten(), only))
            out.write(rec("MESH", g).set("IJK", FDSArray.of(g.i, g.j, g.k)).set("XB", xb(g.min, g.max)));
        ExSpecRenderer specs = new ExSpecRenderer();
        for (ExSpec s : pick(mod.getExSpecList().flatten(), only))
            specs.render(out, s);
        for (Material m : pick(mod.getMaterialMgr().flatten(), only))
            out.write(rec("MATL", m).set("DENSITY", m.density).set("CONDUCTIVITY", m.conductivity)
                .set("SPECIFIC_HEAT", m.specificHeat).set("EMISSIVITY", m.emissivity));
        // Keyed by name in insertion order, so particles of the particle list come first, in their
        // order.
        Map<String,Particle> parts = new LinkedHashMap<String,Particle>();
        for (Particle p : mod.getPartList().flatten())
            parts.put(p.getName(), p);
        // A spray model's particle is added only when no particle of that name is in the map yet,
        // so a listed particle wins over a spray one of the same name.
        for (SprayModel s : mod.getSprayModels().flatten())
            parts.putIfAbsent(s.particle.getName(), s.particle);
        // The only filter is applied after the merge, so a spray particle can be picked like a
        // listed one.
        for (Particle p : pick(parts.values(), only))
        {
            // Kind is one value, so at most one of WATER, FUEL and MASSLESS is set to true.
            Particle.Kind kind = p.getDescription().kind;
            out.write(rec("PART", p).set("WATER", kind == Particle.Kind.WATER ? true : null)
                .set("FUEL", kind == Particle.Kind.FUEL ? true : null)
                .set("MASSLESS", kind == Particle.Kind.TRACER ? true : null)
                .set("DIAMETER", p.getDescription().diameter));
        }
        for (Surface s : pick(mod.getSurfaceMgr().flatten(), only))
            renderSurface(out, s);
        for (Reaction r : pick(mod.getReactions().flatten(), only))
        {
            FDSRenderRecord rec = rec("REAC", r).set("C", r.c).set("H", r.h).set("O", r.o).set("N", r.n);
            Byproducts b = r.getByproducts();
            if (b != null)
            {
                rec.set("RADIATIVE_FRACTION", b.radiativeFraction).set("CO_YIELD", b.coYield);
                if (b.soot != null)
                    rec.set("SOOT_YIELD", b.soot.yield).set("SOOT_H_FRACTION", b.soot.hFraction);
                // An OxygenEnergy value goes out as EPUMO2; every other energy kind goes out as
                // HEAT_OF_COMBUSTION.
                if (b.energy != null)
                    rec.set(b.energy instanceof Byproducts.OxygenEnergy ? "EPUMO2" : "HEAT_OF_COMBUSTION", b.energy.value);
            }
            if (r.getSuppression() != null)
                rec.set("X_O2_LL", r.getSuppression().o2LowerLimit)
                   .set("CRITICAL_FLAME_TEMPERATURE", r.getSuppression().criticalFlameTemp);
            out.write(rec);
        }
        for (Slice s : pick(mod.getSlcfList().flatten(), only))
        {
            // A slice that is not a BoxSlice is treated as a PlanarSlice, whose axis 0, 1 or 2
            // picks PBX, PBY or PBZ; axis 1 at position 2.5 gives PBY with 2.5.
            FDSRenderRecord rec = s instanceof BoxSlice ? new FDSRenderRecord("SLCF").set("XB", xb(((BoxSlice)s).p0, ((BoxSlice)s).p1))
                : new FDSRenderRecord("SLCF").set("PB" + "XYZ".charAt(((PlanarSlice)s).axis), ((PlanarSlice)s).position);
            out.write(rec.set("QUANTITY", d_quantities.getFDSName(s.quantity.get())).set("VECTOR", s.vector ? true : null));
        }
        for (Isosurface iso : pick(mod.getIsofList().flatten(), only))
        {
            // The levels are converted to the SI unit of the quantity's unit type, so the written
            // numbers do not depend on the units the levels were entered in.
            FDSArray levels = new FDSArray();
            for (UnitDouble v : iso.levels)
                levels.add(inSI(v, iso.quantity.get().unitType));
            out.write(new FDSRenderRecord("ISOF").set("QUANTITY", d_quantities.getFDSName(iso.quantity.get()))
                .set("VALUE", levels));
        }
        // ProfRenderer ignores its second argument, so null is enough here.
        ProfRenderer profs = new ProfRenderer(d_quantities, null);
        for (ProfRec p : pick(mod.getProfList().flatten(), only))
            profs.render(out, p);
    }

    private void renderSurface(FDSStringRenderer out, Surface s)
    {
        // Predefined surfaces are skipped unless their description is the adiabatic one; the
        // predefined INERT surface, for example, is never written.
        if (s.isPredefined() && !(s.getSurfDesc() instanceof SurfDescStatic.Adiabatic))
            return;
        FDSRenderRecord r = rec("SURF", s);
        if (s.getSurfDesc() instanceof SurfDescStatic.Adiabatic)
            r.set("ADIABATIC", true);
        else if (s.getSurfDesc() instanceof LayeredSurfDesc)
        {
            LayeredSurfDesc d = (LayeredSurfDesc)s.getSurfDesc();
            // The two arrays are filled in the same loop, so index n of MATL_ID and of THICKNESS
            // belongs to the same layer.
            FDSArray ids = new FDSArray(), thick = new FDSArray();
            for (LayeredSurfDesc.Layer l : d.layers)
            {
                ids.add(d_names.getName(l.material));
                thick.add(l.thickness);
            }
            // A surface with no layers passes null rather than an empty array for MATL_ID and
            // THICKNESS, and PART_ID is looked up only when a particle injection is set.
            r.set("MATL_ID", ids.isEmpty() ? null : ids).set("THICKNESS", thick.isEmpty() ? null : thick)
             .set("HRRPUA", d.hrrpua).set("TMP_FRONT", d.tmpFront)
             .set("PART_ID", d.d_partInj == null ? null : d_names.getName(d.d_partInj.getParticle()));
        }
        out.write(r);
    }
}

/*
 * Reads the PROP and DEVC records: link and spray models, then each device, its class told by
 * its quantity and place (a box, a plane, a line, a point on a solid or in the gas) and the model
 * it names. What refers to devices read later (an aspirator's sampler, a layer measurer's
 * several DEVCs) is joined when all are read.
 */
package eltabex.io.fds.v5.parsers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;

import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.ModelRecord;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.HeatLinkModel;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.devices.detectors.SmokeLinkModel;
import eltabex.domain.devices.detectors.SprinklerLink;
import eltabex.domain.devices.detectors.SprinklerLinkModel;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.devices.measurers.GaugeHeatFluxMeasurer;
import eltabex.domain.devices.measurers.InnerTempMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.PathObscurationMeasurer;
import eltabex.domain.devices.measurers.PressureCoeffMeasurer;
import eltabex.domain.devices.measurers.SolidDensityMeasurer;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.particle.Particle;
import eltabex.domain.quantity.ObjectQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.v5.QuantityMap;
import eltabex.io.fds.v5.renderers.DeviceRenderer;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitLineSeg3D;

/**
 * The parser holds state across process calls; finish must be called once after the last record.
 */
public class DeviceParser
{
    private final FDS5ParsingInfo d_info;
    private final QuantityMap d_quantities = new QuantityMap();
    /**
     * PROP records are kept raw by ID so that later DEVCs can read keywords such as CABLE_DIAMETER
     * from them.
     */
    private final Map<String,FDSParseRecord> d_props = new HashMap<String,FDSParseRecord>();
    /**
     * Insertion order keeps finish's warnings in file order.
     */
    private final Map<Aspirator,FDSParseRecord> d_aspirators = new LinkedHashMap<Aspirator,FDSParseRecord>();
    /**
     * Each entry is {height seen, upper seen, lower seen, line}, keyed by the layer measurer's
     * name.
     */
    private final Map<String,Object[]> d_layers = new LinkedHashMap<String,Object[]>();

    public DeviceParser(FDS5ParsingInfo info) {d_info = info;}

    /**
     * Only keywords the model already has are copied, converted with their spec unit; the others
     * keep their defaults, and extra record keywords are ignored.
     */
    private static <T extends ModelRecord> T fill(T model, FDSParseRecord r)
    {
        for (String key : model.values.keySet())
            if (r.contains(key))
                model.values.put(key, r.getUnitDouble(key));
        return model;
    }

    /**
     * Falls back to def when the DEVC names no read PROP or that PROP lacks the keyword.
     */
    private UnitDouble prop(FDSParseRecord r, String key, UnitDouble def)
    {
        FDSParseRecord p = d_props.get(r.getString("PROP_ID"));
        return p != null && p.contains(key) ? p.getUnitDouble(key) : def;
    }

    public boolean process(FDSParseRecord r) throws FDSRecordFormatException
    {
        PyroMod mod = d_info.mod;
        String id = r.getString("ID");
        if (r.getType().equals("PROP"))
        {
            Quantity q = r.contains("QUANTITY") ? ModelParser.quantity(r, d_quantities) : null;
            // A sprinkler's PROP names its particles and may give its devices' QUANTITY too.
            d_props.put(id, r);
            // PART_ID takes precedence over QUANTITY: any PROP naming particles becomes a spray
            // model.
            if (r.contains("PART_ID"))
            {
                Particle p = d_info.refs.getPartList().get(r.getString("PART_ID"));
                // A spray model's particle need not be in the list (the default spray's is not).
                for (SprayModel s : d_info.refs.getSprayModels().flatten())
                    if (p == null && s.particle.getName().equals(r.getString("PART_ID")))
                        p = s.particle;
                // An unknown particle stops the whole parse with an exception.
                if (p == null)
                    throw new FDSRecordFormatException("PROP " + id + ": unknown PART_ID");
                mod.getSprayModels().put(fill(new SprayModel(id, p), r));
            }
            else if (q == Quantity.LINK_TEMPERATURE)
                mod.getHeatLinkModels().put(fill(new HeatLinkModel(id), r));
            else if (q == Quantity.CHAMBER_OBSCURATION)
                mod.getSmokeLinkModels().put(fill(new SmokeLinkModel(id), r));
            else if (q == Quantity.SPRINKLER_LINK_TEMPERATURE)
                mod.getSprinklerLinkModels().put(fill(new SprinklerLinkModel(id), r));
            // A PROP with no recognised quantity is consumed anyway and stays only in d_props for
            // DEVC lookups.
            return true;
        }
        // Other record types are refused, so the caller can hand them on or warn.
        if (!r.getType().equals("DEVC"))
            return false;
        String propId = r.getString("PROP_ID");
        // The DEVC's own QUANTITY wins. Without one, its PROP's QUANTITY is used: DEVC PROP_ID='K'
        // with PROP K giving LINK TEMPERATURE yields LINK_TEMPERATURE.
        Quantity q = ModelParser.quantity(r.contains("QUANTITY") || !d_props.containsKey(propId) ? r : d_props.get(propId), d_quantities);
        FreePointLoc loc = r.contains("XYZ") ? new FreePointLoc(ModelParser.point(r, "XYZ", 0)) : new FreePointLoc();
        // A point counts as on a solid only when both IOR and XYZ are given.
        AttachedPointLoc attached = r.contains("IOR") && r.contains("XYZ")
            ? new AttachedPointLoc(loc.point, r.getInteger("IOR")) : null;
        IDevice dev;
        // A DEVC whose PROP is a spray model becomes a sprinkler whatever its quantity.
        SprayModel spray = propId == null ? null : mod.getSprayModels().get(propId);
        if (spray != null)
            dev = new Sprinkler(id, spray, new Sprinkler.QuantityModel(q, r.contains("SETPOINT") ? SIUS.newud(r.getDouble("SETPOINT"),
                q.unitType) : prop(r, "ACTIVATION_TEMPERATURE", SIUS.newud(0, q.unitType))), loc);
        else switch (q)
        {
        case LINK_TEMPERATURE: dev = new HeatDetector(id, mod.getHeatLinkModels().get(propId), loc); break;
        case CHAMBER_OBSCURATION: dev = new SmokeDetector(id, mod.getSmokeLinkModels().get(propId), loc); break;
        case SPRINKLER_LINK_TEMPERATURE: dev = new SprinklerLink(id, mod.getSprinklerLinkModels().get(propId), loc); break;
        case SOOT_DENSITY: dev = new AspiratorSampler(id, loc); break;
        case ASPIRATION:
            dev = new Aspirator(id, loc);
            // The record is kept because the sampler may be a DEVC that comes later in the file.
            d_aspirators.put((Aspirator)dev, r);
            break;
        case CABLE_TEMPERATURE:
            // CableInfo's defaults stay wherever the PROP lacks a keyword.
            CableFailDetector.CableInfo info = new CableFailDetector.CableInfo();
            info.diameter = prop(r, "CABLE_DIAMETER", info.diameter);
            info.failTemp = prop(r, "CABLE_FAILURE_TEMPERATURE", info.failTemp);
            dev = new CableFailDetector(id, loc, info);
            break;
        case PATH_OBSCURATION: dev = new PathObscurationMeasurer(id, line(r)); break;
        case LAYER_HEIGHT: case UPPER_TEMPERATURE: case LOWER_TEMPERATURE:
            // i is 0, 1 or 2 only because the three layer quantities sit next to each other in
            // Quantity in this order; it indexes both LAYER_SUFFIX and the flags.
            int i = q.ordinal() - Quantity.LAYER_HEIGHT.ordinal();
            // The ID is the layer's name with the suffix appended, so removing the suffix recovers
            // the name shared by its three DEVCs.
            String name = id.substring(0, id.length() - DeviceRenderer.LAYER_SUFFIX[i].length());
            // The first of a name's DEVCs sets the line; later ones only set their flag. No device
            // is added yet: finish makes one measurer per name.
            Object[] layer = d_layers.computeIfAbsent(name, n -> new Object[] {false, false, false, line(r)});
            layer[i] = true;
            return true;
        default:
            // XB lists x1,x2,y1,y2,z1,z2, so XB=0,1,2,3,4,5 gives corners (0,2,4) and (1,3,5), in
            // metres.
            if (r.contains("XB"))
            {
                FDSArray a = r.getArray("XB", true);
                double[] xb = new double[6];
                for (int k = 0; k < 6; k++)
                    xb[k] = ((UnitDouble)a.get(k)).getValue(SI.METER);
                if (q.isFlow())
                    dev = new FlowMeasurer(id, q, new AARectangle(xb[0], xb[2], xb[4], xb[1], xb[3], xb[5]),
                        r.contains("IOR") ? r.getInteger("IOR") - 1 : 2);
                else
                    dev = new AABoxMeasurer(id, q, new UnitAABox(new AABox(xb[0], xb[2], xb[4], xb[1], xb[3], xb[5]), SI.METER));
            }
            else if (attached != null)
                dev = q == Quantity.GAUGE_HEAT_FLUX ? new GaugeHeatFluxMeasurer(id, prop(r, "GAUGE_TEMPERATURE",
                        SIUS.newud(0, UnitSystem.TEMP)), attached)
                    : q == Quantity.INSIDE_WALL_TEMPERATURE ? new InnerTempMeasurer(id, attached)
                    : q == Quantity.PRESSURE_COEFFICIENT ? new PressureCoeffMeasurer(id, attached)
                    : q.isMaterialQuantity() ? new SolidDensityMeasurer(id, new ObjectQuantity(q,
                        d_info.refs.getMaterialMgr().get(r.getString("MATL_ID"))), attached)
                    : new SolidPointMeasurer(id, q, attached);
            else if (q == Quantity.THERMOCOUPLE)
                dev = new Thermocouple(id, loc);
            else
                dev = new GasPointMeasurer(id, q, loc);
        }
        // DEPTH is applied only to inner-temperature measurers.
        if (dev instanceof InnerTempMeasurer && r.contains("DEPTH"))
            ((InnerTempMeasurer)dev).depth = r.getUnitDouble("DEPTH");
        mod.getDevices().add(dev);
        return true;
    }

    private static UnitLineSeg3D line(FDSParseRecord r)
    {
        FDSArray a = r.getArray("XB", true);
        double[] xb = new double[6];
        // Without XB the loop does not run, and the segment is zero length at the origin.
        for (int k = 0; a != null && k < 6; k++)
            xb[k] = ((UnitDouble)a.get(k)).getValue(SI.METER);
        return new UnitLineSeg3D(new Point3d(xb[0], xb[2], xb[4]), new Point3d(xb[1], xb[3], xb[5]), SI.METER);
    }

    /** Joins the aspirators to their samplers and makes the layer measurers. */
    public void finish()
    {
        PyroMod mod = d_info.mod;
        for (Map.Entry<Aspirator,FDSParseRecord> e : d_aspirators.entrySet())
        {
            FDSParseRecord r = e.getValue();
            // The sampler is looked up by ID among all devices read; anything that is not an
            // AspiratorSampler gives a warning, and that aspirator gets no sampler line.
            IDevice sampler = r.contains("DEVC_ID") ? mod.getDevices().get(r.getString("DEVC_ID")) : null;
            if (!(sampler instanceof AspiratorSampler))
            {
                d_info.warn("DEVC " + r.getString("ID") + ": no sampler");
                continue;
            }
            Aspirator.SamplerLine line = new Aspirator.SamplerLine((AspiratorSampler)sampler);
            // Only the first FLOWRATE and DELAY values are used; getArray wraps a single value, so
            // both forms work, converted as mass flow and time.
            if (r.contains("FLOWRATE")) line.flowrate = (UnitDouble)r.getArray("FLOWRATE", true).get(0);
            if (r.contains("DELAY")) line.delay = (UnitDouble)r.getArray("DELAY", true).get(0);
            e.getKey().setSamplerLine(line);
        }
        // Layer measurers are added after all other devices, in the order their names were first
        // seen.
        for (Map.Entry<String,Object[]> e : d_layers.entrySet())
        {
            Object[] l = e.getValue();
            mod.getDevices().add(new LayerMeasurer(e.getKey(), (Boolean)l[0], (Boolean)l[1], (Boolean)l[2], (UnitLineSeg3D)l[3]));
        }
    }
}

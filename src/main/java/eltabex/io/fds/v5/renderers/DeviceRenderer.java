/*
 * Writes the device models as PROP records (link models with their quantity, spray models with
 * their particle) and the devices as DEVC records: a point (with IOR when on a solid), a box, a
 * plane (IOR gives the flow axis), or a line; a device's own properties go into a PROP named
 * after it, and a layer measurer writes one DEVC per quantity it reports.
 */
package eltabex.io.fds.v5.renderers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jscience.physics.units.SI;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.ModelRecord;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatLinkModel;
import eltabex.domain.devices.detectors.SmokeLinkModel;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.GaugeHeatFluxMeasurer;
import eltabex.domain.devices.measurers.InnerTempMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.ObjectQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.v5.QuantityMap;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.AABox;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitLineSeg3D;

/**
 * Writes a model's device models and devices as FDS records, limited to the objects in only, or
 * all of them when only is null. Models are written before devices, so a DEVC's PROP_ID names a
 * PROP already emitted. Every ID, including the PART_ID, MATL_ID and DEVC_ID references, comes
 * from the shared FDSNameMap, and quantity names come from the QuantityMap. Each device becomes
 * one DEVC, preceded by a PROP of its own properties when it has any. A layer measurer repeats its
 * DEVC once for each quantity it reports.
 */
public class DeviceRenderer
{
    /** The ID suffixes of a layer measurer's DEVCs, for height, upper and lower temperature. */
    public static final String[] LAYER_SUFFIX = {"", "_UT", "_LT"};
    /** The ID suffix of the PROP that holds a device's own properties. */
    public static final String PROP_SUFFIX = "_PROP";

    private final QuantityMap d_quantities;
    private final FDSNameMap d_names;

    public DeviceRenderer(QuantityMap quantities, FDSNameMap names)
    {
        d_quantities = quantities;
        d_names = names;
    }

    public void render(FDSStringRenderer out, PyroMod mod, Collection<?> only)
    {
        // Heat, smoke and sprinkler link models and then spray models are gathered into one list,
        // so their PROPs are written in that order.
        List<ModelRecord> models = new ArrayList<ModelRecord>();
        models.addAll(mod.getHeatLinkModels().flatten());
        models.addAll(mod.getSmokeLinkModels().flatten());
        models.addAll(mod.getSprinklerLinkModels().flatten());
        models.addAll(mod.getSprayModels().flatten());
        for (ModelRecord m : models)
            if (only == null || only.contains(m))
            {
                FDSRenderRecord r = new FDSRenderRecord("PROP").set("ID", d_names.getName(m));
                // A spray model names its particle. Any other model names a link quantity chosen
                // by its class, with the sprinkler link temperature for anything that is neither
                // heat nor smoke.
                if (m instanceof SprayModel)
                    r.set("PART_ID", d_names.getName(((SprayModel)m).particle));
                else
                    r.set("QUANTITY", d_quantities.getFDSName(m instanceof HeatLinkModel ? Quantity.LINK_TEMPERATURE
                        : m instanceof SmokeLinkModel ? Quantity.CHAMBER_OBSCURATION : Quantity.SPRINKLER_LINK_TEMPERATURE));
                // The model's free keyword values are added after the fixed keywords, in the map's
                // iteration order.
                for (Map.Entry<String,UnitDouble> e : m.values.entrySet())
                    r.set(e.getKey(), e.getValue());
                out.write(r);
            }
        for (IDevice d : mod.getDevices().flatten())
            if (only == null || only.contains(d))
                renderDevice(out, d);
    }

    private void renderDevice(FDSStringRenderer out, IDevice d)
    {
        String id = d_names.getName(d);
        FDSRenderRecord r = new FDSRenderRecord("DEVC").set("ID", id)
            .set("QUANTITY", d_quantities.getFDSName(d.getQuantity().get()));
        // When the quantity refers to an object, that object's name is written as MATL_ID.
        if (d.getQuantity() instanceof ObjectQuantity)
            r.set("MATL_ID", d_names.getName(((ObjectQuantity)d.getQuantity()).getObject()));
        Object g = d.getGeometry();
        if (g instanceof FreePointLoc)
        {
            FreePointLoc p = (FreePointLoc)g;
            r.set("XYZ", FDSArray.of(p.point.xu(), p.point.yu(), p.point.zu()));
            // AttachedPointLoc is checked inside the FreePointLoc branch, so an attached point is
            // written like a free one plus its IOR.
            if (g instanceof AttachedPointLoc)
                r.set("IOR", ((AttachedPointLoc)g).ior);
        }
        else if (g instanceof UnitLineSeg3D)
            r.set("XB", ModelRenderer.xb(((UnitLineSeg3D)g).p0, ((UnitLineSeg3D)g).p1));
        else
        {
            // Any geometry that is neither a point nor a line is treated as a box. A UnitAABox is
            // converted to metres and each coordinate is rewrapped in UnitSystem.LENGTH; a plain
            // AABox is used as it is.
            AABox b = g instanceof UnitAABox ? ((UnitAABox)g).getValue(SI.METER) : (AABox)g;
            FDSArray xb = new FDSArray();
            for (double v : b.toArray())
                xb.add(SIUS.newud(v, UnitSystem.LENGTH));
            r.set("XB", xb);
            // A flow measurer's axis is 0-based and IOR is 1-based, so axis 2 writes IOR=3.
            if (d instanceof FlowMeasurer)
                r.set("IOR", ((FlowMeasurer)d).axis + 1);
        }
        IPyroObject model = d.getModel();
        if (model != null)
            r.set("PROP_ID", d_names.getName(model));
        // The activation value is written in SI for the unit type of the device's quantity.
        if (d instanceof Sprinkler)
            r.set("SETPOINT", ModelRenderer.inSI(((Sprinkler)d).activation.value, d.getQuantity().get().unitType));
        if (d instanceof InnerTempMeasurer)
            r.set("DEPTH", ((InnerTempMeasurer)d).depth);
        // The sampler reference, flow rate and delay are written only when the aspirator has a
        // sampler line.
        if (d instanceof Aspirator && ((Aspirator)d).getSamplerLine() != null)
        {
            Aspirator.SamplerLine l = ((Aspirator)d).getSamplerLine();
            r.set("DEVC_ID", d_names.getName(l.sampler)).set("FLOWRATE", l.flowrate).set("DELAY", l.delay);
        }
        FDSRenderRecord prop = new FDSRenderRecord("PROP").set("ID", id + PROP_SUFFIX);
        if (d instanceof GaugeHeatFluxMeasurer)
            prop.set("GAUGE_TEMPERATURE", ((GaugeHeatFluxMeasurer)d).gaugeTemp);
        if (d instanceof CableFailDetector)
            prop.set("CABLE_DIAMETER", ((CableFailDetector)d).info.diameter)
                .set("CABLE_FAILURE_TEMPERATURE", ((CableFailDetector)d).info.failTemp);
        // The own-property PROP always holds its ID, so more than one value means a gauge
        // temperature or cable data was set. Only then is the PROP written, and PROP_ID is pointed
        // at it, replacing the model's PROP_ID set above.
        if (prop.getValues().size() > 1)
        {
            out.write(prop);
            r.set("PROP_ID", id + PROP_SUFFIX);
        }
        if (!(d instanceof LayerMeasurer))
        {
            out.write(r);
            return;
        }
        LayerMeasurer l = (LayerMeasurer)d;
        // The same record is reused, with ID and QUANTITY overwritten before each write. For
        // example, a measurer D1 with height and upper temperature on writes D1 with the layer
        // height and D1_UT with the upper temperature; with all three flags off, nothing is
        // written.
        boolean[] on = {l.height, l.upperTemp, l.lowerTemp};
        Quantity[] qs = {Quantity.LAYER_HEIGHT, Quantity.UPPER_TEMPERATURE, Quantity.LOWER_TEMPERATURE};
        for (int i = 0; i < 3; i++)
            if (on[i])
                out.write(r.set("ID", id + LAYER_SUFFIX[i]).set("QUANTITY", d_quantities.getFDSName(qs[i])));
    }
}

/*
 * Builds a model holding a device for every available quantity, then checks that each device
 * survives rendering to FDS text and parsing back. generateAllQuantities fills the model: a fixed
 * set of miscellaneous devices, then one device per quantity accepted by each device family's
 * quantity filter, and it adds them all in one task. testRoundtrip renders the whole model, parses
 * the text into a new PyroMod, and compares original and parsed devices by name. Unique names
 * within each prefix are what let the comparison find each parsed counterpart.
 */
package eltabex.io.fds.v5.test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point3d;

import junit.framework.TestCase;

import org.jscience.physics.units.SI;

import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.devices.detectors.SprinklerLink;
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
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.ObjectQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.tasks.AddTask;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSParser;
import eltabex.io.fds.FDSRenderer;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitLineSeg3D;
import thunderheadeng.util.AcceptAllFilter;
import thunderheadeng.util.IObjectFilter;

/*
 * This test performs a few tasks to determine whether all quantities have
 * been implemented correctly.  It generates valid devices for all
 * quantities, roundtrips the devices to a string and back, and asserts
 * equality between the original devices and the new devices.
 *
 */
public class QuantityTest extends TestCase {
    /**
     * Rebuilt by setUp for each test and filled with the generated devices before the test runs.
     */
    private EltaBex d_app;
    
    protected void setUp() throws Exception {
        d_app = new EltaBex();

        generateAllQuantities(d_app.getMediator());
    }

    
    /**
     * Precondition: the model must already hold at least one heat link, smoke link, sprinkler link
     * and spray model, because the first of each is taken with iterator().next(), which throws
     * NoSuchElementException on an empty collection. A material is added here when missing.
     */
    public static void generateAllQuantities(PyroMod mod) {
        // ensure that there is at least one material
        if(mod.getMaterialMgr().flatten().isEmpty())
            mod.getTaskManager().exec(
                    new AddTask(mod.getMaterialMgr(), new Material("material")),
                    "Add Test Material");
        
        List<IDevice> devices = new ArrayList<IDevice>();
        
        // Starts from every quantity the model can offer; each section below narrows this list
        // with one device class's filter.
        List<IQuantity> quantities = QuantityUtil.generateAllQuantities(
                mod, AcceptAllFilter.INSTANCE, true);
        
        // ---
        //  MISCELLANEOUS
        // ---
        int devCount = 1;
        // Miscellaneous devices are numbered in creation order, so the sampler is MISC_DEVC1, the
        // aspirator MISC_DEVC2 and the layer measurer MISC_DEVC8.
        AspiratorSampler aspiratorSampler = new AspiratorSampler("MISC_DEVC"+devCount++, new FreePointLoc());
        Aspirator aspirator = new Aspirator("MISC_DEVC"+devCount++, new FreePointLoc());
        // The aspirator's sampler line refers to the sampler created just above, and both are
        // added as separate devices.
        aspirator.setSamplerLine(new Aspirator.SamplerLine(aspiratorSampler));
        devices.add(aspiratorSampler);
        devices.add(aspirator);
        
        devices.add(new PathObscurationMeasurer("MISC_DEVC" + devCount++,
                new UnitLineSeg3D(new Point3d(0,0,0), new Point3d(0,0,0), SI.METER)));
        devices.add(new CableFailDetector("MISC_DEVC" + devCount++, new FreePointLoc(), new CableFailDetector.CableInfo()));
        devices.add(new HeatDetector("MISC_DEVC" + devCount++, mod.getHeatLinkModels().flatten().iterator().next(), new FreePointLoc()));
        devices.add(new SmokeDetector("MISC_DEVC" + devCount++, mod.getSmokeLinkModels().flatten().iterator().next(), new FreePointLoc()));
        devices.add(new SprinklerLink("MISC_DEVC" + devCount++, mod.getSprinklerLinkModels().flatten().iterator().next(), new FreePointLoc()));
        
        devices.add(new LayerMeasurer("MISC_DEVC" + devCount++, true, true, true, 
                new UnitLineSeg3D(new Point3d(),new Point3d(), SI.METER)));
        
        // ---
        //  GAS POINTS
        // ---
        devCount = 1;
        // Numbering restarts at 1, and names stay unique because each family has its own prefix
        // (GAS, SOLID, FLOW, AABOX, SPRK).
        Collection<? extends IQuantity> filteredQuantities = 
            filter(quantities, GasPointMeasurer.getQuantityFilter());
        
        Iterator<? extends IQuantity> quantityIter = filteredQuantities.iterator();
        while (quantityIter.hasNext()) {
            IQuantity quantity = quantityIter.next();
            GasPointMeasurer gm;
            String devName = "GAS" + devCount++;

            // The thermocouple quantity needs the Thermocouple subclass; every other gas quantity
            // uses the generic measurer.
            if (quantity.get() == Quantity.THERMOCOUPLE) 
				gm = new Thermocouple(devName, new FreePointLoc());
			else
				gm = new GasPointMeasurer(devName, quantity, new FreePointLoc());

			devices.add(gm);
        }
        
        // ---
        //  SOLID POINTS
        // ---
        devCount = 1;
        filteredQuantities =
            filter(quantities, SolidPointMeasurer.getQuantityFilter());

        quantityIter = filteredQuantities.iterator();
        while (quantityIter.hasNext()) {
            IQuantity quantity = quantityIter.next();
            SolidPointMeasurer spm;
            AttachedPointLoc attachPtLoc = new AttachedPointLoc();
            String devName = "SOLID" + devCount++;
            
            // Four solid quantities have dedicated measurer subclasses; MATL_SOLID_DENSITY is cast
            // to ObjectQuantity for its constructor, and any other quantity falls through to the
            // generic SolidPointMeasurer.
            switch (quantity.get()) {
			case GAUGE_HEAT_FLUX:
				spm = new GaugeHeatFluxMeasurer(devName, SIUS.newud(0, UnitSystem.TEMP), attachPtLoc);
				break;
			case INSIDE_WALL_TEMPERATURE:
				spm = new InnerTempMeasurer(devName, attachPtLoc);
				break;
			case PRESSURE_COEFFICIENT:
				spm = new PressureCoeffMeasurer(devName, attachPtLoc);
				break;
			case MATL_SOLID_DENSITY :
				spm = new SolidDensityMeasurer(devName, (ObjectQuantity)quantity, attachPtLoc);
				break;
			default:
				spm = new SolidPointMeasurer(devName, quantity, attachPtLoc);
			}

            devices.add(spm);
        }
        
        // ---
        //  FLOW
        // ---

        devCount = 1;
        filteredQuantities =
            filter(quantities, FlowMeasurer.getQuantityFilter());
        quantityIter = filteredQuantities.iterator();
        while (quantityIter.hasNext()) {
            IQuantity quantity = quantityIter.next();
            // Each flow quantity yields three devices that differ only in the final constructor
            // argument, so numbering advances by three per quantity: the first quantity produces
            // FLOW1 to FLOW3.
            devices.add(new FlowMeasurer("FLOW" + devCount++, quantity, new AARectangle(), 2));
            devices.add(new FlowMeasurer("FLOW" + devCount++, quantity, new AARectangle(), 0));
            devices.add(new FlowMeasurer("FLOW" + devCount++, quantity, new AARectangle(), 1));
        }
        
        // ---
        //  BOXED QUANTITIES
        // ---
        devCount = 1;
        filteredQuantities =
                filter(quantities, AABoxMeasurer.getQuantityFilter());
            quantityIter = filteredQuantities.iterator();
            while (quantityIter.hasNext()) {
                IQuantity quantity = quantityIter.next();
                // Every box measurer uses the same unit cube from (0,0,0) to (1,1,1) in meters.
                devices.add(new AABoxMeasurer("AABOX" + devCount++, quantity, 
                        new UnitAABox(new AABox(0, 0, 0, 1, 1, 1), SI.METER)));
            }
            
        // ---
        //  SPRINKLER
        // ---
        devCount = 1;
        filteredQuantities =
            filter(quantities, Sprinkler.QuantityModel.getQuantityFilter());
        
        quantityIter = filteredQuantities.iterator();
        while (quantityIter.hasNext()) {
            IQuantity quantity = quantityIter.next();
            // The sprinkler's quantity value is zero, expressed in that quantity's own unit type.
            UnitDouble value = SIUS.newud(0, quantity.get().unitType);
            // Every sprinkler uses the first spray model in the model.
            Sprinkler spr = new Sprinkler("SPRK" + devCount++, 
                    mod.getSprayModels().flatten().iterator().next(), 
                    new Sprinkler.QuantityModel(quantity,value),
                    new FreePointLoc());
            
            devices.add(spr);
        }

        // ---
        // add all the devices to the mediator
        // ---
        mod.getTaskManager().exec(new AddTask(mod.getDevices(), devices), "Add Test Devices");
    }

    /**
     * Wraps a filter written for Quantity so it can run over IQuantity items, by applying it to
     * the Quantity each item returns from get().
     */
    private static Collection<? extends IQuantity> filter(List<IQuantity> quantities,
            final IObjectFilter<Quantity> filter) {
        
        return eltabex.util.Util.filter(quantities, IQuantity.class,
                new IObjectFilter<IQuantity>() {
                    public boolean shouldFilter(IQuantity obj) {
                        return filter.shouldFilter(obj.get());
                    }
                });

    }


    /**
     * Renders the generated model, parses the text into a separate model and compares devices by
     * name.
     */
    public void testRoundtrip() {
        FDSRenderer renderer = FDS.newRenderer(d_app.getMediator());
        FDSStringRenderer output = new FDSStringRenderer(d_app.getFDSRenderProps());
        renderer.renderAllObjects(output);
        String s = output.toString();
        // The parser is created for format version 5.
        FDSParser parser = FDS.newParser(5);

        /*
         * Automatic prox updates are turned off on the new PyroMod
         * before the rendered buffer is parsed into it.
         */
        PyroMod otherMod = new PyroMod(false);
        otherMod.setAutoProxUpdate(false);
        // A parse exception fails the test at once.
        try {
            parser.parseBuffer(s, otherMod);
        }
        catch (Exception e) {fail(e.toString());}
        
        PyroMod mediator = d_app.getMediator();
        int count = 0;
        
        // Iterates over the original devices; each must have a parsed counterpart under the same
        // name that is equal to it.
        Iterator<IDevice> devIter = mediator.getDevices().flatten().iterator();
        while(devIter.hasNext()) {
            IDevice device = devIter.next();
            
            // ---
            // Sprinklers, sprinkler links and layer measurers are not compared.
            // ---
            if(device instanceof Sprinkler) continue;

            if(device instanceof SprinklerLink) continue;
            
            if (device instanceof LayerMeasurer) continue;
            
            // Lookup by name depends on the unique names assigned in generateAllQuantities.
            IDevice otherDev = otherMod.getDevices().get(device.getName());
            assertNotNull(otherDev);
            assertEquals(device, otherDev);
            count++;
        }

        // The first figure is lower than the total by the number of skipped sprinklers, sprinkler
        // links and layer measurers.
        System.out.printf("%d/%d devices tested for equality.%n",
                count, mediator.getDevices().flatten().size());
    }


}

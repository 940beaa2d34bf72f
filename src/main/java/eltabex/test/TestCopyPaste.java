/*
 * Runs JUnit checks that copied grids, isosurfaces, particles, reactions and slices can be pasted
 * into a module. Each kind is tested three ways: through the system clipboard with the EltaBex
 * data flavor, through it with the FDS flavor, and as a serialized deep copy. A copy generator
 * makes the copies, and then Actions.pasteObjects adds them to the sink module. checkRenamePaste
 * expects name clashes to be settled by renaming, while checkOverwritePaste answers each overwrite
 * prompt from a map and checks which sink records were replaced.
 */
package eltabex.test;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.jscience.physics.units.SI;

import eltabex.Actions;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.output.Isosurface;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.Slice;
import eltabex.domain.particle.Particle;
import eltabex.domain.particle.ParticleList;
import eltabex.domain.particle.WaterPartDesc;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.reaction.Byproducts;
import eltabex.domain.reaction.FireSuppression;
import eltabex.domain.reaction.Reaction;
import eltabex.domain.reaction.Soot;
import eltabex.treeview.TVEntryPoints;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.theUtil;

public class TestCopyPaste extends TestCase {

	/**
	 * Holds the originals that the copy generators read from; d_tempSrc is the module copies are
	 * made for, and d_sink receives the pastes.
	 */
	private PyroMod d_src;
	private PyroMod d_tempSrc;
	private PyroMod d_sink;

	public TestCopyPaste(String testName) {
		super(testName);
		// Creates the application object up front; SerializeCopyGenerator later passes
		// EltaBex.getApp() when it reads the clipboard contents.
		new EltaBex();
	}

	/**
	 * Fresh modules for every test, so records pasted by one test never clash with another's.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		d_sink = new PyroMod();
		d_src = new PyroMod();
		d_tempSrc = new PyroMod();
	}

	/**
	 * Gathers, in an identity set, every object the given ones depend on plus the objects
	 * themselves, so equal but distinct copies are each kept and each checked after a paste.
	 */
	private static Set<IPyroObject> collectObjects(
			Collection<? extends IPyroObject> objsToAdd) {
		// Collect all dependency objects.
		DepSnapshot depSnapshot = new DepSnapshot();
		for (final IPyroObject objToAdd : objsToAdd) {
			depSnapshot.takeSnapshot(objToAdd);
		}
		// Compare against existing source records.
		Set<IPyroObject> objsToReplace = new IdentityHashSet<IPyroObject>(depSnapshot.getAllDependedOn());
		objsToReplace.addAll(objsToAdd);
		return objsToReplace;
	}

	/**
	 * The response map, if given, is keyed by object identity and holds YES or NO per object; with
	 * a null map any overwrite prompt fails the test, because PerObjResponseGenerator asserts it
	 * has a map. The set of objects to check is taken before pasting and covers their dependencies
	 * as well.
	 */
	private <T extends IPyroObject> void checkOverwritePaste(
			PyroMod sink,
			PyroMod source,
			Collection<? extends IPyroObject> objsToAdd,
			boolean expectPasted,
			Map<IPyroObject, Object> responses) {

		final PerObjResponseGenerator responseGen = new PerObjResponseGenerator(responses);

		final Set<IPyroObject> objsToReplace = collectObjects(objsToAdd);

		final boolean pasted = Actions.pasteObjects(
				sink, objsToAdd, "", responseGen);

		// The paste result must equal expectPasted; when the paste is refused, nothing further is
		// checked.
		assertSame(expectPasted, pasted);

		if (!pasted) {
			return;
		}

		for (final IPyroObject objToReplace : objsToReplace) {
			boolean objShouldBeReplaced = true;
			// An object with no entry in the map, or with YES, is expected to have replaced the
			// sink record.
			if (responses != null) {
				final Object response = responses.get(objToReplace);
				if (response != null && response.equals(Actions.NO)) {
					objShouldBeReplaced = false;
				}
			}
			if (objShouldBeReplaced) {
				// Make sure that the record in the sink module is the same as the record in the temporary source module.
				assertSame(getConflict(sink, objToReplace), objToReplace);
			}
			else {
				// Make sure that the record in the sink module isn't the same as the record in the temporary source module.
				assertNotSame(getConflict(sink, objToReplace), objToReplace);
			}
		}

		// Every answer in the map must have been asked for: with YES and NO for two records, the
		// generator must have been called exactly twice.
		if (responses != null) {
			// Ensure that responses were generated for all conflicting objects.
			assertSame(responseGen.getNumOverwriteRequestResponses(), responses.size());
		}
	}

	/**
	 * Finds the object's category root in the module through its tree-view entry point, then asks
	 * that root's entry point for the module record that clashes with obj; the assert only runs
	 * when assertions are enabled.
	 */
	private static <T extends IPyroObject> T getConflict(PyroMod mod, T obj) {		
		final Object containerObj = TVEntryPoints.ep(obj).getCategoryRoot(mod, obj);
		assert containerObj != null;
		return (T) TVEntryPoints.ep(containerObj).getConflict(mod, containerObj, obj);
	}

	/**
	 * Pastes with no response generator, so clashes must be settled without prompts; afterwards
	 * every pasted object and dependency must itself be the record found in the sink.
	 */
	private <T extends IPyroObject> void checkRenamePaste(
			PyroMod sink, PyroMod source, Collection<? extends IPyroObject> objsToAdd, boolean expectPasted) {
		final Set<IPyroObject> objsToReplace = collectObjects(objsToAdd);

		final boolean pasted = Actions.pasteObjects(
				sink, objsToAdd, "", null);

		assertSame(expectPasted, pasted);

		if (!pasted) {
			return;
		}

		for (final IPyroObject objToReplace : objsToReplace) {
			// Make sure that the record in the sink module is the same as the record in the temporary source module.
			assertSame(getConflict(sink, objToReplace), objToReplace);
		}
	}

	public void test_GridPyroFlavor() {
		checkGrid(new SerializeCopyGenerator<Grid>(d_src, d_sink, true, false));
	}
	public void test_GridFDSFlavor() {
		checkGrid(new SerializeCopyGenerator<Grid>(d_src, d_sink, false, true));
	}
	public void test_GridClone() {
		checkGrid(new CloneCopyGenerator<Grid>(d_src));
	}
	/**
	 * The first paste goes into an empty sink, so both grid names survive unchanged and can be
	 * looked up by name.
	 */
	private void checkGrid(ObjectCopyGenerator<Grid> copyGen) {
	UnitSystem us=new SIUS();
    List<Grid> gridsToUse=Arrays.asList(new Grid[]{ new Grid("Grid #1",new UnitPoint3D(0,0,0,us.getLengthUnit()),new UnitPoint3D(1,1,1,us.getLengthUnit()),4,5,6),new Grid("Grid #2",new UnitPoint3D(1,1,1,us.getLengthUnit()),new UnitPoint3D(2,2,2,us.getLengthUnit()),7,8,9)});
    d_src.getGridManager().addAll(gridsToUse);
    
    Collection objsToPaste = copyGen.getObjectCopies(gridsToUse,d_tempSrc);
    checkRenamePaste(d_sink,d_tempSrc,objsToPaste,true);
    assertTrue(d_sink.getGridManager().get("Grid #1")!=null);
    assertTrue(d_sink.getGridManager().get("Grid #2")!=null);
    
    // Try pasting again - there will be conflicts, but the paste should still succeed,
    // because the grid names are changed automatically to non-conflicting names.

    d_tempSrc=new PyroMod();
    // New copies are made for a fresh temporary module, and this time their names clash with the
    // grids already in the sink.
    objsToPaste = copyGen.getObjectCopies(gridsToUse,d_tempSrc);
    checkRenamePaste(d_sink,d_tempSrc,objsToPaste,true);
    // Two grids from the first paste plus two renamed ones from the second give 4.
    assertSame(d_sink.getGridManager().flatten().size(),4);
  }
	
	public void test_IsofRecordPyroFlavor() {
		checkIsofRecord(new SerializeCopyGenerator<Isosurface>(d_src, d_sink, true, false));
	}
	public void test_IsofRecordFDSFlavor() {
		checkIsofRecord(new SerializeCopyGenerator<Isosurface>(d_src, d_sink, false, true));
	}
	public void test_IsofRecordClone() {
		checkIsofRecord(new CloneCopyGenerator<Isosurface>(d_src));
	}
	/**
	 * The first paste has no response map, so any clash would fail it; the second repeats the same
	 * records and answers the resulting prompts.
	 */
	private void checkIsofRecord(ObjectCopyGenerator<Isosurface> copyGen) {
		final Map<IPyroObject, Object> responses = new IdentityHashMap<IPyroObject, Object>();

	UnitSystem us=new SIUS();
	UnitDouble[] tempLvlArr={new UnitDouble(1.0,us.getTempUnit()),new UnitDouble(5.0,us.getTempUnit())};
	UnitDouble[] densLvlArr={new UnitDouble(2.0,us.getDensityUnit()),new UnitDouble(6.0,us.getDensityUnit())};
	Isosurface[] isofsToUse={new Isosurface(Quantity.TEMPERATURE.create(),Arrays.asList(tempLvlArr)),new Isosurface(Quantity.DENSITY.create(),Arrays.asList(densLvlArr))};
	List<Isosurface> isofRecordsToUse=Arrays.asList(isofsToUse);
    d_src.getIsofList().addAll(isofRecordsToUse);
    // Pasting IsofRecords into an empty mod.
    Collection objsToPaste = copyGen.getObjectCopies(isofRecordsToUse,d_tempSrc);
    checkOverwritePaste(d_sink,d_tempSrc,objsToPaste,true, null);
    // Pasting IsofRecords into a mod containing the same records.
    d_tempSrc = new PyroMod();
    objsToPaste = copyGen.getObjectCopies(isofRecordsToUse,d_tempSrc);
    // Collect some objects that will be replaced.
    final Set<IPyroObject> objsToReplace = collectObjects(objsToPaste); 
    // The assertion requires that collectObjects finds exactly the two isosurfaces here, so each
    // one gets exactly one answer below.
    assertSame(objsToReplace.size(), isofsToUse.length);
    // The iteration order of an identity set is not fixed, so which record gets YES can vary;
    // checkOverwritePaste reads its expectations from the same map, so either order is checked
    // correctly.
    Iterator<IPyroObject> iter = objsToReplace.iterator();    
    // Set up the responses.
	// The first IsofRecord gets overwritten, the second doesn't.
	responses.put(iter.next(), Actions.YES);
	// A NO answer keeps the sink's earlier record, so checkOverwritePaste expects the new copy not
	// to be the sink record.
	responses.put(iter.next(), Actions.NO);
    
    checkOverwritePaste(d_sink,d_tempSrc,objsToPaste, true, responses);
	}
	
	public void test_PartRecordPyroFlavor() {
		checkPartRecord(new SerializeCopyGenerator<Particle>(d_src, d_sink, true, false));
	}
	public void test_PartRecordFDSFlavor() {
		checkPartRecord(new SerializeCopyGenerator<Particle>(d_src, d_sink, false, true));
	}
	public void test_PartRecordClone() {
		checkPartRecord(new CloneCopyGenerator<Particle>(d_src));
	}
	/**
	 * Uses one particle with a water description and one with the default fuel's description.
	 */
	private void checkPartRecord(ObjectCopyGenerator<Particle> copyGen) {
	List<Particle> particlesToUse=Arrays.asList(new Particle[]{ new Particle("PartRecord #1",new WaterPartDesc()),new Particle("PartRecord #2",ParticleList.getDefaultFuel().getDescription())});
    d_src.getPartList().addAll(particlesToUse);
    
    Collection objsToPaste = copyGen.getObjectCopies(particlesToUse,d_tempSrc);
    checkRenamePaste(d_sink,d_tempSrc,objsToPaste,true);
    assertTrue(d_sink.getPartList().get("PartRecord #1")!=null);
    assertTrue(d_sink.getPartList().get("PartRecord #2")!=null);
    
    // Try pasting again - there will be conflicts, but the paste should still succeed,
    // because the particle names are changed automatically to non-conflicting names.

    d_tempSrc=new PyroMod();
    objsToPaste = copyGen.getObjectCopies(particlesToUse,d_tempSrc);    
    checkRenamePaste(d_sink,d_tempSrc,objsToPaste,true);
    // Two original particles plus two renamed copies give 4.
    assertSame(d_sink.getPartList().flatten().size(),4);
  }
	
	public void test_ReactionPyroFlavor() {
		checkReaction(new SerializeCopyGenerator<Reaction>(d_src, d_sink, true, false));
	}
	public void test_ReactionFDSFlavor() {
		checkReaction(new SerializeCopyGenerator<Reaction>(d_src, d_sink, false, true));
	}
	public void test_ReactionClone() {
		checkReaction(new CloneCopyGenerator<Reaction>(d_src));
	}
	/**
	 * The first reaction carries byproducts and the second carries suppression data, so each copy
	 * also carries a sub-object.
	 */
	private void checkReaction(ObjectCopyGenerator<Reaction> copyGen) {
	Reaction[] reactionsToUse={new Reaction("Reaction #1"),new Reaction("Reaction #2")};
	reactionsToUse[0].setByproducts(new Byproducts(0.6,0,0.5,new Soot(),new Byproducts.OxygenEnergy()));
	reactionsToUse[1].setSuppression(new FireSuppression(0.15,new UnitDouble(78,SI.CELSIUS)));
	List<Reaction> reactionsToSave=Arrays.asList(reactionsToUse);
    d_src.getReactions().addAll(reactionsToSave);
    
    Collection objsToPaste = copyGen.getObjectCopies(reactionsToSave,d_tempSrc);
    checkRenamePaste(d_sink,d_tempSrc,objsToPaste,true);
    assertTrue(d_sink.getReactions().get("Reaction #1")!=null);
    assertTrue(d_sink.getReactions().get("Reaction #2")!=null);
    
    // Try pasting again - since the reaction names are automatically changed, the paste should succeed.
    d_tempSrc=new PyroMod();
    objsToPaste = copyGen.getObjectCopies(reactionsToSave,d_tempSrc);
    checkRenamePaste(d_sink,d_tempSrc,objsToPaste,true);
    // Two original reactions plus two renamed copies give 4.
    assertSame(d_sink.getReactions().flatten().size(),4);
	}
  	
	public void test_SlcfRecordPyroFlavor() {
		checkSlcfRecord(new SerializeCopyGenerator<Slice>(d_src, d_sink, true, false));
	}
	public void test_SlcfRecordFDSFlavor() {
		checkSlcfRecord(new SerializeCopyGenerator<Slice>(d_src, d_sink, false, true));
	}
	public void test_SlcfRecordClone() {
		checkSlcfRecord(new CloneCopyGenerator<Slice>(d_src));
	}
	/**
	 * Follows the same pattern as the isosurface check: an unprompted paste into an empty sink,
	 * then a repeat paste with one YES and one NO answer.
	 */
	private void checkSlcfRecord(ObjectCopyGenerator<Slice> copyGen) {
		final Map<IPyroObject, Object> responses = new IdentityHashMap<IPyroObject, Object>();

	UnitSystem us=new SIUS();
	Slice[] slcsToUse={new PlanarSlice(0,new UnitDouble(3.4,us.getLengthUnit()),Quantity.ABSORPTION_COEFFICIENT.create(), true),new PlanarSlice(1, new UnitDouble(3.6, us.getLengthUnit()),Quantity.CONDUCTIVITY.create(), true)};
	List<Slice> slcfRecordsToUse=Arrays.asList(slcsToUse);
    d_src.getSlcfList().addAll(slcfRecordsToUse);
    // Pasting SlcfRecords into an empty mod.
    Collection objsToPaste = copyGen.getObjectCopies(slcfRecordsToUse,d_tempSrc);
    checkOverwritePaste(d_sink,d_tempSrc,objsToPaste,true, null);
    // Pasting SlcfRecords into a mod containing the same records.
    d_tempSrc = new PyroMod();
    objsToPaste = copyGen.getObjectCopies(slcfRecordsToUse,d_tempSrc);
    // Collect some objects that will be replaced.
    final Set<IPyroObject> objsToReplace = collectObjects(objsToPaste); 
    // There must be exactly two objects, one for each answer set up below.
    assertSame(objsToReplace.size(), slcsToUse.length);
    Iterator<IPyroObject> iter = objsToReplace.iterator();    
    // Set up the responses.
	// The first SlcfRecord gets overwritten, the second doesn't.
	responses.put(iter.next(), Actions.YES);
	responses.put(iter.next(), Actions.NO);
    
    checkOverwritePaste(d_sink,d_tempSrc,objsToPaste, true, responses);
  }
	
	/**
	 * Turns a collection of domain objects into copies that are ready to paste.
	 */
	private static interface ObjectCopyGenerator<T extends IPyroObject> {
		Collection<? extends IPyroObject> getObjectCopies(Collection<T> objs, PyroMod dest);
	}
	
	/**
	 * Puts the objects on the real system clipboard with the chosen flavors and then reads them
	 * back, so each test goes through the same path as a user's copy and paste; Toolkit's
	 * clipboard needs a non-headless AWT environment.
	 */
	private static class SerializeCopyGenerator<T extends IPyroObject> implements ObjectCopyGenerator<T> {
		public SerializeCopyGenerator(
				PyroMod srcModule,
				PyroMod sinkModule,
				boolean pyroFlavor,
				boolean fdsFlavor) {
			d_src = srcModule;
			d_dest = sinkModule;
			// The tests set exactly one of the two flavors.
			d_flavors = new IdentityHashSet<DataFlavor>(2);
			if (pyroFlavor) {
				d_flavors.add(Actions.PYRO_DATA_FLAVOR);
			}
			if (fdsFlavor) {
				d_flavors.add(Actions.FDS_DATA_FLAVOR);
			}
		}
		public Collection<? extends IPyroObject> getObjectCopies(Collection<T> objs, PyroMod dest) {
			final Set<T> objSet = new IdentityHashSet<T>(objs); 
			
			Actions.copyObjects(
					d_src,
					objSet,
					Toolkit.getDefaultToolkit().getSystemClipboard(),
					d_flavors);
			
			// The clipboard contents are turned back into objects against d_dest, which is the
			// module given to the constructor.
			return Actions.getClipboardObjects(
					Toolkit.getDefaultToolkit().getSystemClipboard().
						getContents(EltaBex.getApp()), 
					d_dest).getObjects();
		}
		
		final PyroMod d_src;
		final PyroMod d_dest;
		final Set<DataFlavor> d_flavors;
	}

	private static class CloneCopyGenerator<T extends IPyroObject> implements ObjectCopyGenerator<T> {
		public CloneCopyGenerator(PyroMod srcModule) {
			d_src = srcModule;
		}
		/**
		 * Copies the identity set by serialization, so the objects and everything they reference
		 * are duplicated together; the copies are not added to the dest module.
		 */
		public Collection<? extends IPyroObject> getObjectCopies(Collection<T> objs, PyroMod dest) {
			final Set<T> cloneSet = new IdentityHashSet<T>(objs);
			try {
				return (Collection<? extends IPyroObject>) theUtil.serialCopy(cloneSet);
			}
			catch (IOException ioe) {
				// Give empty collection.
				return Collections.emptyList();
			}
		}
		
		final PyroMod d_src;
	}

	/**
	 * Answers each overwrite prompt from a fixed per-object map and counts the prompts, so tests
	 * can check exactly which records were asked about.
	 */
	private static class PerObjResponseGenerator implements Actions.ResponseGenerator {
		public PerObjResponseGenerator(Map<IPyroObject, Object> responses) {
			// The all-at-once answers are rejected because the checks expect one prompt for each
			// object.
			assert (responses == null) || !responses.values().contains(Actions.NO_TO_ALL);
			assert (responses == null) || !responses.values().contains(Actions.YES_TO_ALL);
			d_responses = responses;
			// The set of prompted objects exists only when a map is given; otherwise the getter
			// returns null.
			d_objsPromptedForOverwrite = responses != null ? new IdentityHashSet<IPyroObject>(responses.size()) : null;
			d_numOverwriteResponseRequests = 0;
		}
		
		/**
		 * Fails the test if there is no map or no answer for obj; with an identity map, obj must
		 * be the very instance collected by the test.
		 */
		public Object generateResponse(IPyroObject obj) {
			Assert.assertNotNull(d_responses);
			final Object response = d_responses.get(obj);
			Assert.assertNotNull(response);
			d_objsPromptedForOverwrite.add(obj);
			d_numOverwriteResponseRequests++;
			return response;
		}
		
		public Set<IPyroObject> getObjsPromptedForOverwrite() {
			return d_objsPromptedForOverwrite;
		}

		/**
		 * Gets the number of times {@link #generateResponse(IPyroObject)} was called.
		 * @return The number of times {@link #generateResponse(IPyroObject)} was called.
		 */
		public int getNumOverwriteRequestResponses() {
			return d_numOverwriteResponseRequests;
		}
		
		private final Map<IPyroObject, Object> d_responses;
		private final Set<IPyroObject> d_objsPromptedForOverwrite;
		/**
		 * Counts calls, not distinct objects, so an object prompted twice is counted twice.
		 */
		private int d_numOverwriteResponseRequests;
	}

}
// End of file.

/*
 * The model: its collections of records, simulation parameters and last run, with the events
 * that report its changes and the task manager that runs them with undo. A new model has the
 * predefined surfaces and, with defaults, a model record of each device kind.
 */
package eltabex;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import eltabex.domain.Composite;
import eltabex.domain.ExSpecList;
import eltabex.domain.FDSRun;
import eltabex.domain.KeptRecord;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.SimParams;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.detectors.HeatLinkModel;
import eltabex.domain.devices.detectors.SmokeLinkModel;
import eltabex.domain.devices.detectors.SprinklerLinkModel;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.output.Isosurface;
import eltabex.domain.output.ProfRec;
import eltabex.domain.output.Slice;
import eltabex.domain.particle.ParticleList;
import eltabex.domain.reaction.Reaction;
import eltabex.domain.tasks.TaskManager;

import thunderheadeng.util.Disposable;
import thunderheadeng.util.Events;
import thunderheadeng.util.IdentityHashSet;

/**
 * Holds one model. The record collections, parameters and flags are serialized. Events, tasks,
 * textures and the selection are transient.
 */
public class PyroMod implements Serializable, Disposable
{
    /**
     * Event names posted on d_events with this model as source. EVT_MODEL_CHANGED comes from
     * setWriteProtected and setContents, and EVT_FDS_RUN_CHANGED from setLastFDSRun and
     * setContents. EVT_SEL comes from setSelection, and from Composite.remove when a selected
     * record is removed.
     */
    public static final String EVT_MODEL_CHANGED = "model";
    public static final String EVT_FILENAME_CHANGED = "filename";
    public static final String EVT_PREFS_CHANGED = "prefs";
    public static final String EVT_UNITSYSTEM_CHANGED = "units";
    public static final String EVT_SEL = "selection";
    public static final String EVT_FDS_RUN_CHANGED = "fdsrun";

    /**
     * The third argument is renameOnConflict. Most collections pass true, so a record whose name
     * is taken may get a free name such as "MESH (2)"; slices and isosurfaces pass false.
     */
    private Composite<Grid> d_grids = new Composite<Grid>(Intl.__("Meshes"), Grid.class, true);
    private SurfaceManager d_surfaces = new SurfaceManager();
    private Composite<Material> d_materials = new Composite<Material>(Intl.__("Materials"), Material.class, true);
    private Composite<Reaction> d_reactions = new Composite<Reaction>(Intl.__("Reactions"), Reaction.class, true);
    private ParticleList d_particles = new ParticleList();
    private ExSpecList d_species = new ExSpecList();
    private Composite<IDevice> d_devices = new Composite<IDevice>(Intl.__("Devices"), IDevice.class, true);
    private Composite<HeatLinkModel> d_heatLinks = new Composite<HeatLinkModel>(Intl.__("Heat Detector Links"), HeatLinkModel.class, true);
    private Composite<SmokeLinkModel> d_smokeLinks = new Composite<SmokeLinkModel>(Intl.__("Smoke Detector Models"), SmokeLinkModel.class, true);
    private Composite<SprinklerLinkModel> d_sprinklerLinks = new Composite<SprinklerLinkModel>(Intl.__("Sprinkler Links"), SprinklerLinkModel.class, true);
    private Composite<SprayModel> d_sprayModels = new Composite<SprayModel>(Intl.__("Spray Models"), SprayModel.class, true);
    private Composite<Slice> d_slices = new Composite<Slice>(Intl.__("Slices"), Slice.class, false);
    private Composite<Isosurface> d_isosurfaces = new Composite<Isosurface>(Intl.__("Isosurfaces"), Isosurface.class, false);
    private Composite<ProfRec> d_profiles = new Composite<ProfRec>(Intl.__("Profiles"), ProfRec.class, true);
    private Composite<KeptRecord> d_kept = new Composite<KeptRecord>(Intl.__("Other Records"), KeptRecord.class, true);
    /**
     * Left unset here because SimParams needs d_surfaces to hold the predefined surfaces first;
     * the constructor assigns it after addPredefined.
     */
    private SimParams d_simParams;
    /**
     * A new model reports a serial run with no file until setLastFDSRun is called.
     */
    private FDSRun d_lastRun = new FDSRun(FDSRun.Mode.SERIAL, null);
    private boolean d_writeProtected;
    private boolean d_autoProxUpdate = true;
    private transient boolean d_geomSearches;
    /**
     * saveModel skips these transient fields. readObject makes new events, a new task manager and
     * an empty selection, while d_textures stays null until setTextureDBMgr.
     */
    private transient Events d_events = new Events();
    private transient TaskManager d_tasks = new TaskManager(this);
    private transient TextureDBMgr d_textures;
    /**
     * An identity set, so two distinct records that compare equal are both kept.
     */
    private transient Set<Object> d_selection = new IdentityHashSet<Object>();

    public PyroMod() {this(true);}

    /** With defaults, the model gets a model record of each device kind. */
    public PyroMod(boolean defaults)
    {
        // Must come before SimParams is built, since it looks up the INERT surface in this manager
        // for its default surface.
        d_surfaces.addPredefined();
        d_simParams = new SimParams(d_surfaces);
        if (defaults)
        {
            // These adds run before setOwners, so the collections have no owner yet and Composite
            // posts no ADDED events for the default records.
            d_heatLinks.add(new HeatLinkModel(Intl.__("Default Heat Link")));
            d_smokeLinks.add(new SmokeLinkModel(Intl.__("Default Smoke Detector")));
            d_sprinklerLinks.add(new SprinklerLinkModel(Intl.__("Default Sprinkler Link")));
            d_sprayModels.add(new SprayModel(Intl.__("Default Spray"), ParticleList.getDefaultWater()));
        }
        // Done last, so later changes reach this model's events and removed records leave its
        // selection.
        setOwners();
    }

    /**
     * Builds a new list of the fifteen collections on each call from the current fields, so it
     * follows setContents. shallowCopy pairs two models' collections by index, and getContainerFor
     * takes the first match, so the order matters. SimParams is not in the list.
     */
    private List<Composite<?>> composites()
    {
        return Arrays.<Composite<?>>asList(d_grids, d_surfaces, d_materials, d_reactions, d_particles, d_species,
            d_devices, d_heatLinks, d_smokeLinks, d_sprinklerLinks, d_sprayModels, d_slices, d_isosurfaces, d_profiles, d_kept);
    }

    /**
     * Owners are transient, so this must run after each reassignment of the collection fields: in
     * the constructor, setContents and readObject.
     */
    private void setOwners()
    {
        for (Composite<?> c : composites())
            c.setOwner(this);
    }

    /** The collection of this model that holds records of the object's kind, or null. */
    public Composite getContainerFor(Object obj)
    {
        for (Composite<?> c : composites())
            if (c.accepts(obj))
                return c;
        return null;
    }

    public List<Composite<?>> getComposites() {return composites();}

    public Events getEvents() {return d_events;}
    public TaskManager getTaskManager() {return d_tasks;}
    public Composite<Grid> getGridManager() {return d_grids;}
    public SurfaceManager getSurfaceMgr() {return d_surfaces;}
    public Composite<Material> getMaterialMgr() {return d_materials;}
    public Composite<Reaction> getReactions() {return d_reactions;}
    public ParticleList getPartList() {return d_particles;}
    public ExSpecList getExSpecList() {return d_species;}
    public Composite<IDevice> getDevices() {return d_devices;}
    public Composite<HeatLinkModel> getHeatLinkModels() {return d_heatLinks;}
    public Composite<SmokeLinkModel> getSmokeLinkModels() {return d_smokeLinks;}
    public Composite<SprinklerLinkModel> getSprinklerLinkModels() {return d_sprinklerLinks;}
    public Composite<SprayModel> getSprayModels() {return d_sprayModels;}
    public Composite<Slice> getSlcfList() {return d_slices;}
    public Composite<Isosurface> getIsofList() {return d_isosurfaces;}
    public Composite<ProfRec> getProfList() {return d_profiles;}
    public Composite<KeptRecord> getKeptRecords() {return d_kept;}
    public SimParams getSimParams() {return d_simParams;}

    public FDSRun getLastFDSRun() {return d_lastRun;}

    public void setLastFDSRun(FDSRun run)
    {
        d_lastRun = run;
        d_events.changed(this, EVT_FDS_RUN_CHANGED);
    }

    public TextureDBMgr getTextureDBMgr() {return d_textures;}
    public void setTextureDBMgr(TextureDBMgr mgr) {d_textures = mgr;}

    public boolean isWriteProtected() {return d_writeProtected;}

    public void setWriteProtected(boolean wp)
    {
        d_writeProtected = wp;
        d_events.changed(this, EVT_MODEL_CHANGED);
    }

    public void setAutoProxUpdate(boolean b) {d_autoProxUpdate = b;}
    public boolean isAutoProxUpdate() {return d_autoProxUpdate;}

    public void updateGeomSearchesEnabled(boolean enabled) {d_geomSearches = enabled;}

    public Set<Object> getSelection() {return d_selection;}

    /**
     * Replaces the whole selection and posts one EVT_SEL; an object passed twice is held once.
     */
    public void setSelection(java.util.Collection<?> objs)
    {
        d_selection.clear();
        d_selection.addAll(objs);
        d_events.changed(this, EVT_SEL);
    }

    public void pauseUpdates(boolean unused) {d_events.pause();}

    public void resumeUpdates() {d_events.resume();}

    /** Writes the model's records to a model file. */
    public boolean saveModel(ObjectOutputStream out) throws IOException
    {
        out.writeObject(this);
        return true;
    }

    /** Takes over the records of another model (one read from a file, or a new one). */
    public void setContents(PyroMod other)
    {
        // Paused here and resumed at the end, around every event the swap posts.
        d_events.pause();
        itemsChanged();
        // Takes other's objects by reference, so both models share these collections and
        // parameters afterwards. d_autoProxUpdate, textures and tasks stay this model's own.
        d_grids = other.d_grids; d_surfaces = other.d_surfaces; d_materials = other.d_materials;
        d_reactions = other.d_reactions; d_particles = other.d_particles; d_species = other.d_species;
        d_devices = other.d_devices; d_heatLinks = other.d_heatLinks; d_smokeLinks = other.d_smokeLinks;
        d_sprinklerLinks = other.d_sprinklerLinks; d_sprayModels = other.d_sprayModels; d_slices = other.d_slices;
        d_isosurfaces = other.d_isosurfaces; d_profiles = other.d_profiles; d_kept = other.d_kept; d_simParams = other.d_simParams;
        d_lastRun = other.d_lastRun; d_writeProtected = other.d_writeProtected;
        // Points the taken collections at this model, so their later events and removals go here
        // rather than to other.
        setOwners();
        itemsChanged();
        // Cleared directly, posting no EVT_SEL. The set may still hold records from before the
        // swap.
        d_selection.clear();
        d_events.changed(this, EVT_MODEL_CHANGED, EVT_FDS_RUN_CHANGED);
        d_events.resume();
    }

    /** Reports each record as changed, so that observers of a record kind see the swap of contents. */
    private void itemsChanged()
    {
        for (Composite<?> c : composites())
            for (Object o : c.flatten())
                d_events.changed(o, Composite.EVT_REPLACED);
    }

    /** A model holding the same records in collections of its own, so that text parsed into it refers to them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public PyroMod shallowCopy()
    {
        PyroMod ret = new PyroMod(false);
        for (int i = 0; i < composites().size(); i++)
        {
            ret.composites().get(i).clear();
            ((Composite)ret.composites().get(i)).addAll(composites().get(i).flatten());
        }
        return ret;
    }

    /**
     * Deserialization skips field initializers, so the transient fields arrive null or false. Here
     * they are rebuilt, except d_textures. setOwners reattaches the read collections, whose owner
     * fields are transient too.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        d_events = new Events();
        d_tasks = new TaskManager(this);
        d_selection = new IdentityHashSet<Object>();
        setOwners();
    }

    /**
     * Disposable methods that have no work to do for a model.
     */
    public void acquire() {}
    public void release() {}
    public void dispose() {}
}

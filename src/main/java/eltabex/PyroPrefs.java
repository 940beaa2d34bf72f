/*
 * The program's preferences, kept in the application's preference file, each with its default.
 * Locations of the FDS and Smokeview programs are kept per program version.
 */
package eltabex;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import thunderheadeng.gui.Application;
import thunderheadeng.util.TeciProps;

/**
 * Static access only. Every read goes through props(), with the key's default taken from DEFAULTS.
 */
public final class PyroPrefs
{
    /** A preference key. */
    public static class Pref
    {
        public final String key;

        public Pref(String key) {this.key = key;}
    }

    /** A preference with the value it takes in safe mode. */
    public static class SafeModeProp extends Pref
    {
        public final String safeVal;

        public SafeModeProp(String key, String safeVal)
        {
            super(key);
            this.safeVal = safeVal;
        }
    }

    public static final String UnitSystemProp = "units";
    public static final String FDSFormatProp = "fds.format";
    public static final String FDSFormatAlignedWidth = "fds.format.aligned.width";
    public static final String FDSFormatAlignedDec = "fds.format.aligned.decimals";
    public static final String FDSFormatGenPrecision = "fds.format.general.precision";
    public static final String LicenseDirProp = "license.dir";
    public static final String LicenseServerProp = "license.server";
    public static final String PREF_AUTOSAVE_INTERVAL = "autosave.interval";
    public static final String PREF_USEAUTOSAVE = "autosave";
    public static final String PREF_DRAWCOLORBUFFER = "render.colorbuffer";
    public static final String PREF_USEVERTEXBUFFERS = "render.vertexbuffers";
    public static final String PREF_FDSCOMPATIBILITY = "fds.compatibility";
    public static final String VIDEO_ADAPTER = "video.adapter";
    public static final String DefaultSnapSpacing = "snap.spacing";
    public static final String LastVersionProp = "last.version";
    public static final Pref LastFDSDatabaseDirProp = new Pref("dir.fdsdb");
    public static final Pref LastRampDlgSizeX = new Pref("rampdlg.width");
    public static final Pref LastRampDlgSizeY = new Pref("rampdlg.height");

    /**
     * Default text per key, passed to the store on each read. PREF_FDSCOMPATIBILITY has no entry,
     * so it gets a null default.
     */
    private static final Map<String,String> DEFAULTS = new HashMap<String,String>();

    static
    {
        DEFAULTS.put(UnitSystemProp, "SI");
        DEFAULTS.put(FDSFormatProp, "0");
        DEFAULTS.put(FDSFormatAlignedWidth, "8");
        DEFAULTS.put(FDSFormatAlignedDec, "3");
        DEFAULTS.put(FDSFormatGenPrecision, "6");
        DEFAULTS.put(LicenseDirProp, "");
        DEFAULTS.put(LicenseServerProp, "");
        DEFAULTS.put(PREF_AUTOSAVE_INTERVAL, "10");
        DEFAULTS.put(PREF_USEAUTOSAVE, "true");
        DEFAULTS.put(PREF_DRAWCOLORBUFFER, "false");
        DEFAULTS.put(PREF_USEVERTEXBUFFERS, "false");
        DEFAULTS.put(VIDEO_ADAPTER, "");
        DEFAULTS.put(DefaultSnapSpacing, "0.1");
        // Defaults to the running version, so getLastVersion returns the current version until
        // updateLastVersion stores one.
        DEFAULTS.put(LastVersionProp, Version.VERSION);
    }

    private PyroPrefs() {}

    /**
     * Fetched from the running application on each call, so it needs Application.getApp() to
     * return it.
     */
    private static TeciProps props() {return Application.getApp().getPrefs();}

    public static String getString(String key) {return props().getString(key, DEFAULTS.get(key));}

    /**
     * Trims first, so " 10 " reads as 10. Text that is not an integer throws
     * NumberFormatException; getDouble does the same for a non-number.
     */
    public static int getInt(String key) {return Integer.parseInt(getString(key).trim());}

    public static double getDouble(String key) {return Double.parseDouble(getString(key).trim());}

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, with no trimming. Any other
     * text, null included, gives false.
     */
    public static boolean getBoolean(String key) {return Boolean.parseBoolean(getString(key));}

    public static void set(String key, Object value) {props().set(key, value);}

    /**
     * Builds a new list on each call; each entry sets one of color buffer drawing, vertex buffers
     * or autosave to "false".
     */
    public static List<SafeModeProp> getSafeModeProps()
    {
        return Arrays.asList(new SafeModeProp(PREF_DRAWCOLORBUFFER, "false"),
                             new SafeModeProp(PREF_USEVERTEXBUFFERS, "false"),
                             new SafeModeProp(PREF_USEAUTOSAVE, "false"));
    }

    public static String getLastVersion() {return getString(LastVersionProp);}

    public static void updateLastVersion() {set(LastVersionProp, Version.VERSION);}

    /**
     * The location of an FDS or Smokeview program ("location", "mpiLocation", "openMPLocation", "clusterLocation",
     * "sv.location") stored for the given version; with useDefault, the one the version's
     * installation has when none is stored, else null.
     */
    public static String getFDSLoc(String version, String name, boolean useDefault)
    {
        // Read from key "fds." + version + "." + name, e.g. fds.V.mpiLocation for version V. A
        // null result counts as nothing stored.
        String loc = props().getString("fds." + version + "." + name);
        // Default under the install dir. A name starting with sv gives fds/smokeview, mpiLocation
        // gives fds5_mpi and clusterLocation gives cluster. Any other name, such as location or
        // openMPLocation, gives fds5.
        if (loc == null && useDefault)
            loc = Application.getApp().getInstallDir() + "/fds/" + (name.startsWith("sv") ? "smokeview"
                : name.equals("mpiLocation") ? "fds5_mpi" : name.equals("clusterLocation") ? "cluster" : "fds5");
        return loc;
    }

    public static String getFDSLoc(String name) {return getFDSLoc(Version.VERSION, name, true);}

    /**
     * Writes only the running version's key, so locations stored for other versions remain.
     */
    public static void setFDSLoc(String name, String location) {set("fds." + Version.VERSION + "." + name, location);}
}

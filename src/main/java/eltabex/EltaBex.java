/*
 * Runs the main window of a desktop editor for FDS simulation models. It reads command-line
 * arguments, builds a frame with a tree view, a tabbed 3D/2D/record view, menus and a toolbar,
 * then checks the license once the frame is visible. Most state goes through the PyroMod mediator
 * (d_mediator). Its event channel feeds the inner observers: ModifiedDomainListener tracks unsaved
 * changes, FrameDomainListener sets the title, AutoSaveListener restarts autosave, and the export
 * actions switch their enabled state. Saving writes a header, the mediator's model and a few view
 * settings to one object stream, while opening, importing and resetting run as tasks on the
 * mediator's task manager. showApp must create the views before the menus, because the View menu
 * reads the selected tab and the model view.
 */
package eltabex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jscience.physics.units.NonSI;

import eltabex.domain.Composite;
import eltabex.domain.FDSRun;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.rasterization.FDSObjectRasterization;
import eltabex.domain.reaction.Reaction;
import eltabex.gui.FDSRunMonitor;
import eltabex.gui.PreferencesDialog;
import eltabex.gui.PromptingFDSRenderProps;
import eltabex.gui.SnapshotDialog;
import eltabex.gui.guiUtil;
import eltabex.io.ImportFDSFile;
import eltabex.io.EltaBexObjectInputStream;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRenderProps;
import eltabex.mv.ModelView;
import eltabex.recordview.RecordView;
import eltabex.treeview.PyroTreeView;
import eltabex.unitsystem.EnglishUS;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.Document;
import thunderheadeng.gui.DropDownButton;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.MRUListener;
import thunderheadeng.gui.MRUMenu;
import thunderheadeng.gui.Modifiable;
import thunderheadeng.gui.MultiLineLabel;
import thunderheadeng.gui.MutuallyExclusiveAction;
import thunderheadeng.gui.SelectableActionListener;
import thunderheadeng.gui.Utils;
import thunderheadeng.gui.colorscheme.ColorMgrMenu;
import thunderheadeng.gui.colorscheme.ColorScheme;
import thunderheadeng.gui.guiAction;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiExceptionError;
import thunderheadeng.gui.guiMenu;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.io.FilenameManager;
import thunderheadeng.io.MRUFileList;
import thunderheadeng.license3.ActivationDlg;
import thunderheadeng.license3.LicensePrompt;
import thunderheadeng.scene3d.nativebuffered.RenderWindow;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Disposable;
import thunderheadeng.util.DisposableCounter;
import thunderheadeng.util.EventChannel;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;
import thunderheadeng.util.Pair;
import thunderheadeng.util.TeciProps;
import thunderheadeng.util.theUtil;

/** Main application.
 */
public class EltaBex extends Application implements Disposable
{
/**
 * True when the JVM was started with a system property named FDS7, whatever its value. It is read
 * once when the class loads, so setting the property later has no effect.
 */
public static final boolean FDS7 = System.getProperty("FDS7") != null;

/**
 * Created in showApp and null until then, which is why RegisterAction checks for null before
 * opening the activation dialog.
 */
private EltaBexLM                          d_licenseMgr;
/**
 * Owns the model, its event channel and its task manager. createDocument replaces it after
 * releasing the previous instance.
 */
private PyroMod                            d_mediator;
/**
 * Absolute path of the current model file, or null while the model has never been saved. It feeds
 * the frame title and the file names suggested for exports.
 */
private String                             d_filename;
/**
 * When true, the next save asks for a file name even though d_filename is set, and
 * ModifiedDomainListener.reset keeps the model flagged as modified.
 */
private boolean                            d_forceSavePrompt;
/**
 * Both MRU lists load from the same d_props in the constructor and are written back in
 * savePreferences.
 */
private MRUFileList                        d_mruModelFiles;
private MRUMenu                            d_mruModelMenu;
private MRUFileList                        d_mruFDSFiles;
private MRUMenu                            d_mruFDSMenu;
private EltaBexColors                      d_colorManager;             // FDS colors used in views
private ColorMgrMenu                       d_colorMenu;                // menu for choosing colors
/**
 * Decides whether the model differs from the last save, load or reset. The save prompts, the title
 * and autosave all consult it.
 */
private ModifiedDomainListener             d_modifiedTracker;
private PyroTreeView                       d_treeView;
private ModelView                          d_3dView;
private RecordView                         d_recordView;
/**
 * Holds the three views; its tab indices must match VIEW_3D, VIEW_2D and VIEW_RECORDS, so
 * createModelView must add the tabs in that order.
 */
private JTabbedPane                        d_mainView;                 // tabbed panes holding main view
private final static int                   VIEW_3D          = 0;
private final static int                   VIEW_2D          = 1;
private final static int                   VIEW_RECORDS     = 2;
/**
 * Toolbars in this panel are removed and re-added on every switch between 2D and 3D; the render
 * component stays put.
 */
private JPanel                             d_3DTopPanel;
/**
 * Holds d_3DTopPanel in the center plus a status bar that is swapped in per mode.
 */
private JPanel                             d_3DPanel;
private JPanel                             d_recordPanel;
private ViewChangeListener                 d_viewChangeListener;
// Actions
private NewAction                          d_newAction;
private OpenAction                         d_openAction;
private SaveAction                         d_saveAction;
private SaveAsAction                       d_saveAsAction;
private PreferencesAction                  d_prefsAction;
private ScreenShotAction                   d_screenShotAction;
private WriteFDSFileAction                 d_writeFDSFileAction;
private ExportSurfaceDatabaseFileAction    d_exportMatDBFileAction;
private ExportReactionDatabaseFileAction   d_exportReacDBFileAction;
// Menu bar
private JMenuBar                           d_mainMenuBar;
private JMenu                              d_fileMenu;
private JMenu                              d_editMenu;
private JMenu                              d_modelMenu;
private JMenu                              d_deviceMenu;
private JMenu                              d_outputMenu;
private JMenu                              d_fdsMenu;
private JMenu                              d_viewMenu;
private JMenu                              d_helpMenu;
// Toolbars
private JToolBar                           d_mainToolbar;
/**
 * Replaced each time updateToolbar runs; setFDSRunMode always targets the current instance.
 */
private DropDownButton                     d_fdsRunDropdown;
/**
 * Chosen from preferences in the constructor, replaced by UnitsAction and stored again by
 * savePreferences.
 */
private UnitSystem                         d_unitSystem;


/**
 * Window size and location taken from the -sz and -loc arguments; while null, showApp leaves the
 * frame's own size and position.
 */
private Pair<Integer,Integer>              size = null;
private Pair<Integer,Integer>              location = null;
/**
 * Static so the runnable in main can read the model path that procArgs stored.
 */
private static String                      file = null;

private static final int                   TRIAL_VER = 8;
private static final int                   DATE_LEVEL = 24;

/**
 * Reference count behind acquire and release.
 */
private DisposableCounter                  d_refCounter = new DisposableCounter();
/**
 * Null while autosave is turned off, and also when the app was built with setUpAutosave false,
 * since the listener that creates it is never registered then.
 */
private AutoSave                           d_autosave;
private AutoSaveListener                   d_autosaveListener;
/**
 * Shared FDS output settings. The constructor loads its decimal formatter from preferences and
 * savePreferences writes it back.
 */
private final FDSRenderProps               d_fdsRenderProps = new FDSRenderProps();

public static final String SKETCH_GRID_NAME = Intl.__("Sketch Grid");

/**
 * Final, so each constructor assigns it exactly once.
 */
private final FilenameManager              d_filenames;
/**
 * Item count of the FDS menu after its last rebuild.
 */
private int                                d_fdsFullLength;


/**
 * Builds the app with autosave set up. Argument handling and showing the window then run
 * on the Swing event thread.
 */
public static void main(String[] args)
{
    final EltaBex app = new EltaBex(args,true);
    SwingUtilities.invokeLater(new Runnable()
        {
        public void run()
            {
            // Arguments are parsed before showApp because showApp applies the size and location
            // they set.
            for(int i=0; i<args.length; ++i)
                app.procArgs(args[i]);
            
                app.showApp();
                // The model named on the command line is opened in a second queued event, so it
                // runs only after this runnable, including showApp and its license check, has
                // finished.
                if (EltaBex.file != null)
                    SwingUtilities.invokeLater(new Runnable()
                    {
                    @Override
                    public void run()
                        {
                        PyroMod mediator = app.getMediator();
                        OpenModelTask task = new OpenModelTask(app,mediator,EltaBex.file);
                        mediator.getTaskManager().exec(task,
                                         Intl.__("Open EltaBex File"),true,true);
                        }
                    });
            }
        });
    
}


// do not call this one use the one with the boolean parameter
public EltaBex()
{
    // Delegates with setUpAutosave false, so no autosave listener is registered.
    this(false);
}



public EltaBex(boolean setUpAutosave)
{
    // Passes a one-element argument array to the base class in place of real command-line
    // arguments.
    this(new String[]{"-DShowSplash=false"},setUpAutosave);  
}


//================ Hooks for pyromod wrapper ===============

public EltaBex(String colorDir,String textDir,JFrame frame)
{
    // Uses a frame passed in by the caller and assigns only d_filenames. None of the main
    // constructor's setup runs here: no unit system, MRU lists, color manager, actions or
    // listeners.
    super(colorDir, textDir, frame);
    d_filenames = new FilenameManager();
}


//================ End pyromod Hooks =======================

/**
 * Determines if the given directory is an installation directory.  
 * 
 * An installation directory is any directory which contains:
 * <ul>
 * <li> A "EltaBex.exe"
 * <li> An "FDS" directory
 * <li> A "lib" directory
 * </ul>
 */
public boolean isInstallFolder(File testDir)
    {
    // Counts entries whose names match, ignoring case, whether they are files or folders. For
    // example, a folder holding "EltaBex.exe", "LIB" and "fds" gives 3 and passes.
    File []contents = testDir.listFiles();
    int numMatches = 0;
    
    for (File file : contents)
        {
        if (file.getName().equalsIgnoreCase("eltabex.exe"))
            numMatches++;
        
        if (file.getName().equalsIgnoreCase("lib"))
            numMatches++;

        if (file.getName().equalsIgnoreCase("fds"))
            numMatches++;
        }
    
    // All three names must match; a folder with only "lib" and "fds" returns false.
    return (numMatches == 3);
    }

private static native void setNativeInstallDir(String installDir);

@Override
public String getInstallDir()
    {
    return super.getInstallDir();
    }

/**
 * Adds a 64-bit suffix when is64Bit reports a 64-bit JVM. Both the startup title and updateTitle
 * use this base.
 */
private static String getFrameTitleBase()
	{
	return "EltaBex" + (is64Bit() ? " x64 Edition" : ""); 
	}

public EltaBex(String args[], boolean setUpAutosave)
{
	super("EltaBex", args, EltaBex.class.getResource("EltaBexSplash.jpg"));
    
    // Hands the install directory to the native library before the video adapter is probed.
    setNativeInstallDir(getInstallDir());
    
    // Detect the video adaptor (if we haven't already)
    detectVideoAdapter();
    
    getMainFrame().setTitle(getFrameTitleBase());
    
    /*======- Select the unit system -======*/
    String systemName = PyroPrefs.getString( PyroPrefs.UnitSystemProp);
    // Any stored name other than the English system's name, including an unknown one, selects SI.
    if (systemName.equals(EnglishUS.getInstance().getSystemName()))
        d_unitSystem = EnglishUS.getInstance();
    else
        d_unitSystem = SIUS.getInstance();
    
    // Initialize the MRU for EltaBex models
    d_mruModelFiles = new MRUFileList();
    d_mruModelFiles.load(d_props);
    
    // Initialize the MRU for importing FDS files
    d_mruFDSFiles = new MRUFileList();
    // The FDS list gets its own entry prefix before loading, because both lists read the same
    // d_props.
    d_mruFDSFiles.setEntryPrefix("MRU_FDS.");
    d_mruFDSFiles.load(d_props);
    
    // Initialize the directory manager for the filechooser
    String lastModelDir = getWorkingDir();
    File rootDir = null;
    if (lastModelDir != null)
        rootDir = new File(lastModelDir); 
    
    // Climbs to the nearest existing ancestor. If "C:/a/b/c" is stored and only "C:/a" exists, the
    // file chooser starts in "C:/a"; if nothing exists, rootDir ends up null.
    while (rootDir != null && !rootDir.exists()) 
        rootDir = rootDir.getParentFile();
    
    d_filenames = new FilenameManager(rootDir);
    
    // Initialize the color manager
    d_colorManager = new EltaBexColors();
    d_colorManager.load(d_props);
    
    // Identifies whether the domain (model) has been modified since initialize or save 
    d_modifiedTracker = new ModifiedDomainListener();
    // From here on, every mediator event passes through the modified tracker, including those
    // fired while the views are built.
    d_mediator.getEvents().addObserver(d_modifiedTracker);
    
    // Initialize the shared actions
    Actions.init(d_mediator);
    
    // Create some Actions which are not part of a menu/toolbar
    d_newAction     = new NewAction();
    d_openAction    = new OpenAction();
    d_saveAction    = new SaveAction();
    d_saveAsAction  = new SaveAsAction();
    d_prefsAction   = new PreferencesAction();
    d_screenShotAction = new ScreenShotAction();
    d_writeFDSFileAction = new WriteFDSFileAction();
    d_exportMatDBFileAction = new ExportSurfaceDatabaseFileAction();
    d_exportReacDBFileAction = new ExportReactionDatabaseFileAction();
    
    // Restores the number format last stored by setFormatterToProps.
    d_fdsRenderProps.setDecimalFormatter(getFormatterFromProps());
    
    // Notifies the shared actions once now; the window listener below repeats this on every later
    // activation.
    Actions.applicationActivated(this);

    // Notify the actions whenever the main window is activated
    getMainFrame().addWindowListener(new WindowAdapter()
    {
    public void windowActivated(WindowEvent event)
        {
        EltaBex.this.windowActivated(event);
        }
    });
    
    /* Autosave is only set up when setUpAutosave is set.  Otherwise, it is not initialized 
     * or added as an event listener
     */
    if (setUpAutosave)
        {
        d_autosaveListener = new AutoSaveListener();
        d_mediator.getEvents().addObserver(d_autosaveListener);
        // Passing false creates the AutoSave object when the preference is on, without refreshing
        // any save file.
        updateAutosave(false);
        }
    

    // Unless a "debug" property is set, this names CrashCatcher as the class for the AWT
    // exception-handler property.
    if (System.getProperty("debug") == null)
        {
        System.setProperty("sun.awt.exception.handler", CrashCatcher.class.getName());
        // Java 17 no longer reads that property; uncaught exceptions reach CrashCatcher this way.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> new CrashCatcher().handle(e));
        }
}

public static FDSRenderProps.IDecimalFormatter getFormatterFromProps()
    {
    FDSRenderProps.IDecimalFormatter formatter = null;
    
    int type = PyroPrefs.getInt(PyroPrefs.FDSFormatProp);
    
    if (type == 1)
        {
        int width = PyroPrefs.getInt(PyroPrefs.FDSFormatAlignedWidth);
        int dec   = PyroPrefs.getInt(PyroPrefs.FDSFormatAlignedDec);
        
        /* Legitimate configurations look like:
         * 
         *  "___#.#"  -  "#.#"
         *  
         *  num spaces + sign + "." + dec + 1
         * 
         * so enforce:  width = spaces + 3 + dec
         */
        if (width >= (dec + 3) && dec >= 1)
            formatter = new FDSRenderProps.AlignedFormatter(width,dec);
        }
    else if (type == 2)
        {
        int precision = PyroPrefs.getInt(PyroPrefs.FDSFormatGenPrecision);

        // Precision 3 gives a general formatter; precision 2 or less falls through to scientific.
        if (precision > 2)
            formatter = new FDSRenderProps.GeneralFormatter(precision);
        }
    
    if (formatter == null)
        formatter = new FDSRenderProps.ScientificFormatter();
        
    return formatter;
    }


/**
 * Does the reverse of getFormatterFromProps. Any other formatter stores type 0, which reads back
 * as scientific; stored aligned or general values that fail the range checks also read back as
 * scientific.
 */
private static void setFormatterToProps(FDSRenderProps.IDecimalFormatter formatter)
    {
    if (formatter instanceof FDSRenderProps.AlignedFormatter)
        {
        FDSRenderProps.AlignedFormatter aligned = (FDSRenderProps.AlignedFormatter)formatter;
        PyroPrefs.set(PyroPrefs.FDSFormatProp,1);
        PyroPrefs.set(PyroPrefs.FDSFormatAlignedWidth,aligned.width);
        PyroPrefs.set(PyroPrefs.FDSFormatAlignedDec,aligned.numDecimals);
        }

    else if (formatter instanceof FDSRenderProps.GeneralFormatter)
        {
        FDSRenderProps.GeneralFormatter general = (FDSRenderProps.GeneralFormatter)formatter;
        PyroPrefs.set(PyroPrefs.FDSFormatProp,2);
        PyroPrefs.set(PyroPrefs.FDSFormatGenPrecision,general.precision);
        }
    else
        PyroPrefs.set(PyroPrefs.FDSFormatProp,0);
    }


@Override
protected void loadSafeModeProps(TeciProps safeProps)
    {
    // After the base class has filled safeProps, each safe-mode preference is overwritten with its
    // safe value and logged.
    super.loadSafeModeProps(safeProps);
    
    for(PyroPrefs.SafeModeProp prop : PyroPrefs.getSafeModeProps())
        {
        System.out.printf("Setting preference \"%s\"=%s%n", prop.key, prop.safeVal);
        safeProps.set(prop.key, prop.safeVal);
        }
    }


public FilenameManager getFilenameManager() {return d_filenames;}
/**
 * Static shortcut through getApp, so it needs the running app to be this class.
 */
public static FilenameManager getFilenames() {return getApp().getFilenameManager();} 


/** add the integer strings to the pair sz and loc boxes*/
public void procArgs(String arg)
    {
    if(arg.startsWith("-sz") && size==null)
        {
        StringTokenizer st = new StringTokenizer(arg.substring(3, arg.length()), ",");
        size = new Pair<Integer,Integer>(Integer.parseInt(st.nextToken()),
                             Integer.parseInt(st.nextToken()));
        return;
        }
    if(arg.startsWith("-loc") && location==null)
        {
        StringTokenizer st = new StringTokenizer(arg.substring(4, arg.length()), ",");
        location = new Pair<Integer,Integer>(Integer.parseInt(st.nextToken()),
                             Integer.parseInt(st.nextToken()));
        return;
        }
      
    // The first argument without a dash becomes the model file, but only if it exists on disk.
    // Once file is set, later plain arguments are reported as unused.
    if(file==null && !arg.startsWith("-"))
        {
        if(new File(arg).exists())
            file = arg;
        else
            System.out.println("Invalid File Name: " + arg);
        return;
        }
    
    // "-D" arguments are accepted here without a message.
    if(arg.startsWith("-D"))
        return;
    else
        System.out.println("Unused Parameter: " + arg);    
    }

public void acquire()
{
    d_refCounter.acquire(this);
}

public void release()
{
    d_refCounter.release(this);
}

/**
 * Releases the mediator and the 3D view through theUtil.release.
 */
public void dispose()
{
    theUtil.release(d_mediator);
    theUtil.release(d_3dView);
}

public static EltaBex getApp()
{
    // Casts the shared Application, so it throws ClassCastException if some other Application
    // subclass is running.
    return (EltaBex)Application.getApp();
}

public void setFDSCompatibility(FDSVersion version)
    {
    // Stored as the version's string form so that getFDSCompatibility can parse it back.
    getPrefs().set(PyroPrefs.PREF_FDSCOMPATIBILITY, version.toString());
    }

public FDSVersion getFDSCompatibility()
    {
    String fdsCompat = getPrefs().getString(PyroPrefs.PREF_FDSCOMPATIBILITY);

    // A missing or unparsable preference, or any exception from parse, yields Version.FDS_DESIGN.
    try        {return FDSVersion.parse(fdsCompat);}
    catch(Exception ex)    {/* FALL_THROUGH */}
 
    return Version.FDS_DESIGN;
    }

public File getDatabaseDir()
{
    // Build a path to the fds directory
    String fdsDir = getInstallDir() + "\\fds";
    
    File fdsDirFile = new File(fdsDir);
    if (!fdsDirFile.exists())
        {
        System.err.println("PyroMod Warning: unable to loacate DB directory: /fds");
        String tempDir = System.getProperty("java.io.tmpdir");
        fdsDirFile = new File(tempDir);
        }
    
    return fdsDirFile;
}

public File getTextureDBDir()
{
    // The "texture.dir" preference is used only if it names a readable directory; otherwise the
    // database directory returned by getDatabaseDir is used.
    String textureDirName = getPreference("texture.dir");
    if(textureDirName!=null)
    {
        File file = new File(textureDirName);
        if(file.isDirectory() && file.canRead())
            return file; // valid user texture dir
        System.err.println("rejecting invalid texture dir: " + textureDirName);
    }
    
    return getDatabaseDir();
}

private static void detectVideoAdapter()
    {
    /* If running in safe mode, we can't rely on any system properties (including captured
     * video adapters) */
    if (getApp().isSafeMode())
        return;
    
    String lastVA = PyroPrefs.getString(PyroPrefs.VIDEO_ADAPTER);
    RenderWindow.DeviceInfo info = RenderWindow.getPrimaryDisplayAdapterInfo();
    
    System.out.println("Detected Video Adapter = " + info.desc);
    
    // Test the adapter's capabilities if it changed since the last run
    if (!info.desc.equals(lastVA))
        {
        System.out.print("Testing " + info.desc + "...");
        int testedCaps = RenderWindow.testCapabilities(7);
        PyroPrefs.set(PyroPrefs.PREF_DRAWCOLORBUFFER,testCap(testedCaps,2));
        PyroPrefs.set(PyroPrefs.PREF_USEVERTEXBUFFERS,testCap(testedCaps,4));
        System.out.printf("done (caps = %d)%n",testedCaps);
        PyroPrefs.set(PyroPrefs.VIDEO_ADAPTER, info.desc);
        }
    }

/**
 * True only when every bit of bit is set. For caps 6 and bit 4, 6 & 4 = 4 gives true; for caps 3
 * and bit 4, 3 & 4 = 0 gives false.
 */
private static boolean testCap(int caps, int bit)
{
    return (caps & bit) == bit;
}

public String getLicenseSearchPath()
{
    // An empty server preference means a local license, so the license directory preference is
    // used as the search path.
    String server = PyroPrefs.getString(PyroPrefs.LicenseServerProp);
    if(server.equals(""))
        return PyroPrefs.getString(PyroPrefs.LicenseDirProp);
    return server;
}

public AutoSave getAutoSave()
{
    return d_autosave;
}

public FDSRenderProps getFDSRenderProps()
    {
    return d_fdsRenderProps;
    }


/* Builds and shows the main window, then checks the license */
public void showApp()
    {
	// Tooltips use heavyweight windows, just as nowCreateMenuBar does for popup menus.
	ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
	
    JFrame mainFrame = this.getMainFrame(); 
    
    if (size != null)
        mainFrame.setSize(new Dimension(size.v1 , size.v2));
    
    if (location != null)
        {
        Point p = new Point(location.v1,location.v2);
        mainFrame.setLocation(p);
        }

    try {
	    // If the icon cannot be read, the stack trace is printed and the frame keeps its default
	    // icon.
	    mainFrame.setIconImages(Arrays.asList( new BufferedImage[]{
	    		 ImageIO.read(this.getClass().getResource("/eltabex/icons/EltaBexIcon32.png"))
	    }   ));
    } catch (IOException e) {
    	e.printStackTrace();
    }
    
    // Its constructor sets the title at once; after that it retitles on each file-name change.
    FrameDomainListener frameListener = new FrameDomainListener(mainFrame);
    d_mediator.getEvents().addObserver(frameListener);
    
    // Create the tree view    
    Component treeView = createTreeView();
    
    // Create the 3D model view
    Component modelView = createModelView();
    // Passes the view's hole-cutting state to the mediator's geometry searches once the view
    // exists.
    d_mediator.updateGeomSearchesEnabled(d_3dView.isHoleCuttingEnabled());
    
    Container contentPane = mainFrame.getContentPane();
    contentPane.setLayout(new BorderLayout());
    
    // Create a split pane holding the treeView and modelView
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
                           treeView, modelView);
    
    contentPane.add(splitPane,BorderLayout.CENTER);
    // Gives the tree view a 250-pixel-wide first pane.
    splitPane.setDividerLocation(250);
    
    // Create the menubar
    nowCreateMenuBar();
    
    contentPane.add(createToolbar(),BorderLayout.NORTH);
    
    mainFrame.setVisible(true);

    Calendar cal = Calendar.getInstance();
    Calendar flagday1 = cal;
    flagday1.set(2005,11-1,1);
    
    try {
        d_licenseMgr = new EltaBexLM();
        // When the license manager cannot start from the search path, the activation dialog is
        // shown.
        if(!d_licenseMgr.startLM(getLicenseSearchPath()))
            newActivationDlg().doModal();
            
        // A queued floating license shows a wait dialog until the manager stops waiting.
        if(d_licenseMgr.inQueue())
            new FloatingWaitDlg(getMainFrame(),d_licenseMgr).doModal();
    }
    catch(Throwable t)
    {
        // Any failure while starting the license manager ends the process with status -1.
        t.printStackTrace();
        System.exit(-1);
    }
    // An unauthorized license goes through the normal quit path, including the save and
    // running-simulation prompts.
    if(!d_licenseMgr.isAuthorized())
        quit();
            
    // Check renewal date
    LicensePrompt.checkRenewPrompt(getMainFrame(),d_licenseMgr,"EltaBex","www.product.example",
                guiUtil.loadEltaBexIcon("PyroSplash2.jpg"), new RegisterAction(),30,getSplash());
                       
    // Finish launching the app & force a menu and toolbar redraw
    updateFDSMenu();
    updateToolbar();
    
    checkFDSVersions();
    
    }

/**
 * When the stored last version differs from the running one, this finds the custom FDS executable
 * locations saved under the old version and offers to keep them. Then it records the running
 * version.
 */
private void checkFDSVersions()
    {
    String lastVersion     = PyroPrefs.getLastVersion();
    String currentVersion  = Version.VERSION;
    
    if (!lastVersion.equals(currentVersion))
        {
        String prefMappings[] = {
                "location",
                "mpiLocation",
                "openMPLocation",
                "sv.location",
                };
        
        ArrayList <Pair<String,String>> userDefExe = new ArrayList<Pair<String,String>>();
        for (String prefMapping : prefMappings)
            {
            // Only keys for which a location is returned are offered in the prompt.
            String currentExe = PyroPrefs.getFDSLoc(lastVersion,prefMapping,false);
            if (currentExe != null)
                userDefExe.add(new Pair<String,String>(prefMapping,currentExe));
            }
        
        if (!userDefExe.isEmpty())
            {
            String prompt = Intl.__(
                    "Your previous EltaBex installation (%s) used custom FDS executables.%n" +
                    "Would you like to continue using these?");
            
            // The old version fills %s, and each executable is then added on its own tab-indented
            // line.
            prompt = String.format(prompt,lastVersion);
            
            for (Pair<String,String> userExe : userDefExe)
                prompt += "\n\t" + userExe.v2;
            
            
            int confirm = JOptionPane.showConfirmDialog(getActiveFrame(),prompt,
                    Intl.__("Use Custom FDS Executables?"),JOptionPane.YES_NO_OPTION);
            
            if (confirm == JOptionPane.YES_OPTION)
                {
                // On Yes, each location is written back under its key for the running version.
                for (Pair<String,String> userExe : userDefExe)
                    PyroPrefs.setFDSLoc(userExe.v1,userExe.v2);
                }
            }
        }
    
    // Recorded even when the user says No or nothing was found, so the prompt appears only once
    // per version change.
    PyroPrefs.updateLastVersion();
    }


/** Retrieve the directory most recently used for a specific file chooser.
 * @param prefname the directory of this preference is used.
 * @return a File representing the directory, or <code>null</code> if the preference is not set
 */
public File getLastDir(String prefname)
    {
    // The stored path is returned without checking that it still exists.
    String path = getPreference(prefname);
    if(path==null)
        return null;
    return new File(path);
    }

/** Update a preference storing the directory last used for a specific file chooser.
 * @param prefname the directory of this preference is used.
 * @param last the file whose directory will be the value of the preference
 */
public void setLastDir(String prefname, File last)
    {
    // Stores the parent folder: for "/a/b/m.psm" the preference becomes "/a/b". A null file, or
    // one with no parent, leaves the preference unchanged.
    if(last==null)
        return;
    File dir = last.getParentFile();
    if(dir!=null)
        setPreference(prefname, dir.getAbsolutePath());
    }

/** Set the current directory on all the app's file choosers.
 * @param last an existing directory or a file whose parent directory
 * will become the current directory on all the file choosers.
 */
public void setCurrentDir(File last)
    {
    if(last==null)
        return;
    // A file is replaced by its parent folder, so passing "/a/b/m.psm" makes "/a/b" the chooser's
    // current directory.
    if(!last.isDirectory())
        last = last.getParentFile();
    if(last!=null)
        getFilenameManager().getFileChooser().setCurrentDirectory(last);
    }

private void windowActivated(WindowEvent evt)
    {
    Actions.applicationActivated(this);
    }


private JToolBar createToolbar()
    {
    JToolBar mainToolbar = new JToolBar();
    // A zero minimum size lets the frame shrink below the toolbar's natural width.
    mainToolbar.setMinimumSize(new Dimension(0,0));
    d_mainToolbar = mainToolbar;
    
    updateToolbar();
    return mainToolbar;    
    }

private void updateToolbar()
    {
    JToolBar mainToolbar = d_mainToolbar;
    
    // Clears and refills the toolbar so repeated calls, such as after a license change, do not add
    // duplicate buttons.
    mainToolbar.removeAll();
    
    mainToolbar.add(getNewAction());
    mainToolbar.add(getOpenAction());
    mainToolbar.add(getSaveAction());
    mainToolbar.addSeparator();
    
    mainToolbar.add(Actions.IMPORT_ACTION);
    mainToolbar.add(getWriteFDSFileAction());
    mainToolbar.addSeparator();
    
    mainToolbar.add(Actions.getUndoAction());
    mainToolbar.add(Actions.getRedoAction());
    mainToolbar.add(Actions.getCutAction());
    mainToolbar.add(Actions.getCopyAction());
    mainToolbar.add(Actions.getPasteAction());
    mainToolbar.add(Actions.getDeleteAction());
    mainToolbar.addSeparator();
    
    mainToolbar.add(Actions.getEditNodeAction());
    mainToolbar.addSeparator();
    
    mainToolbar.add(Actions.getAddWallAction());
    mainToolbar.add(Actions.getAddHoleAction());
    mainToolbar.add(Actions.getAddVentAction());
    mainToolbar.add(Actions.getAddSlabAction());
    mainToolbar.add(Actions.getAddPartCloudAction());
    mainToolbar.add(Actions.ADD_INIT_REGION_ACTION);
    mainToolbar.add(Actions.getAddGroupAction());
    mainToolbar.addSeparator();
    
    // Holds the three run modes that setFDSRunMode switches between.
    d_fdsRunDropdown = new DropDownButton(new Action[]{
            Actions.getRunFDSAction(),
            Actions.getRunFDSmpiAction(),
            Actions.getRunFDSClusterAction()
            });
    d_fdsRunDropdown.setHideActionText(true);
    mainToolbar.add(d_fdsRunDropdown);
    
    DropDownButton viewResults = new DropDownButton( new Action[] {
            Actions.VIEW_HRR_RESULTS_ACTION, 
            Actions.VIEW_DEVC_RESULTS_ACTION, 
            Actions.VIEW_CTRL_RESULTS_ACTION, 
            Actions.TC_PLOTS_ACTION
          });
    viewResults.setHideActionText(true);
 
    mainToolbar.add(viewResults);
    
    mainToolbar.add(Actions.VIEW_SMOKEVIEW_RESULTS_ACTION);
	
    // Keep the toolbar components from taking the focus
    Component[] comps = mainToolbar.getComponents();
    for(int i=0; i<comps.length; ++i)
        comps[i].setFocusable(false);
    }


public void quit()
{
    // Quits only when the user has saved or discarded changes and accepted ending any running
    // simulation. The license is released just before the base class quits.
    if(promptSaveIfModified() && promptConfirmIfRunning())
    {
        d_licenseMgr.closeLM();
        super.quit();
    }
}

protected ActivationDlg newActivationDlg()
{
    return new ActivationDlg(
        getMainFrame(), d_licenseMgr, "EltaBex", null, getPrefs(),
        PyroPrefs.LicenseDirProp, PyroPrefs.LicenseServerProp);
}

public void savePreferences()
{
    d_mruModelFiles.store(d_props);
    d_mruFDSFiles.store(d_props);
    d_colorManager.store(d_props);
    PyroPrefs.set(PyroPrefs.UnitSystemProp, d_unitSystem.getSystemName());
    
    d_3dView.savePreferences();
    setFormatterToProps(d_fdsRenderProps.getDecimalFormatter());
    super.savePreferences();
}


public boolean promptSaveIfModified()
    {
    // Returns true when it is fine to go on: the model is unmodified, the user chose No, or chose
    // Yes and doSave succeeded. Cancel or closing the dialog returns false.
    if (!d_modifiedTracker.isModified())
        return true;
    
    int answer = JOptionPane.showConfirmDialog(getMainFrame(),
                                      Intl.__("Save file now")+"?",
                                      Intl.__("File Modified"),
                                      JOptionPane.YES_NO_CANCEL_OPTION);
    if(answer==JOptionPane.YES_OPTION)
        return doSave(false); // prompt for a file name only if none is known yet
    
    if(answer==JOptionPane.NO_OPTION)
        return true;
    
    return false;
    } 


private boolean promptConfirmIfRunning()
    {
    if (FDSRunMonitor.isFDSRunning())
        {
        int confirmExit = JOptionPane.showConfirmDialog(getMainFrame(), 
                "Exit and terminate FDS simulation?", "Simulation in Progress", JOptionPane.OK_CANCEL_OPTION);
    
        if (confirmExit != JOptionPane.YES_OPTION)
            return false;
        }
        
    return true;
    }


// Create a new PyroMod and figure out where to initialize its texture DB
public Document createDocument()
    {
    // The previous mediator is released before its replacement is built. The model lives in
    // d_mediator, so no Document object is returned.
    theUtil.release(d_mediator);
    d_mediator = new PyroMod(true);
    
    File textureDir = getTextureDBDir();
    d_mediator.setTextureDBMgr(new TextureDBMgr(textureDir));

    return null;
    }

public PyroMod getMediator()
    {
    return d_mediator;
    }

public ModelView get3DView()
    {
    return d_3dView; 
    }

public PyroTreeView getTreeView()
    {
    return d_treeView;
    }

public ColorScheme getColorScheme()
    {
    return d_colorManager.getCurrentColorScheme();
    }

public EltaBexColors getColorManager()
    {
    return d_colorManager;
    }

public JMenuBar createMenuBar()
    {
    // Returns an empty bar; the real bar is built later by nowCreateMenuBar, after the views
    // exist.
    return new JMenuBar();
    }

public JMenuBar nowCreateMenuBar()
    {
    // Popup menus become heavyweight windows, as the tooltips do in showApp.
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    
    createFileMenu();
    createEditMenu();
    createModelMenu();
    createDeviceMenu();
    createOutputMenu();
    // Builds the FDS menu on first use and fills it.
    updateFDSMenu();
    createViewMenu();
    createHelpMenu();

    d_mainMenuBar = createMainMenuBar();
     
    return d_mainMenuBar;
    }

/**
 * Builds a new bar around the stored menus each time it is called (updateMenus calls it again).
 * The Evac menu is created fresh on every call.
 */
private JMenuBar createMainMenuBar()
    {
    d_mainMenuBar = new JMenuBar();

    d_mainMenuBar.add( d_fileMenu );
    d_mainMenuBar.add( d_editMenu );
    d_mainMenuBar.add( d_modelMenu );
    d_mainMenuBar.add( d_deviceMenu );
    d_mainMenuBar.add( createFDSEvacMenu() );
    d_mainMenuBar.add( d_outputMenu );
    d_mainMenuBar.add( d_fdsMenu );
    d_mainMenuBar.add( d_viewMenu );
    d_mainMenuBar.add( d_helpMenu );

    JFrame frame = getMainFrame();
    frame.setJMenuBar(d_mainMenuBar);
    
    // Attach key combination to a valid crash action
    frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(Actions.CRASH_ACCEL,Actions.CRASH_ELTABEX);
    frame.getRootPane().getActionMap().put(Actions.CRASH_ELTABEX,Actions.CRASH_ELTABEX);
    
    frame.setVisible(true);  
    
    return d_mainMenuBar;
    }

public JMenu createFileMenu()
    {
    d_fileMenu = new guiMenu(Intl.__("&File"));
    d_fileMenu.add(d_newAction);
    d_fileMenu.add(d_openAction);
    d_fileMenu.add(d_saveAction);
    d_fileMenu.add(d_saveAsAction);
    
    d_fileMenu.addSeparator();
    d_fileMenu.add(Actions.getProtectAction());
    d_fileMenu.add(d_prefsAction);
    
    d_fileMenu.addSeparator();
    d_fileMenu.add(Actions.IMPORT_ACTION);

    JMenu exportMenu = new guiMenu(Intl.__("Export"));
    exportMenu.add(d_writeFDSFileAction);
    exportMenu.add(d_exportMatDBFileAction);
    exportMenu.add(d_exportReacDBFileAction);
    
    d_fileMenu.add(exportMenu);
    
    d_fileMenu.add(d_screenShotAction);
    
    d_fileMenu.addSeparator();
    
    d_mruModelMenu = new MRUMenu(Intl.__("Recent EltaBex Files"),d_mruModelFiles, 
            new MRUListener()
            {
            public boolean itemSelected(int which, String filename)
                {
                // A cancelled save prompt returns true without opening anything; otherwise the
                // result is the open task's success flag.
                if(!promptSaveIfModified())
                    return true;
                
                PyroMod mediator = getMediator();
                OpenModelTask task = new OpenModelTask(EltaBex.this, mediator, filename);
                mediator.getTaskManager().exec(task, Intl.__("Open EltaBex File"),true,true);
                return task.success();
                }
            });
    d_fileMenu.add(d_mruModelMenu);

    d_mruFDSMenu  = new MRUMenu(Intl.__("Recent FDS Files"),d_mruFDSFiles, 
            new MRUListener()
            {
            public boolean itemSelected(int which, String filename)
                {
                if(!promptSaveIfModified())
                    return true;

                PyroMod mediator = getMediator();
                ImportFDSFile importTask = new ImportFDSFile(EltaBex.this,mediator,filename);
                mediator.getTaskManager().exec(importTask,Intl.__("Import FDS File"),true,true);
                return importTask.getSuccess();
                }
            });
    d_fileMenu.add(d_mruFDSMenu);

    
    d_fileMenu.addSeparator();
    d_fileMenu.add(new ExitAction());
    
    return d_fileMenu;
    }

public JMenu createEditMenu()
    {
    d_editMenu = new guiMenu(Intl.__("&Edit"));
    
    d_editMenu.add(Actions.getUndoAction());
    d_editMenu.add(Actions.getRedoAction());
    d_editMenu.addSeparator();

    d_editMenu.add(Actions.getCutAction());
    d_editMenu.add(Actions.getCopyAction());
    d_editMenu.add(Actions.getCopyFDSAction());
    d_editMenu.add(Actions.getPasteAction());
    
    // Delete is added through its own addToMenu call, not through JMenu.add.
    Actions.getDeleteAction().addToMenu(d_editMenu);
    
    return d_editMenu;
    }

public JMenu createModelMenu()
    {
    d_modelMenu = new guiMenu(Intl.__("&Model"));
   
    // Libraries
    d_modelMenu.add(Actions.EDIT_LIBRARIES_ACTION);
    d_modelMenu.addSeparator();
    
    // Basic Commands
    d_modelMenu.add(Actions.getGridAction());
    d_modelMenu.add(Actions.ZONES_ACTION);
    d_modelMenu.add(Actions.getMaterialManagerAction());
    d_modelMenu.add(Actions.getSurfaceManagerAction());
    d_modelMenu.add(Actions.getExSpecListAction());
    d_modelMenu.add(Actions.getReactionManagerAction());
    d_modelMenu.add(Actions.getParticleAction());
    // The HVAC entry appears only when a system property named HVAC is set.
    if(System.getProperty("HVAC")!=null)
        d_modelMenu.add(Actions.getHvacListAction());

    // Obstacles
    d_modelMenu.addSeparator();
    d_modelMenu.add(Actions.getAddWallAction());
    d_modelMenu.add(Actions.getAddHoleAction());
    d_modelMenu.add(Actions.getAddVentAction());
    d_modelMenu.add(Actions.getAddSlabAction());
    d_modelMenu.add(Actions.getAddPartCloudAction());
    d_modelMenu.add(Actions.ADD_INIT_REGION_ACTION);
    d_modelMenu.add(Actions.getAddGroupAction());
    
    // Object Manipulation
    d_modelMenu.addSeparator();
    d_modelMenu.add(Actions.getAddToGroupAction());
    d_modelMenu.add(Actions.getTranslateAction());
    d_modelMenu.add(Actions.getMirrorAction());
    d_modelMenu.add(Actions.getScaleAction());
    d_modelMenu.add(Actions.getRotateAction());
    d_modelMenu.add(Actions.getRasterizeAction());
  
    // View Manipulation
    d_modelMenu.addSeparator();
    d_modelMenu.add(Actions.getEditNodeAction());
    
    return d_modelMenu;
    }

public JMenu createDeviceMenu()
    {
    d_deviceMenu = new guiMenu(Intl.__("&Devices"));
    d_deviceMenu.add(Actions.CONTROLS_ACTION);
    d_deviceMenu.addSeparator();

    d_deviceMenu.add(Actions.NEW_SIMCTRL_ACTION);
    d_deviceMenu.addSeparator();

    d_deviceMenu.add(Actions.NEW_ASPIRATOR_SAMPLER_ACTION);
    d_deviceMenu.add(Actions.NEW_ASPIRATOR_ACTION);
    d_deviceMenu.addSeparator();

    d_deviceMenu.add(Actions.NEW_GAS_POINT_DEVICES_ACTION);
    d_deviceMenu.add(Actions.NEW_SOLID_POINT_DEVICES_ACTION);
    d_deviceMenu.addSeparator();
    
    d_deviceMenu.add(Actions.NEW_THERMOCOUPLE_ACTION);
    d_deviceMenu.add(Actions.NEW_FLOW_MEASURER_ACTION);
    d_deviceMenu.add(Actions.NEW_HEAT_RELEASE_RATE_MEASURER_ACTION);
    d_deviceMenu.add(Actions.NEW_LAYER_INFORMATION_MEASURER_ACTION);
    d_deviceMenu.add(Actions.NEW_PATH_OBSCURATION_MEASURER_ACTION);
    d_deviceMenu.add(Actions.NEW_CABLE_MSR_ACTION);
    d_deviceMenu.addSeparator();

    d_deviceMenu.add(Actions.NEW_HEAT_DETECTOR_DEVICE_ACTION);
    d_deviceMenu.add(Actions.getHeatLinkModelManagerAction());
    d_deviceMenu.add(Actions.NEW_SMOKE_DETECTOR_ACTION);
    d_deviceMenu.add(Actions.getSmokeDetectorModelsAction());

    d_deviceMenu.addSeparator();
    if(System.getProperty("HVAC")!=null)
    {
        d_deviceMenu.add(Actions.NEW_HVAC_DUCT_DEVICE_ACTION);
        d_deviceMenu.add(Actions.NEW_HVAC_NODE_DEVICE_ACTION);
        d_deviceMenu.addSeparator();
    }

    d_deviceMenu.add(Actions.NEW_SPRINKLER_DEVICE_ACTION);
    d_deviceMenu.add(Actions.NEW_NOZZLE_ACTION);
    d_deviceMenu.add(Actions.NEW_SPRINKLER_LINK_ACTION);
    d_deviceMenu.add(Actions.getSprayModelManagerAction());
    d_deviceMenu.add(Actions.getSprinklerLinkModelManagerAction());
    d_deviceMenu.add(Actions.NEW_DRY_PIPE_ACTION);

    return d_deviceMenu;
    }

public JMenu createOutputMenu()
    {
    d_outputMenu = new guiMenu(Intl.__("&Output"));
    
    d_outputMenu.add(Actions.getProfListAction());
    d_outputMenu.add(Actions.getSliceAction());
    d_outputMenu.add(Actions.getBoundaryConditionAction());
    d_outputMenu.add(Actions.getIsosurfaceAction());
    d_outputMenu.add(Actions.getPlot3DAction());

    d_outputMenu.add(Actions.MSR_STATS_ACTION);
     
    return d_outputMenu;
    }

public JMenu updateFDSMenu()
    {
    // The same menu object is refilled, not replaced, so a menu bar that already holds it stays
    // current after a license change.
    if (d_fdsMenu==null)
        d_fdsMenu = new guiMenu(Intl.__("F&DS"));
    else
        d_fdsMenu.removeAll();
    
    d_fdsMenu.add(Actions.getEditSimulationPropertiesAction());
    
    d_fdsMenu.addSeparator();
    d_fdsMenu.add(Actions.getRunFDSAction());
    d_fdsMenu.add(Actions.getResumeFDSAction());
    
    d_fdsMenu.add(Actions.getRunFDSmpiAction());
    d_fdsMenu.add(Actions.getResumeFDSmpiAction());
    
    d_fdsMenu.add(new JPopupMenu.Separator());
    d_fdsMenu.add(Actions.getRunFDSClusterAction());
    d_fdsMenu.add(Actions.getResumeFDSClusterAction());


    d_fdsMenu.addSeparator();
    d_fdsMenu.add(Actions.getSmokeviewPreviewAction());
    d_fdsMenu.add(Actions.getRunSmokeviewAction());    
    d_fdsMenu.add(Actions.getTCPlotsAction());

    d_fdsMenu.addSeparator();
    d_fdsMenu.add(Actions.ARCHIVE_RESULTS);
    d_fdsMenu.add(Actions.RESTORE_RESULTS);
    // Records how many items the fully built menu holds.
    d_fdsFullLength = d_fdsMenu.getItemCount();

    return d_fdsMenu;
    }

public JMenu createFDSEvacMenu()
    {
    guiMenu evacMenu = new guiMenu(Intl.__("E&vac"));
    evacMenu.add(new JCheckBoxMenuItem(ActionsEvac.ENABLE_FDSEVAC));
    evacMenu.add(ActionsEvac.EDIT_PROPERTIES);

    evacMenu.addSeparator();
    evacMenu.add(ActionsEvac.EDIT_PERS);
    evacMenu.add(ActionsEvac.EDIT_EVAC);
    evacMenu.add(ActionsEvac.EDIT_EVHO);
 
    evacMenu.addSeparator();
    evacMenu.add(ActionsEvac.EDIT_EXIT);
    evacMenu.add(ActionsEvac.EDIT_ENTR);
    evacMenu.add(ActionsEvac.EDIT_DOOR);
    
    evacMenu.addSeparator();
    evacMenu.add(ActionsEvac.EDIT_CORR);
    evacMenu.add(ActionsEvac.EDIT_EVSS);

    return evacMenu;
    }

public JMenu createViewMenu()
    {
    // Built from the tab that is selected right now, and rebuilt on every tab change through
    // updateMenus. In the 3D tab it adds SV navigation, guides, pointer, color scheme and reset
    // items. In the record tab it adds word wrap but no guides, colors or reset items. Every tab
    // gets the view choices, hole cutting, units and node visibility.
    int currentViewIndex = d_mainView.getSelectedIndex();
    
    // The old menu's check items stop following their actions, so rebuilds pile up no listeners.
    for (int i = 0; d_viewMenu != null && i < d_viewMenu.getItemCount(); i++)
        {
        Action old = d_viewMenu.getItem(i) == null ? null : d_viewMenu.getItem(i).getAction();
        if (old instanceof BooleanAction)
            for (PropertyChangeListener l : ((BooleanAction)old).getPropertyChangeListeners())
                if (l instanceof SelectableActionListener)
                    old.removePropertyChangeListener(l);
        }
    
    d_viewMenu = new guiMenu(Intl.__("&View"));
    JMenuItem item;
    
    // View selection
    JRadioButtonMenuItem view3D = new JRadioButtonMenuItem(new Select3DViewAction());
    JRadioButtonMenuItem view2D = new JRadioButtonMenuItem(new Select2DViewAction());
    JRadioButtonMenuItem viewRecords = new JRadioButtonMenuItem(new SelectRecordViewAction());
    
    ButtonGroup tabGroup = new ButtonGroup();
    tabGroup.add(view3D);
    tabGroup.add(view2D);
    tabGroup.add(viewRecords);
    
    
    d_viewMenu.add(view3D);
    d_viewMenu.add(view2D);
    d_viewMenu.add(viewRecords);

    
    // Show the correct Selection
    if (currentViewIndex == VIEW_2D)
        view2D.setSelected(true);
    else if (currentViewIndex == VIEW_3D)
        view3D.setSelected(true);
    else if (currentViewIndex == VIEW_RECORDS)
        viewRecords.setSelected(true);

        
    // Show/hide objects
    d_viewMenu.addSeparator();
    
    // This is only supported for certain views 
    if (currentViewIndex == VIEW_3D)
      {
      BooleanAction svNavAction = d_3dView.getUseSVNavAction();  
      item = new JCheckBoxMenuItem(svNavAction);
      // Keeps the checkbox's state in step with the action when the action changes elsewhere.
      svNavAction.addPropertyChangeListener( 
      	new SelectableActionListener( item, svNavAction ));
      d_viewMenu.add(item);
      
      d_viewMenu.addSeparator();
      }
    
    
    BooleanAction cutHolesAction = d_3dView.getCutHolesAction();
    item = new JCheckBoxMenuItem(cutHolesAction);
    cutHolesAction.addPropertyChangeListener( 
    	new SelectableActionListener( item, cutHolesAction ));
    d_viewMenu.add(item);
    
    // Grid settings
    d_viewMenu.addSeparator();
    // Grid choices, snap size and origin display are offered only in the 2D tab.
    if (currentViewIndex == VIEW_2D)
      {

      // Grid Toggling
      MutuallyExclusiveAction noGridAction = d_3dView.getNoGridAction();
      // Each grid choice item has its own MutuallyExclusiveAction as its item listener.
      item = new JRadioButtonMenuItem(noGridAction);
      item.addItemListener(noGridAction);
      
      MutuallyExclusiveAction sketchGridAction = d_3dView.getSketchGridAction();
      JRadioButtonMenuItem sketchGridItem = new JRadioButtonMenuItem(sketchGridAction);
      sketchGridItem.addItemListener(sketchGridAction);
     
      MutuallyExclusiveAction modelGridsAction = d_3dView.getModelGridsAction();
      JRadioButtonMenuItem modelGridsItem = new JRadioButtonMenuItem(modelGridsAction);
      modelGridsItem.addItemListener(modelGridsAction);
     
      d_viewMenu.add(sketchGridItem);
      d_viewMenu.add(modelGridsItem);
      d_viewMenu.add(item);

      
      // Pick Sketch Grid Size
      d_viewMenu.add(d_3dView.getEditSnapSizeAction());
    
      // Show the axes Origin
      item = new JCheckBoxMenuItem(d_3dView.getShowOriginAction());
      d_3dView.getShowOriginAction().addPropertyChangeListener(
      	new SelectableActionListener( item, d_3dView.getShowOriginAction() ));
      d_viewMenu.add(item);
      
      d_viewMenu.addSeparator();
      }
    
    // Show 3D specific menu items
    if ((currentViewIndex == VIEW_2D) ||  (currentViewIndex == VIEW_3D))
      {
      // Show the axes guides
      item = new JCheckBoxMenuItem(d_3dView.getShowGuidesAction());
      d_3dView.getShowGuidesAction().addPropertyChangeListener(
      	new SelectableActionListener( item, d_3dView.getShowGuidesAction() ));
      d_viewMenu.add(item);
      
      // Show the 3D Pointer
      item = new JCheckBoxMenuItem(d_3dView.getShowPointerAction());
      d_3dView.getShowPointerAction().addPropertyChangeListener(
      	new SelectableActionListener( item, d_3dView.getShowPointerAction() ));
      d_viewMenu.add(item);
      
      d_viewMenu.addSeparator();
      }

      if (currentViewIndex == VIEW_RECORDS)
        {
        guiUtil.addSelectableMenuItem(d_viewMenu, d_recordView.getWordWrapAction());
        d_viewMenu.addSeparator();
        }

    // Color Scheme Settings (3D and 2D ONLY!)
    if ((currentViewIndex == VIEW_3D) || (currentViewIndex == VIEW_2D))
        {
        d_colorMenu = new ColorMgrMenu(Intl.__("&Color Scheme"), d_colorManager);
        d_viewMenu.add(d_colorMenu);
        }
    
    // Units
    JMenu unitsMenu = new guiMenu(Intl.__("&Units"));
    // create menu items
    JRadioButtonMenuItem siUnitsItem = new JRadioButtonMenuItem(new UnitsAction(SIUS.getInstance()));
    JRadioButtonMenuItem usUnitsItem = new JRadioButtonMenuItem(new UnitsAction(EnglishUS.getInstance()));
    // add to group 
    ButtonGroup btnGrp = new ButtonGroup();
    btnGrp.add(siUnitsItem);
    btnGrp.add(usUnitsItem);
    // select current units system
    if (getUnitSystem() instanceof SIUS)
        siUnitsItem.setSelected(true);
    else if (getUnitSystem() instanceof EnglishUS)
        usUnitsItem.setSelected(true);
    
    unitsMenu.add(siUnitsItem);
    unitsMenu.add(usUnitsItem);
    d_viewMenu.add(unitsMenu);
    
    // Hide/show nodes
    d_viewMenu.addSeparator();
    d_viewMenu.add(Actions.getHideNodeAction());
    d_viewMenu.add(Actions.getShowNodeAction());
    d_viewMenu.add(Actions.getHideUnselectedNodeAction());
    d_viewMenu.add(Actions.getShowAllNodesAction());
    
    // Reset to
    if ((currentViewIndex == VIEW_3D) || (currentViewIndex == VIEW_2D))
        {
        d_viewMenu.addSeparator();
        d_viewMenu.add(d_3dView.getResetToAllAction());
        d_viewMenu.add(d_3dView.getResetToSelectedAction());
        }
    
    return d_viewMenu;
    }


public JMenu createHelpMenu()
    {
    d_helpMenu = new guiMenu(Intl.__("&Help"));
    
    Action action;
    
    // Help file paths join the install directory and a relative name with "/".
    String techRef  = String.format("%s/%s",getInstallDir(), "fds/FDS_5_Technical_Reference_Guide.pdf");
    String fdsGuide = String.format("%s/%s",getInstallDir(), "fds/FDS_5_User_Guide.pdf");
    String smvGuide = String.format("%s/%s",getInstallDir(), "fds/SMV_5_User_Guide.pdf");
    String tecHelp  = "http://www.vendor.example/docs/";
    String tecForum = "http://www.vendor-forum.example/index.php/board,1.0.html"; 
    String tecHelpGroup = "http://groups.google.com/group/fds-smv";
    
    // Lists three candidate paths; OpenExternalFileAction opens the first one that exists.
    OpenExternalFileAction helpAction = new OpenExternalFileAction(Intl.__("Eltabex &Manual"),null, 
            String.format("%s/%s",getInstallDir(), "EltaBexManualPl.pdf"),
            String.format("%s/%s",getInstallDir(), "EltaBexManualJP.pdf"),
            String.format("%s/%s", getInstallDir(),"EltaBexManual.pdf"));
    
    OpenExternalUrlAction onlineHelpAction = new OpenExternalUrlAction(Intl.__("&Online Help"),null,
        tecHelp);
    
    
    guiMenu moreHelpMenu = new guiMenu(Intl.__("More &Help"));
    
    moreHelpMenu.add(new OpenExternalFileAction(Intl.__("EltaBex E&xamples"),null,
        String.format("%s/%s",getInstallDir(),"EltaBexExamplesPl.pdf"),
        String.format("%s/%s",getInstallDir(),"EltaBexExamplesJP.pdf"),
        String.format("%s/%s",getInstallDir(),"EltaBexExamples.pdf")));
    
    moreHelpMenu.add(new OpenExternalFileAction(Intl.__("&FDS User Guide"),null, fdsGuide));
    moreHelpMenu.add(new OpenExternalFileAction(Intl.__("FDS &Technical Reference"),null, techRef));
    moreHelpMenu.add(new OpenExternalFileAction(Intl.__("&Smokeview User Guide"),null, smvGuide));
   
    moreHelpMenu.addSeparator();
    moreHelpMenu.add( new OpenExternalUrlAction(Intl.__("P&yroSim Forum"),null, tecForum));
    moreHelpMenu.add( new OpenExternalUrlAction(Intl.__("FDS-SMV Discussion &Group"),null, tecHelpGroup));
    
    d_helpMenu.add(helpAction);
    d_helpMenu.add(onlineHelpAction);
    d_helpMenu.add(moreHelpMenu);
    d_helpMenu.addSeparator();

    action = new RegisterAction();
    d_helpMenu.add(action);
    d_helpMenu.add(new RemoveLicenseAction());
    
    // The garbage-collector item appears only when a "debug" system property is set.
    if (System.getProperty("debug") != null)
        {
        Action gcAction = new guiAction(Intl.__("Run Java Garbage Collector"))
        {
        public void actionPerformed(ActionEvent event)
            {
            System.gc();
            }
        };
        
        // Bound to Ctrl+Shift+G.
        gcAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false));
        
        d_helpMenu.addSeparator();
        d_helpMenu.add(gcAction);
        }
        
    d_helpMenu.addSeparator();
    d_helpMenu.add(new HelpAboutAction());

    return d_helpMenu;
    }

public void updateMenus()
    {
    // Rebuilds the View menu first, then a new bar, so the bar holds the new View menu.
    createViewMenu();
    createMainMenuBar();
    }

public Component createTreeView()
    {
    d_treeView = new PyroTreeView(getMediator());
    JScrollPane treePane = new JScrollPane(d_treeView);
    // The tree's horizontal scroll bar is always shown.
    treePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    
    guiPanel treePanel = new guiPanel();
    JToolBar treeViewToolbar = new JToolBar(JToolBar.HORIZONTAL);
    treeViewToolbar.add(d_treeView.getAutoExpandButton());
    treeViewToolbar.addSeparator();
    treeViewToolbar.add(d_treeView.getCollapseAllButton());
    treeViewToolbar.add(d_treeView.getExpandAllButton());
    treeViewToolbar.setFloatable(false);
    Utils.noToolBarFocus(treeViewToolbar);
    treePanel.add(treeViewToolbar, BorderLayout.NORTH);
    treePanel.add(treePane, BorderLayout.CENTER);
    return treePanel;
    }

public Component createModelView()
    {
    // The view is reset once before its panels are built.
    d_3dView = new ModelView(d_mediator, d_colorManager);
    d_3dView.reset();
    // The sketch grid and the record view (below) can report their own modified state through
    // ModifiedDomainListener.isModified.
    d_modifiedTracker.addTarget(d_3dView.getSketchGrid());
    
    // 3D view panel contains a vertically oriented main toolbar and a view component
    d_3DPanel = new JPanel(new BorderLayout());
    
    // 3D TOP PANEL ------
    d_3DTopPanel = new JPanel(new BorderLayout());
    d_3DTopPanel.add(d_3dView.getRenderComponent(),BorderLayout.CENTER);
    
    d_3DPanel.add(d_3DTopPanel, BorderLayout.CENTER);
    
    d_recordView = new RecordView(d_mediator);
    d_modifiedTracker.addTarget(d_recordView);
    
    // Main view panel contains a tabbed pane with a 2D and initially selected 3D view
    d_mainView = new JTabbedPane(JTabbedPane.BOTTOM);
   
    // Add our tab components    
    d_mainView.add(Intl.__("3D View"),d_3DPanel);
    // The 2D tab holds no component of its own; select2DView reuses d_3DPanel.
    d_mainView.add(Intl.__("2D View"),null);
    d_mainView.add(Intl.__("Record View"),d_recordView);
    
    // Listen for view changes
    d_viewChangeListener = new ViewChangeListener();
    // Registered before the default view is chosen, so later tab changes rebuild the menus and
    // switch modes.
    d_mainView.addChangeListener(d_viewChangeListener);
    
    
    // Default to 3D View
    select3DView();
    return d_mainView;
    }


public void setUnitSystem(UnitSystem unitSystem)
    {
    d_unitSystem = unitSystem;
    }

public UnitSystem getUnitSystem()
    {
    return d_unitSystem;
    }


public static EltaBexLM getLicenseManager()
    {
    // Null until showApp has started the license manager.
    return ((EltaBex)Application.getApp()).d_licenseMgr;
    }


/**
 * Checks "sun.arch.data.model" first: "64" gives true, "32" gives false. Only if that property is
 * missing does it search the VM name for "64".
 */
public static boolean is64Bit()
	{
	// Check the data model property first
	String datamodel = System.getProperty("sun.arch.data.model", null);
	if (datamodel == null)
	    {
	    // Fall back to checking the VM name
	    return System.getProperty("java.vm.name").toLowerCase().indexOf("64") >= 0;
	    }
	else
	    return datamodel.equals("64");
	}




protected void loadLibraries()
    {
    // FreeImage is loaded before the EltaBex library
    loadLib("FreeImage");
    loadLib("EltaBex");
    }


/**
 * Builds the base title plus " - ", a "*" when modified, the file path or "Untitled", and a
 * write-protected note. For a modified model that was never saved, the result is the base title
 * followed by " - *Untitled".
 */
private void updateTitle()
    {
    String title = getFrameTitleBase() + " - ";
    
    if (d_modifiedTracker.isModified())
        title += "*";
    
    String titleFile;
    if (d_filename == null)
        titleFile = title + "Untitled";
    else
        titleFile = title + d_filename;
    
    if (d_mediator.isWriteProtected())
        titleFile = titleFile + " " + Intl.__("(write-protected)");
    
    getMainFrame().setTitle(titleFile);
    }
    
public void setFDSRunMode(FDSRun.Mode runMode)
    {
    Action runAction;
    // PARALLEL and CLUSTER select their own run actions; any other mode selects the plain run
    // action.
    switch (runMode)
        {
        case PARALLEL:
            runAction = Actions.getRunFDSmpiAction();
            break;
        case CLUSTER:
            runAction = Actions.getRunFDSClusterAction();
            break;
        default:
            runAction = Actions.getRunFDSAction();
            break;
        }
    
    d_fdsRunDropdown.setSelectedAction(runAction);
    }


/**
 * Restores view defaults for a new model: grid spacing from preferences, background images shown,
 * snapper 1 active, and no file name.
 */
private void resetView()
    {
    // Set the snap distance to whatever the default snap was
    double spacing = PyroPrefs.getDouble(PyroPrefs.DefaultSnapSpacing);
    d_3dView.setSketchGridSpacing(spacing);
    
    // Set the view to show background images
    d_3dView.getShowBGImagesAction().setSelected(true);
    
    // Reset the active snapper
    d_3dView.setActiveSnapper(1);
    
    // Clears the name without firing any event; NewAction fires the file-name change afterwards.
    setFilename(null,false);
    }


/**
 * Changes only the fields and the chooser directory. It does not retitle or fire an event, so the
 * title follows only the EVT_FILENAME_CHANGED observers.
 */
public void setFilename(String filename, boolean forceSavePrompt)
    {
    this.d_filename = filename;
    this.d_forceSavePrompt = forceSavePrompt;
    
    
    if (d_filename != null)
        {
        File savedFile = new File(d_filename);
        setCurrentDir(savedFile);
        }
    }


public void setSnapToSpacing(double spacing)
    {
    d_3dView.setSketchGridSpacing(spacing);
    }


public ModelView getModelView()
    {
    return d_3dView;
    }


public MRUMenu getMRUMenu()
    {
    return d_mruModelMenu;
    }


public MRUMenu getFDSMRUMenu()
    {
    return d_mruFDSMenu;
    }



public String getFilename()
    {
    return d_filename;
    }


public boolean getPromptOnNextSave()
    {
    // A prompt is needed for a model that was never saved, or when a forced prompt is pending.
    return (d_filename == null || d_forceSavePrompt);
    }


/**
 * With no model path this gives the localized "untitled.<extension>". Otherwise the model path
 * goes through FilenameManager.changeExtension with the new extension.
 */
public File suggestFile(String extension)
    {
    String modelName = d_filename;
    if (modelName == null)
        return new File(String.format(Intl.__("untitled.%s"),extension));
    else
        return new File(FilenameManager.changeExtension(modelName,extension));
    }


public File getFDSSaveFile()
    {
    // Callers treat a null result as a cancelled chooser.
    return getFilenames().getSaveFile(getApp().getMainFrame(),
            Intl.__("Choose a Location to Save the FDS Data File"),
            suggestFile("fds"),
            new String[]{"fds",Intl.__("FDS 5 Input Files")});
    }

    
public boolean writeFDSFile(File outputFile, boolean silentMode)
    {
    try 
        {
        // Creates a missing file first. If that fails, an IOException is thrown, which the catch
        // below reports in a dialog.
        if (!outputFile.exists() && !outputFile.createNewFile())
            throw new IOException(Intl.__("Unable to create new file"));                    

        beginWaitCursor();
        FDSRenderProps renderProps;
        // Silent mode renders with the shared settings as they are. Otherwise they are wrapped in
        // PromptingFDSRenderProps.
        if (silentMode)
            renderProps = d_fdsRenderProps;
        else
            renderProps = new PromptingFDSRenderProps(d_fdsRenderProps);
        
        FDS.newRenderer(getMediator()).renderFile(outputFile, renderProps);
		endWaitCursor();
		
		return true;
        }
    catch (IOException e)
        {
		e.printStackTrace();
		endWaitCursor();
        JOptionPane.showMessageDialog(getMainFrame(), 
        		Intl.__("An error occurred creating the file")+":\n"+e.getMessage(), 
        		Intl.__("File Error"), JOptionPane.ERROR_MESSAGE);
        }
	
	return false;
    }


/* Saves the model if it is modified (prompting for a file name only if none is known yet).
 */
public boolean saveIfModified()
    {
    // Unmodified models count as saved; otherwise the result is doSave(false).
    if (d_modifiedTracker.isModified())
        return doSave(false);

    return true;
    }


public File promptSaveFile()
    {
    FilenameManager filenames = getFilenames();
    
    // The chooser suggests the model name with a "psm" extension and filters on model files.
    return filenames.getSaveFile(getApp().getMainFrame(), suggestFile("psm"), 
                new String[]{"psm", Intl.__("EltaBex Model Files")});
    }


/**
 * Saves the model.
 *
 * @return <code>false</code> if the user was prompted and canceled the save or the save failed, <code>true</code> otherwise
 */
public boolean doSave(boolean prompt)
    {
    File saveFile;
    // The chooser opens when asked, when the model was never saved, or when a forced prompt is
    // pending. A cancelled chooser returns false and nothing is written.
    if (prompt || getPromptOnNextSave())
        {
        saveFile = promptSaveFile();
        if(saveFile == null)
            return false;
        }
    else
        saveFile = new File(d_filename);
    
    return doSave(saveFile);
    }

/**
 * Save the model to file specified by <code>saveFile</code>.
 *
 * @return whether the model was written
 */
public boolean doSave(File saveFile)
    {
    beginWaitCursor();
    
    // Pending record-view edits are applied first so they end up in the written model.
    d_recordView.applyChanges();
    
    ObjectOutputStream out = null;
    boolean ok = false;
    try
        {
        out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(saveFile)));
        ok = writeModel(d_mediator, out);
        }
    catch(IOException e)
        {
        error(new guiExceptionError(e));
        }
    finally 
        {
        if (out != null)
            {
            // Closing writes what is still buffered, so an error there fails the save too.
            try{ out.close(); } catch (IOException e){ if (ok) error(new guiExceptionError(e)); ok = false; }
            }
        // Only a successful write clears the forced prompt, records the file in the MRU menu and
        // adopts the saved path.
        if(ok)
            {
            d_forceSavePrompt = false;
            d_mruModelMenu.usedFile(saveFile.getAbsolutePath());
            d_filename = saveFile.getAbsolutePath();
            // This one event resets the modified tracker, retitles the frame and makes autosave
            // refresh its save file.
            d_mediator.getEvents().changed(d_mediator,PyroMod.EVT_FILENAME_CHANGED);
            }
        endWaitCursor();
        }
    return ok;
    }

/**
 * Written right after the format code so readers can tell which view settings follow the model.
 */
private static final int MODEL_PREFS_VERSION = 7;

/**
 * Writes the format code, the version int, the program version string, the mediator's model,
 * then grid spacing, background-image flag and snapper index. A reader must consume these in the
 * same order. The result is the mediator's save result.
 */
public boolean writeModel(PyroMod mediator, ObjectOutputStream out) throws IOException
    {
    boolean ret = false;
    // Returns false without writing anything when the 3D view does not exist yet.
    if(d_3dView == null)
        return ret; // the model cannot be saved before the 3D view exists
    
    out.write(EltaBexObjectInputStream.FORMAT_CODE);
    out.writeInt(MODEL_PREFS_VERSION);
    out.writeObject(Version.VERSION);
    ret = mediator.saveModel(out);
    
    out.writeDouble(d_3dView.getSketchGridSpacing());

    out.writeBoolean(d_3dView.getShowBGImagesAction().isSelected());
    out.writeInt(d_3dView.getCurrentSnapper());
    
    return ret;
    }




/**
 * Shows the 3D panel, clears its old toolbars and status bar, then adds the 3D toolbars: options,
 * edit and group on top, then floor, grid filter 0 and filter, with the create toolbar on the
 * left. Finally it switches the view into 3D mode and gives the render component focus.
 */
public void select3DView()
    {
    d_recordView.setVisible(false);
    d_3DPanel.setVisible(true);
    // Removing the old toolbars first stops them from piling up when the views are switched back
    // and forth.
    clear3dPanels();
    
    JToolBar toolbar = new JToolBar();
    toolbar.setFloatable(false);
    toolbar.add(d_3dView.getViewOptionsToolbar());
    toolbar.addSeparator();
    toolbar.add(d_3dView.getEditToolbar());
    toolbar.addSeparator();
    toolbar.add(d_3dView.getGroupToolbar());
    // Keeps the top toolbar at least 300 by 50 pixels.
    toolbar.setMinimumSize(new Dimension(300,50));
    
    JToolBar filterTB = new JToolBar();
    filterTB.setFloatable(false);
    filterTB.add(d_3dView.getFloorToolbar());
    filterTB.addSeparator();
    filterTB.add(d_3dView.getGridFilterToolbar(0));
    filterTB.addSeparator();
    filterTB.add(d_3dView.getFilterToolbar());

    
    guiPanel panel = new guiPanel();
    
    panel.add(toolbar,BorderLayout.NORTH);
    panel.add(new JSeparator(JSeparator.HORIZONTAL));
    panel.add(filterTB,BorderLayout.SOUTH);
    
    d_3DTopPanel.add(panel, BorderLayout.NORTH);
    d_3DPanel.add(d_3dView.getStatusBar(), BorderLayout.SOUTH);
    
    // Vertical create toolbar on the left
    JToolBar createToolbar = d_3dView.getCreateToolbar();
    createToolbar.setOrientation(JToolBar.VERTICAL);
    d_3DTopPanel.add(createToolbar, BorderLayout.WEST);
    
    d_3dView.enter3DMode();
    
    d_3dView.getRenderComponent().repaint();
    d_3dView.getRenderComponent().requestFocus();
    }


/**
 * Same layout as select3DView, with two differences: the view toolbar comes first, and the grid
 * filter toolbar uses index 1. It ends in 2D mode.
 */
public void select2DView()
    {
    d_recordView.setVisible(false);
    d_3DPanel.setVisible(true);
    clear3dPanels();
    
    JToolBar toolbar = new JToolBar();
    toolbar.setFloatable(false);
    toolbar.add(d_3dView.getViewToolbar());
    toolbar.addSeparator();
    
    toolbar.add(d_3dView.getViewOptionsToolbar());
    toolbar.addSeparator();
    
    toolbar.add(d_3dView.getEditToolbar());
    toolbar.addSeparator();
    toolbar.add(d_3dView.getGroupToolbar());
    toolbar.setMinimumSize(new Dimension(300,50));
    
    JToolBar filterTB = new JToolBar();
    filterTB.setFloatable(false);
    filterTB.add(d_3dView.getFloorToolbar());
    filterTB.addSeparator();
    filterTB.add(d_3dView.getGridFilterToolbar(1));
    filterTB.addSeparator();
    filterTB.add(d_3dView.getFilterToolbar());

    
    guiPanel panel = new guiPanel();
    
    panel.add(toolbar,BorderLayout.NORTH);
    panel.add(new JSeparator(JSeparator.HORIZONTAL));
    panel.add(filterTB,BorderLayout.SOUTH);
    
    d_3DTopPanel.add(panel, BorderLayout.NORTH);
    d_3DPanel.add(d_3dView.getStatusBar(), BorderLayout.SOUTH);
    
    // Vertical create toolbar on the left
    JToolBar createToolbar = d_3dView.getCreateToolbar();
    createToolbar.setOrientation(JToolBar.VERTICAL);
    d_3DTopPanel.add(createToolbar, BorderLayout.WEST);
    
    d_3dView.enter2DMode();
    
    d_3dView.getRenderComponent().repaint();
    d_3dView.getRenderComponent().requestFocus();
    }


/**
 * Empties both panels down to their fixed parts: d_3DPanel keeps only d_3DTopPanel, and
 * d_3DTopPanel keeps only the render component. Status bars and toolbars from the previous mode
 * are dropped.
 */
private void clear3dPanels()
    {
    Component[] components3d = d_3DPanel.getComponents();
    for (int i = 0; i < components3d.length; i++)
        {
        if (components3d[i] != d_3DTopPanel)
            d_3DPanel.remove(components3d[i]);
        }
    
    Component[] components = d_3DTopPanel.getComponents();
    for (int i = 0; i < components.length; i++)
        {
        if (components[i] != d_3dView.getRenderComponent())
            d_3DTopPanel.remove(components[i]);
        }
    }


public void selectFPEView()
    {
    d_3DPanel.setVisible(false);
    }


/**
 * Only hides the 3D panel; d_recordView is left as it is.
 */
public void selectRecordView()
    {
    d_3DPanel.setVisible(false);
    }


public NewAction getNewAction()
    {
    return d_newAction;
    }

public OpenAction getOpenAction()
    {
    return d_openAction;
    }

public SaveAction getSaveAction()
    {
    return d_saveAction;
    }

public ScreenShotAction getScreenShotAction()
    {
    return d_screenShotAction;
    }
/** return the saveAsAction
 * @return the saveAsAction
 */
public SaveAsAction getSaveAsAction()
    {
    return d_saveAsAction;
    }

/** return the writeFDSFileAction
 * @return the writeFDSFileAction
 */
public WriteFDSFileAction getWriteFDSFileAction()
    {
    return d_writeFDSFileAction;
    }

/**
 * With autosave turned on, the interval preference is read in minutes. The first call creates the
 * AutoSave; later calls stop it, set the new period and start it again. With autosave turned off,
 * any existing AutoSave is ended and dropped.
 */
private void updateAutosave(boolean force)
    {
    TeciProps prefs = getPrefs();
    if(PyroPrefs.getBoolean(PyroPrefs.PREF_USEAUTOSAVE))
        {
        UnitDouble autosaveTime = AutoSave.DEF_PERIOD;
        String autosaveIntervalString = prefs.getString(PyroPrefs.PREF_AUTOSAVE_INTERVAL);
        if(autosaveIntervalString!=null)
            {
            try
                {
                double autosaveIntervalDouble = Double.parseDouble(autosaveIntervalString);
                // A stored "5" gives a 5-minute period. A missing or non-numeric value keeps
                // AutoSave.DEF_PERIOD.
                autosaveTime = new UnitDouble(autosaveIntervalDouble, NonSI.MINUTE);
                }
            catch(NumberFormatException e)
                {
                } // nothing to do
            }
                
        if(d_autosave == null)
            {
            d_autosave = new AutoSave(this, d_mediator, autosaveTime);
            // A new AutoSave inherits the current modified state, so changes made before autosave
            // was turned on are still saved.
            if(d_modifiedTracker.isModified())
                d_autosave.setModified();
            }
        else
            {
            d_autosave.stop();
            // After a file-name change, force makes the AutoSave refresh its save file before it
            // restarts.
            if(force)
                d_autosave.updateSavefile();
            d_autosave.setTimerPeriod(autosaveTime);
            d_autosave.start();
            }
        }
    else if(d_autosave!=null)
        {
        d_autosave.end(); 
        d_autosave = null;
        }
    }

/* Calls updateAutosave() when the model, the preferences or the file name change. */
private class AutoSaveListener implements IEventObserver
    {
    public void update(Events events)
        {
        // Handles every mediator channel: a model or preferences change restarts autosave, and a file-name change
        // restarts it with a refreshed save file.
        for(EventChannel channel : events.getAffectedChannels(PyroMod.class))
            {
            if (channel.containsChange(PyroMod.EVT_MODEL_CHANGED) || channel.containsChange(PyroMod.EVT_PREFS_CHANGED))
                updateAutosave(false);
            if (channel.containsChange(PyroMod.EVT_FILENAME_CHANGED))
                updateAutosave(true);
            }
        }
    } 

/** The about action ********************************************************************/
class HelpAboutAction extends guiAction
{
/**
 * Created once; updateLabelText refills it on each display and after the GC button.
 */
private final MultiLineLabel d_label = new MultiLineLabel("");

public HelpAboutAction()
    {
    super(Intl.__("About")+"...");
    d_label.setBackground(Color.WHITE);
    }

/**
 * Memory figures are bytes divided by 1024 with integer division: 2,097,152 free bytes shows as
 * 2048KB.
 */
private void updateLabelText()
    {
    Runtime rt = Runtime.getRuntime();
    
    StringBuilder sb = new StringBuilder();
    
    sb.append("\n");
    sb.append(String.format(Intl.__("EltaBex is preprocessor for FDS %s and later."),Version.FDS_DESIGN));
    sb.append("\n\n");
    sb.append(Intl.__("Developed by"));
    sb.append(" Example Vendor, Inc.\n");
    sb.append("http://www.vendor.example\n\n");
    sb.append("Copyright (c) 2002-2010 All Rights Reserved.\n");
    sb.append(d_licenseMgr.getDescription());
    sb.append("\n\n");
    sb.append(Intl.__("Free Java Memory")).append(":  ").append(rt.freeMemory()/1024);
    sb.append("KB\n");
    sb.append(Intl.__("Java Memory Limit")).append(":  ").append(rt.totalMemory()/1024);
    sb.append("KB");

    d_label.setText(sb.toString());
    
    d_label.setPreferredSize(new Dimension(350, 200));
    }

public void actionPerformed(ActionEvent event)
    {
    // The dialog's OK button is also its default button.
    guiDialog dlg = new guiDialog(EltaBex.this.getMainFrame(), "EltaBex - Version " + Version.VERSION, guiDialog.OK);
    guiPanel content = dlg.getDialogPane();
    
    updateLabelText();
    
    JLabel revLabel = new JLabel(Intl.__("Revision")+":  "+Version.VERSION);
    revLabel.setBackground(Color.WHITE);
    content.setLayout(new GridBagLayout());
    JLabel icon = new JLabel(guiUtil.loadIcon("eltabex/EltaBexAbout.jpg"));
    icon.setBorder(BorderFactory.createLineBorder(Color.black));
    GridBagUtil.add(content, revLabel, 0, 0, 1, 1, 18, 12, 28, 0, GridBagConstraints.NONE, 1.0, 1.0, GridBagConstraints.NORTHWEST);
    GridBagUtil.add(content, d_label, 0, 1, 1, 1, 0, 12, 0, 0, GridBagConstraints.NONE, 1.0, 1.0, GridBagConstraints.NORTHWEST);
    GridBagUtil.add(content, icon, 0, 0, 3, 3, 0, 0, 0, 0);

    JButton okButton = dlg.getButton(guiDialog.OK);
    
    
    JButton discButton = new JButton(Intl.__("Disclaimer"));
    discButton.addActionListener(new ActionListener()
	{
	public void actionPerformed(ActionEvent e)
	    {
	    final String disclaimer =
	        Intl.__("Thunderhead Engineering makes no warranty, expressed or implied, to \n")+
		Intl.__("users of EltaBex, and accepts no responsibility for its use. Users of EltaBex\n")+
	        Intl.__("assume sole responsibility under Federal law for determining the appropriateness\n")+
		Intl.__("of its use in any particular application, for any conclusions drawn from the\n")+
		Intl.__("results of its use, and for any actions taken or not taken as a result of\n")+
		Intl.__("analyses performed using these tools.\n\n")+
	        Intl.__("The US Department of Commerce makes no warranty, expressed or \n")+
		Intl.__("implied, to users of the Fire Dynamics Simulator (FDS), and accepts no \n")+
		Intl.__("responsibility for its use. Users of FDS assume sole responsibility under\n")+
	        Intl.__("Federal law for determining the appropriateness of its use in any \n")+
		Intl.__("particular application; for any conclusions drawn from the results of \n")+
		Intl.__("its use; and for any actions taken or not taken as a result of analyses \n")+
		Intl.__("performed using these tools.");
	    JOptionPane.showMessageDialog(dlg,
	    	disclaimer, Intl.__("Disclaimer"),
		JOptionPane.INFORMATION_MESSAGE);
	    }
	
	});


    JButton creditsButton = new JButton(Intl.__("Credits"));
    creditsButton.addActionListener(new ActionListener()
	{
	public void actionPerformed(ActionEvent e)
	    {
	    final String credits =
	    	Intl.__("EltaBex uses the following open source libraries:\n")+
	    	"        FreeImage v3.11.0\n" + 
	    	"        ImageInfo v1.1\n" + 
	    	"        FreeType v2.2.1\n" +
	    	"        FTGL v2.15";
	    JOptionPane.showMessageDialog(dlg, credits,
	        Intl.__("Credits"),
	        JOptionPane.INFORMATION_MESSAGE);
	    }
	
	});
    
    
    JButton gcButton = new JButton(Intl.__("GC"));
    gcButton.addActionListener(new ActionListener()
    	{
	public void actionPerformed(ActionEvent e)
	    {
	    System.gc();
	    updateLabelText();
	    }
	
    	});
    
    // Buttons appear in this order: disclaimer, credits, OK.
    dlg.setButtons(new JComponent[] { discButton, creditsButton, okButton }); 

    dlg.getRootPane().setDefaultButton(okButton);
    dlg.pack();
    dlg.doModal();

    }
} // end HelpAboutAction

/** Opens the first existing file of a list with the desktop's default application */
private static class OpenExternalFileAction extends guiAction
    {
    /**
     * Candidate paths, tried in the order given.
     */
    private Collection<String> d_targets;

    public OpenExternalFileAction(String name, Icon icon, String... targets)
        {
        super(name, icon);
        d_targets = Arrays.asList(targets);
        }

    /**
     * Opens the first candidate that exists, with the desktop's default application; any failure,
     * such as no candidate existing (the last one is then named), is shown in an error dialog.
     */
    public void actionPerformed(ActionEvent event)
        {
        File target = null;
        for (String path : d_targets)
            {
            target = new File(path);
            if (target.exists())
                break;
            }

        System.out.println("Opening " + target);
        try
            {
            Desktop.getDesktop().open(target);
            }
        catch (Exception e)
            {
            JFrame frame = null;
            if (EltaBex.getApp() != null)
                frame = EltaBex.getApp().getMainFrame();
            e.printStackTrace();
            JOptionPane.showMessageDialog(frame, e.getLocalizedMessage(),
                    Intl.__("Error Opening File"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

/** Opens a URL in the desktop's browser */
private static class OpenExternalUrlAction extends guiAction
    {
    private String d_target;

    public OpenExternalUrlAction(String name, Icon icon, String target)
        {
        super(name, icon);
        d_target = target;
        }

    public void actionPerformed(ActionEvent event)
        {
        try
            {
            // A malformed URL string makes URI.create throw, and the catch below reports it in a
            // dialog.
            Desktop.getDesktop().browse(URI.create(d_target));
            }
        catch (Exception e)
            {
            JFrame frame = null;
            if (EltaBex.getApp() != null)
                frame = EltaBex.getApp().getMainFrame();
            e.printStackTrace();
            JOptionPane.showMessageDialog(frame, e.getLocalizedMessage(),
                    Intl.__("Error Opening URL"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

private class NewAction extends guiAction
    {
    public NewAction()
        {
        super(Intl.__("&New"),guiUtil.loadTeciIcon("New16.gif"));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, Intl.__("New"));
        }
    
    /**
     * A cancelled save prompt stops the reset. Otherwise updates are paused while the view and
     * model are reset, then resumed before the model-changed and file-name-changed events fire.
     */
    public void actionPerformed(ActionEvent event)
        {
        // Ask to save the current document if it is modified
        if (!promptSaveIfModified())
            return; // user canceled
        
        getMediator().pauseUpdates(false);
        
        resetView();

        
        PyroMod mediator = getMediator();
        ResetModelTask task = new ResetModelTask(mediator);
        mediator.getTaskManager().exec(task, Intl.__("New Model"),true,true);
        
        getMediator().resumeUpdates();
        // The file-name event makes ModifiedDomainListener reset, so the title shows "Untitled"
        // without "*". Together with the model event, it also restarts autosave.
        getMediator().getEvents().changed(getMediator(),
                PyroMod.EVT_MODEL_CHANGED,
                PyroMod.EVT_FILENAME_CHANGED);
        }
    }

    
    
private class ModifiedDomainListener implements IEventObserver
    {
    /**
     * Set by mediator events; reset to the forced-prompt flag on each file-name change.
     */
    private boolean           d_modified = false;
    /**
     * Views that keep their own modified flag; isModified asks each one, and reset clears them
     * all.
     */
    private Vector<Modifiable> d_targets  = new Vector<Modifiable>();

    public ModifiedDomainListener()
        {
        }

    /**
     * Decides for each event batch whether to reset the modified state or set it. A file-name
     * change always resets. Otherwise the model is marked modified unless every change in the
     * batch is excluded by the two tests below.
     */
    public void update(Events events)
        {
        IEventRecord domainChanges = events.getEvents(PyroMod.class);
        boolean shouldReset = domainChanges.containsChange(PyroMod.EVT_FILENAME_CHANGED);
        
        // False only when the mediator's changes are limited to preferences, unit system, file
        // name and selection events.
        boolean markModified = !domainChanges.areChangesExclusiveTo(PyroMod.EVT_PREFS_CHANGED, 
                PyroMod.EVT_UNITSYSTEM_CHANGED, PyroMod.EVT_FILENAME_CHANGED,PyroMod.EVT_SEL);

        // Keeps the toolbar's run dropdown matched to the mode of the last FDS run.
        if (domainChanges.containsChange(PyroMod.EVT_FDS_RUN_CHANGED) || 
                domainChanges.containsChange(PyroMod.EVT_MODEL_CHANGED))
            {
            setFDSRunMode(d_mediator.getLastFDSRun().mode);
            }
        
        // Changes that are only selections (ignoring rasterizations and the model itself)
        // do not mark the model as modified
        IEventRecord selData = events.getEvents(Object.class,FDSObjectRasterization.class, PyroMod.class);
        // The final value is false only when the first test was false and selData reports only
        // changes, all of them EVT_SEL. Any other combination marks the model modified.
        markModified = markModified || !selData.areChangesOnly() ||
            !selData.areChangesExclusiveTo(PyroMod.EVT_SEL);

        // A reset takes priority, so the FILENAME_CHANGED fired by a save clears the flag.
        if (shouldReset)
            {
            reset();
            }
        else if (markModified)
            setModified();
        }

    private void reset()
        {
        // Starts from d_forceSavePrompt, so a model still waiting on a forced save prompt keeps
        // showing as modified.
        d_modified = d_forceSavePrompt;

        Iterator<Modifiable> iter = d_targets.iterator();
        Modifiable modifiable;
        while(iter.hasNext())
            {
            modifiable = iter.next();
            modifiable.setModified(false);
            }

        updateTitle();
        
        if (d_autosave != null)
            d_autosave.reset();
        }

    /**
     * Also tells autosave there is something to save and adds the "*" to the title.
     */
    private void setModified()
        {
        d_modified = true;
        if(d_autosave!=null)
            d_autosave.setModified();
        updateTitle();
        }


    public void addTarget(Modifiable m)
        {  
        d_targets.add(m);   
        }

    
    /**
     * True when its own flag is set or any registered view reports changes.
     */
    public boolean isModified()
        {
        if (d_modified)
            return true;
        
        Iterator<Modifiable> iter = d_targets.iterator();
        Modifiable modifiable;
        while(iter.hasNext())
            {
            modifiable = iter.next();
            if (modifiable.isModified())
                return true;
            }
        
        return false;
        }

    } // end ModifiedDomainListener


class FrameDomainListener implements IEventObserver
{
private JFrame d_frame;

public FrameDomainListener(JFrame f)
    {
    d_frame = f;
    // Sets the title as soon as the listener is created.
    updateTitle();
    }

public void update(Events events)
    {
    for(EventChannel ec: events.getAffectedChannels(PyroMod.class))
        {
        if(ec.containsChange(PyroMod.EVT_FILENAME_CHANGED))
            {
            updateTitle();
            // Retitles once per batch, on the first channel carrying a file-name change.
            return;
            }
        }
    }
} // end FrameDomainListener



class ViewChangeListener implements ChangeListener
{
public void stateChanged(ChangeEvent evt)
    {
    // Rebuilds the menus first, so the View menu matches the new tab, then switches the panels and
    // mode.
    updateMenus();
    
    switch (d_mainView.getSelectedIndex()) {
    case VIEW_2D:
    	select2DView();
    	break;
    case VIEW_3D:
    	select3DView();
    	break;
    case VIEW_RECORDS:
    	selectRecordView();
    	break;
    }
    }
} // end ViewChangeListener


private class OpenAction extends guiAction
    {
    public OpenAction()
        {
        super(Intl.__("&Open")+ "...", Actions.createIcon("thunderheadeng/gui/graphics/Open16.gif"));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, Intl.__("Open"));
        }
    
    /**
     * A cancelled save prompt or a cancelled chooser stops here; otherwise the chosen model path
     * is opened by OpenModelTask.
     */
    public void actionPerformed(ActionEvent event)
        {
        if(!promptSaveIfModified())
            return;
        
        File openFile = getFilenames().getOpenFile(getApp().getMainFrame(), 
                new String[]{"psm", Intl.__("EltaBex Model Files")});
        if(openFile == null)
            return;
        
        PyroMod mediator = getMediator();
        OpenModelTask task = new OpenModelTask(EltaBex.this,mediator,openFile.getAbsolutePath());
        mediator.getTaskManager().exec(task, Intl.__("Open Model"),true,true);
        }
    }


class SaveAction extends guiAction
    {
    public SaveAction()
        {
        super(Intl.__("&Save"), guiUtil.loadTeciIcon("Save16.gif"));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, Intl.__("Save"));
        }
    
    public void actionPerformed(ActionEvent event)
        {
        // Asks for a file name only when getPromptOnNextSave requires one.
        doSave(false);
        }
    }
        
    
class SaveAsAction extends guiAction
    {
    public SaveAsAction()
        {
        super(Intl.__("S&ave As")+ "...", guiUtil.loadTeciIcon("SaveAs16.gif"));
        putValue(SHORT_DESCRIPTION, Intl.__("Save As"));
        }
    
    public void actionPerformed(ActionEvent event)
        {
        // Always asks for a file name.
        doSave(true);
        }
    }


class WriteFDSFileAction extends guiAction
    {
    public WriteFDSFileAction()
        {
        super(Intl.__("FDS File")+"...", guiUtil.loadTeciIcon("Export16.gif"));
        putValue(SHORT_DESCRIPTION, Intl.__("Write FDS File"));
        }

    public void actionPerformed(ActionEvent event)
        {
        // A null file means the chooser was cancelled. The file is written with prompting
        // settings, since silentMode is false.
        File fdsFile = getApp().getFDSSaveFile();
        if (fdsFile == null)
            return;

        writeFDSFile(fdsFile, false);
        }
    }


public class ScreenShotAction extends guiAction
   {
   public ScreenShotAction()
      {
      super(Intl.__("Snapshot")+"...",null);
      }
   

   /**
    * The choices pair each extension with its description; the suggested name is the model name
    * with a "png" extension. The snapshot itself is made by SnapshotDialog.
    */
   public void actionPerformed(ActionEvent e)
      {
      FilenameManager filenames = getFilenames();
      File outputFile = filenames.getSaveFile(getActiveFrame(),
      		getApp().suggestFile("png"), 
            new String[]{"jpg",Intl.__("JPEG Files"),
            "bmp",Intl.__("BMP Files"),
            "png","Portable Network Graphics",
            "tif",Intl.__("TIFF Files"),
            "tga",Intl.__("TARGA Files"),
            "gif","Graphics Interchange Format",
            "ppm",Intl.__("PPM Files")});
      
      if (outputFile == null)
         return;
      
      
      SnapshotDialog dlg = new SnapshotDialog(getActiveFrame(),getApp(),
              d_3dView,outputFile);

      dlg.doModal();
      }
   
    }




class ExportSurfaceDatabaseFileAction extends guiAction implements IEventObserver
    {
    public ExportSurfaceDatabaseFileAction()
        {
        super(Intl.__("Surface Database")+"...",guiUtil.loadEltaBexIcon("surf2.gif"));
        putValue(SHORT_DESCRIPTION, Intl.__("Export Surface Database"));
        updateEnabled();
        // Registers on d_mediator while being built, so it must be created after the mediator
        // exists, as the main constructor does.
        d_mediator.getEvents().addObserver(this);
        }
    
    public void actionPerformed(ActionEvent event)
        {
        PyroMod mediator = getMediator();
        Composite composite = mediator.getSurfaceMgr();
        Actions.exportToFile(getMainFrame(),null,mediator,composite.flatten(),
                PyroPrefs.LastFDSDatabaseDirProp.key);
        }

    public void update(Events events)
        {
        // Re-checks only when a batch touches Surface channels.
        if(!events.getAffectedChannels(Surface.class).isEmpty())
            updateEnabled();
        }
    
    private void updateEnabled()
        {
        // Enabled only while the flattened surface list is not empty.
        setEnabled(!d_mediator.getSurfaceMgr().flatten().isEmpty());
        }
    }

class ExportReactionDatabaseFileAction extends guiAction implements IEventObserver
    {
    public ExportReactionDatabaseFileAction()
        {
        super(Intl.__("Reaction Database")+"...",guiUtil.loadEltaBexIcon("reaction16.gif"));
        putValue(SHORT_DESCRIPTION, Intl.__("Export Reaction Database"));
        updateEnabled();
        // Registers on d_mediator while being built, like the surface export action.
        d_mediator.getEvents().addObserver(this);
        }
    
    public void actionPerformed(ActionEvent event)
        {
        PyroMod mediator = getMediator();
        Composite composite = mediator.getReactions();
        Actions.exportToFile(getMainFrame(),null,mediator,composite.flatten(),
                PyroPrefs.LastFDSDatabaseDirProp.key);
        }

    public void update(Events events)
        {
        if(!events.getAffectedChannels(Reaction.class).isEmpty())
            updateEnabled();
        }
    
    private void updateEnabled()
        {
        // Enabled only while the flattened reaction list is not empty.
        setEnabled(!d_mediator.getReactions().flatten().isEmpty());
        }
    }


private class ExitAction extends guiAction
    {
    public ExitAction()
        {
        super(Intl.__("E&xit"));
        }

    public void actionPerformed(ActionEvent event)
        {
        quit();
        }
    } // end ExitAction

class SelectRecordViewAction extends guiAction
   {
   public SelectRecordViewAction()
      {
      super(Intl.__("Show Record View"),null);
      }
   
   public void actionPerformed(ActionEvent e)
      {
      // Changing the tab fires ViewChangeListener, which rebuilds the menus and switches the
      // panels.
      d_mainView.setSelectedIndex(VIEW_RECORDS);
      }
   }

class Select2DViewAction extends guiAction
   {
   public Select2DViewAction()
      {
      super(Intl.__("Show 2D View"),null);
      }
   
   public void actionPerformed(ActionEvent e)
      {
      d_mainView.setSelectedIndex(VIEW_2D);
      }
   }


class Select3DViewAction extends guiAction
   {
   public Select3DViewAction()
      {
      super(Intl.__("Show 3D View"),null);
      }
   
   public void actionPerformed(ActionEvent e)
      {
      d_mainView.setSelectedIndex(VIEW_3D);
      }
   }

/** An action for showing the unit system **********************************************/
class UnitsAction extends guiAction
    {
    public UnitSystem d_unitSys;    
    
    public UnitsAction(UnitSystem unitSys)
        {
        super(unitSys.getSystemName());
        putValue(SHORT_DESCRIPTION,Intl.__("Show values in")+" "+unitSys+" "+Intl.__("units"));
        d_unitSys = unitSys;
        }

    public void actionPerformed(ActionEvent event)
        {
        // Changes the display units only. EVT_UNITSYSTEM_CHANGED is one of the events that
        // ModifiedDomainListener's first test excludes.
        d_unitSystem = d_unitSys;
        d_mediator.getEvents().changed(d_mediator,PyroMod.EVT_UNITSYSTEM_CHANGED);
        }
    }


private class RegisterAction extends guiAction
    {
    public RegisterAction()
        {
        super(Intl.__("&License")+"...");
        }
    
    public void actionPerformed(ActionEvent event)
        {
        if(d_licenseMgr == null)
            {
            System.err.println("null license manager");
            return;
            }
        
        // Result 1 from the activation dialog rebuilds the FDS menu and toolbar.
        if(newActivationDlg().doModal()==1)
            {
            updateFDSMenu();
            updateToolbar();
            }
        }
    }


/** Dialog to remove a EltaBex license *************************************************/
private class RemoveLicenseAction extends guiAction
{
public RemoveLicenseAction()
    {
    super(Intl.__("&Remove License..."), Actions.createIcon("eltabex/icons/blank16.gif"));
    }
    
/**
 * Accepts only non-folder paths ending in ".lic" whose text contains the license marker. Lines are
 * joined without separators, so the marker must lie within one line. Any read error prints a trace
 * and returns false.
 */
public boolean isEltaBexLicenseFile(File licFile)
    {
    if (licFile.isDirectory() || !licFile.getPath().endsWith(".lic"))
        return false;
    
    try {
        BufferedReader f = new BufferedReader(new FileReader(licFile));
        
        StringBuffer buf = new StringBuffer();
        while(f.ready())
            buf.append(f.readLine());
        
        f.close();
        return buf.toString().contains("LICENSE theng eltabex");
        }
    
    catch(Exception e)
        {
        e.printStackTrace();
        return false;
        }
    }


public void actionPerformed(ActionEvent event)
    {
    /* Confirmation prompt */
    int removal = JOptionPane.showConfirmDialog(EltaBex.getApp().getMainFrame(), 
            Intl.__("Permenantly remove license?"), Intl.__("Remove License"), 
            JOptionPane.OK_CANCEL_OPTION);
    
    if (removal != JOptionPane.OK_OPTION)
        return;
    
    try
        {
        int sucess = 0;
        String licenseLoc = EltaBex.this.d_licenseMgr.getLicenseLocation();
        // The license location may list several paths separated by ";"; each one is checked on its
        // own.
        String locArray[] = licenseLoc.split(";");
        
        /* Loop over all  license destinations */
        for (String loc : locArray)
            {
            File licDest = new File(loc);
            
            /* Only delete EltaBex license files */
            if (!isEltaBexLicenseFile(licDest))
                continue;

            System.out.println("deleted \"" + licDest.getPath() + "\"");
            // The flag becomes nonzero when at least one matching file is deleted.
            if (licDest.delete())
                sucess |= 1;
            else
                System.err.println("   failed!");
            }
        
        if (sucess != 0)
            {
            /* Confirmation codes; one of them is picked at random */
            String codes[] = {
        "4180 0800 79", "F702 9441 09", "0596 6901 89", "6397 3748 90", "0862 9511 36",
        "7803 8309 91", "E728 9052 64", "4941 0445 46", "D956 2798 04", "D469 5095 05"
            };
            // Math.random() is below 1, so the product times 10 truncates to 0 through 9; the
            // modulo keeps it in range.
            int pos = (int)(codes.length*Math.random()) % codes.length;
                    
            // The whole message, confirmation code included, is passed to Intl.__.
            String dialogMsg =  Intl.__("License successfully removed.\n\nConfirmation code:  " + codes[pos]);
            JOptionPane.showMessageDialog(EltaBex.getApp().getMainFrame(), 
                    dialogMsg, Intl.__("Remove License"), JOptionPane.WARNING_MESSAGE);
           
            // Re-initialize the license manager
            EltaBex.this.d_licenseMgr.closeLM();
            EltaBex.this.d_licenseMgr.startLM(getLicenseSearchPath());
            
            // When no license remains, the user is told, quit is requested, and the process exits
            // with status 0.
            if(!EltaBex.this.d_licenseMgr.isAuthorized())
                {
                // If the license is no longer good, quit
                JOptionPane.showMessageDialog(EltaBex.getApp().getMainFrame(), 
                        Intl.__("EltaBex is not Licensed and will close."),
                        Intl.__("EltaBex (Unlicensed)"), JOptionPane.ERROR_MESSAGE);
                EltaBex.getApp().quit();
                System.exit(0);
                }
            }
        }
    
    catch(Exception e)
        {
        // Any failure during removal is only printed.
        e.printStackTrace();
        }
    }
}
 

/** The Show Preferences Action dialog *************************************************/
class PreferencesAction extends guiAction
{
public PreferencesAction()
    {
    super(Intl.__("&Preferences")+"...");
    }

public void actionPerformed(ActionEvent event)
    {
    PreferencesDialog dlg = new PreferencesDialog();
    // Preferences are saved only when the dialog is closed with OK.
    if(dlg.doModal()==guiDialog.OK)
        dlg.saveData();
    }
}


}

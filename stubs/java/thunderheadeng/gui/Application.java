/*
 * Stand-in for the maker's application frame work: one running application (getApp) with a main
 * frame, a preference file in the user's home, safe mode (-safe), "-Dkey=value" arguments as
 * system properties, an optional splash window (-DShowSplash=false turns it off), native library
 * loading and quit. The constructor calls the subclass hooks createDocument and createMenuBar.
 */
package thunderheadeng.gui;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.WindowConstants;

import thunderheadeng.util.TeciProps;

/**
 * The first constructor reads every argument before the preferences, so a -D option such as
 * -Duser.home already bears on the preference path, and in safe mode the file is not read at all,
 * only loadSafeModeProps fills the properties. The subclass hooks run last, after the frame is
 * made and sized. The second constructor only records the application and frame, with no
 * preferences, splash or menu.
 */
public abstract class Application
{
    private static Application s_app;

    protected TeciProps d_props = new TeciProps();
    private final String d_name;
    private final JFrame d_frame;
    private boolean d_safeMode;
    private JWindow d_splash;

    public Application(String name, String[] args, URL splash)
    {
        s_app = this;
        d_name = name;
        for (String arg : args)
        {
            if (arg.equals("-safe"))
                d_safeMode = true;
            else if (arg.startsWith("-D") && arg.indexOf('=') > 2)
                System.setProperty(arg.substring(2, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        if (d_safeMode)
            loadSafeModeProps(d_props);
        else
            d_props.load(getPrefsFile());
        if (splash != null && !"false".equals(System.getProperty("ShowSplash")) && !java.awt.GraphicsEnvironment.isHeadless())
        {
            d_splash = new JWindow();
            d_splash.getContentPane().add(new JLabel(new ImageIcon(splash)));
            d_splash.pack();
            d_splash.setLocationRelativeTo(null);
            d_splash.setVisible(true);
        }
        loadLibraries();
        d_frame = new JFrame(name);
        d_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        d_frame.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent e) {quit();}

            public void windowOpened(java.awt.event.WindowEvent e)
            {
                if (d_splash != null)
                    d_splash.dispose();
            }
        });
        d_frame.setSize(1024, 768);
        createDocument();
        d_frame.setJMenuBar(createMenuBar());
    }

    public Application(String colorDir, String textDir, JFrame frame)
    {
        s_app = this;
        d_name = "Application";
        d_frame = frame;
    }

    public static Application getApp() {return s_app;}

    public abstract Document createDocument();

    public abstract JMenuBar createMenuBar();

    protected void loadLibraries() {}

    /** Loads a native library from java.library.path; a missing one is reported, not fatal. */
    protected void loadLib(String name)
    {
        try
        {
            System.loadLibrary(name);
        }
        catch (UnsatisfiedLinkError e)
        {
            System.err.println("Native library " + name + " not loaded: " + e.getMessage());
        }
    }

    /** Fills the preferences used in safe mode, in place of the stored ones. */
    protected void loadSafeModeProps(TeciProps safeProps) {}

    public boolean isSafeMode() {return d_safeMode;}

    public File getPrefsFile()
    {
        return new File(System.getProperty("user.home"), "." + d_name.toLowerCase() + "/" + d_name + ".props");
    }

    public TeciProps getPrefs() {return d_props;}

    public String getPreference(String key) {return d_props.getString(key);}

    public void setPreference(String key, String value) {d_props.set(key, value);}

    public String getWorkingDir() {return getPreference("working.dir");}

    public String getInstallDir() {return System.getProperty("install.dir", System.getProperty("user.dir"));}

    public JFrame getMainFrame() {return d_frame;}

    public Frame getActiveFrame()
    {
        for (Frame f : Frame.getFrames())
            if (f.isActive())
                return f;
        return d_frame;
    }

    public Window getSplash() {return d_splash;}

    public void beginWaitCursor() {d_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));}

    public void endWaitCursor() {d_frame.setCursor(Cursor.getDefaultCursor());}

    public void error(guiExceptionError err)
    {
        err.exception.printStackTrace();
        JOptionPane.showMessageDialog(d_frame, err.getMessage(), d_name, JOptionPane.ERROR_MESSAGE);
    }

    public void savePreferences()
    {
        // Safe mode never writes the file, so its values do not replace the stored ones.
        if (d_safeMode)
            return;
        try
        {
            d_props.store(getPrefsFile());
        }
        catch (IOException e)
        {
            System.err.println("Unable to store preferences: " + e.getMessage());
        }
    }

    public void quit()
    {
        savePreferences();
        d_frame.dispose();
        System.exit(0);
    }
}

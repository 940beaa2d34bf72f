/*
 * Base of the job tests: builds the EltaBex window and its toolbar as showApp does, without reaching its licence
 * check, clicks its menu items and answers, in order, the modal dialogs they open.
 */
package eltabex.test;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import eltabex.EltaBex;
import eltabex.PyroMod;

public abstract class JobTest extends TestCase
{
    protected EltaBex d_app;
    protected File d_dir;

    /** What the test does in a dialog the command opened. */
    protected interface Answer {void answer(Window dlg) throws Exception;}

    protected void setUp() throws Exception
    {
        d_dir = Files.createTempDirectory("job").toFile();
        SwingUtilities.invokeAndWait(() -> {
            d_app = new EltaBex();
            d_app.getMainFrame().getContentPane().add(d_app.createTreeView(), BorderLayout.WEST);
            d_app.getMainFrame().getContentPane().add(d_app.createModelView(), BorderLayout.CENTER);
            d_app.nowCreateMenuBar();
            try
            {
                java.lang.reflect.Method toolbar = EltaBex.class.getDeclaredMethod("createToolbar");
                toolbar.setAccessible(true);
                d_app.getMainFrame().getContentPane().add((Component)toolbar.invoke(d_app), BorderLayout.NORTH);
            }
            catch (ReflectiveOperationException e)
            {
                throw new RuntimeException(e);
            }
        });
    }

    protected void tearDown() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> d_app.getMainFrame().dispose());
    }

    protected PyroMod mod() {return d_app.getMediator();}

    @SuppressWarnings("unchecked")
    protected static <T> T find(Container c, Class<T> type, String text)
    {
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k) && (text == null || k instanceof AbstractButton && text.equals(((AbstractButton)k).getText())))
                return (T)k;
            T t = k instanceof Container ? find((Container)k, type, text) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /** Chooses the file in the dialog's file chooser. */
    protected static Answer choose(File f)
    {
        return dlg -> {
            JFileChooser c = find(dlg, JFileChooser.class, null);
            c.setSelectedFile(f);
            c.approveSelection();
        };
    }

    /** Presses the dialog's button of the given text. */
    protected static Answer press(String text) {return dlg -> find(dlg, AbstractButton.class, text).doClick();}

    /** Types into the dialog's first text field and presses OK. */
    protected static Answer type(String text)
    {
        return dlg -> {
            find(dlg, JTextField.class, null).setText(text);
            press("OK").answer(dlg);
        };
    }

    /** The menu item at the path of texts, through the menu bar and its submenus. */
    protected JMenuItem item(String... path)
    {
        JMenuBar bar = d_app.getMainFrame().getJMenuBar();
        Container c = null;
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (path[0].equals(bar.getMenu(i).getText()))
                c = bar.getMenu(i);
        for (int p = 1; p < path.length && c != null; p++)
        {
            JMenu m = (JMenu)c;
            c = null;
            for (int i = 0; i < m.getItemCount(); i++)
                if (m.getItem(i) != null && path[p].equals(m.getItem(i).getText()))
                    c = m.getItem(i);
        }
        assertNotNull(String.join(" > ", path), c);
        return (JMenuItem)c;
    }

    /** Clicks the menu item and answers the dialogs it opens, nested ones too; none may be left open. */
    protected void click(String[] path, Answer... answers) throws Exception {click(item(path), answers);}

    /** Clicks the button and answers the dialogs it opens, as above. */
    protected void click(AbstractButton b, Answer... answers) throws Exception
    {
        SwingUtilities.invokeLater(b::doClick);
        Window last = null;
        for (Answer a : answers)
        {
            final Window dlg = waitDialog(last, true);
            SwingUtilities.invokeLater(() -> {
                try
                {
                    a.answer(dlg);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            });
            waitDialog(last = dlg, false);
        }
        // Events the command posted, and those they post in turn, run before the checks.
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> {});
        assertNull("a dialog is left open", topDialog());
    }

    protected static String[] menu(String... path) {return path;}

    /** The newest showing dialog. */
    private static Window topDialog()
    {
        Window top = null;
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing())
                top = w;
        return top;
    }

    /** Waits until the top dialog is another than prev (and, if showing is set, one is open). */
    private static Window waitDialog(Window prev, boolean showing) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            Window w = topDialog();
            if (w != prev && (w != null || !showing))
                return w;
            Thread.sleep(50);
        }
        throw new AssertionError(showing ? "no dialog opened" : "the dialog stays open");
    }
}

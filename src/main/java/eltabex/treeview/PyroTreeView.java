/*
 * The tree of the model's records, a branch per record kind, with buttons that expand or collapse
 * it and one that keeps it expanded as the model changes. Its selection is the model's.
 */
package eltabex.treeview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

import thunderheadeng.gui.guiAction;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

/**
 * Registers itself as an observer of the model's events and mirrors the model's selection both
 * ways.
 */
public class PyroTreeView extends JTree implements IEventObserver
{
    private final PyroMod d_mod;
    /**
     * Starts selected, so auto expand is on until the user turns it off.
     */
    private final JToggleButton d_autoExpand = new JToggleButton(Intl.__("Auto Expand"), true);
    /**
     * True while update sets selection rows, so that the selection listener does not send those
     * rows back to the model.
     */
    private boolean d_updating;

    public PyroTreeView(PyroMod mod)
    {
        d_mod = mod;
        setRootVisible(false);
        mod.getEvents().addObserver(this);
        // A null argument forces a rebuild, so the first tree is built here.
        update((Events)null);
        // Only nodes holding IPyroObject values are sent. Branch nodes hold composite names and
        // are left out, so a selection of branches only sends an empty list.
        addTreeSelectionListener(e -> {
            java.util.List<Object> sel = new java.util.ArrayList<Object>();
            // getSelectionPaths gives null when nothing is selected, so an empty array stands in
            // to send an empty selection.
            for (TreePath p : getSelectionPaths() == null ? new TreePath[0] : getSelectionPaths())
                if (((DefaultMutableTreeNode)p.getLastPathComponent()).getUserObject() instanceof IPyroObject)
                    sel.add(((DefaultMutableTreeNode)p.getLastPathComponent()).getUserObject());
            if (!d_updating)
                d_mod.setSelection(sel);
        });
    }

    public void update(Events events)
    {
        d_updating = true;
        // Rebuilds unless only the selection changed, which keeps expansion as the user left it on
        // selection-only events.
        if (events == null || !events.areChangesExclusiveTo(PyroMod.EVT_SEL))
            rebuild();
        clearSelection();
        // Only visible rows are counted, so a selected record inside a collapsed branch is not
        // highlighted.
        for (int i = 0; i < getRowCount(); i++)
            if (d_mod.getSelection().contains(((DefaultMutableTreeNode)getPathForRow(i).getLastPathComponent()).getUserObject()))
                addSelectionRow(i);
        d_updating = false;
    }

    private void rebuild()
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(Intl.__("Model"));
        for (Composite<?> c : d_mod.getComposites())
        {
            DefaultMutableTreeNode branch = new DefaultMutableTreeNode(c.getName());
            for (Object o : c.flatten())
                branch.add(new DefaultMutableTreeNode(o));
            root.add(branch);
        }
        // A new model replaces the old tree, so any expansion state is lost. This is why auto
        // expand reapplies it here.
        setModel(new DefaultTreeModel(root));
        if (d_autoExpand.isSelected())
            expandAll(true);
    }

    private void expandAll(boolean expand)
    {
        // Walks from the last row up. Expanding or collapsing row i changes only the rows below i,
        // so rows not yet visited keep their indices.
        for (int i = getRowCount() - 1; i >= 0; i--)
            if (expand)
                expandRow(i);
            else
                collapseRow(i);
    }

    public AbstractButton getAutoExpandButton() {return d_autoExpand;}

    public AbstractButton getExpandAllButton() {return button(Intl.__("Expand All"), true);}

    public AbstractButton getCollapseAllButton() {return button(Intl.__("Collapse All"), false);}

    /**
     * Each call makes a new button whose action expands or collapses every visible row.
     */
    private AbstractButton button(String name, final boolean expand)
    {
        return new JButton(new guiAction(name)
        {
            public void actionPerformed(ActionEvent e) {expandAll(expand);}
        });
    }
}

/*
 * The record view: the model as FDS text, editable; applyChanges reads edited text back into the
 * model through the task manager. Records added from the menus while the text was edited stay; a
 * write-protected model or text that does not parse is told and leaves the model as it is.
 */
package eltabex.recordview;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eltabex.Actions;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.tasks.Task;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSStringRenderer;

import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.Modifiable;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.util.Events;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.IEventObserver;

public class RecordView extends guiPanel implements Modifiable, IEventObserver
{
    private final PyroMod d_mod;
    private final JTextArea d_text = new JTextArea();
    private boolean d_edited, d_modified, d_updating;
    /** The records the text showed when it was last refreshed. */
    private final java.util.Set<Object> d_shown = new IdentityHashSet<Object>();
    private final BooleanAction d_wordWrap = new BooleanAction(Intl.__("Word Wrap"), null, false)
    {
        public void selectionChanged(boolean selected) {d_text.setLineWrap(selected);}
    };

    public RecordView(PyroMod mod)
    {
        d_mod = mod;
        add(new JScrollPane(d_text), BorderLayout.CENTER);
        d_text.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e) {edited();}
            public void removeUpdate(DocumentEvent e) {edited();}
            public void changedUpdate(DocumentEvent e) {}
        });
        // Leaving the record view applies its edits.
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentHidden(java.awt.event.ComponentEvent e) {applyChanges();}
        });
        mod.getEvents().addObserver(this);
        refresh();
    }

    private void edited()
    {
        if (!d_updating)
            d_edited = d_modified = true;
    }

    private void refresh()
    {
        FDSStringRenderer out = new FDSStringRenderer(Actions.renderProps());
        FDS.newRenderer(d_mod).renderAllObjects(out);
        d_shown.clear();
        for (Composite<?> c : d_mod.getComposites())
            d_shown.addAll(c.flatten());
        d_updating = true;
        d_text.setText(out.toString());
        d_updating = false;
        d_edited = false;
    }

    public void update(Events events)
    {
        if (!d_edited)
            refresh();
    }

    public BooleanAction getWordWrapAction() {return d_wordWrap;}

    /** Replaces the model's records by those of the edited text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyChanges()
    {
        if (!d_edited)
            return;
        final PyroMod parsed = new PyroMod(false);
        if (!Actions.writable(d_mod))
            return;
        try
        {
            FDS.newParser(5).parseBuffer(d_text.getText(), parsed);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage());
            return;
        }
        for (int i = 0; i < d_mod.getComposites().size(); i++)
            for (Object o : d_mod.getComposites().get(i).flatten())
                if (!d_shown.contains(o))
                    ((Composite)parsed.getComposites().get(i)).add((eltabex.domain.IPyroObject)o);
        d_edited = false;
        d_mod.getTaskManager().exec(new Task()
        {
            private final PyroMod d_before = new PyroMod(false);
            public void run()
            {
                d_before.setContents(d_mod);
                d_mod.setContents(parsed);
            }
            public void undo() {d_mod.setContents(d_before);}
        }, Intl.__("Edit Records"));
    }

    public boolean isModified() {return d_modified;}
    public void setModified(boolean modified) {d_modified = modified;}
}

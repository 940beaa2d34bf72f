/*
 * The record view: the model as FDS text, editable; applyChanges reads edited text back into the
 * model through the task manager.
 */
package eltabex.recordview;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.tasks.Task;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSStringRenderer;

import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.Modifiable;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

public class RecordView extends guiPanel implements Modifiable, IEventObserver
{
    private final PyroMod d_mod;
    private final JTextArea d_text = new JTextArea();
    private boolean d_edited, d_modified, d_updating;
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
        FDSStringRenderer out = new FDSStringRenderer(new FDSRenderProps());
        FDS.newRenderer(d_mod).renderAllObjects(out);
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
    public void applyChanges()
    {
        if (!d_edited)
            return;
        final String text = d_text.getText();
        d_edited = false;
        d_mod.getTaskManager().exec(new Task()
        {
            private PyroMod d_before;
            public void run()
            {
                d_before = new PyroMod(false);
                d_before.setContents(d_mod);
                PyroMod parsed = new PyroMod(false);
                try
                {
                    FDS.newParser(5).parseBuffer(text, parsed);
                    d_mod.setContents(parsed);
                }
                catch (Exception e)
                {
                    d_text.setText(text + "\n! " + e.getMessage());
                }
            }
            public void undo() {d_mod.setContents(d_before);}
        }, Intl.__("Edit Records"));
    }

    public boolean isModified() {return d_modified;}
    public void setModified(boolean modified) {d_modified = modified;}
}

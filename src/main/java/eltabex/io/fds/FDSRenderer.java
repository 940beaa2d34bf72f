/*
 * Writes a model as an FDS 5 input file: the singleton records, then every record kind in the
 * order in which the kinds refer to each other.
 */
package eltabex.io.fds;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;

import eltabex.PyroMod;
import eltabex.domain.KeptRecord;
import eltabex.io.fds.v5.QuantityMap;
import eltabex.io.fds.v5.renderers.DeviceRenderer;
import eltabex.io.fds.v5.renderers.FDSNameMap;
import eltabex.io.fds.v5.renderers.ModelRenderer;
import eltabex.io.fds.v5.renderers.SimParamsRenderer;
import eltabex.io.fds.v5.renderers.SingletonRecords;

public class FDSRenderer
{
    private final PyroMod d_mod;

    public FDSRenderer(PyroMod mod) {d_mod = mod;}

    /** Writes the whole model: the singleton records (HEAD named after chid) and every record. */
    public void renderAllObjects(FDSStringRenderer out) {render(out, "model", null);}

    /** Writes only the given records (and what they depend on is left to the caller). */
    public void renderObjects(FDSStringRenderer out, Collection<?> objs) {render(out, null, objs);}

    private void render(FDSStringRenderer out, String chid, Collection<?> only)
    {
        QuantityMap quantities = new QuantityMap();
        FDSNameMap names = new FDSNameMap();
        if (chid != null)
        {
            SingletonRecords singletons = new SingletonRecords();
            singletons.headRec.set("CHID", chid).set("TITLE", d_mod.getSimParams().getTitle());
            new SimParamsRenderer(quantities, names).fillSingletonRecords(singletons, d_mod.getSimParams());
            singletons.write(out);
        }
        new ModelRenderer(quantities, names).render(out, d_mod, only);
        new DeviceRenderer(quantities, names).render(out, d_mod, only);
        for (KeptRecord k : d_mod.getKeptRecords().flatten())
            if (only == null || only.contains(k))
            {
                FDSRenderRecord rec = new FDSRenderRecord(k.type).set("ID", KeptRecord.UNNAMED.contains(k.type) ? null : k.getName());
                rec.getValues().putAll(k.values);
                out.write(rec);
            }
        if (chid != null)
            out.write(new FDSRenderRecord("TAIL"));
    }

    /** The case name (CHID) the file is written under: its name without extension, spaces as '_'. */
    public static String chid(File file) {return file.getName().replaceFirst("\\.[^.]*$", "").replace(' ', '_');}

    public void renderFile(File file, FDSRenderProps props) throws IOException
    {
        FDSStringRenderer out = new FDSStringRenderer(props);
        render(out, chid(file), null);
        try (Writer w = Files.newBufferedWriter(file.toPath()))
        {
            w.write(out.toString());
        }
    }
}

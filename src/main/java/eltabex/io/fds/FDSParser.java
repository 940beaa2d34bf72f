/*
 * Reads FDS namelist text into a model: records look like &NAME KEY=value, KEY=v1, v2 / with
 * quoted strings, .TRUE./.FALSE., numbers and comma-separated arrays; text outside records is
 * ignored. The records are handed to the record parsers in the order of the record kinds, so
 * that the records others refer to are read first.
 */
package eltabex.io.fds;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eltabex.PyroMod;
import eltabex.io.fds.v5.FDS5Const;
import eltabex.io.fds.v5.parsers.DeviceParser;
import eltabex.io.fds.v5.parsers.FDS5ParsingInfo;
import eltabex.io.fds.v5.parsers.ModelParser;
import eltabex.io.fds.v5.parsers.SimParamsParser;

/**
 * Warnings are added across calls and never cleared, so a parser used twice reports both files'
 * warnings.
 */
public class FDSParser
{
    private final List<String> d_warnings = new ArrayList<String>();

    public List<String> getWarnings() {return d_warnings;}

    public void parseFile(File file, PyroMod mod) throws IOException, FDSRecordFormatException
    {
        // ISO-8859-1 maps every byte to one character, so decoding cannot fail on any byte
        // sequence.
        parseBuffer(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"), mod);
    }

    public void parseBuffer(String text, PyroMod mod) throws FDSRecordFormatException
    {
        List<FDSParseRecord> records = parseRecords(text, FDS5Const.getRecordSpecs());
        // List.sort is stable, so records of one kind keep their file order; kinds missing from
        // the order list sort last.
        records.sort((a, b) -> FDS5Const.order(a.getType()) - FDS5Const.order(b.getType()));
        FDS5ParsingInfo info = new FDS5ParsingInfo(d_warnings, mod, mod);
        SimParamsParser sim = new SimParamsParser(info);
        ModelParser model = new ModelParser(info);
        DeviceParser devices = new DeviceParser(info);
        // Each record goes to the parsers in turn, and the first that returns true takes it; a
        // record that none takes becomes a warning, not an error.
        for (FDSParseRecord rec : records)
            if (!sim.process(rec) && !model.process(rec) && !devices.process(rec))
                d_warnings.add("Record not read: " + rec);
        // finish runs after every record, so devices can refer to devices read later in the file.
        devices.finish();
    }

    /** Splits FDS text into its records. */
    public static List<FDSParseRecord> parseRecords(String text, Map<String,Map<String,Integer>> specs)
        throws FDSRecordFormatException
    {
        List<FDSParseRecord> ret = new ArrayList<FDSParseRecord>();
        // A one-element array acts as a cursor that ident, skip and value all advance.
        int[] pos = {0};
        while (true)
        {
            // Anything before the next '&', including text after a record's '/', is skipped.
            int amp = text.indexOf('&', pos[0]);
            if (amp < 0)
                return ret;
            pos[0] = amp + 1;
            String type = ident(text, pos);
            FDSParseRecord rec = new FDSParseRecord(type.toUpperCase(), specs);
            // Values gather under key until the next keyword or the closing '/' stores them.
            String key = null;
            List<Object> values = new ArrayList<Object>();
            while (true)
            {
                skip(text, pos);
                if (pos[0] >= text.length())
                    throw new FDSRecordFormatException("Record &" + type + " has no closing /");
                char c = text.charAt(pos[0]);
                if (c == '/')
                {
                    pos[0]++;
                    break;
                }
                int start = pos[0];
                // A word starting with a letter is a keyword only when '=' follows it; otherwise
                // the cursor is rewound and the word is read as a value, as with the T in FLAG=T.
                if (Character.isLetter(c))
                {
                    String word = ident(text, pos);
                    skip(text, pos);
                    if (pos[0] < text.length() && text.charAt(pos[0]) == '=')
                    {
                        pos[0]++;
                        // The previous keyword's values are stored before the new keyword takes
                        // over.
                        store(rec, key, values);
                        key = word.toUpperCase();
                        continue;
                    }
                    pos[0] = start;
                }
                if (key == null)
                    throw new FDSRecordFormatException("Value without keyword in &" + type);
                values.add(value(text, pos));
            }
            // The closing '/' stores the last keyword's values.
            store(rec, key, values);
            ret.add(rec);
        }
    }

    /** A keyword with one index, as in VALUE(2). */
    private static final java.util.regex.Pattern INDEXED = java.util.regex.Pattern.compile("(\\w+)\\((\\d+)\\)");

    /** Stores the values of the keyword; KEY(n)= sets them from the n-th place of the keyword's array on. */
    private static void store(FDSParseRecord rec, String key, List<Object> values)
    {
        // KEY(n)= merges into any earlier values: with VALUE=1 already stored, VALUE(2)=7, 8 makes
        // all [1] then [1,7] then [1,7,8]; gaps are padded with null, so VALUE(3)=5 alone gives
        // [null,null,5].
        java.util.regex.Matcher m = INDEXED.matcher(key == null ? "" : key);
        if (m.matches())
        {
            Object old = rec.get(m.group(1));
            List<Object> all = old instanceof FDSArray ? new ArrayList<Object>((FDSArray)old) : new ArrayList<Object>();
            if (old != null && !(old instanceof FDSArray))
                all.add(old);
            for (int i = 0; i < values.size(); i++)
            {
                // n is 1-based, so the first value goes to index n-1.
                int at = Integer.parseInt(m.group(2)) - 1 + i;
                while (all.size() <= at)
                    all.add(null);
                all.set(at, values.get(i));
            }
            values.clear();
            values.addAll(all);
            key = m.group(1);
        }
        // A single value is stored bare and several go into an FDSArray. Keys with other
        // parentheses, such as A(1,2), do not match INDEXED and are stored under their bare name,
        // replacing any earlier value.
        if (key != null)
            rec.put(key.replaceAll("\\(.*\\)", ""), values.size() == 1 ? values.get(0) : new FDSArray(values));
        values.clear();
    }

    private static void skip(String text, int[] pos)
    {
        // Commas count as spacing, so separators, trailing commas and empty slots such as ",," are
        // all skipped.
        while (pos[0] < text.length() && (Character.isWhitespace(text.charAt(pos[0])) || text.charAt(pos[0]) == ','))
            pos[0]++;
    }

    private static String ident(String text, int[] pos)
    {
        int start = pos[0];
        while (pos[0] < text.length() && (Character.isLetterOrDigit(text.charAt(pos[0])) || text.charAt(pos[0]) == '_'))
            pos[0]++;
        // A parenthesised suffix is kept whole as part of the word, up to the next ')' anywhere
        // after it.
        if (pos[0] < text.length() && text.charAt(pos[0]) == '(' && text.indexOf(')', pos[0]) > 0)
            pos[0] = text.indexOf(')', pos[0]) + 1;
        return text.substring(start, pos[0]);
    }

    private static Object value(String text, int[] pos) throws FDSRecordFormatException
    {
        char c = text.charAt(pos[0]);
        if (c == '\'' || c == '"')
        {
            // A string ends at the next matching quote, with no escapes, and may span lines.
            int end = text.indexOf(c, pos[0] + 1);
            if (end < 0)
                throw new FDSRecordFormatException("Unclosed string");
            String s = text.substring(pos[0] + 1, end);
            pos[0] = end + 1;
            return s;
        }
        int start = pos[0];
        while (pos[0] < text.length() && "/,".indexOf(text.charAt(pos[0])) < 0 && !Character.isWhitespace(text.charAt(pos[0])))
        {
            // A token that starts with '.' ends just after its next '.', so ".TRUE./" stops before
            // the '/'.
            if (text.charAt(pos[0]) == '.' && pos[0] > start && text.charAt(start) == '.')
            {
                pos[0]++;
                break;
            }
            pos[0]++;
        }
        String tok = text.substring(start, pos[0]).toUpperCase();
        if (tok.equals(".TRUE.") || tok.equals("T") || tok.equals(".T."))
            return Boolean.TRUE;
        if (tok.equals(".FALSE.") || tok.equals("F") || tok.equals(".F."))
            return Boolean.FALSE;
        try
        {
            // Only plain optionally-signed digits become Integer; digits too long for an int reach
            // the catch and are reported as a bad value.
            if (tok.matches("[+-]?\\d+"))
                return Integer.valueOf(tok);
            // Fortran D exponents are accepted: "1.5d3" upper-cases to "1.5D3", which becomes
            // "1.5E3", giving 1500.0.
            return Double.valueOf(tok.replace('D', 'E'));
        }
        catch (NumberFormatException e)
        {
            throw new FDSRecordFormatException("Bad value: " + tok);
        }
    }
}

/*
 * Base of the tests that read FDS text back: parseRecord gives the first record of a text, read
 * under the given record specifications.
 */
package eltabex.io.fds.test;

import java.util.Map;

import junit.framework.TestCase;

import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSParser;
import eltabex.io.fds.FDSRecordFormatException;

public abstract class ParseTest extends TestCase
{
    private final Map<String,Map<String,Integer>> d_specs;

    public ParseTest(Map<String,Map<String,Integer>> specs) {d_specs = specs;}

    public ParseTest(String name, Map<String,Map<String,Integer>> specs)
    {
        super(name);
        d_specs = specs;
    }

    public FDSParseRecord parseRecord(String text)
    {
        try
        {
            return FDSParser.parseRecords(text, d_specs).get(0);
        }
        catch (FDSRecordFormatException e)
        {
            fail(e.getMessage());
            return null;
        }
    }
}

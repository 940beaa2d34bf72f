/*
 * Collects eight FDS 5 test classes into one JUnit 3 suite named "FDS5 Tests". A runner calls the
 * static suite method and runs every test method of each added class.
 */
package eltabex.io.fds.v5.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class Suite {
  public static Test suite() {
    TestSuite s = new TestSuite("FDS5 Tests");

    s.addTestSuite(DeviceTest.class);
    s.addTestSuite(ExSpecRendererTest.class);
    s.addTestSuite(ProfRendererTest.class);
    s.addTestSuite(SimParamsParseTest.class);
    s.addTestSuite(SimParamsRenderTest.class);
    s.addTestSuite(SurfaceParserTest.class);
    s.addTestSuite(SurfaceRenderTest.class);
    s.addTestSuite(QuantityTest.class);
    return s;
  }
}

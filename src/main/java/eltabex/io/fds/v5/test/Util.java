/*
 * Static JUnit 3 helpers that check several keys of an FDSRecord at once: one requires each key's
 * value to be null, the other requires contains to report each key.
 */
package eltabex.io.fds.v5.test;

import junit.framework.TestCase;

import eltabex.io.fds.FDSRecord;

public class Util {
  /**
   * Verifies that each of the named members of FDSRecord are null.
   */
  public static void assertNotDefined(FDSRecord r, String...args) {
    for (String name : args) {
      TestCase.assertNull(r.get(name));
    }
  }

  /**
   * Verifies that each of the named members of FDSRecord is present.
   */
  public static void assertDefined(FDSRecord r, String...args) {
    for (String name : args) {
      TestCase.assertTrue(r.contains(name));
    }
  }
}

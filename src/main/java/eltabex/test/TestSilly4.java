/*
 * Starts EltaBex at a fixed window size and position unless an application is already running,
 * then replays a robot script read from an absolute local file path; the test makes no assertions.
 */
package eltabex.test;

import java.io.FileNotFoundException;

import junit.framework.TestCase;

import eltabex.EltaBex;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.RobotExec;

public class TestSilly4 extends TestCase {
  private EltaBex d_eltabex;

public TestSilly4(String testName) {
    super(testName);
    if (Application.getApp()==null) {// only start an application if none is running yet
      d_eltabex=new EltaBex();
      d_eltabex.procArgs("-sz1100,800");
      d_eltabex.procArgs("-loc250,200");
      d_eltabex.showApp();
    }
  }

	protected void setUp() {
	}
	
	protected void tearDown() {
	}

  public void test_silly4() throws FileNotFoundException {
    new RobotExec("C:\\Documents and Settings\\jdoe\\Desktop\\script3.txt",false);
  }

}
// End of file.

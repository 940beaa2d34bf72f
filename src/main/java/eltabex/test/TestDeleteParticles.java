/*
 * GUI tests that start and show EltaBex, replay a recorded robot script from a classpath resource,
 * and then check which particle the surface "SURF #1" injects. Adding a particle should leave PART
 * #1 in use, while both delete scripts, whether cancelled or confirmed, should leave PART #2.
 */
package eltabex.test;

import java.io.FileNotFoundException;

import junit.framework.TestCase;

import eltabex.EltaBex;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.SurfaceManager;

import thunderheadeng.gui.RobotExec;

public class TestDeleteParticles extends TestCase {
	private EltaBex d_eltabex;

	public TestDeleteParticles(String testName) {
		super(testName);
	}
	protected void setUp() {
		d_eltabex=new EltaBex();
		d_eltabex.showApp();
	}
	protected void tearDown() {
		d_eltabex.getMainFrame().dispose();
	}
	public void test_add() throws FileNotFoundException {
		new RobotExec(this.getClass().getResource("testEditParticles_script.txt"),true);
		
		SurfaceManager surfMgr=d_eltabex.getMediator().getSurfaceMgr();
		
		System.out.println(surfMgr.toString());
		// The cast requires SURF #1 to have a layered surface description.
		assertEquals("PART #1",((LayeredSurfDesc)surfMgr.get("SURF #1").getSurfDesc()).d_partInj.getParticle().getName());
	}
	public void test_deleteWithCancel() throws FileNotFoundException {
		new RobotExec(this.getClass().getResource("testDeleteParticles_script.txt"),true);
		
		SurfaceManager surfMgr=d_eltabex.getMediator().getSurfaceMgr();
		
		System.out.println(surfMgr.toString());
		assertEquals("PART #2",((LayeredSurfDesc)surfMgr.get("SURF #1").getSurfDesc()).d_partInj.getParticle().getName());		
	}
	public void test_deleteWithOK() throws FileNotFoundException {
		new RobotExec(this.getClass().getResource("testDeleteParticles_script2.txt"),true);
		
		SurfaceManager surfMgr=d_eltabex.getMediator().getSurfaceMgr();
		
		System.out.println(surfMgr.toString());
		assertEquals("PART #2",((LayeredSurfDesc)surfMgr.get("SURF #1").getSurfDesc()).d_partInj.getParticle().getName());		
	}
	
}
// End of file.

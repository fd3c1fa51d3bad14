/*
 * Contract for a solver test: configure it from a script path or a prepared spec, then run it for
 * a text report.
 */
package org.calvelin.ai_solver.test;

import org.calvelin.ai_solver.spec.test.TestSpec;

/**
 *
 * Interface definition for solver test.
 *
 */
public interface TestDef {

  public boolean configureTest(String scriptLocation) throws Exception;

  public boolean configureTest(TestSpec testConfig) throws Exception;
	
	public String runTestSet() throws Exception;
}

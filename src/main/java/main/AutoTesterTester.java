/*
 * Runs every JUnit test in GCDTest, then prints how many tests ran, a derived success count and
 * how many failed.
 */
package main;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import test.cases.GCDTest;

public class AutoTesterTester {

	public static void main(String[] args) 
    {
	  Result r = JUnitCore.runClasses(GCDTest.class);
	  System.out.println("Run Count: " + r.getRunCount());
	  System.out.println("Success Count: " + (r.getRunCount() - r.getFailureCount() - r.getIgnoreCount()));
	  System.out.println("Failure Count: " + r.getFailureCount());
    }
}

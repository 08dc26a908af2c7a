package util.runner;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs one JUnit 4 test class in the child JVM that FitnessTask starts, and prints the lines that
 * FitnessTask parses. It exits with 0 whether or not tests failed; a test that hangs is cut by its
 * own timeout, and the exit ends the thread it leaves running.
 */
public class UnitTestRunner {

	public static void main(String[] args) throws ClassNotFoundException {
		Result r = JUnitCore.runClasses(Class.forName(args[0]));
		System.out.println("[SUCCESS]:" + r.wasSuccessful());
		System.out.println("[TOTAL]:" + r.getRunCount());
		System.out.println("[FAILURE]:" + r.getFailureCount());
		Runtime.getRuntime().exit(0);
	}
}

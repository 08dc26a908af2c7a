/*
 * Starts three programs as separate java processes and checks what they print. The helper builds
 * the command, waits for the child and requires exit code 0. The tests cover the GCD tester's
 * counts, the three lines UnitTestRunner prints for a failing suite, and a short repair run of
 * GPExecutor on the shipped settings with a population of two and one generation.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * These programs run in child processes on the build's classpath: UnitTestRunner and GPExecutor
 * end their JVM, and the GCD suite leaves its hanging tests' threads running.
 */
public class ChildProgramsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... args) throws Exception {
		String[] command = new String[args.length + 3];
		command[0] = "java";
		command[1] = "-cp";
		// The classpath is relative to the working directory, so the build must already have put
		// compiled classes in target/classes and jars in target/lib.
		command[2] = "target/classes" + File.pathSeparator + "target/lib/*";
		System.arraycopy(args, 0, command, 3, args.length);
		File log = folder.newFile();
		// Standard error is merged into the same log, and output goes to a file rather than a
		// pipe, so a child that prints a lot cannot block on a full pipe.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		// Waits at most 300 seconds, so a child that never ends fails the test instead of hanging
		// it.
		assertTrue(p.waitFor(300, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void autoTesterTesterPrintsTheCountsOfTheGcdSuite() throws Exception {
		String out = run("main.AutoTesterTester");
		// 10 runs with 5 passes and 5 failures; endsWith also requires these to be the last three
		// lines printed.
		assertTrue(out, out.endsWith("Run Count: 10\nSuccess Count: 5\nFailure Count: 5\n"));
	}

	@Test
	public void unitTestRunnerPrintsTheThreeLinesAndExitsWithZeroOnFailingTests() throws Exception {
		String out = run("util.runner.UnitTestRunner", "test.cases.ZuneTest");
		// 22 tests run and 4 fail, yet run has already checked that the process exited with 0.
		assertTrue(out, out.contains("[SUCCESS]:false\n[TOTAL]:22\n[FAILURE]:4\n"));
	}

	@Test
	public void repairRunStartsFromTheShippedSettings() throws Exception {
		File settings = folder.newFile("gp.properties");
		File output = folder.newFolder("out");
		File fitnessLog = new File(folder.getRoot(), "fitness.log");
		FileWriter writer = new FileWriter(settings);
		// Copies the shipped settings except four keys, which are then appended with values that
		// send output and the log to the temporary folder and shrink the run.
		for (String line : Files.readAllLines(Paths.get("gp.properties"))) {
			if (!line.matches("(outputDir|logfile|pop_size|max_gen)=.*"))
				writer.write(line + "\n");
		}
		writer.write("outputDir=" + output.getPath() + "\nlogfile=" + fitnessLog.getPath()
				+ "\npop_size=2\nmax_gen=1\n");
		writer.close();

		String out = run("main.GPExecutor", settings.getPath());

		// The target's suite has three tests, so the best candidate reports a total of 3.
		assertTrue(out, out.contains("Best Total: 3"));
		// Either outcome passes, since a run this small need not find a patch.
		assertTrue(out, out.contains("Best Patch Found") || out.contains("Not Found"));
		assertTrue(fitnessLog.exists());
	}
}

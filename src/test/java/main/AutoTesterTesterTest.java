package main;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AutoTesterTesterTest {

	@Test
	public void printsTheCountsOfTheGcdSuite() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			AutoTesterTester.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString();
		assertEquals("Run Count: 10\nSuccess Count: 5\nFailure Count: 5",
				printed.substring(printed.indexOf("Run Count")).trim().replace("\r", ""));
	}
}

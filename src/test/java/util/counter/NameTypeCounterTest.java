/*
 * Checks that NameTypeCounter, given the if statement's offset, collects every statement of a
 * small class and the identifiers used inside that if.
 */
package util.counter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class NameTypeCounterTest {

	@Test
	public void collectsStatementsAndTheNamesOfTheBuggyOnes() {
		String source = "class B {\n void g(int a, int b, int c, int d) {\n  int x = a + b;\n"
				+ "  if (c > 0) {\n   x = d;\n  }\n }\n}\n";
		NameTypeCounter counter = new NameTypeCounter(new int[] { source.indexOf("if") });
		counter.parse(source);

		// the method body, the declaration, the if, its block and the assignment
		assertEquals(5, counter.getStatements().size());
		// a and b occur only in the declaration, so they are absent; the if's condition adds c and
		// its block adds x and d.
		assertEquals(new HashSet<String>(Arrays.asList("c", "x", "d")), counter.getBuggyStmt());
	}
}

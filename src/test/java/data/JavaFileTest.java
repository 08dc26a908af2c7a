/*
 * Checks the CSV that JavaFile writes for the name-dependent distribution, one row per statement:
 * its index, a count, then the quoted statement text.
 */
package data;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesNameDependentCountersForEveryStatement() throws Exception {
		String source = "class A {\n\tint f(int a, int b) {\n\t\tint x = a + b;\n\t\tint y = 7;\n\t\treturn x;\n\t}\n}\n";
		File file = folder.newFile("A.java");
		FileWriter writer = new FileWriter(file);
		writer.write(source);
		writer.close();
		Constants.CRLF = "\n";
		Constants.PDFBuilder = "NameDependent";
		Constants.buggy = new int[] { source.indexOf("int x") };

		JavaFile javaFile = new JavaFile(file.getPath());
		javaFile.createPDFBuilder();
		StringWriter csv = new StringWriter();
		javaFile.writePDF(csv);

		// the method body's placeholder, the buggy declaration (x, a and b), y's declaration, and
		// return x, listed twice by the parser
		String[] rows = csv.toString().split("\n");
		// Only the buggy declaration has a count above 2; every other statement gets 1 or 2.
		int[] expected = { 1, 4, 1, 2, 2 };
		// One row for each expected count, so an extra or missing statement fails here.
		assertEquals(expected.length, rows.length);
		for (int i = 0; i < rows.length; i++)
			assertEquals(i + "," + expected[i], rows[i].substring(0, rows[i].indexOf(",\"")));
		// The buggy row is compared in full, including the trailing spaces after the statement
		// text.
		assertEquals("1,4,\"int x=a + b;   \"", rows[1]);
	}
}

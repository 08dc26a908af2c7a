/*
 * Runs the five fix-pattern mutators on one parsed class whose statements cover an instance
 * initializer, a cast declaration, an if, a cast return, a two-dimensional array read, a nested
 * cast and a float method. The helper gives a mutator a buggy offset and collects the statements
 * it emits. Each test compares the printed ASTs of those statements.
 */
package algorithm.mutation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import algorithm.mutation.array.checker.ArrayBoundChecker;
import algorithm.mutation.cast.ClassCastChecker;
import algorithm.mutation.expression.ExpressionAdder;
import algorithm.mutation.expression.ExpressionExchanger;
import algorithm.mutation.npe.NullChecker;

import data.Chromosome;
import data.Constants;
import data.JavaFile;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FixPatternsTest {

	/**
	 * Each offset below comes from indexOf, so it is the first match in this text; RETURN is
	 * therefore the cast return in f, not the later ones.
	 */
	private static final String SOURCE = "class C {\n\tObject o;\n\tString t;\n\t{\n\t\tt = o.toString();\n\t}\n"
			+ "\tString f(int n) {\n"
			+ "\t\tString s = (String) o;\n\t\tif (n > 0) {\n\t\t\ts = null;\n\t\t}\n\t\treturn (String) o;\n\t}\n"
			+ "\tObject g(Object[][] m, int i, int j) {\n\t\treturn m[i][j];\n\t}\n"
			+ "\tCharSequence h() {\n\t\treturn (CharSequence) (Comparable) o;\n\t}\n"
			+ "\tfloat k() {\n\t\treturn o.hashCode();\n\t}\n}\n";
	private static final int INITIALIZER = SOURCE.indexOf("t = ");
	private static final int DECLARATION = SOURCE.indexOf("String s");
	private static final int IF = SOURCE.indexOf("if");
	private static final int RETURN = SOURCE.indexOf("return");
	private static final int ARRAY = SOURCE.indexOf("return m");
	private static final int NESTED_CAST = SOURCE.indexOf("return (CharSequence)");
	private static final int FLOAT = SOURCE.indexOf("return o.hashCode");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Chromosome seed;

	@Before
	public void parse() throws Exception {
		File file = folder.newFile("C.java");
		FileWriter writer = new FileWriter(file);
		writer.write(SOURCE);
		writer.close();
		Constants.CRLF = "\n";
		Constants.PDFBuilder = "NameDependent";
		// Every offset is marked buggy so that getBuggyStmt can return each of these statements by
		// its offset.
		Constants.buggy = new int[] { INITIALIZER, DECLARATION, IF, RETURN, ARRAY, NESTED_CAST, FLOAT };
		seed = new Chromosome(new JavaFile(file.getPath()));
	}

	private List<ASTNode> mutate(Mutator mutator, int line) {
		// The statement comes from the seed's original parse, and the mutator is told the current
		// line and node before mutate is called.
		ASTNode node = seed.getOrig_source().getParser().getBuggyStmt().get(line);
		List<ASTNode> out = new LinkedList<ASTNode>();
		mutator.adviseCurrentBuggyLine(line, node);
		mutator.mutate(node, seed, out);
		return out;
	}

	@Test
	public void castCheckerGuardsCasts() {
		// Declaring s from a cast is wrapped in one if that runs only when the cast holds.
		List<ASTNode> wrapped = mutate(new ClassCastChecker(), DECLARATION);
		assertEquals(1, wrapped.size());
		assertEquals("o instanceof String", ((IfStatement) wrapped.get(0)).getExpression().toString());

		// The cast return becomes two statements: a guard that returns null when o is not a
		// String, then the unchanged return.
		List<ASTNode> guarded = mutate(new ClassCastChecker(), RETURN);
		assertEquals("if (!(o instanceof String)) return null;\n", guarded.get(0).toString());
		assertEquals("return (String)o;\n", guarded.get(1).toString());

		// The if holds no cast, so the checker emits it unchanged.
		assertEquals("if (n > 0) {\n  s=null;\n}\n", mutate(new ClassCastChecker(), IF).get(0).toString());

		// Two casts give two checks joined by ||, the inner type first, then the outer type tested
		// on the already cast value.
		assertEquals("if (!(o instanceof Comparable) || !((Comparable)o instanceof CharSequence)) return null;\n",
				mutate(new ClassCastChecker(), NESTED_CAST).get(0).toString());
	}

	@Test
	public void arrayBoundCheckerReturnsBeforeAnyIndexIsOutOfRange() {
		// Each index is checked against its own dimension, upper bound before lower, and the
		// second uses m[i].length because it indexes the row.
		List<ASTNode> guarded = mutate(new ArrayBoundChecker(), ARRAY);
		assertEquals("if (i >= m.length || i < 0 || j >= m[i].length || j < 0) return null;\n",
				guarded.get(0).toString());
		assertEquals("return m[i][j];\n", guarded.get(1).toString());
	}

	@Test
	public void nullCheckerReturnsTheDefaultOfTheMethodsType() {
		List<ASTNode> guarded;
		// NullChecker can emit either a single statement or a guard followed by the statement;
		// repeating until the output is longer than one keeps the guard form.
		do {
			guarded = mutate(new NullChecker(), FLOAT);
		} while (guarded.size() == 1);
		// k returns float, so the guard returns the float zero 0.0f rather than null.
		assertEquals("if (o == null) return 0.0f;\n", guarded.get(0).toString());
	}

	@Test
	public void checkersPassAStatementOutsideAnyMethodThrough() {
		// The initializer lies outside any method, so there is no return type to use and both
		// checkers emit the statement unchanged.
		assertEquals("t=o.toString();\n", mutate(new NullChecker(), INITIALIZER).get(0).toString());
		assertEquals("t=o.toString();\n", mutate(new ClassCastChecker(), INITIALIZER).get(0).toString());
	}

	@Test
	public void expressionAdderJoinsACandidateToTheCondition() {
		// The old condition is kept as the right operand and a candidate is joined on the left
		// with either && or ||.
		InfixExpression joined = (InfixExpression) ((IfStatement) mutate(new ExpressionAdder(), IF).get(0)).getExpression();
		assertTrue(Arrays.asList(InfixExpression.Operator.CONDITIONAL_AND, InfixExpression.Operator.CONDITIONAL_OR)
				.contains(joined.getOperator()));
		assertEquals("n > 0", joined.getRightOperand().toString());

		// A declaration has no condition to extend, so it is emitted unchanged.
		assertEquals("String s=(String)o;\n", mutate(new ExpressionAdder(), DECLARATION).get(0).toString());
	}

	@Test
	public void expressionExchangerTakesAConditionFromTheFile() {
		String condition = ((IfStatement) mutate(new ExpressionExchanger(), IF).get(0)).getExpression().toString();
		// The new condition is either the same comparison or the plain n, both taken from this
		// file.
		assertTrue(condition, Arrays.asList("n > 0", "n").contains(condition));
	}
}

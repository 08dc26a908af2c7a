package algorithm.mutation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import algorithm.mutation.cast.ClassCastChecker;
import algorithm.mutation.expression.ExpressionAdder;
import algorithm.mutation.expression.ExpressionExchanger;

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

	private static final String SOURCE = "class C {\n\tObject o;\n\tString f(int n) {\n"
			+ "\t\tString s = (String) o;\n\t\tif (n > 0) {\n\t\t\ts = null;\n\t\t}\n\t\treturn (String) o;\n\t}\n}\n";
	private static final int DECLARATION = SOURCE.indexOf("String s");
	private static final int IF = SOURCE.indexOf("if");
	private static final int RETURN = SOURCE.indexOf("return");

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
		Constants.buggy = new int[] { DECLARATION, IF, RETURN };
		seed = new Chromosome(new JavaFile(file.getPath()));
	}

	private List<ASTNode> mutate(Mutator mutator, int line) {
		ASTNode node = seed.getOrig_source().getParser().getBuggyStmt().get(line);
		List<ASTNode> out = new LinkedList<ASTNode>();
		mutator.adviseCurrentBuggyLine(line, node);
		mutator.mutate(node, seed, out);
		return out;
	}

	@Test
	public void castCheckerGuardsCasts() {
		List<ASTNode> wrapped = mutate(new ClassCastChecker(), DECLARATION);
		assertEquals(1, wrapped.size());
		assertEquals("o instanceof String", ((IfStatement) wrapped.get(0)).getExpression().toString());

		List<ASTNode> guarded = mutate(new ClassCastChecker(), RETURN);
		assertEquals("if (!(o instanceof String)) return null;\n", guarded.get(0).toString());
		assertEquals("return (String)o;\n", guarded.get(1).toString());

		assertEquals("if (n > 0) {\n  s=null;\n}\n", mutate(new ClassCastChecker(), IF).get(0).toString());
	}

	@Test
	public void expressionAdderJoinsACandidateToTheCondition() {
		InfixExpression joined = (InfixExpression) ((IfStatement) mutate(new ExpressionAdder(), IF).get(0)).getExpression();
		assertTrue(Arrays.asList(InfixExpression.Operator.CONDITIONAL_AND, InfixExpression.Operator.CONDITIONAL_OR)
				.contains(joined.getOperator()));
		assertEquals("n > 0", joined.getRightOperand().toString());

		assertEquals("String s=(String)o;\n", mutate(new ExpressionAdder(), DECLARATION).get(0).toString());
	}

	@Test
	public void expressionExchangerTakesAConditionFromTheFile() {
		String condition = ((IfStatement) mutate(new ExpressionExchanger(), IF).get(0)).getExpression().toString();
		assertTrue(condition, Arrays.asList("n > 0", "n").contains(condition));
	}
}

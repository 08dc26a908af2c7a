/*
 * Checks two parts of GPProcessor by reading its private state through reflection. The first
 * checks that the reason-dependent distribution, with fix patterns on and a cast reason, weights
 * the cast checker above the other mutators. The second checks that mutating the buggy if
 * statement builds offspring whose else branch loses its statements one by one, without touching
 * the seed. Both tests set the static Constants fields before the processor is built.
 */
package algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import algorithm.mutation.AbstractMutator;
import algorithm.mutation.Mutator;
import algorithm.pdf.MutPDFBuilder;

import data.Chromosome;
import data.Constants;
import data.JavaFile;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.IfStatement;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GPProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@SuppressWarnings("unchecked")
	@Test
	public void fixPatternsWithReasonCastFavourTheCastChecker() throws Exception {
		Constants.outputDir = folder.getRoot().getPath();
		Constants.includeFixPatterns = true;
		Constants.MutPDFBuilder = "ReasonDependent";
		Constants.BugReason = "CAST";
		GPProcessor processor = new GPProcessor();

		List<Mutator> mutators = (List<Mutator>) field(processor, "mutators");
		MutPDFBuilder builder = (MutPDFBuilder) field(processor, "mutPDFBuilder");
		// The builder has nothing to weigh until it gets the mutator list; passing the processor's
		// own list lines the weights up with the names checked below.
		builder.setMutators(mutators);

		List<String> names = new ArrayList<String>();
		for (Mutator m : mutators)
			names.add(m.getClass().getSimpleName());
		assertEquals(Arrays.asList("NullChecker", "ArrayBoundChecker", "ClassCastChecker",
				"ExpressionAdder", "ExpressionExchanger"), names);
		// Weights of 1, 1, 5, 1 and 1 out of 9: the cast checker gets five times the weight of
		// each other mutator, and the five add up to one.
		assertArrayEquals(new double[] { 1 / 9.0, 1 / 9.0, 5 / 9.0, 1 / 9.0, 1 / 9.0 }, builder.getPDF(), 1e-9);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void mutatingAnElseBranchKeepsUnchosenStatementsAndLeavesTheParent() throws Exception {
		String source = "class C {\n\tvoid f(boolean p) {\n\t\tif (p) {\n\t\t\ta();\n\t\t} else {\n\t\t\tb();\n\t\t\tc();\n\t\t}\n\t}\n}\n";
		File file = folder.newFile("C.java");
		FileWriter writer = new FileWriter(file);
		writer.write(source);
		writer.close();
		Constants.outputDir = folder.getRoot().getPath();
		Constants.CRLF = "\n";
		// The if statement's offset makes it the buggy line, so the offspring's genes are looked
		// up by this same offset below.
		Constants.buggy = new int[] { source.indexOf("if") };
		Constants.includeFixPatterns = false;
		Constants.MutPDFBuilder = "Uniform";
		// Assigned on GPProcessor itself rather than on Constants, because the processor's copy of
		// the mutation probability is already fixed by this point.
		GPProcessor.pMut = 0.5;
		Chromosome seed = new Chromosome(new JavaFile(file.getPath()));
		GPProcessor processor = new GPProcessor();
		List<Mutator> mutators = (List<Mutator>) field(processor, "mutators");
		// With the list cleared, the mutator added below is the only one, so any statement missing
		// from an offspring was dropped by it.
		mutators.clear();
		// drops every line it is given
		mutators.add(new AbstractMutator() {
			public void mutate(ASTNode source, Chromosome c, List<ASTNode> newLines) {
			}
		});
		// mutate is private, so it is reached through reflection and returns a new Chromosome.
		Method mutate = GPProcessor.class.getDeclaredMethod("mutate", Chromosome.class);
		mutate.setAccessible(true);

		// When the else branch is mutated, each of its two statements is dropped or kept on its
		// own, so some offspring keep one of them.
		boolean oneKept = false;
		// Bounded at 200 tries and stopping at the first offspring whose else block holds one
		// statement, so a mutate that never keeps exactly one fails the assertion instead of
		// looping forever.
		for (int i = 0; i < 200 && !oneKept; i++) {
			Chromosome offspring = (Chromosome) mutate.invoke(processor, seed);
			for (ASTNode line : offspring.getGenes().get(Constants.buggy[0]))
				oneKept |= ((Block) ((IfStatement) line).getElseStatement()).statements().size() == 1;
		}
		assertTrue(oneKept);
		// the parent's own if statement is left as it was
		IfStatement parents = (IfStatement) seed.getGenes().get(Constants.buggy[0]).getFirst();
		// The seed still has both statements, so mutation did not edit the parent's AST in place.
		assertEquals(2, ((Block) parents.getElseStatement()).statements().size());
	}

	/**
	 * Reads a field declared on the object's own class; getDeclaredField does not see fields
	 * inherited from a superclass.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}

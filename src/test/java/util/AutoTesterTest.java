/*
 * Scores chromosomes built from the shipped settings' target class with AutoTester and checks the
 * fitness it records. An unchanged candidate fails one of three tests, a null-guarded one passes
 * all of them, and one whose buggy statement is removed does not compile and scores -1. The output
 * folder is redirected after the settings load, so the shipped value does not overwrite it.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import algorithm.mutation.npe.NullChecker;

import data.Chromosome;
import data.Constants;
import data.JavaFile;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.jdt.core.dom.ASTNode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoTesterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void scoresDefaultRendererCandidatesInChildJvms() throws Exception {
		Constants.setProperties("gp.properties");
		Constants.outputDir = folder.getRoot().getPath();
		JavaFile javaFile = new JavaFile(Constants.sourceDir + File.separator + Constants.targetClassName + ".java");
		int line = Constants.buggy[0];
		ASTNode buggy = javaFile.getParser().getBuggyStmt().get(line);
		Chromosome seed = new Chromosome(javaFile);

		Chromosome unchanged = seed.clone();
		// false keeps the original statement at this line, so this candidate is the unrepaired
		// program.
		unchanged.getMutableMap().put(line, false);

		Chromosome checked = seed.clone();
		checked.getMutableMap().put(line, true);
		NullChecker checker = new NullChecker();
		// The checker is told the buggy line before it mutates, as in the other mutator tests.
		checker.adviseCurrentBuggyLine(line, buggy);
		LinkedList<ASTNode> gene;
		do { // the early-return guard, not the wrapping if that leaves the method without a return
			gene = new LinkedList<ASTNode>();
			checker.mutate(buggy, seed, gene);
		} while (gene.size() != 2);
		checked.getGenes().put(line, gene);

		// Both candidates are scored in one call, which sets each one's fitness.
		AutoTester.runParallelTest(Arrays.asList(unchanged, checked));

		// Three tests run and one fails, the case where the null value reaches the buggy
		// statement.
		assertEquals(3, unchanged.getFitness().getnTotalCases());
		assertEquals(1, unchanged.getFitness().getnFailureCases());
		assertFalse(unchanged.getFitness().isAllSuccessful());
		assertTrue(checked.getFitness().isAllSuccessful());
		// With every test passing, the fitness is exactly 1.0.
		assertEquals(1.0, checked.getFitness().getFitness(), 0);
	}

	@Test
	public void scoresACandidateThatDoesNotCompileAsMinusOne() throws Exception {
		Constants.setProperties("gp.properties");
		Constants.outputDir = folder.getRoot().getPath();
		JavaFile javaFile = new JavaFile(Constants.sourceDir + File.separator + Constants.targetClassName + ".java");
		Chromosome seed = new Chromosome(javaFile);
		Chromosome emptied = seed.clone();
		emptied.getMutableMap().put(Constants.buggy[0], true);
		// Mutable with an empty gene removes the buggy statement, which leaves a candidate that
		// does not compile.
		emptied.getGenes().put(Constants.buggy[0], new LinkedList<ASTNode>());

		AutoTester.runParallelTest(Arrays.asList(emptied));

		assertFalse(emptied.getFitness().isCompilable());
		assertEquals(-1.0, emptied.getFitness().getFitness(), 0);
		// A candidate that fails to compile still counts as evaluated.
		assertTrue(emptied.isAlreadyEvaluated());
	}
}

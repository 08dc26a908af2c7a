/*
 * Checks that cloning a chromosome leaves the original's source as it was, and how chromosomes
 * sort when some have no fitness yet.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.jdt.core.dom.ASTNode;
import org.junit.Test;

public class ChromosomeTest {

	@Test
	public void cloneLeavesTheOriginalsSourceIntact() {
		// Loads the shipped settings from the working directory, which supply the source folder,
		// target class and buggy offsets.
		Constants.setProperties("gp.properties");
		JavaFile javaFile = new JavaFile(Constants.sourceDir + File.separator + Constants.targetClassName + ".java");
		Chromosome original = new Chromosome(javaFile);
		assertEquals(javaFile.getSource(), original.getSource());
		// Marking the buggy line mutable and giving it an empty gene drops that statement, as the
		// check on the missing call below confirms.
		original.getMutableMap().put(Constants.buggy[0], true);
		original.getGenes().put(Constants.buggy[0], new LinkedList<ASTNode>());
		String source = original.getSource();
		assertFalse(source.contains("value.toString()"));

		// The clone is thrown away; only its effect on the original is checked.
		original.clone();

		assertEquals(source, original.getSource());
	}

	@Test
	public void nullFitnessSortsFirstOnEitherSide() {
		Chromosome half = withFitness(true, 2, 1);
		Chromosome broken = withFitness(false, -1, -1);
		Chromosome unscored1 = new Chromosome();
		Chromosome unscored2 = new Chromosome();
		// Unscored chromosomes start in the second and fourth places, yet both end up first, ahead
		// of any scored one.
		Chromosome[] sorted = { half, unscored1, broken, unscored2 };

		Arrays.sort(sorted);

		assertNull(sorted[0].getFitness());
		assertNull(sorted[1].getFitness());
		// The chromosome that does not compile sorts before the one with one failure in two tests.
		assertSame(broken, sorted[2]);
		assertSame(half, sorted[3]);
	}

	/**
	 * Builds an unscored chromosome and attaches the given compile result and case counts as its
	 * fitness.
	 */
	private static Chromosome withFitness(boolean compilable, int total, int failures) {
		Fitness fitness = new Fitness();
		fitness.setCompilable(compilable);
		fitness.setnTotalCases(total);
		fitness.setnFailureCases(failures);
		Chromosome c = new Chromosome();
		c.setFitness(fitness);
		return c;
	}
}

/*
 * Searches for a patch of one target Java source by genetic programming. It builds a population of
 * mutated clones of the original file's chromosome, and each generation adds one mutated offspring
 * per member. It then runs the tests on everyone in parallel and keeps only the popSize fittest.
 * Mutation rewrites the statements stored for each buggy line, using a mutator drawn at random
 * with weights from the configured PDF builder. The process exits once a chromosome passes all
 * tests, or after maxGen generations, writing the fitness records in both cases.
 */
package algorithm;

import algorithm.mutation.Mutator;
import algorithm.mutation.array.checker.ArrayBoundChecker;
import algorithm.mutation.cast.ClassCastChecker;
import algorithm.mutation.expression.ExpressionAdder;
import algorithm.mutation.expression.ExpressionExchanger;
import algorithm.mutation.line.LineMutator;
import algorithm.mutation.npe.NullChecker;
import algorithm.pdf.MutPDFBuilder;
import algorithm.pdf.reason.ReasonBasedPDFBuilder;
import algorithm.pdf.reason.UniformMutPDFBuilder;

import data.Chromosome;
import data.Constants;
import data.JavaFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.Statement;

import util.AutoTester;

public class GPProcessor {

	private Logger log = Logger.getLogger(getClass());

	/**
	 * Search parameters taken from Constants when the class loads; being public, static and
	 * non-final, they can be reassigned before doGP and then apply to every instance.
	 */
	public static double pMut = Constants.P_MUT;
	public static double pCross = Constants.P_CROSS;
	public static int popSize = Constants.POP_SIZE;
	public static int maxGen = Constants.MAX_GEN;

	/**
	 * Set after the initial population is built, so the elapsed time reported on success leaves
	 * out seeding.
	 */
	private long startTime;
	/**
	 * After each selection this holds the popSize fittest chromosomes; during a generation it
	 * grows to twice that.
	 */
	private List<Chromosome> pop;

	private LinkedList<Mutator> mutators;

	/**
	 * Latest fitness per chromosome sequence number; a survivor evaluated again overwrites its
	 * earlier value.
	 */
	private HashMap<Integer, Double> fitnessRecords = null;

	private MutPDFBuilder mutPDFBuilder;

	public GPProcessor() {
		initialize();
	}

	/**
	 * The list order matters because chooseMutator matches the i-th mutator with the i-th PDF
	 * entry.
	 */
	private void addMutators() {
		if(Constants.includeFixPatterns){
			mutators.add(new NullChecker());
			mutators.add(new ArrayBoundChecker());
			mutators.add(new ClassCastChecker());
			mutators.add(new ExpressionAdder());
			mutators.add(new ExpressionExchanger());
		}else{
			mutators.add(new LineMutator());
		}
		
	}

	// Removes the contents of the given directory recursively; the directory itself is kept.
	public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // Returns true whether or not the individual deletions succeeded.
        return true;
    }

	private MutPDFBuilder getMutPDFBuilder(String o) {
		if (o.equals("ReasonDependent")) {
			return new ReasonBasedPDFBuilder();
		} else if (o.equals("Uniform")) {
			return new UniformMutPDFBuilder();
		}

		// Any value other than the two names stops the process with status 1, so the null return
		// is never seen by callers.
		log.error("Wrong MutPDFBUilder value!");
		Runtime.getRuntime().exit(1);
		return null;
	}

	/**
	 * Mutators and the PDF builder must be ready before doGP first calls mutate; the output
	 * directory is emptied on construction.
	 */
	private void initialize() {
		fitnessRecords = new HashMap<Integer, Double>();
		pop = new LinkedList<Chromosome>();
		mutators = new LinkedList<Mutator>();

		addMutators();
		mutPDFBuilder = getMutPDFBuilder(Constants.MutPDFBuilder);
		
		File tmp = new File(Constants.outputDir);
		deleteDirectory(tmp);
		
	}

	public void doGP() {
		JavaFile javaFile = new JavaFile(Constants.sourceDir + File.separator
				+ Constants.targetClassName + ".java");

		Chromosome seed = new Chromosome(javaFile);
		
		javaFile.createPDFBuilder();

		// Each initial member is an independent mutation of the same seed.
		for (int i = 0; i < popSize; ++i)
			pop.add(mutate(seed));

		startTime = System.currentTimeMillis();

		for (int gen = 0; gen < maxGen; ++gen) {
			// Iterating over a snapshot means offspring added in this loop are not mutated again
			// in the same generation, and adding to the LinkedList while iterating it directly
			// would throw ConcurrentModificationException; with popSize 40 the list ends at 80.
			Chromosome[] array = pop.toArray(new Chromosome[pop.size()]);
			for (Chromosome aChromosome : array) {
				pop.add(mutate(aChromosome));
			}

			// Evaluation must come first because selection sorts by the fitness it computes.
			evaluation();
			selection(gen);
			System.err.println("Generation #: " + gen);
		}

		// Reached only when no generation produced an all-successful chromosome, since selection
		// exits the process in that case.
		System.err.println("Not Found");
		System.out.println("Not Found");
		writeFitnessRecords();

		Runtime.getRuntime().exit(0);
	}

	private void evaluation() {

		AutoTester.runParallelTest(pop);

	}

	/**
	 * Arrays.sort uses Chromosome's natural ordering, and the code treats the last element as the
	 * best.
	 */
	private void selection(int curGen) {
		List<Chromosome> tPOP = new LinkedList<Chromosome>();

		int size = pop.size();

		Chromosome[] sortedSet = pop.toArray(new Chromosome[size]);
		Arrays.sort(sortedSet);

		if (sortedSet[size - 1].getFitness().getFitness() < 0) {
			System.err.println("Best: "
					+ sortedSet[size - 1].getFitness().getFitness());
		}

		log.info("Best: " + sortedSet[size - 1].getFitness().getFitness());
		log.info("Best Total: "
				+ sortedSet[size - 1].getFitness().getnTotalCases());
		// Successes are total cases minus failures, e.g. 20 total with 3 failures logs 17.
		log.info("Best Success: "
				+ (sortedSet[size - 1].getFitness().getnTotalCases() - sortedSet[size - 1]
						.getFitness().getnFailureCases()));

		for (Chromosome c : sortedSet)
			fitnessRecords.put(c.getSeqNumber(), c.getFitness().getFitness());

		int length = -1;
		// On success it prints "generation,seconds" with a 1-based generation, e.g. generation
		// index 4 after 93 s prints "5,93".
		if (sortedSet[size - 1].getFitness().isAllSuccessful())
		{
			log.info("Best Patch Found: "
					+ sortedSet[size - 1].getGenes().toString());

			int elapsed = getElapsedTime(startTime);

			System.out.println("" + (curGen + 1) + "," + elapsed);
			writeBestFitnessHierarchy(sortedSet[size - 1]);
			writeFitnessRecords();

			Runtime.getRuntime().exit(0);

		}

		// Copies the popSize highest-ranked chromosomes from the end; with 80 sorted and popSize
		// 40 that is indexes 79 down to 40.
		for (int i = 0; i < popSize; ++i) {
			Chromosome aChromosome = sortedSet[size - 1 - i];

			tPOP.add(aChromosome);
		}

		// The survivors are already in tPOP, so clearing the old list only drops its references.
		List<Chromosome> dPop = pop;
		pop = tPOP;
		dPop.clear();
	}

	/**
	 * Follows parent links from the best chromosome back to the root and uses the stack to print
	 * fitnesses root first; ancestors without a fitness are skipped.
	 */
	private void writeBestFitnessHierarchy(Chromosome seed) {

		Stack<Double> hie = new Stack<Double>();

		for (Chromosome iter = seed; iter != null; iter = iter.getParent()) {

			if (iter.getFitness() != null) {
				hie.push(iter.getFitness().getFitness());
			}
		}

		while (hie.empty() == false) {
			System.out.println(String.format("%.4f", hie.pop()));
		}

		System.out.println("===========================================");

	}

	/**
	 * Overwrites Constants.logfile with "seq,fitness" lines in HashMap order; current members with
	 * negative fitness go to the logger, not the file; an IOException is only printed.
	 */
	private void writeFitnessRecords() {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
					Constants.logfile)));

			for (int seq : fitnessRecords.keySet()) {
				bw.write("" + seq + "," + String.format("%.4f", fitnessRecords.get(seq))
						+ "\n");
			}

			bw.write("\n\n");
			for (Chromosome c : pop) {
				if (c.getFitness().getFitness() < 0) {
					log.error(""
							+ c.getSeqNumber()
							+ ": "
							+ c.getGenes().toString()
							+ "\n");

					log.error(""
							+ c.getFitness().getFitness()
							+ "\n\n");
				}
			}

			bw.flush();
			bw.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private Chromosome mutate(Chromosome seed) {

		Chromosome offspring = seed.clone();

		for (int tLine : seed.getOrig_source().getParser().getBuggyStmt()
				.keySet()) {
			LinkedList<ASTNode> newLines = new LinkedList<ASTNode>();
			LinkedList<ASTNode> lines = (LinkedList<ASTNode>) offspring
					.getGenes().get(tLine);

			Iterator<ASTNode> iter = lines.iterator();

			offspring.getMutableMap().put(tLine, false);
			while (iter.hasNext()) {

				ASTNode innerLine = iter.next();

				if (Math.random() < pMut && (innerLine instanceof IfStatement)) {
					// The clone shares its parent's nodes, so the else branch is edited on a copy.
					innerLine = ASTNode.copySubtree(innerLine.getAST(), innerLine);
					IfStatement ifstmt = (IfStatement) innerLine;
					// A missing else becomes an empty block, and a non-block else is wrapped in a
					// block holding a copy, so the else can always be handled as a statement list.
					if (ifstmt.getElseStatement() == null) {
						Block block = innerLine.getAST().newBlock();
						ifstmt.setElseStatement(block);
					}

					if (!(ifstmt.getElseStatement() instanceof Block)) {
						Block block = innerLine.getAST().newBlock();
						Statement copy = (Statement) ASTNode.copySubtree(
								innerLine.getAST(), ifstmt.getElseStatement());
						block.statements().add(copy);
						ifstmt.setElseStatement(block);
					}

					Block elseBlock = (Block) ifstmt.getElseStatement();

					List<ASTNode> elseStmts = elseBlock.statements();
					Iterator<ASTNode> elseIter = elseStmts.iterator();
					// An empty else gets, with probability pMut, one random line from the original
					// source.
					if (elseBlock.statements().size() == 0) {
						if (Math.random() < pMut) {
							elseStmts.add(seed.getOrig_source().chooseRandomLine());
							offspring.getMutableMap().put(tLine, true);
						}
					} else {
						// Each else statement is copied, then either passed to a mutator, which
						// appends its result to newElseLines, or kept unchanged.
						Block newElseBlock = innerLine.getAST().newBlock();
						List<ASTNode> newElseLines = newElseBlock.statements();
						while (elseIter.hasNext()) {
							ASTNode elseLines = ASTNode.copySubtree(
									innerLine.getAST(), elseIter.next());
							if (Math.random() < pMut) {

								Mutator mut = chooseMutator();
								
								// Advising first gives the mutator the line number and its
								// original buggy node before it mutates.
								mut.adviseCurrentBuggyLine(tLine, 
										seed.getOrig_source().getParser().getBuggyStmt().get(tLine));
								
								mut.mutate(elseLines, seed, newElseLines);
								offspring.getMutableMap().put(tLine, true);

							} else {
								newElseLines.add(elseLines);
							}
						}
						ifstmt.setElseStatement(newElseBlock);
					}
				}

				// Independent of the else edit, the whole statement (possibly the edited if copy)
				// is mutated with probability pMut, e.g. 0.1, and otherwise kept as it is.
				if (Math.random() < pMut) {

					Mutator mut = chooseMutator();
					
					mut.adviseCurrentBuggyLine(tLine, 
							seed.getOrig_source().getParser().getBuggyStmt().get(tLine));

					mut.mutate(innerLine, seed, newLines);
					offspring.getMutableMap().put(tLine, true);

				} else {

					newLines.add(innerLine);

				}

			}

			// Half of the time, restore the original buggy statement when every line was removed
			if (newLines.size() == 0 && Math.random() < 0.5)
			{
				newLines.add(seed.getOrig_source().getParser().getBuggyStmt()
						.get(tLine));
			}

			// Replaces the cloned list for this line with the rebuilt one.
			offspring.getGenes().put(tLine, newLines);

		}

		return offspring;

	}

	// Picks a mutator at random according to the probabilities of the PDF builder.
	private Mutator chooseMutator() {
		// Walks the cumulative distribution, e.g. pdf {0.5, 0.3, 0.2} with p = 0.65 gives cp 0.5
		// then 0.8, picking the second mutator; if the entries sum to no more than p, the last
		// mutator is returned.
		Mutator mut = null;
		mutPDFBuilder.setMutators(mutators);
		double[] pdf = mutPDFBuilder.getPDF();
		Iterator<Mutator> iter = mutators.iterator();
		int i = 0;

		double p = Math.random();
		double cp = 0;

		while (iter.hasNext()) {
			mut = iter.next();

			cp += pdf[i];
			if (p < cp)
				break;
			++i;
		}

		return mut;
	}

	/**
	 * The cast applies to the millisecond difference before the integer division, so the result is
	 * truncated whole seconds, e.g. 93500 ms gives 93.
	 */
	private static int getElapsedTime(long start) {
		return (int) (System.currentTimeMillis() - start) / 1000;
	}
}

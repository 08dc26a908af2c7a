package algorithm.pdf.name;

import algorithm.pdf.PDFBuilder;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jdt.core.dom.ASTNode;

import structure.StatementParser;

/**
 * This implements pdf function for the line-based fault localization.
 */
public class NameDependentPDFBuilder implements PDFBuilder {

	// -- Fields
	private static int factor = 4;
	private StatementParser parser;
	private int[] counter; 

	public int[] getCounter() {
		return counter;
	}

	// -- Ctors
	public NameDependentPDFBuilder(StatementParser parser) 
	{
		this.parser = parser;
	}

	@Override
	public double[] getPDF() {

		HashMap<String, Integer> nameMap = new HashMap<String,  Integer>();
		NameCounter nameVisitor = new NameCounter(nameMap);

		int size = parser.getStatements().size();
		double[] pdf = new double[size];
		Iterator<ASTNode> iter = parser.getStatements().iterator();

		// Step 1: Count the number of occurrence of each name from all buggy methods
		for(ASTNode node : parser.getBuggyStmt().values())
			node.accept(nameVisitor);


		// Step 2: Assess the relevance of each statement by counting names in it.

		counter = new int[size];
		int sum=0;
		StatementScoreEvaluator eval;
		for(int i=0 ; i<size ; i++)
		{
			ASTNode node = iter.next();			
			eval = new StatementScoreEvaluator(nameMap);
			node.accept(eval);
			// The +1 keeps statements sharing no names at nonzero probability and keeps sum
			// positive. Scores 0, 2 and 5 give counters 1, 3 and 6, so probabilities are 0.1, 0.3
			// and 0.6.
			counter[i] = eval.getScore()+1;
			sum+=counter[i];
		}

		// Step 3: Compute the probability
		for(int i=0 ; i<size ; i++)
			pdf[i] = counter[i]/(double)sum;

		return pdf;
	}

}

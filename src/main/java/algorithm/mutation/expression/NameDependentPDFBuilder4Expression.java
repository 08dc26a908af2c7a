package algorithm.mutation.expression;

import algorithm.pdf.PDFBuilder;
import algorithm.pdf.name.NameCounter;
import algorithm.pdf.name.StatementScoreEvaluator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;

/**
 * Weights each candidate by how many names it shares with the source expression.
 */
public class NameDependentPDFBuilder4Expression implements PDFBuilder{

	// Adjust the influence of name
	private static int factor = 4;
	
	/**
	 * Expressions that can be exchanged with the source expression
	 */
	private List<Expression> setExpression;
	
	/**
	 * The source expression
	 */
	private Expression expression;
	
	public NameDependentPDFBuilder4Expression(List<Expression> set, Expression exp)
	{
		this.setExpression = set;
		this.expression = exp;
	}
	
	@Override
	public double[] getPDF() {
		// Initialize the nameMap
		HashMap<String, Integer> nameMap = new HashMap<String, Integer>();
		HashMap<Expression, Integer> scoreMap = new HashMap<Expression, Integer>();
		NameCounter nameVisitor = new NameCounter(nameMap);
		int size = setExpression.size();
		double[] pdf = new double[size];
		Iterator<Expression> iter = setExpression.iterator();
		// Evaluate the names in the expression
		this.expression.accept(nameVisitor);
		
		// Evaluate the scores for all statements
		int[] counter = new int[size];
		int sum = 0;
		for(int i = 0; i < size; i++)
		{
			ASTNode node = iter.next();
			StatementScoreEvaluator eval = new StatementScoreEvaluator(nameMap);
			node.accept(eval);
			// Weight is score * 4 + 1, so a candidate scoring 0 still gets weight 1. A score of 2
			// gives 9.
			counter[i] = eval.getScore() * factor + 1;
			
			if(node instanceof Expression)
			{
				ASTNode parent = node.getParent();
				// A child also inherits its parent's weight when the parent came earlier in the
				// list. Example: parent weight 9 plus the child's own 3 gives 12.
				if(parent instanceof Expression && scoreMap.containsKey(parent))
				{
					counter[i] += scoreMap.get(parent);
				}
				scoreMap.put((Expression)node, counter[i]);
			}
			
			sum += counter[i];
		}

		// Assign values of the PDF
		for(int i = 0; i < size; i++)
		{
			// Normalized so the weights sum to 1. An empty set yields an empty array.
			pdf[i] = ((double)counter[i])/sum;
		}
		
		return pdf;
	}

}

/*
 * Scores how strongly an AST subtree shares identifiers with a reference set: each visited simple
 * name adds its count from nameMap, and the total builds up across every node this instance
 * visits.
 */
package algorithm.mutation.expression;

import java.util.HashMap;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.SimpleName;

public class ExpressionSimilarityEvaluator extends ASTVisitor{

	/**
	 * Score of the similarity between statement and an expression
	 */
	private int score = 0;
	
	private HashMap<String, Integer> nameMap;
	private HashMap<Expression, Integer> scoreMap;
	
	public ExpressionSimilarityEvaluator(HashMap<String, Integer> names,HashMap<Expression, Integer> scores)
	{
		this.nameMap = names;
		this.scoreMap = scores;
	}
	
	@Override
	public boolean visit(SimpleName node) {
		// With nameMap {x=2}, visiting x + x * y adds 4; y is not a key and adds nothing.
		String name = node.getIdentifier();
		if(nameMap.containsKey(name))
		{
			int count = nameMap.get(name);
			score += count;
		}
		return super.visit(node);
	}

	@Override
	public void postVisit(ASTNode node) {
		if(node instanceof Expression)
		{
			ASTNode parent = node.getParent();
			if(parent instanceof Expression)// Parent is an expression
			{
			}
		}
		super.postVisit(node);
	}

	
}

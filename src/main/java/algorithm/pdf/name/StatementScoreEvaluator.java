/*
 * Scores a subtree by adding, for each identifier occurrence, that name's count from the supplied
 * frequency map. Names absent from the map add nothing.
 */
package algorithm.pdf.name;

import java.util.HashMap;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.SimpleName;

public class StatementScoreEvaluator extends ASTVisitor {
	
	// -- Fields
	private int score = 0;
	private HashMap<String, Integer> nameMap;
	
	// -- Ctors
	public StatementScoreEvaluator(HashMap<String, Integer> nameMap)
	{
		this.nameMap = nameMap;
	}
	
	// -- Interface
	public int getScore()
	{
		return score;
	}
	
	// -- Overriding
	public boolean visit(SimpleName node)
	{		
		String name = node.getIdentifier();
		// Every occurrence counts: with the map x→2, visiting x = x + 1 scores 4, and the score
		// keeps growing across repeated accept calls.
		if (nameMap.containsKey(name))
		{
			int c = nameMap.get(name);			
			score += c;
		}
		return super.visit(node);
	}
	
}

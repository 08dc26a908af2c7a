/*
 * Counts how often each identifier occurs in visited subtrees, adding into a map owned by the
 * caller so several nodes can share one table.
 */
package algorithm.pdf.name;

import java.util.HashMap;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.SimpleName;

public class NameCounter extends ASTVisitor {
	
	// -- Fields
	private HashMap<String, Integer> nameMap;
	
	// -- Ctors
	public NameCounter(HashMap<String, Integer> nameMap)
	{
		this.nameMap = nameMap;
	}
	
	// -- Overriding
	public boolean visit(SimpleName node)
	{		
		String name = node.getIdentifier();
		// The first sighting stores 1 and later ones increment it, so visiting x = x + y gives x→2
		// and y→1.
		if (nameMap.containsKey(name))
		{
			int c = nameMap.get(name);
			c++;
			nameMap.put(name, c);
		}
		else		
			nameMap.put(name, 1);		
		return super.visit(node);
	}

}

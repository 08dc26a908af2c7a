/*
 * Tests IRFactory.setFunctionExpressionStatement on a Node built with type 5. badTest1 passes a
 * bare node and asserts nothing, so it passes unless the call throws or exceeds 200 ms. goodTest1
 * stores a FunctionNode under Node.FUNCTION_PROP and expects its function type to become
 * FUNCTION_EXPRESSION_STATEMENT.
 */
package test.cases;

import org.junit.Assert;
import org.junit.Test;
import org.mozilla.javascript.FunctionNode;
import org.mozilla.javascript.IRFactory;
import org.mozilla.javascript.Node;

public class Test4Rhino114491 {
	
	@Test(timeout = 200)
	public void badTest1() {
		IRFactory obj = new IRFactory(null, null);
		Node  n = new Node(5);
		
		obj.setFunctionExpressionStatement(n);
		
	}

	@Test
	public void goodTest1() {
		IRFactory obj = new IRFactory(null, null);
		Node  n = new Node(5);
		
		n.putIntProp(26, 1);
	
		FunctionNode fnode = new FunctionNode("Test", new Node(26), new Node(2));
		n.putProp(Node.FUNCTION_PROP, fnode);
		
		obj.setFunctionExpressionStatement(n);
		
		// Reads back the same FunctionNode stored above, so the assertion checks that the call
		// changed it in place.
		FunctionNode f =(FunctionNode)n.getProp(Node.FUNCTION_PROP);
		
		Assert.assertEquals(FunctionNode.FUNCTION_EXPRESSION_STATEMENT, f.getFunctionType());
		
	}
}

/*
 * Collects into a caller-owned list the expressions a subtree dereferences: the receiver of each
 * method call and field access, and the qualifier of each qualified name. Entries follow visiting
 * order and duplicates are kept. It also notes whether any return statement was seen.
 */
package algorithm.mutation.npe;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.ReturnStatement;

public class NullCheckerVisitor extends ASTVisitor {
	
	// -- Fields	
	protected Logger log = Logger.getLogger(getClass());
	private List<Expression> invos;
	private boolean isReturns = false;
	
	// -- Ctors
	public NullCheckerVisitor(List<Expression> invos)
	{
		this.invos = invos;
	}
	
	// -- Overriding	
	public boolean visit(MethodInvocation node) {			
		Expression exp = node.getExpression();
		// A call with no receiver, like foo(), adds nothing. For a.b().c() the list gets a.b() and
		// then a, because children are visited after their parent.
		if (exp != null) invos.add(exp);				
		return super.visit(node);
	}	
	public boolean visit(FieldAccess node) {
		Expression exp = node.getExpression();
		if (exp != null) invos.add(exp);		
		return super.visit(node);
	}	
	public boolean visit(QualifiedName node)
	{
		Name qualifier = node.getQualifier();
		if (qualifier != null) invos.add(qualifier);
		return super.visit(node);
	}
	public boolean visit(ReturnStatement node)
	{
		isReturns = true;
		return super.visit(node);
	}
	
	// -- Interface
	public boolean isReturnInvolved()
	{
		return isReturns;
	}
		
}

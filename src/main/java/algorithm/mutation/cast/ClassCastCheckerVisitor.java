package algorithm.mutation.cast;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.ReturnStatement;

public class ClassCastCheckerVisitor extends ASTVisitor {

	private List<CastExpression> castExpressions;
	private boolean isReturns = false;

	public ClassCastCheckerVisitor(List<CastExpression> expressions) {
		this.castExpressions = expressions;
	}

	/**
	 * Nested casts such as (A) ((B) x) are both collected, the inner one first, so a guard tests x
	 * before it casts it.
	 */
	public boolean visit(CastExpression node) {
		castExpressions.add(0, node);
		return super.visit(node);
	}

	/**
	 * The flag is set when a return occurs anywhere in the visited subtree.
	 */
	public boolean visit(ReturnStatement node) {
		// solely do visiting
		isReturns = true;
		return super.visit(node);
	}
	
	public boolean isReturnInvolved() {
		return isReturns;
	}
}

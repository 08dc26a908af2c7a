/*
 * Walks an AST and appends candidate condition expressions to a list the caller owns, while noting
 * whether any return statement was visited. Each visit returns true, so nested expressions are
 * collected too.
 */
package algorithm.mutation.expression;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.InstanceofExpression;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.PostfixExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SimpleName;

public class ExpressionVisitor extends ASTVisitor{

	// Collected candidate expressions
	List<Expression> setExpression = null;
	
	private boolean isReturns = false;
	
	public ExpressionVisitor(List<Expression> expressions)
	{
		this.setExpression = expressions;
	}
	
	@Override
	public boolean visit(ConditionalExpression node) {
		// For a ?: expression only its condition is collected, not the whole expression.
		this.setExpression.add(node.getExpression());
		return super.visit(node);
	}

	@Override
	public boolean visit(InfixExpression node) {
		// Extended operands are not inspected; the left and right operands are added only when
		// they are simple names.
		this.setExpression.add(node);
		Expression lexp = node.getLeftOperand();
		if(lexp instanceof SimpleName)
			this.setExpression.add(lexp);
		Expression rexp = node.getRightOperand();
		if(rexp instanceof SimpleName)
			this.setExpression.add(rexp);
		return super.visit(node);
	}

	@Override
	public boolean visit(InstanceofExpression node) {
		this.setExpression.add(node);
		return super.visit(node);
	}

	@Override
	public boolean visit(ParenthesizedExpression node) {
		this.setExpression.add(node);
		// Entries can repeat: for !(a && b) the list gets the negation, the parenthesized form
		// twice, a && b twice, then a and b, so repeats weigh more under uniform sampling.
		this.setExpression.add(node.getExpression());
		return super.visit(node);
	}

	@Override
	public boolean visit(PostfixExpression node) {
		this.setExpression.add(node);
		this.setExpression.add(node.getOperand());
		return super.visit(node);
	}

	@Override
	public boolean visit(PrefixExpression node) {
		this.setExpression.add(node);
		this.setExpression.add(node.getOperand());
		return super.visit(node);
	}

	@Override
	public boolean visit(ReturnStatement node) {
		// Only ever set to true, so it reports returns seen across every walk made with this
		// instance.
		this.isReturns = true;
		return super.visit(node);
	}
	
	public boolean isReturnInvolved()
	{
		return isReturns;
	}

}

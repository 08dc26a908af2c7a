/*
 * Guards a buggy statement that casts with instanceof tests and appends the result to newLines.
 * mutate first finds the method enclosing curBuggyNode to learn its return type, then runs
 * ClassCastCheckerVisitor over the statement to collect every cast. If the statement contains a
 * return, it emits an if that returns a default value for that type when any cast operand fails
 * its test, followed by a copy of the statement; otherwise the copy is wrapped in an if that runs
 * only when every test passes. The ast field is set at the start of each mutate call and read by
 * getReturnExpression, so that helper depends on mutate having run.
 */
package algorithm.mutation.cast;

import algorithm.mutation.AbstractMutator;

import data.Chromosome;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.InstanceofExpression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.Type;

public class ClassCastChecker extends AbstractMutator {
	/**
	 * Null until mutate runs; holds the AST of the current source so helpers build nodes owned by
	 * it.
	 */
	private AST ast = null;
	public ClassCastChecker() {
		// Adds "CAST" to the inherited reasons set.
		reasons.add("CAST");
	}

	@Override
	public void mutate(ASTNode source, Chromosome c, List<ASTNode> newLines) {
		this.ast = source.getAST();
		// The search starts from curBuggyNode, not from source, and walks up through the parents.
		MethodDeclaration pMethod = getParentMethod(this.curBuggyNode);
		if (pMethod == null) {
			log.error("Wrong method declaration!");
			// Without an enclosing method there is no return type to use, so the statement passes
			// through unchanged.
			newLines.add(ASTNode.copySubtree(source.getAST(), source));
			return;
		}
		// Null for constructors, which getReturnExpression turns into no return value.
		Type retType = pMethod.getReturnType2();

		ASTNode copy = ASTNode.copySubtree(ast, source);
		boolean isReturnContained = false;
		if (!(source instanceof Statement)) {
			newLines.add(copy);
			log.error("No statement in buggy lines.");
			return;
		}
		List<CastExpression> castExpressions = new LinkedList<CastExpression>();
		ClassCastCheckerVisitor cVisitor = new ClassCastCheckerVisitor(
				castExpressions);
		source.accept(cVisitor);
		if (castExpressions.size() == 0) {
			newLines.add(copy);
			log.error("No cast expression in buggy lines.");
			return;
		}

		if (Math.random() > 0.5) {
			isReturnContained = true;
		} else {
			isReturnContained = false;
		}
		// Whether source contains a return statement decides which guard form is built.
		isReturnContained = cVisitor.isReturnInvolved();

		Iterator<CastExpression> iter = castExpressions
				.iterator();

		IfStatement ifstmt = ast.newIfStatement();
		Expression condition = null;
		if (isReturnContained) {
			while (iter.hasNext()) {
				CastExpression castExp = iter.next();
				InstanceofExpression exp = ast.newInstanceofExpression();
				exp.setLeftOperand((Expression) ASTNode.copySubtree(ast,
						castExp.getExpression()));
				exp.setRightOperand((Type) ASTNode.copySubtree(ast,
						castExp.getType()));
				// The parentheses make NOT apply to the whole test; without them !x instanceof Foo
				// would negate x alone.
				ParenthesizedExpression pexp = ast
						.newParenthesizedExpression();
				pexp.setExpression(exp);
				PrefixExpression neg = ast.newPrefixExpression();
				neg.setOperator(PrefixExpression.Operator.NOT);
				neg.setOperand(pexp);
				// For (Foo) x, (Bar) y in the list this gives !(x instanceof Foo) ||
				// !(y instanceof Bar).
				if (condition == null) {
					condition = neg;
					continue;
				}
				InfixExpression parent = ast.newInfixExpression();
				parent.setOperator(InfixExpression.Operator.CONDITIONAL_OR);
				parent.setLeftOperand(condition);
				parent.setRightOperand(neg);
				condition = parent;
			}
			ifstmt.setExpression(condition);
			ReturnStatement retStmt = ast.newReturnStatement();
			// For a void method the expression is null, giving a bare return;.
			retStmt.setExpression(getReturnExpression(retType));
			ifstmt.setThenStatement(retStmt);
			newLines.add(ifstmt);
			// Example: in a method returning Foo, return (Foo) x; becomes if (!(x instanceof Foo))
			// return null; followed by return (Foo) x;.
			newLines.add(ASTNode.copySubtree(ast, source));
			
			log.debug("in Class Cast Checker: ");
			log.debug(newLines.toString());
			
		} else {
			while (iter.hasNext()) {
				CastExpression castExp = iter.next();
				InstanceofExpression exp = ast.newInstanceofExpression();
				exp.setLeftOperand((Expression) ASTNode.copySubtree(ast,
						castExp.getExpression()));
				exp.setRightOperand((Type) ASTNode.copySubtree(ast,
						castExp.getType()));
				if (condition == null) {
					condition = exp;
					continue;
				}
				InfixExpression parent = ast.newInfixExpression();
				parent.setOperator(InfixExpression.Operator.CONDITIONAL_AND);
				// For (Foo) x and (Bar) y this gives x instanceof Foo && y instanceof Bar, and the
				// copied statement runs only inside that if.
				parent.setLeftOperand(condition);
				parent.setRightOperand(exp);
				condition = parent;
			}
			ifstmt.setExpression(condition);
			Block block = ast.newBlock();
			block.statements().add(ASTNode.copySubtree(ast, source));
			ifstmt.setThenStatement(block);
			newLines.add(ifstmt);
			
			log.debug("in Class Cast Checker: ");
			log.debug(ifstmt.toString());
		}
	}

	/**
	 * Returns the nearest MethodDeclaration at or above source, or null when there is none, as for
	 * a node in a field initializer or a null argument.
	 */
	private MethodDeclaration getParentMethod(ASTNode source) {
		ASTNode current = source;
		while (current != null) {
			if (current instanceof MethodDeclaration)
				break;
			current = current.getParent();
		}
		return (MethodDeclaration) current;
	}

	/**
	 * Returns false for boolean, 0 for integral types and char, 0.0f for float, 0.0 for double, and
	 * null for reference types. For void and constructors it returns no expression at all.
	 */
	private Expression getReturnExpression(Type type) {
		Expression literal = null;
		if (type instanceof PrimitiveType) {
			PrimitiveType primitive = (PrimitiveType) type;
			if (primitive.getPrimitiveTypeCode() == PrimitiveType.BOOLEAN) {
				literal = ast.newBooleanLiteral(false);
			} else if (primitive.getPrimitiveTypeCode() == PrimitiveType.INT
					|| primitive.getPrimitiveTypeCode() == PrimitiveType.LONG
					|| primitive.getPrimitiveTypeCode() == PrimitiveType.SHORT
					|| primitive.getPrimitiveTypeCode() == PrimitiveType.BYTE
					|| primitive.getPrimitiveTypeCode() == PrimitiveType.CHAR) {
				literal = ast.newNumberLiteral("0");
			} else if (primitive.getPrimitiveTypeCode() == PrimitiveType.DOUBLE
					|| primitive.getPrimitiveTypeCode() == PrimitiveType.FLOAT) {
				// The f suffix keeps the literal a float; a plain 0.0 is a double and would not
				// compile as a float return value.
				literal = ast.newNumberLiteral(primitive.getPrimitiveTypeCode() == PrimitiveType.FLOAT
						? "0.0f" : "0.0");
			} else if (primitive.getPrimitiveTypeCode() == PrimitiveType.VOID) {
				literal = null;
			}
		} else if (type != null) {
			// Any non-primitive type, such as a class, array or parameterized type, gets null.
			literal = ast.newNullLiteral();
		}
		return literal;
	}
}

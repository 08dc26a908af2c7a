/*
 * Turns one buggy statement that reads arrays into guarded replacement lines appended to newLines.
 * mutate runs ArrayBoundCheckerVisitor over the statement to collect each array access, pairs a
 * copy of its array expression with a copy of its index, and builds one bounds clause per pair. If
 * the statement contains a return, it emits an if that returns null when any index is out of
 * range, followed by a copy of the statement. Otherwise it wraps a copy of the statement in an if
 * that runs only when every index is in range. Non-statements and statements with no array access
 * pass through as a single copy.
 */
package algorithm.mutation.array.checker;

import algorithm.mutation.AbstractMutator;

import data.Chromosome;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;

public class ArrayBoundChecker extends AbstractMutator {
	/**
	 * Only "OUTBOUND" is ever added, so isCausedBy matches only that reason.
	 */
	private HashSet<String> reasons = new HashSet<String>();

	public ArrayBoundChecker() {
		reasons.add("OUTBOUND");
	}

	@Override
	public void mutate(ASTNode source, Chromosome c, List<ASTNode> newLines) {
		AST ast = source.getAST();
		// Pass-through paths add this copy rather than source, since a JDT node that already has a
		// parent cannot be given another.
		ASTNode copy = ASTNode.copySubtree(ast, source);
		boolean isReturnContained = false;
		// Only a statement can be placed after a guard or inside a block, so anything else is
		// returned unchanged.
		if (!(source instanceof Statement)) {
			newLines.add(copy);
			return;
		}
		List<ArrayAccess> setArrayAccess = new LinkedList<ArrayAccess>();
		ArrayBoundCheckerVisitor visitor = new ArrayBoundCheckerVisitor(
				setArrayAccess);
		source.accept(visitor);
		if (setArrayAccess.size() == 0) {
			newLines.add(copy);
			return;
		}
		// Set when a return statement appears anywhere inside source, including inside nested
		// blocks.
		isReturnContained = visitor.isReturnInvolved();
		
		Iterator<ArrayAccess> iter = setArrayAccess.iterator();
		// ASTNode equality is identity, so each access gets its own entry even when two share an
		// array, e.g. a[i] and a[j] yield two clauses.
		LinkedHashMap<ASTNode, ASTNode> identifiers = new LinkedHashMap<ASTNode, ASTNode>();
		while (iter.hasNext()) {
			ArrayAccess element = iter.next();
			Expression array = element.getArray();
			Expression index = element.getIndex();
			// The clauses keep the visitor's order, inner accesses first, so a[b[i]] tests i
			// against b before it reads b[i].
			identifiers.put(ASTNode.copySubtree(ast, array),
					ASTNode.copySubtree(ast, index));
		}
		IfStatement ifstmt = ast.newIfStatement();
		InfixExpression root = null;
		if (isReturnContained) {
			
			for (ASTNode node : identifiers.keySet()) {
				InfixExpression exp = ast.newInfixExpression();
				exp.setOperator(InfixExpression.Operator.GREATER_EQUALS);
				exp.setLeftOperand((Expression) identifiers.get(node));

				FieldAccess arrayLength = ast.newFieldAccess();
				arrayLength.setExpression((Expression) node);
				arrayLength.setName(ast.newSimpleName("length"));
				exp.setRightOperand(arrayLength);

				InfixExpression exp2 = ast.newInfixExpression();
				exp2.setOperator(InfixExpression.Operator.LESS);
				// A node can have only one parent, so the index used in the first comparison is
				// copied again for the second.
				exp2.setLeftOperand((Expression) ASTNode.copySubtree(ast,
						identifiers.get(node)));
				exp2.setRightOperand(ast.newNumberLiteral("0"));
				InfixExpression mid = ast.newInfixExpression();
				mid.setOperator(InfixExpression.Operator.CONDITIONAL_OR);
				mid.setLeftOperand(exp);
				mid.setRightOperand(exp2);

				// Clauses nest to the left. For a[i], b[j] in the list this gives ((i >= a.length ||
				// i < 0) || (j >= b.length || j < 0)).
				if (root == null) {
					root = mid;
					continue;
				}
				InfixExpression parent = ast.newInfixExpression();
				parent.setOperator(InfixExpression.Operator.CONDITIONAL_OR);
				parent.setLeftOperand(root);
				parent.setRightOperand(mid);
				root = parent;
			}

			ifstmt.setExpression((Expression) ASTNode.copySubtree(ast, root));
			ReturnStatement retStmt = ast.newReturnStatement();
			retStmt.setExpression(ast.newNullLiteral());
			ifstmt.setThenStatement(retStmt);
			newLines.add(ifstmt);
			// Example: return a[i]; becomes if (i >= a.length || i < 0) return null; followed by
			// return a[i];, so the read happens only with an in-range index.
			newLines.add(ASTNode.copySubtree(ast, source));
			
			log.debug(ifstmt.toString());
			
		} else {
			
			// For a[i], b[j] in the list this gives ((i < a.length && i >= 0) && (j < b.length &&
			// j >= 0)).
			for (ASTNode node : identifiers.keySet()) {
				InfixExpression exp = ast.newInfixExpression();
				exp.setOperator(InfixExpression.Operator.LESS);
				exp.setLeftOperand((Expression) ASTNode.copySubtree(ast,
						identifiers.get(node)));

				FieldAccess arrayLength = ast.newFieldAccess();
				arrayLength.setExpression((Expression) node);
				arrayLength.setName(ast.newSimpleName("length"));
				exp.setRightOperand(arrayLength);

				InfixExpression exp2 = ast.newInfixExpression();
				exp2.setOperator(InfixExpression.Operator.GREATER_EQUALS);
				exp2.setLeftOperand((Expression) ASTNode.copySubtree(ast,
						identifiers.get(node)));
				exp2.setRightOperand(ast.newNumberLiteral("0"));
				InfixExpression mid = ast.newInfixExpression();
				mid.setOperator(InfixExpression.Operator.CONDITIONAL_AND);
				mid.setLeftOperand(exp);
				mid.setRightOperand(exp2);

				if (root == null) {
					root = mid;
					continue;
				}
				InfixExpression parent = ast.newInfixExpression();
				parent.setOperator(InfixExpression.Operator.CONDITIONAL_AND);
				parent.setLeftOperand((Expression) ASTNode.copySubtree(ast,
						root));
				parent.setRightOperand((Expression) ASTNode.copySubtree(ast,
						mid));
				root = parent;
			}

			ifstmt.setExpression((Expression) ASTNode.copySubtree(ast, root));
			// Example: x = a[i]; becomes if (i < a.length && i >= 0) { x = a[i]; }, so nothing
			// runs when the index is out of range.
			Block block = ast.newBlock();
			block.statements().add(ASTNode.copySubtree(ast, source));
			ifstmt.setThenStatement(block);
			newLines.add(ifstmt);
			log.debug(ifstmt.toString());
		}
	}

	@Override
	public boolean isCausedBy(String reason) {
		return reasons.contains(reason);
	}

}

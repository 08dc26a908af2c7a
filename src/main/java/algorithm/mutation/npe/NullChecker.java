/*
 * Guards a statement against null dereferences by wrapping it in a generated if. mutate gathers,
 * through NullCheckerVisitor, the receivers the statement dereferences. It then picks one of two
 * shapes at random: an early return of the method's default value placed before the statement, or
 * a block that runs the statement only when every receiver is non-null. A node that is not a
 * statement, has no enclosing method (searched from curBuggyNode) or dereferences nothing passes
 * through as a copy.
 */
package algorithm.mutation.npe;

import algorithm.mutation.AbstractMutator;

import data.Chromosome;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.Type;

public class NullChecker extends AbstractMutator {

	// -- Fields
	private AST ast = null;

	// -- Ctors
	public NullChecker()
	{
		super();
		// The inherited reasons set is replaced, so after construction isCausedBy matches only
		// "NPE".
		reasons = new HashSet<String>();
		reasons.add("NPE");
	}

	private MethodDeclaration getParentMethod(ASTNode source)
	{
		ASTNode iter;
		// The walk starts at the node itself and stops at the nearest MethodDeclaration, or yields
		// null when it reaches the root first.
		for (iter = source; iter != null  && !(iter instanceof MethodDeclaration) ;iter = iter.getParent()); 
		return (MethodDeclaration)iter;
	}
	
	/**
	 * Default value for the enclosing method's return type: false, 0, 0.0f, 0.0, null for reference
	 * types, and no expression (a bare return) for void and constructors.
	 */
	private Expression getReturnExpression(Type type ) {
		Expression result = null;
		if (type instanceof PrimitiveType)
		{
			PrimitiveType primitive = (PrimitiveType) type;
			if (primitive.getPrimitiveTypeCode() == PrimitiveType.BOOLEAN)
				result = ast.newBooleanLiteral(false);
			else if (    primitive.getPrimitiveTypeCode() == PrimitiveType.INT || 
					primitive.getPrimitiveTypeCode() == PrimitiveType.LONG ||
					primitive.getPrimitiveTypeCode() == PrimitiveType.SHORT ||
					primitive.getPrimitiveTypeCode() == PrimitiveType.BYTE ||
					primitive.getPrimitiveTypeCode() == PrimitiveType.CHAR) {
				result = ast.newNumberLiteral("0");
			} else if (primitive.getPrimitiveTypeCode() == PrimitiveType.DOUBLE ||
					primitive.getPrimitiveTypeCode() == PrimitiveType.FLOAT) {
				result = ast.newNumberLiteral(primitive.getPrimitiveTypeCode() == PrimitiveType.FLOAT
						? "0.0f" : "0.0");
			} else if (primitive.getPrimitiveTypeCode() == PrimitiveType.VOID) {
				// Void gives a null expression, which makes the generated return bare; a null
				// type, which JDT reports for constructors, falls through to the same result.
				result = null;
			}
		} else if (type != null)
		{
			result = ast.newNullLiteral();
		}
		return result;
	}

	@Override
	public void mutate(ASTNode source, Chromosome c, List<ASTNode> newLines) {
		// Step 0: Initialize ast field		
		ast = source.getAST();
		// The copy has no parent, so it can go into newLines without detaching the original, and
		// only the pass-through exits use it.
		ASTNode copy = ASTNode.copySubtree(source.getAST(), source);		
		boolean isReturnContained = false;

		// Step 1: Check if a given source node is a basic statement.
		if ( !( source instanceof Statement) )
		{
			newLines.add(copy);
			log.debug("No statement in a specified line.");
			return;
		}

		// Step 2: Check if the declaration of given method exists in 
		// a given source code
		MethodDeclaration pMethod = getParentMethod(curBuggyNode);		
		if (pMethod == null)
		{
			log.error("Wrong method declaration!");
			// Outside a method there is no return type, so the statement passes through unchanged.
			newLines.add(copy);
			return;
		}
		Type retType = pMethod.getReturnType2();


		// Step 3: Find expressions that can be the subject of NPE check
		List<Expression> setInvocation = new LinkedList<Expression>();
		NullCheckerVisitor nVisitor = new NullCheckerVisitor(setInvocation);
		// For x = a.foo(b.c) the list becomes [a, b], and a receiver dereferenced twice appears
		// twice.
		source.accept(nVisitor);		

		// Step 4: Compose the conditional statement
		if ( Math.random()  > 0.5)
			isReturnContained = true;
		else
			isReturnContained = false;

		Iterator<Expression> iter = setInvocation.iterator();
		if (setInvocation.size() == 0)
		{
			// With no receivers there is nothing to test, so no if with an empty condition is
			// built.
			newLines.add(copy);
			log.debug("No invocation.");
			return;
		}
		IfStatement ifstmt = ast.newIfStatement();
		InfixExpression root = null;


		if (isReturnContained)
		{

			while(iter.hasNext())
			{
				Expression id = iter.next();
				InfixExpression exp = ast.newInfixExpression();
				exp.setOperator(InfixExpression.Operator.EQUALS);
				exp.setLeftOperand((Expression) ASTNode.copySubtree(ast, id));
				exp.setRightOperand(ast.newNullLiteral());			

				if (root == null) 
				{
					root = exp;
					continue;
				}

				// The chain nests to the left: receivers a, b, c give ((a == null || b == null) ||
				// c == null), and a single receiver keeps the bare comparison.
				InfixExpression parent = ast.newInfixExpression();
				parent.setOperator(InfixExpression.Operator.CONDITIONAL_OR);
				parent.setLeftOperand(root);
				parent.setRightOperand(exp);
				root = parent;
			}		
			ifstmt.setExpression(root);
			ReturnStatement retStmt = ast.newReturnStatement();			
			// In an int method this reads if (a == null) return 0; and it is followed by a fresh
			// copy of the statement.
			retStmt.setExpression(getReturnExpression(retType));
			ifstmt.setThenStatement(retStmt);
			
			newLines.add(ifstmt);
			newLines.add(ASTNode.copySubtree(ast, source));
			log.debug("in NullChecker: ");
			
			log.debug(newLines.toString());

		} else
		{

			while(iter.hasNext())
			{
				Expression id = iter.next();
				InfixExpression exp = ast.newInfixExpression();
				exp.setOperator(InfixExpression.Operator.NOT_EQUALS);
				exp.setLeftOperand((Expression) ASTNode.copySubtree(ast, id));
				exp.setRightOperand(ast.newNullLiteral());			

				if (root == null) 
				{
					root = exp;
					continue;
				}

				InfixExpression parent = ast.newInfixExpression();
				// The same left-nested shape built with && lets the statement run only when all
				// receivers are non-null, e.g. if (a != null && b != null) { x = a.foo(b.c); }.
				parent.setOperator(InfixExpression.Operator.CONDITIONAL_AND);
				parent.setLeftOperand(root);
				parent.setRightOperand(exp);
				root = parent;
			}		
			ifstmt.setExpression(root);
			Block block = ast.newBlock();			
			
			// Here the statement sits inside the block, so newLines gets a single node, the if,
			// instead of two.
			block.statements().add(ASTNode.copySubtree(ast, source));
			ifstmt.setThenStatement(block);
			
			newLines.add(ifstmt);
			log.debug("in NullChecker: ");
			
			log.debug(ifstmt.toString());
			
		}
	}

	@Override
	public boolean isCausedBy(String reason) {
		return reasons.contains(reason);
	}

}

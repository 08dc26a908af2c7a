package algorithm.mutation.array.checker;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.ReturnStatement;

public class ArrayBoundCheckerVisitor extends ASTVisitor {

	private List<ArrayAccess> arrayAccesses;
	private boolean isReturns = false;

	public ArrayBoundCheckerVisitor(List<ArrayAccess> accesses) {
		this.arrayAccesses = accesses;
	}

	/**
	 * super.visit returns true, so nested accesses such as a[b[i]] are collected too, inner one
	 * first.
	 */
	public boolean visit(ArrayAccess node) {
		arrayAccesses.add(0, node);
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

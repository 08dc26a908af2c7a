package util.counter;

import java.util.HashSet;
import java.util.LinkedList;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Statement;

/**
 * Collects every statement into the node list, and the identifiers used by the statements that
 * start at one of the buggy offsets into the name set.
 */
public class BugStmtVisitor extends ASTVisitor {

	private int[] buggy;
	private LinkedList<ASTNode> nodeSet;
	private HashSet<String> buggySet;

	public BugStmtVisitor(int[] buggy) {
		this.buggy = buggy;
	}

	public void setNodeSet(LinkedList<ASTNode> o) {
		this.nodeSet = o;
	}

	public void setBuggySet(HashSet<String> o) {
		this.buggySet = o;
	}

	@Override
	public void preVisit(ASTNode node) {
		if (node instanceof Statement) {
			nodeSet.add(node);
			for (int bugPos : buggy) {
				if (node.getStartPosition() == bugPos) {
					node.accept(new ASTVisitor() {
						public boolean visit(SimpleName name) {
							buggySet.add(name.getIdentifier());
							return super.visit(name);
						}
					});
				}
			}
		}
		super.preVisit(node);
	}
}

/*
 * Base mutator that stores the buggy line and node it is advised of; reasons starts empty, so
 * isCausedBy is false unless a subclass fills it.
 */
package algorithm.mutation;

import data.Chromosome;

import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jdt.core.dom.ASTNode;

public class AbstractMutator implements Mutator {

	protected Logger log = Logger.getLogger(getClass());
	protected HashSet<String> reasons;
	protected int curBuggyLine = -1;
	protected ASTNode curBuggyNode = null;

	public AbstractMutator() {
		reasons = new HashSet<String>();
	}

	public boolean isCausedBy(String reason) {
		return reasons.contains(reason);

	}

	/**
	 * By default it appends an unchanged copy of the source node.
	 */
	public void mutate(ASTNode source, Chromosome seed, List<ASTNode> newLines) {
		newLines.add(ASTNode.copySubtree(source.getAST(), source));
	}

	public void adviseCurrentBuggyLine(int lineNo, ASTNode node) {
		this.curBuggyLine = lineNo;
		this.curBuggyNode = node;
	}
}

/*
 * Mutator contract: GPProcessor advises the current buggy line, then mutate appends replacement
 * nodes to newLines.
 */
package algorithm.mutation;

import data.Chromosome;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;

public interface Mutator {
	public abstract void mutate(ASTNode buggySource, Chromosome seed, List<ASTNode> newLines);

	public abstract boolean isCausedBy(String reason);

	public abstract void adviseCurrentBuggyLine(int lineNo, ASTNode node);

}

package algorithm.mutation.line;

import algorithm.mutation.AbstractMutator;

import data.Chromosome;
import data.JavaFile;

import java.util.HashSet;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;

/**
 * Mutates a line by inserting a random line next to it, swapping it with a
 * random line, or deleting it.
 */
public class LineMutator extends AbstractMutator {

	// -- Constants
	public static double pInsert = 0.333;
	public static double pSwap=pInsert+0.333;
	public static double pDelete=pSwap+0.333;

	// -- Fields
	private HashSet<String> reasons=new HashSet<String>();

	// -- Ctors
	public LineMutator()
	{
		reasons.add("INFLOOP");
		reasons.add("OTHER");
	}

	@Override
	public void mutate(ASTNode source, Chromosome c, List<ASTNode> newLines) {
		JavaFile jFile=c.getOrig_source();
		// A single draw picks the operation. Below pInsert it inserts, below pSwap it swaps, and
		// below pDelete it deletes; each band is about a third.
		double op=Math.random();
		if (op<pInsert)
			// insert
		{
			// The random line goes before or after the source with equal odds.
			if (Math.random()<0.5)
			{
				newLines.add(jFile.chooseRandomLine());
				newLines.add(source);
			} else
			{
				newLines.add(source);
				newLines.add(jFile.chooseRandomLine());
			}
		} else if (op<pSwap)
		{
			// swap
			// Swap emits only the random line, so the source is dropped.
			newLines.add(jFile.chooseRandomLine());
		}
		else if (op<pDelete)
		{
			// delete -- return nothing
		}
	}

	@Override
	public boolean isCausedBy(String reason) {
		return reasons.contains(reason);
	}

}

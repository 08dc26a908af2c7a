/*
 * Turns a mutator list into a probability distribution that favors mutators matching the
 * configured bug reason. setMutators must run before getPDF, because it stores the list and loads
 * the reason from Constants.BugReason. getPDF then walks the list once to weight each mutator and
 * once more to normalize the weights.
 */
package algorithm.pdf.reason;

import algorithm.mutation.Mutator;
import algorithm.pdf.MutPDFBuilder;

import data.Constants;

import java.util.Iterator;
import java.util.List;

public class ReasonBasedPDFBuilder implements MutPDFBuilder {
	private List<Mutator> muts;
	private String reason;
	private int factor = 5;
	
	@Override
	/*
	 * Mutators caused by the bug reason get weight 'factor', all others
	 * weight 1; the weights are normalized into a probability distribution.
	 */
	public double[] getPDF() {
		Iterator<Mutator> iter = muts.iterator();
		int size = muts.size();
		int[] counter = new int[size];
		double[] pdf = new double[size];
		int sum = 0;
		for (int i =0; i<size; i++) {
			Mutator m = iter.next();
			if (m.isCausedBy(reason)) {
				counter[i] = factor;
			} else {
				counter[i] = 1;
			}
			sum += counter[i];
		}
		// For example, four mutators with one matching get weights 5, 1, 1, 1, which sum to 8 and
		// give 0.625 and 0.125 each. An empty list yields an empty array.
		for (int i=0; i<size; i++) {
			pdf[i] = (double)counter[i]/sum;
		}
		return pdf;
	}
	@Override
	public void setMutators(List<Mutator> mutators) {
		this.muts = mutators;
		setReason(Constants.BugReason);
	}
	public void setReason(String r) {
		this.reason = r;
	}
}

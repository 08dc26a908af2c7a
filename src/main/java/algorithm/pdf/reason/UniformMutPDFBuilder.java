/*
 * Gives every mutator the same probability, 1/n for n mutators, from the list set by setMutators,
 * which must come before getPDF.
 */
package algorithm.pdf.reason;

import algorithm.mutation.Mutator;
import algorithm.pdf.MutPDFBuilder;

import java.util.List;

/**
 * Uniform probability distribution over the mutators.
 */
public class UniformMutPDFBuilder implements MutPDFBuilder {
	private List<Mutator> muts;

	@Override
	public double[] getPDF() {
		int size = muts.size();
		double[] pdf = new double[size];
		// With four mutators each entry is 0.25; an empty list gives an empty array.
		for (int i = 0; i < size; i++)
			pdf[i] = 1.0 / size;
		return pdf;
	}

	@Override
	public void setMutators(List<Mutator> mutators) {
		this.muts = mutators;
	}
}

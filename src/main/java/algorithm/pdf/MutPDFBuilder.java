package algorithm.pdf;

import algorithm.mutation.Mutator;

import java.util.List;

/**
 * PDF builder that is given the mutators to distribute over.
 */
public interface MutPDFBuilder extends PDFBuilder {
	
	// -- Interface
	void setMutators(List<Mutator> mutators);

}

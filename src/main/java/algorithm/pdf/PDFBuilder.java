package algorithm.pdf;

/**
 * Simple interface for probability distribution composition.
 */
public interface PDFBuilder {
	
	// -- Interface    
    public double[] getPDF();

}

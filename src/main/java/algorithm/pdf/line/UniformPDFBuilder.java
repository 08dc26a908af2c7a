/*
 * Builds an equal-weight distribution with one entry per statement the parser returns, in the
 * parser's order.
 */
package algorithm.pdf.line;

import algorithm.pdf.PDFBuilder;

import structure.StatementParser;

/**
 * Uniform probability distribution over all parsed statements.
 */
public class UniformPDFBuilder implements PDFBuilder {
	
	// -- Fields
	private StatementParser parser;
	
	// -- Ctors
	public UniformPDFBuilder(StatementParser parser) 
	{
		this.parser = parser;
	}

	@Override
	public double[] getPDF() {
		int nStmt = parser.getStatements().size();
		double[] pdf = new double[nStmt];		
		for(int i=0 ; i<nStmt ; i++)
			pdf[i]  = 1.0/nStmt;
		return pdf;
	}

}

/*
 * Gives each of n candidates probability 1/n, so four expressions get 0.25 each; an empty list
 * yields an empty array.
 */
package algorithm.mutation.expression;

import algorithm.pdf.PDFBuilder;

import java.util.List;

import org.eclipse.jdt.core.dom.Expression;

/**
 * Build a uniform pdf for potential changed expressions
 * 
 */
public class UniformPDFBuilder4Expression implements PDFBuilder{

	private List<Expression> setExpression;
	public UniformPDFBuilder4Expression(List<Expression> set)
	{
		this.setExpression = set;
	}
	@Override
	public double[] getPDF() {
		int nStmt = setExpression.size();
		double[] pdf = new double[nStmt];
		for(int i = 0; i < nStmt; i++)
		{
			pdf[i] = 1./nStmt;
		}
		return pdf;
	}
	
	
}

/*
 * Replaces the whole condition of an if or while statement with an expression taken from the
 * chromosome's original source. It uses the same candidate collection, builder selection and
 * cumulative sampling as ExpressionAdder. The mutated copy is appended to newLines; other node
 * kinds or an empty candidate list give an unchanged copy, and source stays untouched.
 */
package algorithm.mutation.expression;

import algorithm.mutation.AbstractMutator;
import algorithm.pdf.PDFBuilder;

import data.Chromosome;
import data.Constants;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.WhileStatement;

/**
 * Randomly replace an expression with an existing one.
 * 
 */
public class ExpressionExchanger extends AbstractMutator{

	public ExpressionExchanger()
	{
		super();
		this.reasons.add("OTHERS");
		this.reasons.add("NPE");
		this.reasons.add("OUTBOUND");
	}

	@Override
	public void mutate(ASTNode source, Chromosome c, List<ASTNode> newLines) {
		AST ast = source.getAST();
		ASTNode copy = ASTNode.copySubtree(source.getAST(), source);
		if(source instanceof IfStatement || source instanceof WhileStatement)
		{
			List<Expression> setExpression = new LinkedList<Expression>();
			ExpressionVisitor visitor = new ExpressionVisitor(setExpression);
			c.getOrig_source().getParser().getCompilationUnit().accept(visitor);
			
			Expression origExp = null;
			if(source instanceof IfStatement)
			{
				origExp = ((IfStatement)source).getExpression();
			}
			else if(source instanceof WhileStatement)
			{
				origExp = ((WhileStatement)source).getExpression();
			}
			
			// Get a copy of PDF
			PDFBuilder pdfBuilder = null;
			// Builder choice depends only on the configured name, and an unknown name terminates
			// the JVM.
			if(Constants.PDFBuilder.equals("Uniform"))
			{
				pdfBuilder = new UniformPDFBuilder4Expression(setExpression);
			}
			else if(Constants.PDFBuilder.equals("NameDependent"))
			{
				pdfBuilder = new NameDependentPDFBuilder4Expression(setExpression, origExp);
			}
			else
			{
				System.err.println("Wrong PDF builder name!");
				Runtime.getRuntime().exit(1);
			}
			// The array is indexed in the same order as setExpression, which the loop below relies
			// on.
			double[] pdf = pdfBuilder.getPDF();
			
			// Randomly exchange an expression with an existing one
			Iterator<Expression> iter = setExpression.iterator();
			int i = 0;
			// Picks the first expression whose running probability total exceeds p, and falls back
			// to the last one if rounding leaves the total at or below p.
			double p = Math.random();
			double cp = 0;
			Expression target = null;
			while(iter.hasNext())
			{
				target = iter.next();
				cp += pdf[i];
				if(p < cp)
				{
					break;
				}
				i++;
			}
			
			// A fresh copy takes the new condition; target is copied too, since it still has a
			// parent in the scanned tree.
			ASTNode ret = ASTNode.copySubtree(ast, source);
			if(target == null)
			{
				newLines.add(ret);
				return;
			}
			if(source instanceof IfStatement)
			{
				((IfStatement)ret).setExpression((Expression)ASTNode.copySubtree(ast, target));
			}
			else if(source instanceof WhileStatement)
			{
				((WhileStatement)ret).setExpression((Expression)ASTNode.copySubtree(ast, target));
			}
			
			newLines.add(ret);
		}
		else
		{
			newLines.add(copy);
		}
	}

}

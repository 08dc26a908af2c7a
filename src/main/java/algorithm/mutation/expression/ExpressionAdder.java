/*
 * Mutates an if or while statement by joining its condition with another expression taken from the
 * chromosome's original source. Candidates are gathered with ExpressionVisitor and weighted by the
 * PDF builder that Constants.PDFBuilder names. One is sampled by cumulative probability, may be
 * negated, and is then placed left of the old condition under && or ||. The result is appended to
 * newLines; any other node kind or an empty candidate list gives an unchanged copy, and source
 * itself is never modified.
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
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.WhileStatement;

/**
 * Randomly add condition to the expression of an IfStatement or WhileStatement.
 * 
 */
public class ExpressionAdder extends AbstractMutator{

	/**
	 * Registers three labels in the inherited reasons list.
	 */
	public ExpressionAdder()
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
			// Scans the whole compilation unit, so candidates can come from anywhere in that file,
			// not only near source.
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
				// Any other builder name ends the JVM with status 1.
				System.err.println("Wrong PDF builder name!");
				Runtime.getRuntime().exit(1);
			}
			double[] pdf = pdfBuilder.getPDF();
			// Randomly add an existing condition to source
			Iterator<Expression> iter = setExpression.iterator();
			int i = 0;
			// Inverse-CDF sampling: with pdf {0.2, 0.5, 0.3} and p = 0.6, cp reaches 0.2 and then
			// 0.7, so the second expression is chosen. If rounding keeps the sum below p, the loop
			// ends holding the last expression.
			double p = Math.random();
			double cp = 0;
			Expression chosen = null;
			while(iter.hasNext())
			{
				chosen = iter.next();
				cp += pdf[i];
				if(p < cp)
				{
					break;
				}
				i++;
			}
			
			ASTNode ret = ASTNode.copySubtree(ast, source);
			// Only an empty candidate list leaves chosen null, and the statement is then emitted
			// unchanged.
			if(chosen == null)
			{
				newLines.add(ret);
				return;
			}
		
			if(Math.random() > 0.5)// Negate this expression
			{	
				PrefixExpression newNode = ast.newPrefixExpression();
				newNode.setOperator(PrefixExpression.Operator.NOT);
				newNode.setOperand((Expression)ASTNode.copySubtree(ast, chosen));
				chosen = newNode;
			}
			
			if(source instanceof IfStatement)
			{
				Expression srcNode = ((IfStatement)source).getExpression();
				InfixExpression newNode = ast.newInfixExpression();
				// Copied because a JDT node can belong to only one parent, and chosen may sit in
				// another tree.
				newNode.setLeftOperand((Expression)ASTNode.copySubtree(ast, chosen));
				newNode.setRightOperand((Expression)ASTNode.copySubtree(ast, srcNode));
				
				if(Math.random() > 0.5)
				{
					newNode.setOperator(InfixExpression.Operator.CONDITIONAL_AND);
				}
				else
				{
					newNode.setOperator(InfixExpression.Operator.CONDITIONAL_OR);
				}
				((IfStatement)ret).setExpression(newNode);
			}
			else if(source instanceof WhileStatement)
			{
				Expression srcNode = ((WhileStatement)source).getExpression();
				InfixExpression newNode = ast.newInfixExpression();
				newNode.setLeftOperand((Expression)ASTNode.copySubtree(ast, chosen));
				newNode.setRightOperand((Expression)ASTNode.copySubtree(ast, srcNode));
				
				if(Math.random() > 0.5)
				{
					newNode.setOperator(InfixExpression.Operator.CONDITIONAL_AND);
				}
				else
				{
					newNode.setOperator(InfixExpression.Operator.CONDITIONAL_OR);
				}
				((WhileStatement)ret).setExpression(newNode);
			}
			
			newLines.add(ret);
		}
		else
		{
			newLines.add(copy);
		}
	}

}

/*
 * Loads a Java source file, parses it with StatementParser, and keeps one probability per parsed
 * statement so chooseRandomLine can sample statements by weight. createPDFBuilder selects the
 * builder named in Constants.PDFBuilder and exits the JVM for any other name. setPDFBuilder stores
 * the builder's distribution, plus per-statement counts when the builder is name-dependent;
 * writePDF reads those counts. The pdf array follows the order of parser.getStatements().
 */
package data;

import algorithm.pdf.PDFBuilder;
import algorithm.pdf.line.UniformPDFBuilder;
import algorithm.pdf.name.NameDependentPDFBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.eclipse.jdt.core.dom.ASTNode;

import structure.StatementParser;

public class JavaFile implements Cloneable {
	private double[] pdf;
	private int[] counter;
	private PDFBuilder pdfBuilder;
	private String source;
	private String packageName;
	private String className;
	private String methodName;
	
	private StatementParser parser;
	
	public void setPDFBuilder(PDFBuilder o){
		pdfBuilder = o;
		pdf = pdfBuilder.getPDF();
		if (pdfBuilder instanceof NameDependentPDFBuilder) {
			counter = ((NameDependentPDFBuilder)pdfBuilder).getCounter();
		}
	}
	
	public String getSource() {
		return source;
	}

	public void createPDFBuilder(){
		String builder = Constants.PDFBuilder;
		if (builder.equals("NameDependent")) {
			setPDFBuilder(new NameDependentPDFBuilder(parser));
		} else if (builder.equals("Uniform")) {
			setPDFBuilder(new UniformPDFBuilder(parser));
		}
		else {
			System.out.println("Invalid PDF Builder name...");
			// Ends the whole process with status 0.
			Runtime.getRuntime().exit(0);
		}
	}
	
	public StatementParser getParser() {
		return parser;
	}
	
	public String getStatement(int lineNo){
		Iterator<ASTNode> iter = parser.getStatements().iterator();
		ASTNode node = null;
		// The loop runs lineNo+1 times, so lineNo is a zero-based index into the statement list,
		// not a source line. An index past the end throws NoSuchElementException.
		for (int i=0; i <= lineNo; i++){
			node = iter.next();
		}
		
		return node.toString();
	}

	public void writePDF(Writer out)
	{
		Iterator<ASTNode> iter = parser.getStatements().iterator();
		ASTNode ret = null;
		int i=0;
		System.out.println(parser.getStatements().size());
		while (iter.hasNext())
		{
			ret = iter.next();
			// Quotes become backticks and newlines become three spaces, so each statement fits one
			// quoted CSV field, as in 0,3,"return x;".
			String text = ret.toString().replaceAll("\"", "`").replaceAll("\\n","   ");
			try {
				out.write(""+i + "," + counter[i] +",\"" +text+"\"\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			i++;
		}
	}
	 
	// picks a statement by sampling the cumulative pdf
	public ASTNode chooseRandomLine()
	{
		Iterator<ASTNode> iter = parser.getStatements().iterator();
		int i = 0;
		// p lies in [0,1). With pdf {0.2, 0.5, 0.3} and p=0.6, cp reaches 0.2 and then 0.7, so the
		// second statement is chosen. If rounding keeps cp at or below p, the last statement is
		// returned.
		double p = Math.random();
		double cp = 0;
		ASTNode ret = null;
		
		while (iter.hasNext())
		{
			ret = iter.next();
			cp += pdf[i];
			if (p < cp)
				break;
			
			i++;
		}
		
		// Returns a copy in the unit's AST, so the result can be inserted elsewhere without
		// detaching the original.
		return ASTNode.copySubtree(parser.getCompilationUnit().getAST(), ret);
	}
	
	

	public String getPackageName() {
		return packageName;
	}

	@Override
	public String toString() {
		return source;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
	public JavaFile()
	{
		
	}

	/**
	 * The no-arg constructor leaves parser and source null.
	 */
	public JavaFile(String fileName) {
		parser = new StatementParser();
		parseJavaFile(fileName);
	}
	
	private void parseJavaFile(String fileName){
			
		File sourceFile = new File(fileName);
		
		StringBuffer sb = new StringBuffer();
		try (BufferedReader br = new BufferedReader(new FileReader(sourceFile))) {
			
			String line = br.readLine();
			
			while (line != null)
			{
				sb.append(line);
				// Lines are rejoined with Constants.CRLF, so setProperties must run first. The
				// output line endings follow the configuration, not the file, with one separator
				// after the last line.
				sb.append(Constants.CRLF);
				line = br.readLine();
			}
		
			parser.parse(sb.toString());
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set even when reading fails, keeping whatever was read; in that case parse is skipped.
		source = sb.toString();
	}
}

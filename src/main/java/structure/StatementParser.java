package structure;

import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * 
 * This class collects the statements of a source file. 
 * 
 */
public class StatementParser {
  
  /**
   * List of all the collected statements.
   */
  private LinkedList<ASTNode> stmts;
  
  /**
   * Visitor used to walk through ASTs and collect
   * statements.
   */
  private StatementVisitor visitor;
  
  /**
   * Buggy statements, keyed by their start position.
   */
  private HashMap<Integer, ASTNode> buggyStmt;

  /**
   * Returns the live map the visitor fills; it stays empty until parse meets a statement starting
   * at a Constants.buggy offset.
   */
  public HashMap<Integer, ASTNode> getBuggyStmt() {
  	return buggyStmt;
  }
  
  /**
   * Constructor of StatementParser class.
   * 
   */
  public StatementParser() {
	// These exact collections are handed to the visitor, so parse fills what the getters return,
	// and a second parse appends to the same list and map.
	buggyStmt = new HashMap<Integer, ASTNode>();
    stmts     = new LinkedList<ASTNode>();
    visitor   = new StatementVisitor();
    visitor.setNodeSet(stmts);
    visitor.setBuggySet(buggyStmt);
  }

  /**
   * Get a list of all the statements of given source code.
   * 
   * @return The list of all the statements of given source code.
   */
  public LinkedList<ASTNode> getStatements() {
    return stmts;
  }
  
  /**
   * Get the compilation unit of current visiting source code.
   * 
   * @return The compilation unit of current visiting source code.
   */
  public CompilationUnit getCompilationUnit() {
	// Null until parse has run.
	return compilationUnit;
  }

private CompilationUnit compilationUnit;

  /**
   * Extract all the statements in given source code
   * and store them in statements set.
   * 
   * @param source The given source code.
   */
  public void parse(String source) {
    ASTParser parser = ASTParser.newParser(AST.JLS3);
    parser.setResolveBindings(true);
    parser.setSource(source.toCharArray());
    CompilationUnit cu = 
    (CompilationUnit)(parser.createAST(null));
    // Must come before any change to cu, or later edits cannot be collected as a rewrite.
    cu.recordModifications();
    compilationUnit = cu;
    cu.accept(visitor);
  }

}

/*
 * Parses Java source with Eclipse JDT and walks the tree with a BugStmtVisitor built from the
 * buggy array, which fills the stmts list and buggyNames set returned by the getters. Call parse
 * before reading results; both collections are created once, so repeated parse calls add to the
 * same contents.
 */
package util.counter;

import java.util.HashSet;
import java.util.LinkedList;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

public class NameTypeCounter
{
	private LinkedList<ASTNode> stmts;
	private BugStmtVisitor visitor;
	private CompilationUnit compilationUnit;

	private HashSet<String> buggyNames = new HashSet<String>();

	public HashSet<String> getBuggyStmt() {
		return buggyNames;
	}

	public NameTypeCounter(int[] buggy) {
		stmts = new LinkedList<ASTNode>();
		visitor = new BugStmtVisitor(buggy);
		visitor.setNodeSet(stmts);
		visitor.setBuggySet(buggyNames);
	}

	public LinkedList<ASTNode> getStatements() {
		return stmts;
	}

	public CompilationUnit getCompilationUnit() {
		return compilationUnit;
	}

	@SuppressWarnings("deprecation")
	public void parse(String source) {
		ASTParser parser = ASTParser.newParser(AST.JLS3);

		parser.setResolveBindings(true);
		parser.setSource(source.toCharArray());

		CompilationUnit cu = (CompilationUnit)parser.createAST(null);
		// Turns on modification recording, so later edits to this tree can be tracked for
		// rewriting.
		cu.recordModifications();

		compilationUnit = cu;
		cu.accept(visitor);
	}
}

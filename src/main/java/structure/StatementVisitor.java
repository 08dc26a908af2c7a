/*
 * Walks a parsed Java syntax tree, appending an entry for each statement to a shared list and
 * recording in a shared map any statement whose start offset appears in Constants.buggy. preVisit
 * runs first for every node: it fills the map and adds either the statement itself or, for
 * compound statements, a fresh empty if-statement. The type-specific visit methods run next and
 * may add further entries, and each returns the inherited result so the walk continues into
 * children. setNodeSet and setBuggySet must both be called before a tree accepts the visitor.
 */
package structure;

import data.Constants;

import java.util.HashMap;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AssertStatement;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.BreakStatement;
import org.eclipse.jdt.core.dom.ContinueStatement;
import org.eclipse.jdt.core.dom.DoStatement;
import org.eclipse.jdt.core.dom.EmptyStatement;
import org.eclipse.jdt.core.dom.EnhancedForStatement;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.ForStatement;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.InstanceofExpression;
import org.eclipse.jdt.core.dom.LabeledStatement;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.SuperMethodInvocation;
import org.eclipse.jdt.core.dom.SwitchStatement;
import org.eclipse.jdt.core.dom.ThrowStatement;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.eclipse.jdt.core.dom.WhileStatement;

/**
 * 
 * This class walks through ASTs to get all statements.
 *
 */
public class StatementVisitor extends ASTVisitor {
  /**
   * Set to store all the statements.
   */
  private List<ASTNode> nodeSet;  

  /**
   * Maps a configured offset to the statement starting there; it is the caller's map, so entries
   * are visible to its owner as soon as they are put.
   */
  private HashMap<Integer, ASTNode> buggyStmt;
  /**
   * Set up the statement list as the input.
   * 
   * @param o The list to be set as the input.
   */
  public void setNodeSet(List<ASTNode> o) {
    // Keeps the list by reference, so additions during the walk land in the caller's list; if it
    // is unset, preVisit fails on the first statement it reaches.
    this.nodeSet = o;
  }
  
  /**
   * Get the current statement list.
   * 
   * @return The current statement list.
   */
  public List<ASTNode> getNodeSet() {
    return this.nodeSet;
  }
  /**
   * Records nothing; the inherited result keeps the walk descending into the children.
   */
  @Override
  public boolean visit(Assignment node) {
	return super.visit(node);  
  }

  @Override

public boolean visit(BreakStatement node) {
	// preVisit has already added the original break node, so each break ends up listed twice:
	// first the node itself, then this detached copy in the same AST.
	nodeSet.add(ASTNode.copySubtree(node.getAST(), node));
	return super.visit(node);
}

@Override

public boolean visit(ContinueStatement node) {
	nodeSet.add(ASTNode.copySubtree(node.getAST(), node));
	return super.visit(node);
}

@Override

public boolean visit(DoStatement node) {
  	// Only when isExp is true: a new do statement carrying just the loop condition stands for the
  	// loop, and its body is not carried over.
  	if(isExp) {
		DoStatement temp = node.getAST().newDoStatement();
		temp.setExpression(node.getExpression());
		nodeSet.add(temp);
	}
	return super.visit(node);
}

@Override

public boolean visit(EmptyStatement node) {
	// preVisit listed an empty statement as a placeholder if, so the real statement follows it as
	// a copy.
	nodeSet.add(ASTNode.copySubtree(node.getAST(), node));
	return super.visit(node);
}

@Override

public boolean visit(EnhancedForStatement node) {
  	if(isExp) {
		EnhancedForStatement temp = node.getAST().newEnhancedForStatement();
		temp.setExpression(node.getExpression());
		temp.setParameter(node.getParameter());
		nodeSet.add(temp);
	}
	return super.visit(node);
}

@Override

public boolean visit(ExpressionStatement node) {
	// Like break, an expression statement gets two entries: the original from preVisit and this
	// copy.
	nodeSet.add(ASTNode.copySubtree(node.getAST(), node));
	return super.visit(node);
}

@Override

public boolean visit(ForStatement node) {
	// Only the loop condition is kept; initializers, updaters and body are left out.
	if(isExp) {
		ForStatement temp = node.getAST().newForStatement();
		temp.setExpression(node.getExpression());
		nodeSet.add(temp);
	}
	return super.visit(node);
}

@Override

public boolean visit(IfStatement node) {
  	if(isExp) {
		IfStatement temp = node.getAST().newIfStatement();
		temp.setExpression(node.getExpression());
		nodeSet.add(temp);
	}
	return super.visit(node);
}

@Override
public boolean visit(InstanceofExpression node) {
	return super.visit(node);
}




@Override

public boolean visit(MethodInvocation node) {
	// Method calls are expressions, so preVisit never lists them; this is their only entry, and
	// only when isExp is true.
	if(isExp) {
		nodeSet.add(ASTNode.copySubtree(node.getAST(), node));
	}
	return super.visit(node);
}

@Override

public boolean visit(ReturnStatement node) {
	nodeSet.add(ASTNode.copySubtree(node.getAST(), node));
	return super.visit(node);
}

@Override
public boolean visit(SuperMethodInvocation node) {
	return super.visit(node);
}

@Override
public boolean visit(SwitchStatement node) {
	return super.visit(node);
}



@Override

public boolean visit(WhileStatement node) {
	if(isExp) {
		WhileStatement temp = node.getAST().newWhileStatement();
		temp.setExpression(node.getExpression());
		nodeSet.add(temp);
	}
	return super.visit(node);
}

 private boolean isExp = false;
 
 
/**
 * Must be set before any offset in Constants.buggy can match, because preVisit puts into this map
 * without a null check.
 */
public void setBuggySet(HashMap<Integer, ASTNode> buggyStmt) {
	this.buggyStmt = buggyStmt;
}

private int count = 0;



@Override
public void preVisit(ASTNode node) {
	
	
	// Each configured offset is checked against every node. When nested statements start at the
	// same offset, the innermost is kept, since parents are pre-visited before children and put
	// replaces the earlier entry.
	for(int bugPos: Constants.buggy) {
		if(node.getStartPosition() == bugPos && node instanceof Statement) {
			
			buggyStmt.put(bugPos, node);
			
			System.err.println("Buggy Node: " + node.toString() + "\n");
		}
	}
	
	
	// simple statements are kept as they are; any other statement is recorded as an empty if-statement placeholder
	if(!(node instanceof ExpressionStatement ||node instanceof AssertStatement ||
			node instanceof BreakStatement || node instanceof ContinueStatement || 
			node instanceof LabeledStatement
			|| node instanceof ReturnStatement ||node instanceof ThrowStatement 
			|| node instanceof VariableDeclarationStatement)) {
		
		// Non-statement nodes such as expressions and names fall through here and add nothing.
		if (node instanceof Statement) {
			nodeSet.add(node.getAST().newIfStatement());
		}
	} else {
			// Adds the original node, still attached to the tree, rather than a copy.
			nodeSet.add(node);
	}
	super.preVisit(node);
}



}

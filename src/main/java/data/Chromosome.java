/*
 * Represents one candidate patch as a sorted map from each configured buggy line to a gene, a list
 * of statements that replaces that line's statement. The constructor seeds each gene with a copy
 * of the original statement. getSource rebuilds the patched source by rewriting the original
 * compilation unit, applying only the lines that the mutable map marks TRUE. Chromosomes are
 * ordered by fitness, with unevaluated ones lowest, and clone makes a child linked back to this
 * one as its parent.
 */
package data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

public class Chromosome implements Comparable<Chromosome>, Cloneable
{
	//maps from buggy statement line numbers to the content in source
	private SortedMap<Integer, LinkedList<ASTNode>> genes;
	
	//per buggy line: whether its gene is applied when building the source
	private HashMap<Integer, Boolean> mutable;

	private Fitness fitness;
	private JavaFile orig_source;
	
	private int seq=-1;
	private Chromosome parent = null;
	
	public Chromosome getParent() {
		return parent;
	}

	public void setParent(Chromosome parent) {
		this.parent = parent;
	}
	
	/**
	 * Returns the live map, not a copy, so entries put here directly change which genes getSource
	 * applies.
	 */
	public HashMap<Integer, Boolean> getMutableMap()
	{
		return mutable;
	}
	
	private boolean alreadyEvaluated=false;	
	
	public boolean isAlreadyEvaluated() {
		return alreadyEvaluated;
	}

	public void setAlreadyEvaluated() {
		this.alreadyEvaluated = true;
	}
	
	/**
	 * Synchronized so that chromosomes built concurrently never draw the same number from the
	 * shared static counter.
	 */
	private synchronized static int getNewSeqNumber() {
		return seqNum++;
	}
	
	private static int seqNum = 0;
	
	public int getSeqNumber()
	{
		return seq;
	}
	
	@Override
	public Chromosome clone() {
		
		// The no-arg constructor gives the clone its own new sequence number.
		Chromosome target = new Chromosome();
		
		// The Fitness reference is shared, not copied.
		target.fitness = this.fitness;
		target.orig_source = this.orig_source;
		
		SortedMap<Integer, LinkedList<ASTNode>> tGene = new TreeMap<Integer, LinkedList<ASTNode>>();
		
		// Each gene list is new, so adding or removing statements affects only one chromosome, but
		// the ASTNode elements are the same objects in both.
		for (int tLine : genes.keySet())
		{
			LinkedList<ASTNode> newList = new LinkedList<ASTNode>();
			
			Iterator<ASTNode> iter = genes.get(tLine).iterator();
			while (iter.hasNext())
			{				
				newList.add(iter.next());
			}
			
			tGene.put(tLine, newList);
			
		}
			
		target.genes = tGene;
		
		// The clone starts with an empty mutable map, so its getSource applies no genes until
		// lines are marked TRUE.
		target.mutable = new HashMap<Integer, Boolean>();
		
		target.setParent(this);
		
		return target;
	}
	

	public Fitness getFitness() {
		return fitness;
	}
	
	public void setFitness(Fitness fitness) {
		this.fitness = fitness;
	}
	
	public Chromosome(JavaFile src)
	{
		seq = Chromosome.getNewSeqNumber();
		orig_source = src;
		
		genes = new TreeMap<Integer, LinkedList<ASTNode>>();
		mutable = new HashMap<Integer, Boolean>();
		
		for (int tLine : Constants.buggy)
		{
			LinkedList<ASTNode> gene = new LinkedList<ASTNode>();
			// Every configured buggy line needs an entry in the parser's buggy-statement map;
			// otherwise buggyNode is null and the next line throws.
			ASTNode buggyNode = orig_source.getParser().getBuggyStmt().get(tLine);
			
			// The copy is unparented, so the gene can be edited without touching the parsed
			// compilation unit.
			gene.add(ASTNode.copySubtree(buggyNode.getAST(), buggyNode));
			
			genes.put(tLine, gene);
		}
	}
	
	public SortedMap<Integer, LinkedList<ASTNode>> getGenes() {
		return genes;
	}

	/**
	 * Leaves genes, mutable and orig_source null; clone fills them in itself.
	 */
	public Chromosome() {
		seq = Chromosome.getNewSeqNumber();
	}
	
	public String getSource()
	{
		Document doc = new Document(this.getOrig_source().getSource());
		CompilationUnit cu = orig_source.getParser().getCompilationUnit();
		ASTRewrite rewriter = ASTRewrite.create(cu.getAST());
		ASTNode tLine = null;
		
		try {
			
			for (int path : orig_source.getParser().getBuggyStmt().keySet())
			{
				// Missing entries count as false, so an empty map returns the original text
				// unchanged.
				if (!Boolean.TRUE.equals(mutable.get(path)))
					continue;
				
							
				LinkedList<ASTNode> partialGene = genes.get(path);
				
				if (partialGene == null) {
					System.out.println("Wrong gene on line #: " + path);
					continue;
				}
			 
				Iterator<ASTNode> iter = partialGene.iterator();
				
				// the gene's statements replace the original buggy statement as one block
				Block newBlock = cu.getAST().newBlock();
				List stList = newBlock.statements();
				
				while (iter.hasNext())
				{
					tLine = iter.next();
					
					// Each statement is copied because a node that already has a parent cannot be
					// added to the block's list.
					stList.add(ASTNode.copySubtree(tLine.getAST(), tLine));
				}
				
			    ASTNode origin = orig_source.getParser().getBuggyStmt().get(path);
			    rewriter.replace(origin, newBlock, null);
			 
			
			}
			
			// All replacements are gathered into one edit and applied at once. If an exception is
			// caught before apply, doc still holds the original text.
			TextEdit edits = rewriter.rewriteAST(doc, null);
			
			edits.apply(doc);
				
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (MalformedTreeException e) {
			e.printStackTrace();
		} catch (BadLocationException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			System.err.println(tLine.toString());
			e.printStackTrace();
		}
		
		return doc.get();
	}

	public JavaFile getOrig_source() {
		return orig_source;
	}

	public void setOrig_source(JavaFile orig_source) {
		this.orig_source = orig_source;
	}

	@Override
	public int compareTo(Chromosome target)
	{
		// A null fitness sorts below any evaluated one, and otherwise higher scores sort later, so
		// 0.5 compared with 0.8 gives -1.
		if (this.fitness == null && target.getFitness() == null)
			return 0;
		if (this.fitness == null)
			return -1;
		else if (target.getFitness() == null)
			return 1;

		if (this.fitness.getFitness() > target.getFitness().getFitness())
			return 1;
		else if (this.fitness.getFitness() < target.getFitness().getFitness())
			return -1;
		else 
			return 0;
	}
}

/*
 * Records a candidate's test results and turns them into a score: the share of passing tests when
 * it compiles, and -1 when it does not.
 */
package data;

public class Fitness {
	private int nTotalCases;
	private int nFailureCases;
	
	private boolean compilable;
	
	private boolean allSuccessful;
	
	public boolean isAllSuccessful() {
		return allSuccessful;
	}

	public int getnTotalCases() {
		return nTotalCases;
	}

	public int getnFailureCases() {
		return nFailureCases;
	}

	public void setAllSuccessful(boolean allSuccessful) {
		this.allSuccessful = allSuccessful;
	}
	
	public boolean isCompilable() {
		return compilable;
	}

	public void setCompilable(boolean compilable) {
		this.compilable = compilable;
	}

	public void setnTotalCases(int nTotalCases) {
		this.nTotalCases = nTotalCases;
	}

	public void setnFailureCases(int nFailureCases) {
		this.nFailureCases = nFailureCases;
	}

	private int getSuccessCases()
	{
		return nTotalCases - nFailureCases;
	}

	{
		nTotalCases = -1;
		nFailureCases = -1;
		
		compilable = false;
		allSuccessful = false;
	}
	
	public double getFitness()
	{		
		if (!isCompilable())
			return -1;
		
		// For example, 10 cases with 3 failures give 0.7. Compilable with unset counts gives -0.0,
		// and zero total cases gives NaN.
		return (double)getSuccessCases()/nTotalCases;
	}
}

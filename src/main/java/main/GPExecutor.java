package main;

import algorithm.GPProcessor;

import data.Constants;

public class GPExecutor {

	public static void main(String[] args) {
		// The settings are loaded first: GPProcessor copies pMut, popSize and maxGen from Constants
		// when the class is loaded.
		Constants.setProperties(args[0]);
		new GPProcessor().doGP();
	}
}

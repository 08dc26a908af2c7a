/*
 * Holds global run configuration in static fields, loaded from a properties file by setProperties,
 * which must run before other code reads them. Every key except LineFeed is required: a missing
 * one makes getProperty return null and trim throw NullPointerException, and a malformed number
 * throws NumberFormatException. If the file cannot be read, the error is printed and the lookups
 * then fail the same way on the empty properties.
 */
package data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class Constants {
	
	private static Properties prop;
	
	public static String javaVM="";
	public static String workingDir="";
	public static String sourceDir="";
	public static String outputDir="";	
	public static String libs = "";
	public static String logfile="";	
	public static String CRLF="";
	public static String packageName="";
	public static String targetClassName="";
	
	public static int MAX_GEN;
	public static int POP_SIZE;
	public static double P_MUT;
	public static double P_CROSS;
	public static String PDFBuilder;
	public static String MutPDFBuilder;
	public static String BugReason;
	public static boolean includeFixPatterns = false;
	/**
	 * Buggy statement line numbers, kept in the order they are listed in the property.
	 */
	public static int[] buggy;
	public static String testClass;
	public static int POOL_SIZE;

	public static void setProperties(String name)
	{		
		prop = new Properties();
		
		try (FileReader reader = new FileReader(new File(name))) {
			prop.load(reader);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		javaVM = prop.getProperty("javaVM").trim();
		
		workingDir = prop.getProperty("workingDir").trim();		
		sourceDir = prop.getProperty("sourceDir").trim();
		outputDir = prop.getProperty("outputDir").trim();		
		libs = prop.getProperty("libs").trim();
		logfile = prop.getProperty("logfile").trim();
		packageName=prop.getProperty("packageName").trim();
		targetClassName=prop.getProperty("targetClassName").trim();
		
		POOL_SIZE = Integer.parseInt(prop.getProperty("pool_size").trim());
		POP_SIZE = Integer.parseInt(prop.getProperty("pop_size").trim());
		MAX_GEN = Integer.parseInt(prop.getProperty("max_gen").trim());
		P_MUT = Double.parseDouble(prop.getProperty("pMutation").trim());
		P_CROSS = Double.parseDouble(prop.getProperty("pCrossover").trim());
		buggy = getBuggyStatements(prop.getProperty("buggy").trim());
		testClass = prop.getProperty("testClass").trim();
		PDFBuilder = prop.getProperty("PDFBuilder").trim();
		BugReason = prop.getProperty("reason").trim();
		MutPDFBuilder = prop.getProperty("MutPDFBuilder").trim();
		includeFixPatterns = Boolean.parseBoolean(prop.getProperty("includeFixPatterns").trim());
		
		// The value "CRLF" gives \r\n and any other value gives \n. The match is case-sensitive,
		// so "crlf" gives \n, and an absent key gives \r\n.
		if (prop.getProperty("LineFeed") != null)
		{
			if (prop.getProperty("LineFeed").equals("CRLF"))
				CRLF = "\r\n";
			else 
				CRLF = "\n";
		}
		else
		{
			CRLF = "\r\n";
		}
	}
	
	public static int[] getBuggyStatements(String line)
	{
		// "12,40" gives [12, 40]. Only the whole string is trimmed, so "12, 40" throws
		// NumberFormatException on " 40".
		String[] lines = line.split(",");
		
		int [] stmts = new int[lines.length];
		
		int i=0;
		
		for (String sLine : lines)
			stmts[i++] = Integer.parseInt(sLine);
	
		return stmts;
	}

	
}

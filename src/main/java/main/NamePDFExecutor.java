package main;

import data.Constants;
import data.JavaFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class NamePDFExecutor {
	
	public static void main(String [] args) {
		// These statics are global; buggy must be assigned before any StatementVisitor walk, since
		// preVisit loops over it and compares each value with statement start offsets.
		Constants.PDFBuilder = "NameDependent";
		Constants.buggy = new int[] {51416, 51495};
		Constants.CRLF = "\r\n";
		JavaFile jFile = new JavaFile(
				"data/Codegen.java"
				);
		
		jFile.createPDFBuilder();
		
		// the input folder should exist
		// FileWriter replaces any existing pdf.csv; the writer is closed however writePDF ends.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
					"data/pdf.csv"	
				)))) {
			jFile.writePDF(bw);
						
			bw.flush();
			bw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Adds a 0/1 defect column to a CSV, taken from a separated report of detected elements.
 * preprocessJdeodorantFile keeps the second field of each report line. mergeBadSmell copies the
 * input, appending the defect name to the header and a flag to each row. It assumes the report
 * entries follow the same order as the CSV rows. main runs the pieces on sample files.
 */
package zensaRen;

import dortaVel.ClassifierCreator;
import dortaVel.IClassifier;
import dortaVel.NameClassifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import models.entities.PackageEntity;

import sydaVex.RefactoritReaderXML;

public class Utils {
	

	public static List<String> preprocessJdeodorantFile(String inputFile, String separator){
		List<String> output = new ArrayList<String>();
		try (BufferedReader br = new BufferedReader(new FileReader(inputFile))) {
			String strLine = "";
			while ((strLine = br.readLine()) != null){
				// A limit of -1 keeps trailing empty fields. A line without the separator makes
				// tokens[1] throw, and the lines gathered before it are returned.
				String[] tokens = strLine.split(separator,-1);
				output.add(tokens[1]);
			}
		} catch (Exception e) {
			System.out.println("Exception while reading csv file: " + e);
		} 
		return output;
	}
	
	public  void mergeBadSmell(String inputfile, String outputfile, List<String> jdLines, String separator, String defect){
		try (BufferedReader br = new BufferedReader(new FileReader(inputfile));
				BufferedWriter bw = new BufferedWriter(new FileWriter(outputfile))) {
			String strLine = "";
			int i = 0;
			
			if ((strLine = br.readLine()) != null){
				bw.write(strLine+defect+separator+"\n");
			}
			while ((strLine = br.readLine()) != null){
				// Only the next expected entry is checked, as a substring of the row. A row that
				// never matches it leaves every later row flagged 0.
				if (i < jdLines.size() && strLine.contains(jdLines.get(i))){
					bw.write(strLine+"1"+separator+"\n");
					// skip repeated entries of the same element
					do{
						i++;
					} while (i < jdLines.size() && jdLines.get(i).equals(jdLines.get(i-1)));
				}else{
					bw.write(strLine+"0"+separator+"\n");
				}
			}
		} catch (Exception e) {
			System.out.println("Exception while reading csv file: " + e);
		} 
	}
	
	public static void main(String args[]){
		List<String> out = Utils.preprocessJdeodorantFile("/Users/sampleuser/Downloads/GodClass/featureenvy.txt", "	");
		
		ClassifierCreator creator;
		try {
			creator = new ClassifierCreator(new FileInputStream(new File("./rsc/stereotypes.csv")));
		
			IClassifier classifier = new NameClassifier(creator.getStereotypes());
			RefactoritReaderXML reader = new RefactoritReaderXML(classifier);
	        FileInputStream fs = new FileInputStream (new File("./rsc/Estudio Empirico/org.eclipse.jdt.core.xml"));
	    
	        reader.read(fs);
	        PackageEntity pe = reader.getRoot();
	        
	        // The lookup's result is not kept.
	        pe.findChildWithQualifiedName(out.get(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

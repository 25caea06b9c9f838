/*
 * Loads a table from pattern to Stereotype out of a CSV stream, writes such a table back out in
 * the same format, and lists its distinct stereotypes. The stream constructor fills the table,
 * which createClassifier then hands to a NameClassifier. The writer constructor only writes the
 * given table and leaves the field unset, so the getters are meant for objects built from a
 * stream.
 */
package dortaVel;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import models.Stereotype;

public class ClassifierCreator {
	private Hashtable<String, Stereotype> stereotypes;
	
	public ClassifierCreator(final InputStream fileStream) {
		stereotypes = loadStereotypes(fileStream);
	}
	
	public ClassifierCreator(final FileWriter fw, final Hashtable<String, Stereotype> hash) {
		addStereotypes(fw, hash);
	}
	
	public Hashtable<String, Stereotype> getStereotypes() {
		return stereotypes;
	}
	
	public IClassifier createClassifier() {
		return new NameClassifier(stereotypes);
	}
	
	/***
	 * 
	 * @param fileStream
	 *            Archivo CSV con formato Patron,Estereotipo.
	 * @return Tabla con los estereotipos del archivo.
	 */
	private Hashtable<String, Stereotype> loadStereotypes(final InputStream fileStream) {
		String separator = ",";
		Hashtable<String, Stereotype> stereotypes = new Hashtable<String, Stereotype>();
		FileReader reader = null;
		BufferedReader br = null;		
		try {			
			String line;
			DataInputStream inputStream = new DataInputStream(fileStream);
			InputStreamReader streamReader = new InputStreamReader(inputStream);
			br = new BufferedReader(streamReader);
			while ((line = br.readLine()) != null) {
				// A line with no comma is skipped. The line is split at its first comma, so
				// "dao,Data,Access" gives key "dao" and name "Data,Access". A repeated key keeps
				// the stereotype from its last line.
				if (line.indexOf(separator) >= 0) {
					stereotypes.put(line.substring(0, line.indexOf(separator)), new Stereotype(line
							.substring(line.indexOf(separator) + 1)));
				}
			}
		} catch (IOException ioe) {
			// On a read error the entries read so far are still returned.
			ioe.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stereotypes;
	}
	
	/**
	 * Writes one "pattern,name" line per entry, in the format loadStereotypes reads. Closing pw
	 * also closes fw.
	 */
	public boolean  addStereotypes (FileWriter fw, Hashtable<String, Stereotype> hash){
		boolean isOk = false;
		String separator = ",";
		PrintWriter pw = new PrintWriter(fw);
		Set<String> keys = hash.keySet();
		ArrayList<String> aux = new ArrayList<String>();
		for(String s:keys){
			aux.add(s);
		}
		// Walks the copied key list by position so that each key is written once with its own
		// stereotype.
		for (int i = 0;i<hash.size();i++){
			pw.write(aux.get(i)+separator+hash.get(aux.get(i)).toString());
			pw.println();
		}
		// checkError flushes, and is false when every entry was written.
		isOk = !pw.checkError();
		pw.close();
		return isOk;
	}
	
	public List<Stereotype> stereotypesList(){
		List<Stereotype> list = new ArrayList<Stereotype>();
		Set<String> keys = stereotypes.keySet();
		Iterator<String> iter = keys.iterator();
		while(iter.hasNext()){
			list.add(stereotypes.get(iter.next()));
		}
		// Removes later entries whose name equals entry i, keeping the first one found in key
		// order. After a removal, j is reset to i so the scan restarts at i+1. For example, names
		// A, B, A become A, B.
		for(int i = 0;i<list.size();i++){
			Stereotype aux = list.get(i);
			for (int j = i+1;j<list.size();j++){
				if(list.get(j).getName().compareTo(aux.getName())==0){
					list.remove(j);
					j=i;
				}
			}
		}
		return list;
	}
}

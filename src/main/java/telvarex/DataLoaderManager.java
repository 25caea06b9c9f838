/*
 * Keeps the in-memory catalog of data files, bad smell definitions with their classifiers, and
 * profiles, loaded from the directories PathManager names. Adds and removals update that catalog
 * and the files on disk. initialize must run once before getInstance, which only asserts that the
 * singleton exists. Loading links items by name: bad smells find data files by file name,
 * classifiers attach to bad smells by bad smell name, and profile entries resolve to classifiers
 * by classifier file name within their bad smell.
 */
package telvarex;

import telvarex.preferences.PathManager;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;
import models.serializables.ClassifierInstance;
import models.serializables.DataFile;
import models.serializables.Profile;

import parser.BadSmellReader;
import parser.BadSmellWriter;
import parser.ClassifierReader;
import parser.ProfileReader;
import parser.ProfileWriter;

import utils.StringUtils;

import mellaNia.WekaUtils;

public class DataLoaderManager {
	
	private static DataLoaderManager loader = null;
	private List<BadSmell> badSmellList;
	private List<DataFile> datafilesList;
	private List<Profile> profileList;	
	private Profile currentProfile;
	
	/**
	 * readData runs only on the first call, and every later call returns the loaded instance
	 * without reading again.
	 */
	public static DataLoaderManager initialize() throws IOException{		
		if(loader == null){
			loader = new DataLoaderManager();
			loader.readData();
		}
		return loader;		
	}		
	
	public static DataLoaderManager getInstance(){
		assert(loader != null);
		return loader;
	}
	
	private DataLoaderManager(){		
	}
	
	/**
	 * Names must be unique under exact, case-sensitive equals. The definition path becomes the
	 * definitions directory plus the name plus ".xml", so a smell named LongMethod is saved as
	 * LongMethod.xml there.
	 */
	public void add(BadSmell badSmell) throws Exception{
		for(BadSmell bs : badSmellList){
			if(bs.getName().equals(badSmell.getName())){
				throw new Exception("Bad Smell "+badSmell.getName()+" duplicated");
			}
		}				
		badSmell.setPath(PathManager.getInstance().getDefinitionsPath()+badSmell.getName()+".xml");		
		// As at start, so the bad smell trains at once.
		rebaseData(badSmell);
		// Runs before writing so that the saved definition carries the copied description path.
		copyDescription(badSmell);
		
		// Every bad smell holds this default classifier, just as bad smells read at start do.
		badSmell.addClassifier(new BadSmellClassifier(badSmell));
		
		try{
			BadSmellWriter.write(badSmell);
		}catch(Exception e){
			// On failure the bad smell is not listed, but any description copy already made stays
			// in place.
			throw new IOException("Cannot write the file "+badSmell.getPath().getAbsolute());
		}
		badSmellList.add(badSmell);
	}
	

	/**
	 * Returns without change when no description is defined. When a file of the same name already
	 * exists in the descriptions directory, it also returns, and the bad smell keeps its original
	 * description path.
	 */
	private void copyDescription(BadSmell badSmell) throws IOException{
		if(!badSmell.getDescriptionPath().isDefined()){
			return;
		}
		String newPath = PathManager.getInstance().getDescriptionsPath()+badSmell.getDescriptionPath().getFilename();
		if(new File(newPath).exists()){
			return;
		}
		try{			
			PathManager.copyFile(badSmell.getDescriptionPath().getAbsolute(), newPath);
			badSmell.setDescriptionPath(newPath);
		}catch(Exception e){
			throw new IOException("Cannot copy the description file "+badSmell.getDescriptionPath()); //No es pot copiar
		}	
	}
	
	/**
	 * Only sets the paths and links the bad smell, and nothing is written here. The path stem is
	 * the classification directory plus a yyyy-MM-dd_HH-mm-ss timestamp, "_" and the bad smell
	 * name, shared by the ".xml" and ".model" files.
	 */
	public void add(BadSmellClassifier classifier){
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		Date date = new Date();
		String dateS = dateFormat.format(date);
		
		String path = PathManager.getInstance().getClassificationPath()+dateS+"_"+classifier.getBadSmell().getName();
		
		classifier.setPath(path+".xml");
		classifier.setModelPath(path+".model");

		// The named bad smell must be loaded, because getBadSmell returns null when none matches.
		BadSmell badSmell = this.getBadSmell(classifier.getBadSmellName());
		badSmell.addClassifier(classifier);
		classifier.setBadSmell(badSmell);		
	}
	
	/**
	 * The profile file is always written first. It is listed only when no loaded profile has the
	 * same file name, and false means the file was overwritten while the list keeps the old
	 * object.
	 */
	public Boolean add(Profile profile) throws Exception{		
		
		ProfileWriter.write(profile);
		
		if(getProfile(profile.getPath().getFilename()) == null){
			profileList.add(profile);
			return true;
		} else
			return false;	
	}
	
	public DataFile addDatafile(String path) throws Exception{		
		DataFile d = WekaUtils.readHeader(path);		
		add(d);		
		return d;		
	}	
	
	/**
	 * When the data directory already holds a file of that name, this returns without copying or
	 * listing, and the DataFile keeps its original path.
	 */
	public void add(DataFile dataFile) throws Exception{
		String newPath = PathManager.getInstance().getDataPath()+dataFile.getPath().getFilename();
		if(new File(newPath).exists()){			
			return; //El fitxer ja existeix
		}
		try{		
			PathManager.copyFile(dataFile.getPath().getAbsolute(), newPath);
			dataFile.setPath(newPath);
		}catch(Exception e){
			throw new IOException("Cannot copy the description file at " +newPath);
		}			
		datafilesList.add(dataFile);		
	}	
	
	/**
	 * Each classifier gets a fresh timestamped path through add(BadSmellClassifier) before the
	 * profile's classifiers are written.
	 */
	public void addClassifiers(Profile profile) throws Exception{
		for(ClassifierInstance ci : profile.getInstances()){
			add(ci.getClassifier());
		}		
		ProfileWriter.writeClassifiers(profile);

	}
	
	/**
	 * Uses list order and throws when the index is out of range.
	 */
	public BadSmell getBadSmell(int i){
		return badSmellList.get(i);
	}
	
	public BadSmell getBadSmell(String name){
		for(BadSmell bs : badSmellList){
			if(bs.getName().equals(name)){
				return bs;
			}
		}
		return null;
	}
	
	public List<BadSmell> getBadSmells(){
		return badSmellList;
	}
	
	/**
	 * Also records the profile's path in PathManager, where readData looks it up to choose the
	 * current profile.
	 */
	public void setCurrentProfile(Profile profile){
		currentProfile = profile;
		PathManager.getInstance().setCurrentProfileFile(this.currentProfile.getPath().getAbsolute());
	}
	
	public Profile getCurrentProfile(){
		return currentProfile;
	}
	
	public DataFile getDatafile(String name){
		for(DataFile df : datafilesList){
			// Matches on the file name only, so data files in different directories with the same
			// name compare equal.
			if(df.getPath().getFilename().equals(name)){
				return df;
			}
		}
		return null;
	}
	public List<DataFile> getDatafiles(){
		return datafilesList;
	}
	public Profile getProfile(String name){
		for(Profile p : profileList){
			if(p.getPath().getFilename().equals(name)){
				return p;
			}
		}
		return null;
	}
	public List<Profile> getProfiles(){
		return profileList;
	}
	
	/**
	 * A failure on any one .xml file aborts the whole read as an IOException. Descriptions load
	 * from the descriptions directory by file name, not from the stored path.
	 */
	private List<BadSmell> readBadSmells() throws IOException{
		List<BadSmell> badSmellList = new ArrayList<BadSmell>();		
		File definitionsPath = new File(PathManager.getInstance().getDefinitionsPath());	
		for(String file : definitionsPath.list()){
			if(file.endsWith(".xml")){			
				try{
					BadSmell badSmell = BadSmellReader.read(definitionsPath+"/"+file);
					badSmell.setPath(definitionsPath+"/"+file);		
					rebaseData(badSmell);
					if(badSmell.getDescriptionPath().isDefined()){
						badSmell.loadDescription(PathManager.getInstance().getDescriptionsPath()+badSmell.getDescriptionPath().getFilename());						
					}					
					badSmell.addClassifier(new BadSmellClassifier(badSmell));					
					badSmellList.add(badSmell);					
				}catch(Exception e){
					throw new IOException("Cannot read bad smells");
				}
			}
		}	
		return badSmellList;
	}
	
	/**
	 * Keeps only the file name of the stored data path and moves it under the data directory, so a
	 * path ending in smells.arff becomes the data directory plus smells.arff. The DataFile link is
	 * null when no loaded data file has that name.
	 */
	private void rebaseData(BadSmell badSmell){
		if(badSmell.getDataPath().isDefined()){
			badSmell.setDataPath(PathManager.getInstance().getDataPath()+badSmell.getDataPath().getFilename());
			badSmell.setDataFile(getDatafile(badSmell.getDataPath().getFilename()));
		}
	}
	
	private void readClassifiers(List<BadSmell> badSmells) throws IOException{
		File classifiersPath = new File(PathManager.getInstance().getClassificationPath());	
		for(String file : classifiersPath.list()){
			if(file.endsWith(".xml")){			
				try{
					BadSmellClassifier bsc = ClassifierReader.read(classifiersPath+"/"+file);
					// The model path is rebased the same way, keeping its file name under the
					// classification directory.
					bsc.setModelPath(PathManager.getInstance().getClassificationPath()+bsc.getModelPath().getFilename());					
					BadSmell badSmell = this.getBadSmell(bsc.getBadSmellName());
					// Classifiers of a bad smell that no definition names are left out.
					if(badSmell == null) continue;
					badSmell.addClassifier(bsc);	
					bsc.setBadSmell(badSmell);
				}catch(Exception e){
					throw new IOException("Cannot read classifiers");
				}
			}
		}
	}
	
	/**
	 * Order matters. Bad smells look up data files, classifiers look up bad smells through the
	 * field set just before, and profiles look up classifiers. The current profile is the one named
	 * by the current-profile preference, else the first read.
	 */
	public void readData() throws IOException{
		datafilesList = readDatafiles();
		badSmellList = readBadSmells();
		readClassifiers(badSmellList);
		profileList = readProfiles();
		currentProfile = getProfile(StringUtils.extractFilename(PathManager.getInstance().getCurrentProfileFile()));
		if(currentProfile == null && !profileList.isEmpty()){
			currentProfile = profileList.get(0);
		}
		
	}
	
	/**
	 * Unlike the other readers, this skips a file whose header reads as null instead of failing.
	 */
	private List<DataFile> readDatafiles(){
		List<DataFile> dfList = new ArrayList<DataFile>();
		File dataPath = new File(PathManager.getInstance().getDataPath());
		for(String file : dataPath.list()){
			if(WekaUtils.isArff(dataPath.getAbsolutePath()+"/"+file)){										
				DataFile df = WekaUtils.readHeader(dataPath.getAbsolutePath()+"/"+file);
				if(df != null)
					dfList.add(df);					
			}
		}	
		return dfList; 
	}
	
	private List<Profile> readProfiles() throws IOException{
		
		List<Profile> pList = new ArrayList<Profile>();
		File profilesPath = new File(PathManager.getInstance().getProfilesPath());
		
		for(String file : profilesPath.list()){
			if(file.endsWith(".xml")){
				try{
					// Any failure while reading or resolving a profile aborts the whole read as an
					// IOException.
					Profile profile = ProfileReader.read(profilesPath+"/"+file);					
					// Entries of a bad smell that no definition names are left out.
					profile.getInstances().removeIf(ci -> getBadSmell(ci.getBadSmellName()) == null);
					for(ClassifierInstance ci : profile.getInstances()){
						BadSmell bs = this.getBadSmell(ci.getBadSmellName());
						// The removeIf above guarantees that bs is not null here.
						BadSmellClassifier bsc = bs.getClassifier(ci.getPath().getFilename());
						ci.setClassifier(bsc);
					}					
					pList.add(profile);
				}catch(Exception e){
					throw new IOException("Cannot read profiles");
				}
			}
		}
		return pList;
	}
	
	/**
	 * The list entry is removed even if the file cannot be deleted. Its classifiers and profile
	 * entries stay on disk (an edit goes through remove too); the next start leaves them out.
	 */
	public void remove(BadSmell bs){
		this.badSmellList.remove(bs);
		new File(bs.getPath().getAbsolute()).delete();
	}
		
	/**
	 * The loaded profiles drop the entries of that bad smell, as the next start does once no
	 * definition names it.
	 */
	public void removeProfileEntries(String badSmellName){
		for(Profile p : profileList){
			p.getInstances().removeIf(ci -> ci.getBadSmellName().equals(badSmellName));
		}
	}
		
	/**
	 * The list entry is removed in any case, and the result reports only whether the file was
	 * deleted.
	 */
	public Boolean remove(Profile p){
		this.profileList.remove(p);
		return (new File(p.getPath().getAbsolute()).delete());
	}

}

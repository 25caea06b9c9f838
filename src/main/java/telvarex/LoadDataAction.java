/*
 * Builds Weka datasets from the ARFF data of bad smells. dataFeedBack appends newly classified
 * entities to a bad smell's data and saves the result to a given ARFF path. loadWekaData prepares
 * each bad smell's data, trains one classifier per bad smell and collects them, all marked active,
 * into a profile that is not written to disk.
 */
package telvarex;

import java.io.IOException;
import java.util.List;

import models.entities.PackageEntity;
import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;
import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import weka.core.Attribute;
import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.StringToNominal;

import mellaNia.WekaConverter;
import mellaNia.WekaUtils;

public class LoadDataAction {

	public static void dataFeedBack(BadSmell badSmell, String outputARFF, PackageEntity rootNewEntities) {
		
		Instances instancesA = WekaUtils.loadInstances(badSmell.getDataPath().getAbsolute());
		// The loaded data serves as the header template for the converted entities, and the merge
		// changes only the in-memory copy. The stored data file changes only when outputARFF names
		// it.
		Instances instancesB = WekaConverter.convertEntities(rootNewEntities, instancesA);
		instancesA.addAll(instancesB);
		
		try {
			WekaUtils.saveToARFF(instancesA, outputARFF);
		} catch (IOException e) {
			// A save failure is only printed, and the caller is not told.
			e.printStackTrace();
		}
		
	}
	
	public static Profile loadWekaData(List<BadSmell> badSmells, List<Double> costMatrix, int foldNum){

		Profile unsavedProfile = new Profile();
		for(BadSmell bs : badSmells){
						
			Instances instances = WekaUtils.loadInstances(bs.getDataPath().getAbsolute());
			// The class index is set before columns are removed.
			instances.setClassIndex(bs.getClassIndex());
			
			// Filtratge
			for(Integer i : bs.getFilterColumns()){
				instances.deleteAttributeAt(i);
			}
			
			// Conversio a nominal
			for(int i = 0; i < instances.numAttributes(); i++){
				if (instances.attribute(i).type() == Attribute.STRING){
					StringToNominal filter = new StringToNominal();
					String[] options = new String[2];
					options[0] = "-R";					
					// StringToNominal counts attributes from 1, so attribute i is passed as i+1.
					// The filter keeps the attribute count, so the loop index stays valid.
					options[1] = Integer.toString(i+1);
					try{
						filter.setOptions(options);
						filter.setInputFormat(instances);
						filter.batchFinished();
						instances = Filter.useFilter(instances, filter);
					}catch(Exception e){
						// On failure the attribute stays a string attribute and the loop goes on.
						e.printStackTrace();
					}
				}
			}
			
			BadSmellClassifier bsc = new BadSmellClassifier(bs);
			bsc.loadClassifierAndEvaluation(instances,costMatrix, foldNum);
			unsavedProfile.addInstance(new ClassifierInstance(bsc,true));
		
		}
		return unsavedProfile;
		
	}
}

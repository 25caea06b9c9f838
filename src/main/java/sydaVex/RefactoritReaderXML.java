/*
 * Reads a metrics report from an XML stream into a tree of package, class and method entities
 * under an unnamed root package, plus a table of metric definitions. read walks the top-level
 * children of the report: info children define metrics, and package children are built
 * recursively. The IClassifier gives each entity a stereotype from its name, and each entity gets
 * Measures that look up their definitions by metric name. Because these lookups happen while
 * entities are built, info must come before the packages whose measures use it. After read,
 * getRoot and getMetrics return the results.
 */
package sydaVex;

import dortaVel.IClassifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import models.Measure;
import models.Metric;
import models.entities.ClassEntity;
import models.entities.Entity;
import models.entities.MethodEntity;
import models.entities.PackageEntity;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RefactoritReaderXML {
	
	private IClassifier classifier;
	/**
	 * Keyed by metric name; a later definition with the same name replaces the earlier one.
	 */
	private Hashtable<String, Metric> metrics;
	private PackageEntity root;
	
	public RefactoritReaderXML(IClassifier classifier) {
		this.classifier = classifier;
		this.metrics = new Hashtable<String, Metric>();
		// Top-level packages in the report are created with this empty-named, parentless package
		// as their parent.
		this.root = new PackageEntity("", null);
	}
	
	public List<Metric> getMetrics() {
		List<Metric> metricList = new ArrayList<Metric>();
		// The list follows Hashtable iteration order, not the order in the file.
		metricList.addAll(this.metrics.values());
		return metricList;
	}

	public PackageEntity getRoot(){
		return this.root;
	}
	
	/**
	 * Read an XML of a system.
	 * @param stream
	 * @throws Exception
	 */
	public void read(InputStream stream) throws Exception {

  		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
  		try {
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);
		
			// The report element must be the document's first child node, because only that node's
			// children are examined.
			Node report = document.getFirstChild();
			NodeList nodeList = report.getChildNodes();
			for (int i=0; i<nodeList.getLength();i++) {
				Node childNode = nodeList.item(i);
				if (childNode.getNodeName().equals("info")) {
					saveMetricDefinitions(childNode);
				} else if (childNode.getNodeName().equals("package")) {
					savePackage(childNode, this.root);
				}
			}
		} catch (IOException e) {
			throw new IOException("Error al leer el fichero de entrada.");
		} catch (ParserConfigurationException e) {
			throw new IOException("Error al parsear.");
		} catch (SAXException e) {
			throw new IOException("Error al parsear.");
		} 
  		  		
	}
	
	private void saveMetricDefinitions(Node parent) {
		NodeList nodeList = parent.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node metricNode = nodeList.item(i);
			if (metricNode.getNodeName().equals("metric")) {
				Metric m = this.toMetric(metricNode);
				this.metrics.put(m.getName(), m);
			}
		}

	}
	private Metric toMetric(Node node) {
		Metric m = new Metric(this.getAttributeValue(node, "name"));
		m.setDescription(this.getAttributeValue(node, "description"));
		// A missing limit attribute gives "" from getAttributeValue, and then parseDouble throws
		// NumberFormatException.
		m.setMinValue(Double.parseDouble(this.getAttributeValue(node, "lower-preffered-limit")));
		m.setMaxValue(Double.parseDouble(this.getAttributeValue(node, "upper-preffered-limit")));
		return m;
	}
	
	private void savePackage(Node packageNode, PackageEntity parent) {
		PackageEntity pe = new PackageEntity(this.getAttributeValue(packageNode, "name"), parent);
		pe.setStereotype(this.classifier.classify(pe.getName()));
		// Measures are read from the element's direct metric children, so metrics nested deeper
		// belong to the class or package that holds them.
		this.saveEntityMetrics(packageNode, pe);
		// Nested entries are read only from the last child node, so the container element must
		// come last. If whitespace text follows it, that text node has no children and the loop
		// finds nothing.
		Node childrenNode = packageNode.getLastChild();
		NodeList nodeList = childrenNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			// Classes and interfaces both become ClassEntity, and a node that is neither class,
			// interface nor package is ignored.
			if (childNode.getNodeName().equals("class") || childNode.getNodeName().equals("interface"))
				this.saveClass(childNode, pe);
			if (childNode.getNodeName().equals("package"))
				this.savePackage(childNode, pe);
		}
	}
	
	private void saveClass(Node classNode, PackageEntity parent) {
		ClassEntity ce = new ClassEntity(this.getAttributeValue(classNode, "name"), parent);
		ce.setStereotype(this.classifier.classify(ce.getName()));
		this.saveEntityMetrics(classNode, ce);
		Node childrenNode = classNode.getLastChild();
		NodeList nodeList = childrenNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			// Constructors are stored as MethodEntity in the same way as methods.
			if (childNode.getNodeName().equals("method") || childNode.getNodeName().equals("constructor"))
				this.saveMethods(childNode, ce);
		}
	}

	private void saveMethods(Node methodNode, ClassEntity parent) {
		MethodEntity me = new MethodEntity(this.getAttributeValue(methodNode, "name"), parent);
		me.setStereotype(this.classifier.classify(me.getName()));
		this.saveEntityMetrics(methodNode, me);
	}

	private void saveEntityMetrics(Node entityNode, Entity entity) {
		NodeList nodeList = entityNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node metricNode = nodeList.item(i);
			if (metricNode.getNodeName().equals("metric")) {
				double v = Double.parseDouble(this.getAttributeValue(metricNode, "value"));
				// A name that no info metric defined makes the lookup return null, and that null
				// is passed to Measure.
				Measure m = new Measure(metrics.get(this.getAttributeValue(metricNode, "name")), v);
				entity.addMeasure(m);
			}
		}
	}
	
	private String getAttributeValue(Node node, String name) {
		// A missing attribute yields "" rather than null, so callers can parse or compare the
		// result without a null check.
		String value = "";
		Node child = node.getAttributes().getNamedItem(name);
		if (child != null) {
			value = child.getNodeValue();
		}
		return value;
	}
}

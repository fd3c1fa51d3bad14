package org.calvelin.service.spec;

import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.PasswordHandler;

/**
 * A script of services to make on a server (a "Test_Script", see ServiceSpecParser): the service
 * classes and jar files by service type, the constructor parameters, the data of the services,
 * the heuristic and metric used, the server and the dynamic links.
 */
public class ServiceSpec {

	/** The class names (Strings) of the services, by service type. */
	public Hashtable serviceClasses;

	/** The jar files (a Vector of Strings) of the services, by service type. */
	public Hashtable serviceJarFiles;

	/** The constructor parameters: Strings, Elements or {path, Element} pairs. */
	public Vector constructorParams;

	/** The options of the heuristic, by name. */
	public Hashtable heuristicOptions;

	/** Named values for making the services, e.g. UUID, Service_Type, Description. */
	public Hashtable inputVariables;

	/** The data of the services: file paths, or a range. */
	public Vector dataConditions;

	/** The metric type, or null. */
	public String metricType;

	/** The number of services to make. */
	public int servicesNum;

	/** The folder of the data files, or null. */
	public String dirPath;

	/** The path of another script, or null. */
	public String externalScript;

	/** Whether the services are made on the server. */
	public boolean createServices;

	/** The server the services are made on. */
	public ServerSpec serverSpec;

	/** The dynamic links of the services. */
	public LinkSpec linkSpec;

	private String heuristicType;

	private String datasetType;

	/**
	 * @param passwordHandler
	 *            The passwords the script holds.
	 */
	public ServiceSpec(PasswordHandler passwordHandler) {
		serviceClasses = new Hashtable();
		serviceJarFiles = new Hashtable();
		constructorParams = new Vector();
		heuristicOptions = new Hashtable();
		inputVariables = new Hashtable();
		dataConditions = new Vector();
		serverSpec = new ServerSpec(passwordHandler);
		linkSpec = new LinkSpec();
	}

	public String getHeuristicType() {
		return heuristicType;
	}

	public void setHeuristicType(String heuristicType) {
		this.heuristicType = heuristicType;
	}

	/**
	 * @return The class name of the data values, or null.
	 */
	public String getDatasetType() {
		return datasetType;
	}

	public void setDatasetType(String datasetType) {
		this.datasetType = datasetType;
	}
}

package org.calvelin.ai_solver.test;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.FileLoader;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.eval.Evaluator;
import org.calvelin.ai_solver.mediator.ProblemSolverMediator;
import org.calvelin.ai_solver.mediator.problem.ProblemMediator;
import org.calvelin.ai_solver.parser.ProblemScriptParser;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.util.NameHandler;
import org.calvelin.util.Const;
import org.calvelin.util.ServiceConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Class handles the run of tests.
 * 
 */
public abstract class RunTests implements TestDef {

    private static Logger logger = LoggerHandler.getLogger(RunTests.class.getName());
    static {logger.setDebug(true);}
	public TestSpec testSpec;
	public ProblemMediator problemMediator;
	public ProblemSolverMediator solverMediator;
	public Evaluator evalMediator;
	protected PasswordHandler passwordHandler;
	protected Vector datasetFiles;
	protected Vector problemDatasets;


    public RunTests(PasswordHandler passwordHandler) {
		this.passwordHandler = passwordHandler;
    }

	/**
	 * Method runs the test set up and configured in configureTest.
	 */
	public abstract String runTestSet() throws Exception;

	/**
	 * Method configures a test using specification in script file.
	 */
	public boolean configureTest(String scriptLocation) throws Exception {	
	try {
		// A null location returns false before any field is touched.
		if (scriptLocation == null) return false;
		ProblemScriptParser parser = new ProblemScriptParser(passwordHandler); 
		ProblemScript script = parser.parseFile(scriptLocation);
		// The test spec is chosen by the script's solver type, then given the parsed script before
		// the common configuration below.
		testSpec = SolverFactory.getInstance().getSolverSpecs().getTestSpec(script.solverType);
		testSpec.setTestScript(script);
		return configureTest(testSpec);
	} catch (Exception e) {
		// Any failure, including a parse error, is rethrown through ExceptionHandler under the
		// "runTest" label.
		throw ExceptionHandler.handleException(logger, "Error", "runTest", null, e);
	} // end of try-catch
	}


	/**
	 * Method configures a test using specification in testConfig
	 * @param testConfig is the testSpec to configure a test with.
	 */
	public boolean configureTest(TestSpec testConfig) throws Exception {	
	try {
		boolean continueWithTest = true;
		// Clear every mediator and list so a reconfigure keeps nothing from an earlier test. With
		// a null testConfig, the method returns true with these cleared and testSpec unchanged.
		problemMediator = null;
		solverMediator = null;
		evalMediator = null;
		datasetFiles = new Vector();
		problemDatasets = new Vector();
		Vector genericDatasets = new Vector();
	
		if (testConfig != null) {
			testSpec = testConfig;
			ProblemScript script = testSpec.getTestScript();
			String heuristic = SolverFactory.checkGeneticDatasetHeuristic(script.getHeuristicType());
			String dataClass = SolverFactory.getInstance().getSolverData().dataClassFromType(script.getDatasetType());
			// The script is changed in place: its dataset type now holds the resolved data class
			// name.
			script.setDatasetType(dataClass);
			// The service type comes from the "Behaviour" service class only when the script does
			// not already set one.
			if ((script.serviceType == null) && (script.serviceClasses.containsKey("Behaviour"))) {
				script.serviceType = SolverFactory.getServiceType((String)script.serviceClasses.get("Behaviour"));
			} // end of if ((script.serviceType == null) && ...) {
			problemMediator = SolverFactory.getInstance().getSolverMediators().getProblemMediator(script.solverType, SolverFactory.checkGeneticDatasetHeuristic(script.getHeuristicType()));
			problemMediator.copyToConfig(testSpec);
			Vector dataFiles = script.dataConditions;
			// Explicit data conditions take precedence; the directory listing is used only when
			// none are given and a non-blank dirPath exists.
			if (dataFiles.isEmpty() && (script.dirPath != null) && 
					!script.dirPath.trim().equals("")) {
				String dirLoc = script.dirPath;
				// Append a separator so listed file names join into paths. For example, "sets"
				// becomes "sets" followed by Const.DIRSEP.
				if (!dirLoc.endsWith("\\") && !dirLoc.endsWith(Const.DIRSEP)) dirLoc += Const.DIRSEP;
				// Prefer the location under the data directory when it exists.
				try {
					// Prefer the directory under DATADIR if it exists. Otherwise, or if the check
					// throws, dirLoc is used as given.
					File objLoc = new File(ServiceConst.DATADIR + dirLoc);
					if (objLoc.exists()) dirLoc = ServiceConst.DATADIR + dirLoc;
				} catch (Exception e) {}
				dataFiles = new Vector();
				Vector fileList = FileLoader.getFileList(dirLoc);
				// In name order, so the services of a server test are numbered in the order that a local test
				// sorts the files' datasets by name.
				Collections.sort(fileList);
				for (int pos = 0; pos < fileList.size(); pos++) 
					dataFiles.addElement(dirLoc + (String)fileList.elementAt(pos));
			} // end of if (dataFiles.isEmpty()) {
			if (script.createServices) {
				// In service mode the resolved file list is written back into the script for
				// initialiseServerInfo.
				script.dataConditions = dataFiles;
				solverMediator = (ProblemSolverMediator) SolverFactory.getInstance().getSolverMediators().createServiceMediator(script.solverType);
				continueWithTest = solverMediator.initialiseServerInfo(script);
				// Services are created here only when test runs do not share the same services.
				if (continueWithTest) { if (!script.testRunsScript.sameServices) solverMediator.createServices();}
			} else {
				for (int pos = 0; pos < dataFiles.size(); pos++) {
					// In local mode each data file is read as one XML element, in list order.
					File dataFile = new File((String)dataFiles.elementAt(pos));
					FileInputStream fis = new FileInputStream(dataFile);
					Element data = XmlHandler.elementFromStream(fis);
					datasetFiles.addElement(data);
					fis.close();
				} // end of for (int pos = 0; pos < dataFiles.size(); pos++) {
			} // end of if (script.createServices) {
			// If server setup returned false, evalMediator stays null and false is returned.
			if (continueWithTest) {
				evalMediator = SolverFactory.getInstance().getSolverMediators().getSolverFrameworkMediator(script.solverType, heuristic);
				if (solverMediator == null) {
					for (int pos = 0; pos < datasetFiles.size(); pos++) {
						// Value names are 1-based while dataset names are 0-based. For example,
						// the third file gives value "Value_3" inside dataset "2".
						MetricValue mValue = MetricValue.toValue("Value_" + String.valueOf(pos+1), dataClass, 
								problemMediator.parseProblemDataset(problemMediator.getDatasetType(),(Element)datasetFiles.elementAt(pos)));
						Vector tmpValues = new Vector();
						tmpValues.addElement(mValue);
						MetricDataset mDataset = MetricDataset.toDataset(String.valueOf(pos),dataClass,tmpValues);
						String objType = NameHandler.checkforName(mValue.getObjValue());
						// The dataset is renamed only when NameHandler finds a name in the parsed
						// object.
						if (objType != null) mDataset.setName(objType);
						problemDatasets.addElement(mDataset);
					} // end of (int pos = 0; pos < datasetFiles.size();
					problemMediator.getProblem().setSubProblems(problemDatasets);
				} else { // problem based on solver services.
					// In service mode the problem holds the service mediator instead of local
					// sub-problems.
					problemMediator.serverSpec.serviceMediator = solverMediator;	
				} // end of else			
				evalMediator.initialiseMediator(testSpec, problemMediator);
				// Services are initialised only after the evaluator has been given the problem.
				if (problemMediator.serverSpec.serviceMediator != null) 
					problemMediator.serverSpec.serviceMediator.initialiseServices(problemMediator.serviceType);
			} // end of if (continueWithTest)
		} // end of if (testSpec != null) {
		return continueWithTest;
	} catch (Exception e) {
		throw ExceptionHandler.handleException(logger, "Error", "configureTest", null, e);
	} // end of try-catch
	}

	/**
	 * Sums the Weight of the first Link under each child. Children without a Link or Weight add
	 * nothing, so no children gives 0.0. A non-numeric weight throws NumberFormatException.
	 */
	protected double totalLinkScore(Element dynamicLinks) {
		double totalScore = 0.0;
		Vector links = dynamicLinks.getChildren();
		for (int pos = 0; pos < links.size(); pos++) {
			Element testLinks = ((Element)links.elementAt(pos)).getChild("Link");
			if (testLinks != null) {
				Element score = testLinks.getChild("Weight");
				if (score != null) totalScore += Double.parseDouble(score.getText());
			} // end of if (testLinks != null) {
		} // end of for (int pos = 0; pos < links.size(); pos++) {
		return totalScore;
	}

	/**
	 * Renders the tree as "Name: text" lines, with children on new lines indented three spaces per
	 * level. For example, <A><B>1</B></A> gives "A: " then "   B: 1".
	 */
	protected String xmlToTaggedString(Element data) {
	  String txtString = data.getName() + ": ";	
	  if (!data.hasChildren()) txtString += data.getText();
	  else {
		Vector children = data.getChildren();
		for (int pos = 0; pos < children.size(); pos++) {
	      Element pos_child = (Element)children.elementAt(pos);		
	      txtString += "\n" + nextXmlToTaggedString(pos_child, "   ");
		} // end of for (int pos = 0; pos < children.size();
	  } // end of else
	  return txtString;
	}

	/**
	 * Recursion depth equals the element nesting depth. Each level adds three spaces to tabs.
	 */
	private String nextXmlToTaggedString(Element tag, String tabs) {
	  String txtString = tabs + tag.getName() + ": ";	
	  if (!tag.hasChildren()) txtString += tag.getText();
	  else {
		Vector children = tag.getChildren();
		for (int pos = 0; pos < children.size(); pos++) {
	      Element pos_child = (Element)children.elementAt(pos);		
	      txtString += "\n" + nextXmlToTaggedString(pos_child, tabs + "   ");
		} // end of for (int pos = 0; pos < children.size();
	  } // end of else
	  return txtString;
	}

}

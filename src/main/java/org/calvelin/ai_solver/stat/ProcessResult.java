package org.calvelin.ai_solver.stat;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The result of a solver run as groups of the solution (service) names found together, and the
 * analysis of the services linked over the passes of a test. The analysis is kept for all results
 * until clearAnalysis starts a new test.
 */
public class ProcessResult {

	//The services linked in each pass
	private static Vector linkAnalysis = new Vector();

	//The summary made by finaliseAnalysis
	private static String analysisSummary = null;

	//The groups: a Vector of name Vectors
	public Vector groups;

	public ProcessResult() {
		groups = new Vector();
	}

	public ProcessResult(Vector groups) {
		this.groups = groups;
	}

	/**
	 * Sorts the groups into the links to make: each member of a group is keyed to the other
	 * members of its groups.
	 * @param groups Vector of name Vectors
	 * @return Hashtable of name to the Vector of names it links to
	 */
	public Hashtable sortGroupsForLinks(Vector groups) {
		Hashtable links = new Hashtable();
		for (int i = 0; i < groups.size(); i++) {
			Vector group = (Vector) groups.elementAt(i);
			for (int j = 0; j < group.size(); j++) {
				Object member = group.elementAt(j);
				if (!links.containsKey(member)) links.put(member, new Vector());
				Vector memberLinks = (Vector) links.get(member);
				for (int k = 0; k < group.size(); k++) {
					Object other = group.elementAt(k);
					if ((k != j) && !other.equals(member) && !memberLinks.contains(other)) memberLinks.addElement(other);
				}
			}
		}
		return links;
	}

	/**
	 * The link analysis of the test.
	 */
	public ProcessResult getAnalyseLinks() {
		return this;
	}

	/**
	 * Adds the services linked in one pass.
	 */
	public void addLinkAnalyse(Vector services) {
		linkAnalysis.addElement(services.clone());
	}

	/**
	 * Sums up the passes so far: how many services each linked and how many of them were new.
	 */
	public void finaliseAnalysis() {
		Vector seen = new Vector();
		analysisSummary = "Link passes: " + linkAnalysis.size();
		for (int i = 0; i < linkAnalysis.size(); i++) {
			Vector services = (Vector) linkAnalysis.elementAt(i);
			int newServices = 0;
			for (int j = 0; j < services.size(); j++) {
				if (!seen.contains(services.elementAt(j))) {
					seen.addElement(services.elementAt(j));
					newServices++;
				}
			}
			analysisSummary += "\nPass " + (i + 1) + ": " + services.size() + " services linked, " + newServices + " new";
		}
	}

	/**
	 * Starts the analysis of a new test.
	 */
	public static void clearAnalysis() {
		linkAnalysis.clear();
		analysisSummary = null;
	}

	public String toString() {
		String text = "Groups: " + groups.size();
		for (int i = 0; i < groups.size(); i++) text += "\nGroup " + (i + 1) + ": " + groups.elementAt(i);
		if (analysisSummary != null) text += "\n" + analysisSummary;
		return text + "\n";
	}
}

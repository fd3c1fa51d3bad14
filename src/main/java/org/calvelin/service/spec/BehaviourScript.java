package org.calvelin.service.spec;

import org.calvelin.PasswordHandler;

/**
 * A script of behaviour services (a "Test_Script" of Type "Behaviour_Script", see
 * BehaviourScriptParser): the services of the "Behaviour" class, with data between a minimum and
 * a maximum value.
 */
public class BehaviourScript extends ServiceSpec {

	/** The smallest data value generated. */
	public int minValue;

	/** The largest data value generated. */
	public int maxValue;

	/** The Type of the script, or null. */
	public String scriptType;

	/**
	 * @param passwordHandler
	 *            The passwords the script holds.
	 */
	public BehaviourScript(PasswordHandler passwordHandler) {
		super(passwordHandler);
	}

	/**
	 * @return The errors that stop the services being made, one a line, or null when there are
	 *         none.
	 */
	public String validateScript() {
		String errors = "";
		if (serviceClasses.get("Behaviour") == null)
			errors += "No Behaviour class is given.\n";
		if (servicesNum < 1 && dataConditions.isEmpty() && (dirPath == null || dirPath.trim().equals("")))
			errors += "The number of services must be at least 1, or data files must be given.\n";
		if (getDatasetType() == null)
			errors += "No data type is given.\n";
		if (minValue > maxValue)
			errors += "The minimum value is larger than the maximum value.\n";
		return errors.equals("") ? null : errors;
	}
}

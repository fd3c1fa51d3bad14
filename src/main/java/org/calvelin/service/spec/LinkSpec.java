package org.calvelin.service.spec;

import java.util.Hashtable;

/**
 * The settings of the linker that makes the dynamic links between services (a "Thresholds_Config",
 * see LinkSpecParser). Without a link method there is no linker.
 */
public class LinkSpec {

	public float monitorThreshold;

	public float linkThreshold;

	public int possibleNumber;

	public int monitorNumber;

	public int linkNumber;

	public float linkIncrement;

	public float linkWeightDec;

	/** The link methods (see LinkConfig), or null for no linker. */
	public String linkMethod;

	/** The class of the activation function, or null. */
	public String functionActivate;

	/** The options of the activation function, by name. */
	public Hashtable functionConfig = new Hashtable();
}

/*
 * Holds shared constants for the Swing GUI: module and label strings, colours that mark kinds of
 * actions, and preferred sizes for buttons, text fields, labels, combo boxes and lists. Every size
 * method builds a new Dimension on each call, so a caller that changes its copy leaves what other
 * callers get untouched. Button, text field, label and combo box sizes are all 20 high and differ
 * only in width; the list sizes are taller.
 */
package org.belrifen.util;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import org.calvelin.ai_solver.util.SolverConst;

public class GuiConst {

	public static final String NETWORK = "Server";
	public static final String NETWORKMODULE = "NetworkModule";
	public static final String SERVERMODULE = "ServerModule";
	public static final String ADMINMODULE = "AdminModule";
	public static final String PARSERMODULE = "ParserModule";
	public static final String SERVICE = "Service";
	public static final String SERVICEMODULE = "ServiceModule";
	public static final String SERVICEGROUPMODULE = "ServiceGroupModule";
	public static final String SERVICEMETHODMODULE = "ServiceMethodModule";
	public static final String AUTONOMOUS = "Auto";
	public static final String BEHAVIOURMODULE = "BehaviourModule";
	
	public static final String QUERYMODULE = "QueryModule";
	public static final String QUERY = "Query";
	
	public static final String PROBLEMSOLVERMODULE = "ProblemSolverModule";
	public static final String SCIENTIFIC = "Scientific";
	public static final String UTILITY = "Utility";
	
	public static final String SERVICELIST = "Service GUIs";
	
	public static final int CALLTIMEOUT = 10000;
	
	/**
	 * Unlike the final constants above, these fields can be reassigned at run time, and any change
	 * is seen by every class that reads them afterwards.
	 */
	public static String DISTPATH = "dist";
	public static String DATAPATH = "../../data/";
	public static String ADDASUUID = "Add Data as Service ID";
	public static String ADDASVALUE = "Add Data as Service Value";
	public static String SELECTONE = "Select One ...";
	public static String SERVICEPASSWORD = "Service Password: ";
	public static String SERVERPASSWORD = "Server Password: ";
	public static String PARAMETERVALUE = "Parameter Value: ";		
	public static String EXECUTEQUERYMESSAGE = "Executing the query - please wait ...";
	public static String RETRIEVESTATSMESSAGE = "Retrieving the statistics - please wait ...";
	
	public static int MAXNETWORKDEPTH = 5;
	/**
	 * Color.darker scales each channel by 0.7 and truncates, so red 255 becomes 178 after one step
	 * and 124 after two, giving (124,0,0).
	 */
	public static final Color NETWORKACTION = (Color.RED).darker().darker();
	/**
	 * Four darker steps take blue from 255 through 178, 124 and 86 down to 60, giving (0,0,60).
	 */
	public static final Color LOCALACTION = (Color.BLUE).darker().darker().darker().darker();
	public static final Color ADDCONFIG = (Color.BLACK);
	/**
	 * Same four steps as the local action colour, applied to green, giving (0,60,0).
	 */
	public static final Color ADDVALUE = (Color.GREEN).darker().darker().darker().darker();
	public static final Color DEFAULTCOLOUR = (Color.BLACK);
	
    /**
     * Builds a new raw Vector on each call holding two keys in fixed order: the solver factory
     * constant from SolverConst, then the literal "Dataset_Type".
     */
    public static Vector getSolverConstants() {
		Vector defaults = new Vector();

		// start with the solver factory
		defaults.addElement(SolverConst.SOLVERFACTORY);

		// next comes the dataset section
		defaults.addElement("Dataset_Type");

		return defaults;
    } 

	public static Dimension verySmallButtonSize() {
		return new Dimension(50,20);
	}

	public static Dimension smallButtonSize() {
		return new Dimension(75,20);
	}

	public static Dimension smallButtonSizePlus() {
		return new Dimension(100,20);
	}
	
	public static Dimension smallButtonSizePlusPlus() {
		return new Dimension(120,20);
	}

	public static Dimension mediumButtonSize() {
		return new Dimension(150,20);
	}

	public static Dimension largeButtonSize() {
		return new Dimension(250,20);
	}

	/**
	 * Returns the same 50 by 20 value as verySmallButtonSize; changing one method does not change
	 * the other.
	 */
	public static Dimension verySmallTextFieldSizeMinus() {
		return new Dimension(50,20);
	}
	
	public static Dimension verySmallTextFieldSizeMinusMinus() {
		return new Dimension(35,20);
	}
	
	public static Dimension verySmallTextFieldSize() {
		return new Dimension(70,20);
	}
	
	public static Dimension smallTextFieldSize() {
		return new Dimension(150,20);
	}

	public static Dimension smallMedTextFieldSize() {
		return new Dimension(180,20);
	}

	public static Dimension mediumTextFieldSize() {
		return new Dimension(250,20);
	}

	public static Dimension largeTextFieldSize() {
		return new Dimension(350,20);
	}
	
	public static Dimension verySmallLabelSize() {
		return new Dimension(70,20);
	}
	
	public static Dimension smallLabelSize() {
		return new Dimension(100,20);
	}
	
	public static Dimension smallLabelSizePlus() {
		return new Dimension(120, 20);
	}
	
	public static Dimension mediumLabelSize() {
		return new Dimension(200,20);
	}
	
	public static Dimension mediumLabelSizePlus() {
		return new Dimension(220,20);
	}
	
	public static Dimension mediumLabelSizePlusPlus() {
		return new Dimension(250,20);
	}
	
	public static Dimension largeLabelSize() {
		return new Dimension(300,20);
	}
	
	public static Dimension smallComboBoxSize() {
		return new Dimension(100,20);
	}
	
	public static Dimension mediumComboBoxSize() {
		return new Dimension(250,20);
	}

	public static Dimension largeComboBoxSize() {
		return new Dimension(350,20);
	}

	/**
	 * List sizes are the only ones taller than 20; the large list is wider but shorter (350 by 50)
	 * than the medium one (250 by 65).
	 */
	public static Dimension mediumListSize() {
		return new Dimension(250,65);
	}

	public static Dimension mediumListDeeperSize() {
		return new Dimension(250,70);
	}
	
	public static Dimension largeListSize() {
		return new Dimension(350,50);
	}
	
	
	/**
	 * Returned as a bare width in an int, unlike the other sizes here, which are Dimension
	 * objects.
	 */
	public static int groupBoxWidth() {
		return 370;
	}
	
}

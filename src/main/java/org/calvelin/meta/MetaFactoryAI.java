package org.calvelin.meta;

import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.util.ObjectHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * This factory creates xml elements specially to Autonomic Manager.
 * The same general input is:
 * 1. String moduleName - name of module
 * 2. String className - name of class
 * 3. String jarFile - name of jar file
 * 4. Hashtable parameters_table - configuration table: each line in the table is <parameter - value>
 * 5. Element policyXML - policy configuration xml
 *
 */

public class MetaFactoryAI{

  /**
   * create Autonomic Manager xml
   */

  public Element createAutonomicManagerXML(String className, String jarFile){

    Element out = null;

    // create object_xml:
    out = XMLFactory.getInstance().createElement("Autonomic_Manager");

    // add Class_Name:
    if (className != null){
      Element className_xml = XMLFactory.getInstance().createElement("Class_Name");
      className_xml.setText(className);
      out.addContent(className_xml);
    }

    // add Jar_File:
    if (jarFile != null){
      Element jarFile_xml = XMLFactory.getInstance().createElement("Jar_File");
      jarFile_xml.setText(jarFile);
      out.addContent(jarFile_xml);
    }

    return out;

  }

  public Element createAutonomicManagerDefaultXML(){
    // The default is a bare Autonomic_Manager element with no children.
    return this.createAutonomicManagerXML(null,null);
  }

  /**
   * create Autonomic Manager module xml
   */

  public Element createAM_ModuleXML(String moduleName,
                                    String className,
                                    String jarFile,
                                    Element policyXML
                                    ){

    Element out = null;

    // create object_xml:
    out = XMLFactory.getInstance().createElement(moduleName);

    // add Class_Name:
    if (className != null){
      Element className_xml = XMLFactory.getInstance().createElement("Class_Name");
      className_xml.setText(className);
      out.addContent(className_xml);
    }

    // add Jar_File:
    if (jarFile != null){
      Element jarFile_xml = XMLFactory.getInstance().createElement("Jar_File");
      jarFile_xml.setText(jarFile);
      out.addContent(jarFile_xml);
    }

    // add Policy XML:
    if (policyXML != null){
      // A policy already named "Policy" is added as it is, and any other root is wrapped in a new
      // Policy element, so the module always gets exactly one Policy child. For example, a root
      // named "Rules" ends up as Policy/Rules.
      if (policyXML.getName().equals("Policy") ){
         out.addContent(policyXML);
      }
      else{
        Element policy_element = XMLFactory.getInstance().createElement("Policy");
        policy_element.addContent(policyXML);
        out.addContent(policy_element);
      }
    }

    return out;

  }

  /**
   * create Data_Action xml
   */

  public Element createDataActionXML(String dataType,
                                     Object obj,
                                     String action_xml
                                     ) throws Exception{

    Element out = null;

    // create object_xml:
    out = XMLFactory.getInstance().createElement("Data");

    // add DataType:
    Element dataType_xml = XMLFactory.getInstance().createElement("DataType");
    dataType_xml.setText(dataType);
    out.addContent(dataType_xml);

    // add data:
    if (obj != null){
      Element data_xml = XMLFactory.getInstance().createElement("Value");
      // An Element value is nested as a child element, and any other object is stored as text
      // through ObjectHandler.
      if (obj instanceof Element){
        data_xml.addContent( (Element) obj);
      }
      else{
        data_xml.setText (ObjectHandler.getValue(obj) );
      }
      out.addContent(data_xml);
    }

    // add Action:
    if (action_xml != null){
      Element action_xml_tag = XMLFactory.getInstance().createElement("Action");
      action_xml_tag.setText(action_xml);
      out.addContent(action_xml_tag);
    }

    return out;

  }

  public Element createSolverXML(Hashtable parameters_table){

    Element out = null;
    out = XMLFactory.getInstance().createElement("AI_Solver");

    // Children follow the Hashtable key set order, which is not insertion order, so readers must
    // look up parameters by tag name and not by position.
    Vector collection = new Vector(parameters_table.keySet());

    String parameter;
    String value;

    for (int i = 0; i < collection.size(); i++){
      // Every key must be a String and a usable XML tag name, since it becomes the child element's
      // name.
      parameter = (String) collection.elementAt(i);
      value = (String) parameters_table.get (parameter);
      if (value != null){
        Element element_xml = XMLFactory.getInstance().createElement(parameter);
        element_xml.setText(value);
        out.addContent(element_xml);
      }
    }

    return out;

  }

}

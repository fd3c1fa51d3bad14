/*
 * Holds an action's input-output direction, entity name and XML method element, and renders all
 * three as a labelled multi-line text summary.
 */
package org.calvelin.autonomic.script;

import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public class ActionInfo{
  public String inOut;
  public String actionEntity;
  public Element actionMethod;

  public ActionInfo(){
    initialiseValues();
  }

  private void initialiseValues(){
    inOut = null;
    actionEntity = null;
    actionMethod = null;
  }

  public String toString(){
    String strValue = "";
    // Unset string fields print as the word null, since string concatenation converts null that
    // way.
    strValue += "Input-Output: " + inOut + "\n";
    strValue += "Action entity: " + actionEntity + "\n";
    if(actionMethod != null){
      // Any exception from formatting the element is caught, so toString still returns text,
      // ending with a "did not parse" line.
      try {
        strValue += "Method: " + XmlHandler.xmlToFormattedString(actionMethod) + "\n";
      } catch (final Exception ex) {
        strValue += "Method: did not parse.\n";
      }
    }
    else
      strValue += "Method: null.\n";
    return strValue;
  }
}

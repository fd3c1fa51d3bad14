package org.galrirel.query_process;

import org.galrirel.query_process.model.Script_Case;
import org.galrirel.query_process.model.Script_Element;
import org.galrirel.query_process.model.Script_Invoke;
import org.galrirel.query_process.model.Script_Link;
import org.galrirel.query_process.model.Script_Method;
import org.galrirel.query_process.model.Script_Otherwise;
import org.galrirel.query_process.model.Script_Process;
import org.galrirel.query_process.model.Script_Receive;
import org.galrirel.query_process.model.Script_Sequence;
import org.galrirel.query_process.model.Script_Source;
import org.galrirel.query_process.model.Script_Switch;
import org.galrirel.query_process.model.Script_Target;
import org.galrirel.query_process.model.Script_VarMap;
import org.galrirel.query_process.model.Script_Variable;
import org.galrirel.query_process.model.Script_VariableInstance;
import org.galrirel.query_process.model.Script_Wait;
import org.galrirel.query_process.model.Script_WhileLoop;
import org.galrirel.query_process.util.Script_Const;
import org.galrirel.query_process.util.Script_Exception;
import org.melrafen.abs.Element;

/** Builds the Script_* elements of a script: from script XML by the element name, and new ones
 *  by type, the type being the element name they are written with.
 *
 */
public class Script_Factory
{

    /** Creates the script element that the XML element describes.
     *
     * @param element The script XML element; its name (any letter case) gives the class.
     * @param parent  The parent of the new element, or null.
     * @return The new script element.
     * @throws Exception Script_Exception if no script element has the name.
     */
    public static Script_Element elementFromScript(Element element, Script_Element parent) throws Exception
    {
        String name = element.getName();
        if (name.equalsIgnoreCase(Script_Const.PROCESS)) return new Script_Process(element, parent);
        if (name.equalsIgnoreCase(Script_Const.SOURCE)) return new Script_Source(element, parent);
        if (name.equalsIgnoreCase(Script_Const.VARIABLE)) return new Script_Variable(element, parent);
        if (name.equalsIgnoreCase(Script_Const.VARIABLEINSTANCE)) return new Script_VariableInstance(element, parent);
        if (name.equalsIgnoreCase(Script_Const.VARMAP)) return new Script_VarMap(element, parent);
        if (name.equalsIgnoreCase(Script_Const.METHOD)) return new Script_Method(element, parent);
        if (name.equalsIgnoreCase(Script_Const.SWITCH)) return new Script_Switch(element, parent);
        if (name.equalsIgnoreCase(Script_Const.CASE)) return new Script_Case(element, parent);
        if (name.equalsIgnoreCase(Script_Const.OTHERWISE)) return new Script_Otherwise(element, parent);
        if (name.equalsIgnoreCase(Script_Const.SEQUENCE)) return new Script_Sequence(element, parent);
        if (name.equalsIgnoreCase(Script_Const.INVOKE)) return new Script_Invoke(element, parent);
        if (name.equalsIgnoreCase(Script_Const.TARGET)) return new Script_Target(element, parent);
        if (name.equalsIgnoreCase(Script_Const.LINK)) return new Script_Link(element, parent);
        if (name.equalsIgnoreCase(Script_Const.WAIT)) return new Script_Wait(element, parent);
        if (name.equalsIgnoreCase(Script_Const.WHILE)) return new Script_WhileLoop(element, parent);
        if (name.equalsIgnoreCase("receive")) return new Script_Receive(element, parent);
        throw new Script_Exception("Script_Factory.elementFromScript: no script element " + name + ".", false);
    }


    /** Creates a new, empty script element of a type.
     *
     * @param type        The type: the element name of a source, variable, variable instance,
     *                    method, switch, case, sequence, invoke or target.
     * @param id          The ID of the new element.
     * @param processName The process name of the item it points to, or null.
     * @return The new script element.
     * @throws Exception Script_Exception if there is no script element of the type.
     */
    public static Script_Element createNewElement(String type, String id, String processName) throws Exception
    {
        if (type.equalsIgnoreCase(Script_Const.SOURCE)) return new Script_Source(type, id, processName);
        if (type.equalsIgnoreCase(Script_Const.VARIABLE)) return new Script_Variable(type, id, processName);
        if (type.equalsIgnoreCase(Script_Const.VARIABLEINSTANCE)) return new Script_VariableInstance(type, id, processName);
        if (type.equalsIgnoreCase(Script_Const.METHOD)) return new Script_Method(type, id, processName);
        if (type.equalsIgnoreCase(Script_Const.SWITCH)) return new Script_Switch(type, id, processName);
        if (type.equalsIgnoreCase(Script_Const.CASE)) return new Script_Case(type, id, processName);
        if (type.equalsIgnoreCase(Script_Const.SEQUENCE)) return new Script_Sequence(type, id, processName);
        if (type.equalsIgnoreCase(Script_Const.INVOKE)) return new Script_Invoke(type, id, processName);
        if (type.equalsIgnoreCase(Script_Const.TARGET)) return new Script_Target(type, id, processName);
        throw new Script_Exception("Script_Factory.createNewElement: no script element " + type + ".", false);
    }

}   // End class Script_Factory

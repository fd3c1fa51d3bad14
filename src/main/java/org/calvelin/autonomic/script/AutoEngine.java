package org.calvelin.autonomic.script;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.MessageInfo;
import org.calvelin.util.KeyValue;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.ObjectInvoker;
import org.calvelin.util.classloader.LoadObject;
import org.galrirel.query_process.Script_Factory;
import org.galrirel.query_process.model.Script_Conditions;
import org.galrirel.query_process.model.Script_Event;
import org.galrirel.query_process.model.Script_Execute;
import org.galrirel.query_process.model.Script_Invoke;
import org.galrirel.query_process.model.Script_Link;
import org.galrirel.query_process.model.Script_Process;
import org.galrirel.query_process.model.Script_Source;
import org.galrirel.query_process.model.Script_Switch;
import org.galrirel.query_process.model.Script_VariableInstance;
import org.galrirel.query_process.util.Script_Const;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.model.XmlHandler;

/**
 * The engine that runs the event-rule-action policy (a Script_Process) of an autonomic module or
 * service. Each process call runs the next top-level event of the policy on a message, whose
 * parameters are KeyValues, and reports whether the event fired ("Reply") and the invokes it chose
 * ("Effector", AutoEngineInfos for invokeMethod). An engine without a policy has no rules, so no
 * rule fires and processing gives no results.
 * <p>
 * A case, or any event with a condition, runs its sub events when the condition holds. A condition
 * "true" or "false" holds as written; "methodN:true" calls the reflection method methodN on the
 * condition's source and holds when the result equals the Output variable ("methodN:false": when
 * it does not). A switch runs its first sub event that fires. A method parameter takes the message
 * value of the same name, or else the condition's Input variable. The source "this" is the owner of
 * the engine; any other source value names a class, made with its empty constructor.
 */
public class AutoEngine {

    private static Logger logger = LoggerHandler.getLogger(AutoEngine.class.getName());

    static {
        logger.setDebug(false);
    }

    /** The object the source "this" stands for. */
    protected Object owner;

    /** The policy, or null. */
    protected Script_Process policy;

    /** The objects of the policy's sources, by source id. */
    protected Hashtable sources;

    /** The index of the next top-level event to process. */
    protected int eventIndex;

    /**
     * @param owner
     *            The object the source "this" stands for.
     */
    public AutoEngine(Object owner) {
        this.owner = owner;
    }

    /**
     * Installs a policy and resets the event-rule-action state.
     * 
     * @param policyXml
     *            The Policy element holding the process, or the process element.
     * @throws Exception
     *             if the process does not parse or a source cannot be made.
     */
    public void setEventRuleAction(Element policyXml) throws Exception {
        policy = (Script_Process) Script_Factory.elementFromScript(
                XmlHandler.firstWithName(policyXml, Script_Const.PROCESS), null);
        policy.setForUse();
        sources = new Hashtable();
        Vector list = new Vector(policy.getSources().values());
        for (int i = 0; i < list.size(); i++) {
            Script_Source source = (Script_Source) list.elementAt(i);
            String value = String.valueOf(source.getValue()).trim();
            sources.put(source.getID(), value.equals("this") ? owner
                    : LoadObject.loadObject(new Vector(), value, new Vector()));
        }
        resetEventRuleAction();
    }

    /**
     * Restarts the policy at its first event.
     */
    public void resetEventRuleAction() {
        eventIndex = 0;
    }

    /**
     * @return true when there is no policy or all its events have been processed.
     */
    public boolean isFinished() {
        return policy == null || eventIndex >= policy.getEvents().size();
    }

    /**
     * Runs the next event of the policy on the message.
     * 
     * @param message
     *            The message, whose parameters (a Vector of KeyValues) the rules read.
     * @return "Reply" (Boolean: the event fired) and "Effector" (Vector of AutoEngineInfo) as
     *         KeyValues; none when the policy is finished.
     * @throws Exception
     *             if a rule fails.
     */
    public Vector process(MessageInfo message) throws Exception {
        Vector results = new Vector();
        if (!isFinished()) {
            Vector values = (message != null && message.getMessage() instanceof Vector)
                    ? (Vector) message.getMessage() : new Vector();
            Vector actions = new Vector();
            Script_Event event = (Script_Event) policy.getEvents().elementAt(eventIndex++);
            boolean fired = runEvent(event, values, actions);
            logger.debugMessage("Debug", "process", "event " + event.getID() + " fired: " + fired);
            results.addElement(keyValue("Reply", Boolean.valueOf(fired)));
            results.addElement(keyValue("Effector", actions));
        }
        return results;
    }

    /**
     * Calls the method of an action on its entity.
     * 
     * @param info
     *            The action, as process gave it.
     * @param args
     *            The arguments (KeyValues), matched to the method's parameters by name.
     * @return What the method returns.
     * @throws Exception
     *             if the method cannot be found or fails.
     */
    public Object invokeMethod(AutoEngineInfo info, Vector args) throws Exception {
        return invoke(sources.get(info.actionEntity), info.actionMethod, args, null);
    }

    /**
     * Runs an event: an invoke adds an action per target, an executing element executes, any
     * other event runs its sub events if its condition holds.
     * 
     * @return true if the event fired.
     */
    private boolean runEvent(Script_Event event, Vector values, Vector actions) throws Exception {
        if (event instanceof Script_Invoke) {
            Script_Invoke invoke = (Script_Invoke) event;
            Vector links = invoke.getLinks();
            for (int i = 0; i < links.size(); i++) {
                AutoEngineInfo info = new AutoEngineInfo();
                info.actionEntity = ((Script_Link) links.elementAt(i)).getLink();
                info.actionMethod = (Element) policy.getReflection(invoke.getOperation()).getValue();
                actions.addElement(info);
            }
            return true;
        }
        if (event instanceof Script_Execute) {
            return ((Script_Execute) event).execute();
        }
        if (!conditionHolds(event, values)) {
            return false;
        }
        Vector subEvents = event.getEvents();
        for (int i = 0; i < subEvents.size(); i++) {
            if (runEvent((Script_Event) subEvents.elementAt(i), values, actions)
                    && event instanceof Script_Switch) {
                return true;
            }
        }
        return !(event instanceof Script_Switch);
    }

    /**
     * @return true if the element has no condition or its condition holds.
     */
    private boolean conditionHolds(Script_Conditions element, Vector values) throws Exception {
        String condition = element.getCondition();
        if (condition == null) {
            return true;
        }
        int separator = condition.lastIndexOf(':');
        if (separator < 0) {
            return ObjectHandler.valueIsTrue(condition.trim());
        }
        Element method = (Element) policy.getReflection(condition.substring(0, separator)).getValue();
        Object result = invoke(sources.get(element.getSource()), method, values,
                variableValue(element.getInputVariable()));
        boolean same = sameValue(result, variableValue(element.getOutputVariable()));
        return String.valueOf(same).equalsIgnoreCase(condition.substring(separator + 1).trim());
    }

    /**
     * Calls the method a Method element describes on the target, each parameter taking the value
     * of the same name, or else the default value.
     */
    private Object invoke(Object target, Element method, Vector values, Object defaultValue)
            throws Exception {
        Vector types = new Vector();
        Vector args = new Vector();
        Element params = method.getChild("Params");
        Vector children = (params == null) ? new Vector() : params.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Element param = (Element) children.elementAt(i);
            types.addElement(param.getChild("Parameter_Type").getText());
            Element name = param.getChild("Parameter_Name");
            KeyValue value = (name == null) ? null : findValue(values, name.getText());
            args.addElement((value == null) ? defaultValue : value.value);
        }
        String methodName = method.getChild("Method_Name").getText();
        Method toCall = ObjectInvoker.retrieveMethod(target.getClass(), methodName, null, types);
        if (toCall == null) {
            throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
        }
        return toCall.invoke(target, args.toArray());
    }

    /**
     * @return the value of the variable instance with the id, or null.
     */
    private Object variableValue(String id) {
        Script_VariableInstance instance = (id == null) ? null : policy.getVariableInstance(id);
        return (instance == null) ? null : instance.getValue();
    }

    /**
     * @return true if both are null, or both give the same name and text (elements) or text.
     */
    private static boolean sameValue(Object result, Object expected) {
        if (result == null || expected == null) {
            return result == expected;
        }
        if (result instanceof Node && expected instanceof Node) {
            return ((Node) result).getName().equals(((Node) expected).getName())
                    && String.valueOf(((Node) result).getValue()).equals(String.valueOf(((Node) expected).getValue()));
        }
        return String.valueOf(result).equals(String.valueOf(expected));
    }

    private static KeyValue findValue(Vector values, String key) {
        for (int i = 0; i < values.size(); i++) {
            if (values.elementAt(i) instanceof KeyValue && key.equals(((KeyValue) values.elementAt(i)).key)) {
                return (KeyValue) values.elementAt(i);
            }
        }
        return null;
    }

    private static KeyValue keyValue(String key, Object value) {
        KeyValue keyValue = new KeyValue();
        keyValue.key = key;
        keyValue.value = value;
        return keyValue;
    }
}

package org.calvelin.autonomic;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.MessageInfo;
import org.calvelin.ServiceWrapper;
import org.calvelin.autonomic.script.AutoEngineInfo;
import org.calvelin.util.KeyValue;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.classloader.LoadObject;
import org.melrafen.abs.Element;

/**
 * Wraps a service and passes each message given to it through the Monitor, Analyze, Plan and
 * Execute modules, in that order, each module taking the results of the one before.
 */
public class AutonomicManager extends ServiceWrapper {

    /** This class information logger controller. */
    private static Logger logger = LoggerHandler.getLogger(AutonomicManager.class.getName());

    static {
        logger.setDebug(false);
    }

    /** The module types, in the order a message passes them. */
    private static final String[] MODULE_TYPES = {"Monitor", "Analyze", "Plan", "Execute"};

    /** The modules by type. */
    protected Hashtable modules;

    /**
     * Constructor; every module starts as its default.
     * 
     * @param object
     *            The service or object to manage.
     * @throws Exception
     *             if initialisation fails.
     */
    public AutonomicManager(Object object) throws Exception {
        super(object);
        modules = new Hashtable();
        setConfigured();
    }

    /**
     * Sets the module of a type. The default module of the type is used when no class is named or
     * the named class fails to instantiate.
     * 
     * @param type
     *            Monitor, Analyze, Plan or Execute.
     * @param className
     *            The AM_Module class, or null.
     * @param args
     *            Constructor arguments following the parent service and name.
     * @param jars
     *            The jar files to load the class from.
     * @throws Exception
     *             if the default module fails.
     */
    public void addManagerModule(String type, String className, Vector args, Vector jars)
            throws Exception {
        AM_Module module = null;
        if (className != null) {
            try {
                Vector params = new Vector();
                params.addElement(this);
                params.addElement(uuid);
                params.addAll(args);
                module = (AM_Module) LoadObject.loadObject(jars, className, params);
            } catch (Exception e) {
                ExceptionHandler.handleException(logger, "Warn", "addManagerModule",
                        "the default module is used", e);
            }
        }
        if (module == null) {
            if (type.equals("Monitor")) {
                module = new AM_MonitorDefault(this, uuid);
            } else if (type.equals("Analyze")) {
                module = new AM_AnalyzeDefault(this, uuid);
            } else if (type.equals("Plan")) {
                module = new AM_PlanDefault(this, uuid);
            } else {
                module = new AM_ExecuteDefault(this, uuid);
            }
        }
        modules.put(type, module);
    }

    /**
     * Gives the module of the type its policy, for its engine to run.
     * 
     * @param type
     *            The module type.
     * @param policy
     *            The Policy element of the module.
     * @throws Exception
     *             if the policy does not parse.
     */
    public void addPolicy(String type, Element policy) throws Exception {
        ((AM_Module) modules.get(type)).autoEngine.setEventRuleAction(policy);
    }

    /**
     * Ends configuration: every module type still without a module gets its default.
     * 
     * @throws Exception
     *             if a default module fails.
     */
    public void setConfigured() throws Exception {
        for (int i = 0; i < MODULE_TYPES.length; i++) {
            if (!modules.containsKey(MODULE_TYPES[i])) {
                addManagerModule(MODULE_TYPES[i], null, new Vector(), new Vector());
            }
        }
    }

    /**
     * Passes the message through the modules, then gives it to the wrapped service. When the
     * Execute module replies true, each action it chose ("Effector") is invoked by its engine, with
     * the values the Execute module was given as arguments.
     * 
     * @see org.calvelin.ServiceWrapper#addCommunicationID(java.lang.String, java.lang.Object)
     */
    @Override
    public boolean addCommunicationID(String id, Object object) throws Exception {
        MessageInfo message = new MessageInfo(id, object);
        for (int i = 0; i < MODULE_TYPES.length - 1; i++) {
            message = new MessageInfo(id, ((AM_Module) modules.get(MODULE_TYPES[i])).process(message));
        }
        AM_Module execute = (AM_Module) modules.get("Execute");
        Vector results = execute.process(message);
        Object reply = null;
        Vector actions = new Vector();
        for (int i = 0; i < results.size(); i++) {
            KeyValue pair = (KeyValue) results.elementAt(i);
            if (pair.key.equals("Reply")) {
                reply = pair.value;
            } else if (pair.key.equals("Effector")) {
                actions = (Vector) pair.value;
            }
        }
        if (ObjectHandler.valueIsTrue(reply)) {
            for (int i = 0; i < actions.size(); i++) {
                execute.autoEngine.invokeMethod((AutoEngineInfo) actions.elementAt(i),
                        (Vector) message.getMessage());
            }
        }
        return super.addCommunicationID(id, object);
    }
}

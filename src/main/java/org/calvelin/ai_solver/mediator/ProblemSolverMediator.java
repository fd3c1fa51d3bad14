package org.calvelin.ai_solver.mediator;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belrifen.control.LinkHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.mediator.problem.ProblemMediator;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.meta.MetaFactory;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Mediates between a problem solver test and the services that hold its problem on a server:
 * creates one service for each data file, reads their data as the sub-problems, sends them the
 * results and links the services found together. A local test has no server, and then nothing is
 * sent.
 */
public class ProblemSolverMediator {

    private static Logger logger = LoggerHandler.getLogger(ProblemSolverMediator.class.getName());

    static {
        logger.setDebug(false);
    }

    protected PasswordHandler passwordHandler;

    protected ProblemScript script;

    protected Element serverHandle;

    //The services of the test
    protected Vector serviceUuids;

    //The services each service was linked to
    protected Hashtable dynamicLinks;

    public ProblemSolverMediator(PasswordHandler passwordHandler) {
        this.passwordHandler = passwordHandler;
        script = null;
        serverHandle = null;
        serviceUuids = new Vector();
        dynamicLinks = new Hashtable();
    }

    /**
     * Keeps the script and the passwords of its server. Returns false when the script names no
     * server (a local test).
     */
    public boolean initialiseServerInfo(ProblemScript script) throws Exception {
        this.script = script;
        if ((script.serverSpec.serverAddress == null) || script.serverSpec.serverAddress.trim().equals("")) return false;
        serverHandle = Handle.createNewServerHandle(script.serverSpec.serverAddress);
        passwordHandler.addServicePassword(serverHandle, script.serverSpec.password);
        passwordHandler.addAdminKey(serverHandle, script.serverSpec.adminKey);
        return true;
    }

    /**
     * Adds a service of the script's Behaviour class to the server for each data file, holding
     * the file's data. The first two constructor parameters, else "anon", are the password and
     * admin key of each service. When the script holds a link method, each service added gets its
     * linker through LinkHandler.addScriptLinker, as a behaviour script's services do.
     */
    public void createServices() throws Exception {
        try {
            String password = (script.constructorParams.size() > 0) ? (String)script.constructorParams.elementAt(0) : "anon";
            String adminKey = (script.constructorParams.size() > 1) ? (String)script.constructorParams.elementAt(1) : "anon";
            for (int i = 0; i < script.dataConditions.size(); i++) {
                String uuid = script.serviceType + "_" + (i + 1);
                Element admin = MetaFactory.createAdminXML();
                FileInputStream dataStream = new FileInputStream((String)script.dataConditions.elementAt(i));
                admin.addContent(MetaFactory.getFactoryData().createDataTypeValueXML(script.getDatasetType(),
                        XmlHandler.elementFromStream(dataStream)));
                dataStream.close();
                Vector params = new Vector();
                params.addElement(password);
                params.addElement(adminKey);
                params.addElement(admin);
                MethodInfo methodInfo = serverCall("addService", TypeConst.BOOLEAN);
                methodInfo.addParam(new ParamInfo(script.serverSpec.password));
                methodInfo.addParam(new ParamInfo(uuid));
                methodInfo.addParam(new ParamInfo(script.serviceType));
                methodInfo.addParam(new ParamInfo(script.serviceJarFiles.get("Behaviour")));
                methodInfo.addParam(new ParamInfo(script.serviceClasses.get("Behaviour")));
                methodInfo.addParam(new ParamInfo(Boolean.FALSE));
                methodInfo.addParam(new ParamInfo(params));
                if (((Boolean)new CallObject().call(methodInfo)).booleanValue()) {
                    passwordHandler.addServicePassword(serviceHandle(uuid), password);
                    passwordHandler.addAdminKey(serviceHandle(uuid), adminKey);
                    serviceUuids.addElement(uuid);
                    new LinkHandler(passwordHandler).addScriptLinker(script, serverHandle, uuid);
                }
            }
        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "createServices", null, e);
        }
    }

    /**
     * Starts the threads of the services of the type when the script asks for it.
     */
    public void initialiseServices(String serviceType) throws Exception {
        if ((script == null) || !script.serverSpec.startThreads) return;
        MethodInfo methodInfo = serverCall("startAllThreads", TypeConst.BOOLEAN);
        methodInfo.addParam(new ParamInfo(serviceType));
        methodInfo.addParam(new ParamInfo(script.serverSpec.adminKey));
        new CallObject().call(methodInfo);
    }

    /**
     * The data of each service of the test as a dataset named by the service; none for a local
     * test.
     */
    public Vector getServicesInfo(TestSpec spec, ProblemMediator mediator) throws Exception {
        try {
            Vector datasets = new Vector();
            if (!findServices(spec, mediator.serviceType)) return datasets;
            for (int i = 0; i < serviceUuids.size(); i++) {
                String uuid = (String)serviceUuids.elementAt(i);
                Element data = (Element)new CallObject().call(serviceCall(uuid, "getData", TypeConst.ELEMENT));
                Object value = mediator.parseProblemDataset(mediator.getDatasetType(), data.getChild("Value").getElementChildAtIndex(0));
                datasets.addElement(MetricDataset.toDataset(uuid, mediator.getDatasetType(), MetricValue.toValue(uuid, mediator.getDatasetType(), value)));
            }
            return datasets;
        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "getServicesInfo", null, e);
        }
    }

    /**
     * Sends the test result to each service of the test; nothing for a local test.
     */
    public void replyToServices(TestSpec spec, Element result) throws Exception {
        if (!findServices(spec, spec.getTestScript().serviceType)) return;
        for (int i = 0; i < serviceUuids.size(); i++) {
            MethodInfo methodInfo = serviceCall((String)serviceUuids.elementAt(i), "setResultObj", "void");
            methodInfo.addParam(new ParamInfo(result));
            new CallObject().call(methodInfo);
        }
    }

    /**
     * Finds the server of the test's script, if not yet known, and the server's services of the
     * type when the test created none. Returns false for a local test.
     */
    private boolean findServices(TestSpec spec, String serviceType) throws Exception {
        if ((serverHandle == null) && !initialiseServerInfo(spec.getTestScript())) return false;
        if (serviceUuids.isEmpty()) {
            MethodInfo methodInfo = serverCall("getServiceNames", TypeConst.VECTOR);
            Vector serviceTypes = new Vector();
            serviceTypes.addElement(serviceType);
            methodInfo.addParam(serviceTypes);
            Vector names = (Vector)new CallObject().call(methodInfo);
            if (names != null) serviceUuids.addAll(names);
        }
        return true;
    }

    /**
     * Links each service keyed in the table to the services it holds, and keeps the links.
     */
    public void updateDynamicLinks(Hashtable links, boolean persistent) throws Exception {
        Vector uuids = new Vector(links.keySet());
        for (int i = 0; i < uuids.size(); i++) {
            String uuid = (String)uuids.elementAt(i);
            Vector linked = (Vector)links.get(uuid);
            Vector paths = new Vector();
            for (int j = 0; j < linked.size(); j++) paths.addElement(serviceHandle((String)linked.elementAt(j)));
            Vector ids = new Vector();
            ids.addElement(uuid);
            MethodInfo methodInfo = serviceCall(uuid, "updateDynamicLinks", "void");
            methodInfo.addParam(new ParamInfo(paths));
            methodInfo.addParam(new ParamInfo(ids));
            methodInfo.addParam(new ParamInfo(Boolean.valueOf(persistent)));
            methodInfo.addParam(new ParamInfo(passwordHandler.getServicePassword(serviceHandle(uuid))));
            new CallObject().call(methodInfo);
            dynamicLinks.put(uuid, linked.clone());
        }
    }

    /**
     * The links kept: a Service element for each linked service, holding its Name and a Link of
     * each service it links to with the link's Service and Weight.
     */
    public Element dynamicLinksToXml() throws Exception {
        Element linksXml = XMLFactory.getInstance().createElement("Dynamic_Links");
        Vector uuids = getLinkedServiceUuids();
        for (int i = 0; i < uuids.size(); i++) {
            Element serviceXml = XMLFactory.getInstance().createElement("Service");
            serviceXml.addContent(XmlHandler.wrapWithElement("Name", (String)uuids.elementAt(i)));
            Vector linked = (Vector)dynamicLinks.get(uuids.elementAt(i));
            for (int j = 0; j < linked.size(); j++) {
                Element link = XMLFactory.getInstance().createElement("Link");
                link.addContent(XmlHandler.wrapWithElement("Service", (String)linked.elementAt(j)));
                link.addContent(XmlHandler.wrapWithElement("Weight", "1.0"));
                serviceXml.addContent(link);
            }
            linksXml.addContent(serviceXml);
        }
        return linksXml;
    }

    /**
     * The services that have been linked.
     */
    public Vector getLinkedServiceUuids() {
        return new Vector(dynamicLinks.keySet());
    }

    private Element serviceHandle(String uuid) {
        return Handle.addToHandle(Handle.createNewUrlHandle(script.serverSpec.serverAddress), Handle.asHandleElement(uuid));
    }

    private MethodInfo serverCall(String name, String rtnType) throws Exception {
        MethodInfo methodInfo = new MethodInfo();
        methodInfo.setName(name);
        methodInfo.setRtnType(rtnType);
        methodInfo.setServiceURI(serverHandle);
        methodInfo.setServerPassword(script.serverSpec.password);
        methodInfo.setPassword(script.serverSpec.password);
        return methodInfo;
    }

    private MethodInfo serviceCall(String uuid, String name, String rtnType) throws Exception {
        MethodInfo methodInfo = serverCall(name, rtnType);
        methodInfo.setServiceURI(serviceHandle(uuid));
        methodInfo.setPassword(passwordHandler.getServicePassword(serviceHandle(uuid)));
        return methodInfo;
    }
}

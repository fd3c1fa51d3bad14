/*
 * Runs a distributed test from a test spec by first asking the remote server for the names of
 * services of the script's service type, then calling "invokeBehaviour" on each named service with
 * one shared parameter table. State inherited from the parent mediator (serverSpec, serviceNames,
 * testEnded) is written during solve. No solution or processed result is produced, and
 * getResultXml returns a fixed element whatever the outcome.
 */
package org.calvelin.ai_solver.mediator.problem;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.model.SolutionSet;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class LinkProblemMediator extends DistributedProblemMediator {
    private static Logger logger = LoggerHandler.getLogger(LinkProblemMediator.class.getName());

    static {
        // Debug output for this class's logger is turned off once, at class load.
        logger.setDebug(false);
    }

    public LinkProblemMediator(PasswordHandler passwordHandler) {
        super(passwordHandler);
        this.initialiseValues();
    }

    private void initialiseValues() {
    }

    /**
     * Always returns null when it completes, because the return values of the remote calls are not
     * collected.
     */
    public SolutionSet solve(TestSpec ts) throws Exception {
        try {
            CallObject co = new CallObject();
            Element serverHandle = null;
            serverHandle = Handle.createNewServerHandle(ts.getTestScript().serverSpec.serverAddress);

            // The script's password is copied into serverSpec so the discovery call below can use
            // it as both server and call password.
            this.serverSpec.password = ts.getTestScript().serverSpec.password;

            Vector serviceType = new Vector();
            serviceType.addElement(ts.getTestScript().serviceType);
            // Built once and passed unchanged to every service call, so all services get the same
            // dataset class and run count.
            Hashtable dataParams = new Hashtable();
            dataParams.put("Dataset_Type",
                    SolverFactory.getInstance().getSolverData().dataClassFromType(ts.getTestScript().getDatasetType()));
            dataParams.put("Test_Runs", new Integer(ts.getTestScript().testRunsScript.testRuns));

            MethodInfo methodInfo = new MethodInfo();
            methodInfo.setName("getServiceNames");
            methodInfo.setRtnType(TypeConst.VECTOR);
            methodInfo.setServiceURI(serverHandle);
            methodInfo.setServerPassword(this.serverSpec.password);
            methodInfo.setPassword(this.serverSpec.password);
            methodInfo.addParam(serviceType);

            this.serviceNames = (Vector) co.call(methodInfo);

            // With a null or empty name list no service is invoked, but testEnded is still set by
            // the finally block.
            if ((this.serviceNames != null) && !this.serviceNames.isEmpty()) {
                for (int i = 0; i < this.serviceNames.size(); i++) {
                    String serviceName = (String) this.serviceNames.elementAt(i);

                    Element serviceHandle = Handle.addToHandle(
                            Handle.createNewUrlHandle(ts.getTestScript().serverSpec.serverAddress),
                            Handle.asHandleElement(serviceName));

                    MethodInfo methodInfo2 = new MethodInfo();
                    methodInfo2.setName("invokeBehaviour");
                    methodInfo2.setRtnType(TypeConst.OBJECT);
                    methodInfo2.setServiceURI(serviceHandle);
                    // Unlike the discovery call, per-service passwords come from the password
                    // handler, keyed by the server handle and by the service handle.
                    methodInfo2.setServerPassword(this.serverSpec.passwordHandler.getServicePassword(serverHandle));
                    methodInfo2.setPassword(this.serverSpec.passwordHandler.getServicePassword(serviceHandle));
                    methodInfo2.addParam(dataParams);

                    co.call(methodInfo2);
                }
            }
        } catch (Exception e) {
            // Any failure in discovery or in a service call stops the loop; the exception is
            // wrapped and rethrown.
            throw ExceptionHandler.handleException(logger, "Error", "solve", null, e);
        } finally {
            // Runs on success and failure alike, so the test always counts as ended after solve.
            this.testEnded = true;
        }

        return null;
    }

    /**
     * Returns null for every result id.
     */
    public ProcessResult processResult(String resultId) throws Exception {
        return null;
    }

    public org.melrafen.abs.Element getResultXml() throws Exception {
        Element tempElem = XMLFactory.getInstance().createElement("Repeat_Or_Stop");

        tempElem.setText("Distributed links test ended.");

        return tempElem;
    }
}

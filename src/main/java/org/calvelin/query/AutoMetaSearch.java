/*
 * Answers a query model from the local server and from each linked remote server, and merges every
 * returned child element under one Result element. autoSearch finds or assigns the query's "q" ID
 * and refuses repeats while that ID sits in the shared queryIDs vector. It then calls
 * autoLocalMeta once and autoRemoteMeta once per service association. autoLocalMeta keeps each
 * local service whose metrics meet the query pattern's numeric constraints. autoRemoteMeta gets a
 * server key, either stored or fetched anonymously, then asks the remote side to run executeQuery.
 * The helpers pass failures to the exception handler, discard the exception it returns, and return
 * what they had built.
 */
package org.calvelin.query;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.UuidHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.Service;
import org.calvelin.ServiceAdmin;
import org.calvelin.ServiceLinks;
import org.calvelin.autonomic.AM_Metrics;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.def.AutoMetaSearchDef;
import org.calvelin.meta.Contract;
import org.calvelin.server.ESB;
import org.calvelin.server.LocalServer;
import org.calvelin.service.spec.ServiceSpec;
import org.calvelin.util.TypeConst;
import org.allatra.parser.QueryParser;
import org.allatra.query.NumericalEngine;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.PatternElement;
import org.allatra.query.model.QueryModel;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * This service will perform meta search in a global parallel way.
 */

public class AutoMetaSearch extends ServiceAdmin implements AutoMetaSearchDef {
    
    /**
     * Static, so one logger and its debug setting are shared by every instance of the service.
     */
    private static Logger logger = LoggerHandler.getLogger(AutoMetaSearch.class.getName());
    
    static {
        logger.setDebug(false); //on off switch for logging
    }
    
    /**
     * Query IDs currently being processed, used to stop repeated searches.
     */
    protected Vector queryIDs;
    
    /**
     * Password handler for this service.
     */
    protected PasswordHandler passwordHandler;
    
    /**
     * Spec for this service.
     */
    protected ServiceSpec serviceSpec;
    
    /**
     * Creates the meta search service.
     */
    public AutoMetaSearch(Service service, PasswordHandler passwordHandler) throws Exception{
        
        // The admin key comes from the password handler; it is used later as this.adminKey for
        // metrics and password lookups.
        super(service, passwordHandler.getAdminKey(), null);
        
        this.passwordHandler = passwordHandler;
        
        // The spec's server section is filled with this server's URL and credentials before
        // initialiseValues reads from it.
        this.serviceSpec = new ServiceSpec(this.passwordHandler);
        
        this.serviceSpec.serverSpec.serverAddress = LocalServer.getServerURL();
        this.serviceSpec.serverSpec.password = this.passwordHandler.getPassword();
        this.serviceSpec.serverSpec.adminKey = this.passwordHandler.getAdminKey();
        
        this.initialiseValues();
    }
    
    /**
     * Initialise values for this service.
     */
    private void initialiseValues() throws Exception {
        
        // Overwrites the handler passed to the constructor with the one held by the spec's server
        // section, so this must run after serviceSpec is built.
        this.passwordHandler = this.serviceSpec.serverSpec.passwordHandler;
        
        this.queryIDs = new Vector();
    }
    
    /**
     * Perform a parallel Meta Search.
     * @param serviceType the service type to search with on remote servers.
     * @param timeout the call timeout, used if greater than zero.
     * @param queryModel the search query.
     * @param serviceLinks the linked services to also search.
     * @return the search results.
     */
    @Override
    public Element autoSearch(String serviceType, int timeout, Element queryModel, ServiceLinks serviceLinks) throws Exception {
        
        Element ret = null;
        Element query = null;
        String qID = null;
        Element localResponse = null;
        Element remoteResponse = null;
        
        try {
            
            ret = XMLFactory.getInstance().createElement("Result");
            
            //need to look for the Query_Model element.
            
            Vector resultsList = new Vector();
            
            // The caller may pass the Query_Model element itself or its parent; if neither
            // matches, query is null and the next line fails, which is rethrown below.
            if(queryModel.getName().equals("Query_Model"))
                query = queryModel;
            else
                query = queryModel.getChild("Query_Model");
            
            qID = query.getAttributeValue("q");
            
            // A missing or empty ID is replaced by a generated one and written back onto the
            // element, so the clones sent below carry it.
            if(qID == null || qID.equals("")) {
                
                qID = UuidHandler.getUuid(10);
                query.setAttribute("q", qID);
            }
            
            // A call whose ID is already in queryIDs gets the empty Result element.
            if(this.queryIDs.contains(qID)) {
                
                //already being processed.
                //return empty response.
                //the ID belongs to the earlier call, so it is not removed below.
                qID = null;
                
            } else {
                
                //let the query pass.
                
                this.queryIDs.addElement(qID);
                
                //Also search local server.
                localResponse = this.autoLocalMeta( (Element) query.clone() );

                // Each child is added both to the merged result and to resultsList.
                if(localResponse != null && localResponse.hasChildren()){
                    
                    Vector myKids = localResponse.getChildren();

                    for(int id = 0; id < myKids.size(); id++){
                        ret.addContent((Element) myKids.elementAt(id));
                        resultsList.addElement((Element) myKids.elementAt(id));
                    }
                }
                
                //just call this, dont redirect yet.
                for(int x = 0; x < serviceLinks.getServiceAssociations().size(); x++){
                    // Each association gets its own clone of the full queryModel, not just the
                    // inner Query_Model, so one remote call cannot alter another's input.
                    remoteResponse = this.autoRemoteMeta(
                            serviceType,
                            timeout,
                            (Element) queryModel.clone(),
                            (Element) serviceLinks.getServiceAssociations().
                            elementAt(x));
                    
                    // A null or childless reply adds nothing, so one failed link does not stop the
                    // other links or drop the local results.
                    if(remoteResponse != null && remoteResponse.hasChildren()){

                        Vector remoteList = remoteResponse.getChildren();
                        for(int id = 0; id < remoteList.size(); id++){
                          ret.addContent((Element) remoteList.elementAt(id));
                            resultsList.addElement((Element) remoteList.elementAt(id));
                        }
                    }
                }
            }
            
        } catch(Exception ex) {
            
            // The handler's exception is rethrown; the finally block still frees the ID first.
            throw ExceptionHandler.handleException(logger, "Error", "autoSearch", "", ex);
            
        } finally {
            
            // Every path that added a query ID frees it here, including failures, so a later search
            // with the same ID is not refused for good.
            if(qID != null)
                this.queryIDs.removeElement(qID);
        }
        return ret;
    }
    
    /**
     * Returns the remote reply, or null when no server key can be obtained or any step fails.
     */
    private Element autoRemoteMeta(String serviceType,
            int timeoutValue,
            Element queryModel,
            Element serviceURI) throws Exception {
        
        Element ret = null;
        String serverKey = null;
        
        try {
            
            CallObject callObject = new CallObject();
            MethodInfo methodInfo = null;
            
            // Assumes the hosting service is an ESB, which holds the per-URI password store.
            ESB server = (ESB) this.service;
            
            String uri = null;
            
            // A null URI falls back to the local server's URI.
            if( serviceURI == null)
                serviceURI = Handle.getLocalServerURI();
            // The serialised URI is the key under which the server password is stored and looked
            // up.
            uri = XmlHandler.xmlToString(serviceURI);
            
            try{
                
                // A lookup failure is ignored and leaves serverKey null, so the anonymous request
                // below is tried instead.
                serverKey = server.getPassword(this.adminKey, uri);
                
            }catch(Exception ex) { }
            
            if(serverKey == null) {
                
                // The remote getPassword call sends "anon" with a yes contract; a key it returns
                // is stored, so later searches to this URI skip that call.
                Contract anonContract = Contract.getYesContract();
                
                methodInfo = new MethodInfo();
                methodInfo.setName("getPassword");
                methodInfo.setRtnType(TypeConst.STRING);
                methodInfo.setServiceURI(serviceURI);
                methodInfo.addParam(new ParamInfo("anon"));
                methodInfo.addParam(new ParamInfo(anonContract));
                
                serverKey = (String) callObject.call(methodInfo);
                
                if(serverKey != null){
                    
                    server.addServicePassword(uri,serverKey, this.adminKey);
                }
            }
            
            if(serverKey != null){
                
                // The inner executeQuery description has no URI or password; it travels as the
                // second parameter of executeServiceType, alongside the service type.
                methodInfo = new MethodInfo();
                methodInfo.setName("executeQuery");
                methodInfo.setRtnType(TypeConst.ELEMENT);
                
                // A timeout of zero or less leaves the default timeout in place on both call
                // descriptions.
                if( timeoutValue > 0)
                    methodInfo.setCallTimeout(timeoutValue);
                methodInfo.addParam(new ParamInfo(queryModel));
                
                MethodInfo executeSearch = new MethodInfo();
                executeSearch.setName("executeServiceType");
                executeSearch.setRtnType(TypeConst.ELEMENT);
                executeSearch.setServiceURI(serviceURI);
                // The same key is set as both the server password and the call password.
                executeSearch.setServerPassword(serverKey);
                executeSearch.setPassword(serverKey);
                executeSearch.getParams().add(new ParamInfo(serviceType));
                executeSearch.getParams().add(new ParamInfo(methodInfo));
                if( timeoutValue > 0)
                    executeSearch.setCallTimeout(timeoutValue);
                ret = (Element) callObject.call(executeSearch);
            }
            
            
        }
        catch(Exception ex) {
            
            // Errors are logged through the handler and ret stays null unless the call had already
            // returned.
            ExceptionHandler.handleException(logger, "Error", "autoRemoteMeta", null, ex);
        }
        
        return ret;
    }
    
    private Element autoLocalMeta(Element queryModel) throws Exception{
        
        
        // Matching services' meta elements are collected under this root, which is returned even
        // when nothing matches.
        Element ret = XMLFactory.getInstance().createElement("Meta_Search"); //we do the root name.
        
        try {
            
            ESB server = (ESB) this.service;
            
            NumericalEngine numericalEngine = new NumericalEngine();
            
            QueryParser parser = new QueryParser();
            
            QueryModel model = (QueryModel) parser.parse(queryModel);
            // Each named service on this server is tested separately against the whole query
            // pattern.
            Vector serviceTypes = server.getServiceNames();
            
            for(int t = 0; t < serviceTypes.size(); t++){
                
                String key = (String) serviceTypes.elementAt(t);
                
                // A service with no metrics is skipped and never appears in the result.
                AM_Metrics metrics = server.autoManMetrics(key, this.adminKey);
                
                if(metrics != null){
                    
                    //test it out.
                    boolean sufficient = true;
                    
                    // Stops at the first failed constraint; an empty pattern leaves sufficient
                    // true, so every service with metrics is included.
                    for(int p = 0; sufficient && p < model.getQueryPattern().size(); p++){

                        PatternElement patternElement = (PatternElement) model.getQueryPattern().elementAt(p);
                        String elementName = patternElement.getName();
                        Vector elementValues = patternElement.getValueConstraints();

                        // NaN marks pattern names that match no metric; those elements are ignored
                        // and cannot exclude a service.
                        double value = Double.NaN;

                        if(elementName.equalsIgnoreCase("Message count"))
                            value = (double) metrics.messageCount;
                        else if(elementName.equalsIgnoreCase("Empty count"))
                            value = (double) metrics.emptyCount;
                        else if(elementName.equalsIgnoreCase("Message size"))
                            value = (double) metrics.messageSize;

                        //only known metrics are checked against the constraints.
                        if(!Double.isNaN(value)){

                            for(int v = 0; sufficient && v < elementValues.size(); v++){

                                PatternConstraint currentConstraint = (PatternConstraint) elementValues.elementAt(v);

                                // For example, a message count of 12 against a constraint value
                                // "10" calls evaluate(12.0, 10.0, condition); a non-numeric value
                                // makes parseDouble throw, which ends the whole scan.
                                sufficient = numericalEngine.evaluate(value,
                                                                      Double.parseDouble(currentConstraint.getValue()),
                                                                      currentConstraint.getTypeOrCondition());
                            } //end of constraints.
                        }
                    } //end of pattern.
                    
                    // Only services that pass every known-metric constraint contribute their
                    // service meta.
                    if(sufficient)
                        ret.addContent( server.getServiceMeta(key) );
                }
            }
            
        }catch(Exception ex){
            
            // After an error, ret still holds the services added before the failure.
            ExceptionHandler.handleException(logger, "Error", "autoLocalMeta", null, ex);
        }
        
        return ret;
    }
}

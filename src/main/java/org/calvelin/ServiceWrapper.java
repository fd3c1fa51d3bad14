package org.calvelin;

import java.lang.reflect.Method;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.UuidHandler;
import org.calvelin.autonomic.AM_Metrics;
import org.calvelin.autonomic.AutonomicManager;
import org.calvelin.call.MethodInfo;
import org.calvelin.def.ServiceWrapperDef;
import org.calvelin.meta.Contract;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.server.ESB;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.exception.ServiceException;

/**
 * This is a class that wraps around an Object for a client, or services to be
 * control/execute. This will wrap around any Object so not all methods will be
 * supported unless the Object inherits the Service Class.
 */
public class ServiceWrapper extends Service implements ServiceWrapperDef {

    /** This class information logger controller. */
    private static Logger logger = LoggerHandler
            .getLogger(ServiceWrapper.class.getName());

    static {
        logger.setDebug(false);
    }

    /** Indicator if the structures needed by the Service is set. */
    protected boolean setStructures;

    /** Metrics information, can be used for other processes to check up on. */
    protected AM_Metrics metrics;

    /** The Object that is encapsulated. */
    protected Object obj;

    /**
     * Constructor.
     * 
     * @throws Exception
     *             if initialisation fails.
     */
    public ServiceWrapper() throws Exception {
        obj = null;
        // setStructures starts false so the first copy call shares structures, and metrics stays
        // null until addMetrics first needs it.
        initialiseValues();
    }

    /**
     * Constructor.
     * 
     * @param object
     *            The Object to encapsulate.
     * @throws Exception
     *             if initialisation fails.
     */
    public ServiceWrapper(Object object) throws Exception {
        obj = object;
        initialiseValues();
    }

    /**
     * Initialise temp values.
     */
    private void initialiseValues() {
        setStructures = false;
        metrics = null;
    }

    /**
     * Creates the metrics object.
     */
    private void createMetrics() {
        metrics = new AM_Metrics();
        // A wrapped Service reports its own UUID and type; any other object gets a generated id,
        // or the fixed name if generating it throws.
        if (isService()) {
            metrics.serviceID = ((Service) obj).getUUID();
            metrics.serviceType = ((Service) obj).getServiceType();
        } else {
            try {
                metrics.serviceID = UuidHandler.getUuid(10);
            } catch (Exception e) {
                metrics.serviceID = "ServiceWrapper";
            }
            metrics.serviceType = "ServiceWrapper";
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#run()
     */
    @Override
    public void run() {
    	try {
			if (obj != null) {
				// Thread is tested first because a Thread is also a Runnable; a Thread is started
				// on its own thread, while a plain Runnable runs on the caller's thread.
				if (obj instanceof Thread) {
					((Thread) obj).start();
				} else if (obj instanceof Runnable) {
					((Runnable) obj).run();
				}
			}
		} catch (Exception e) {
			// Failures are logged and not rethrown, so run() always returns normally.
			ExceptionHandler.handleException(logger, "Error", "run", null, e);
		}
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#copyToService(java.lang.Object)
     */
    @Override
    public final void copyToService(Object parent) {
        // Copying into the wrapped object happens only when it is a Service and no copy has run
        // yet; a plain object just takes over the parent's password handler, and only on the first
        // call.
        if (!isService() || setStructures) {
            // A plain object only takes over the parent's credentials.
            if (parent instanceof Service && !setStructures) {
                passwordHandler = new PasswordHandler(((Service) parent).passwordHandler
                        .getPassword(),
                        ((Service) parent).passwordHandler.getAdminKey());
            }
        } else {
            // This local name hides the field, so obj below is the wrapped Service, not the raw
            // Object.
            Service obj = (Service) this.obj;
            obj.setUUID(uuid);
            obj.setServiceType(serviceType);
            obj.setJarFile(jarFile);
            // An ESB parent is never set as the wrapped service's parent; any other Service parent
            // is.
            if (parent instanceof Service && !(parent instanceof ESB)) { 
                obj.setParent((Service) parent);
            }
            if (obj instanceof Auto && this instanceof AutonomicManager) {
                ((Auto) obj).setAutonomicManager((AutonomicManager) this);
            }
            // From here on, the wrapper and the wrapped service share one password handler and the
            // same service maps, so changes made through either show in both.
            passwordHandler = obj.passwordHandler;
            serviceAdmin.services = obj.serviceAdmin.services;
            serviceAdmin.serviceTypes = obj.serviceAdmin.serviceTypes;
        }
        // Set on every path, so a later copyToService or copyFromService call does nothing more.
        setStructures = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#copyFromService()
     */
    @Override
    public final void copyFromService() {
        // This copies the other way, from the wrapped Service into this wrapper, and is skipped
        // once either copy method has run.
        if (isService() && !setStructures) {
            Service obj = (Service) this.obj;
            setUUID(obj.getUUID());
            setServiceType(obj.getServiceType());
            setJarFile(obj.getJarFile());
            setParent(obj.getParent());
            passwordHandler = obj.passwordHandler;
            serviceAdmin.services = obj.serviceAdmin.services;
            serviceAdmin.serviceTypes = obj.serviceAdmin.serviceTypes;
        }
        setStructures = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#isService()
     */
    @Override
    public boolean isService() {
        // With nothing wrapped this is false, so every delegating method below falls back to the
        // wrapper's own Service behaviour.
        return obj != null && ObjectHandler.classInstance(Service.class, obj);
    }

    public boolean isAuto() {
        return obj != null && ObjectHandler.classInstance(Auto.class, obj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#createMetaForRepos(java.lang.String)
     */
    @Override
    public ServiceMeta createMetaForRepos(String endPath) throws Exception {
        if (isService()) {
            return ((Service) obj).createMetaForRepos(endPath);
        }
        return super.createMetaForRepos(endPath);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#addCommunicationID(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public boolean addCommunicationID(String id, Object object) throws Exception {
        if (isService()) {
            return ((Service) obj).addCommunicationID(id, object);
        }
        return super.addCommunicationID(id, object);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#addTempPassword(boolean)
     */
    @Override
    protected String addTempPassword(boolean serviceChk) throws Exception {
        if (isService()) {
            return ((Service) obj).addTempPassword(serviceChk);
        }
        return super.addTempPassword(serviceChk);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#removeTempPassword(java.lang.String)
     */
    @Override
    protected void removeTempPassword(String password) {
        if (isService()) {
            ((Service) obj).removeTempPassword(password);
        } else {
            super.removeTempPassword(password);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#canAccess(java.lang.String)
     */
    @Override
    public boolean canAccess(String key) {
        if (isService()) {
            return ((Service) obj).canAccess(key);
        }
        return super.canAccess(key);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#canAccess(java.lang.String, java.lang.String)
     */
    @Override
    public boolean canAccess(String currentPassword, String adminKey)
            throws Exception {
        if (isService()) {
            return ((Service) obj).canAccess(currentPassword, adminKey);
        }
        return super.canAccess(currentPassword, adminKey);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.calvelin.Service#canAccess(java.lang.String, java.lang.reflect.Method)
	 */
    @Override
    public boolean canAccess(String currentPassword, Method method)
            throws Exception {
        if (isService()) {
            return ((Service) obj).canAccess(currentPassword, method);
        }
        return super.canAccess(currentPassword, method);
    }

    /**
     * Setup and get this service its own password.
     * 
     * @param adminKey
     *            The admin key for this service.
     * @param contract
     *            This contract is for another service to setup this service's
     *            password.
     * @return A temporary password for this service.
     * @throws Exception
     *             if the contract fails.
     * @see org.calvelin.Service#getPassword(java.lang.String,
     *      org.calvelin.meta.Contract)
     */
    @Override
    public String getPassword(String adminKey, Contract contract)
            throws Exception {
        if (isService()) {
            return ((Service) obj).getPassword(adminKey, contract);
        }
        return super.getPassword(adminKey, contract);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#getPassword(java.lang.String)
     */
    @Override
    public String getPassword(String adminKey) {
        if (isService()) {
            return ((Service) obj).getPassword(adminKey);
        }
        return super.getPassword(adminKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#getPassword(java.lang.String, java.lang.String)
     */
    @Override
    public String getPassword(String adminKey, String UUID) throws Exception {
        if (isService()) {
            return ((Service) obj).getPassword(adminKey, UUID);
        }
        return super.getPassword(adminKey, UUID);
    }

    /**
     * various metrics to send to on demands.
     * 
     * @param message
     *            to increment the metrics from.
     * @param adminKey
     *            The admin key for this service.
     */
    @Override
    public void addMetrics(Object message, String adminKey) {
        // Metrics are created lazily, so getMetrics returns null until addMetrics has been called
        // once.
        if (metrics == null) {
            createMetrics();
        }
        // Counts change only when the admin key matches; a wrong or null key still creates the
        // metrics object but adds nothing. For example, one matching call with a message that
        // sizeOf measures at 100 and one with a null message give messageCount 2, messageSize 100
        // and emptyCount 1.
        if (passwordHandler.getAdminKey().equals(adminKey)) {
            metrics.messageCount += 1;
            if (message != null) {
                metrics.messageSize += ObjectHandler.sizeOf(message);
            } else {
                metrics.emptyCount += 1;
            }
        }
    }

    /**
     * Get the core metrics, various metrics to send to on demands.
     * 
     * @return The metric object.
     */
    @Override
    public AM_Metrics getMetrics() {
    	// This may be null; see addMetrics.
    	return metrics;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#getService(java.lang.String, java.lang.String)
     */
    @Override
    public ServiceWrapper getService(String serviceType, String serviceRepos)
            throws ServiceException, Exception {
        if (isService()) {
            return ((Service) obj).getService(serviceType, serviceRepos);
        }
        return super.getService(serviceType, serviceRepos);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#getService(java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public Object getService(String serviceType, String serviceRepos,
            String uuid) throws ServiceException, Exception {
        if (isService()) {
            return ((Service) obj).getService(serviceType, serviceRepos, uuid);
        }
        return super.getService(serviceType, serviceRepos, uuid);
    }

    /**
     * This will set the object that this wrapper is using.
     * 
     * @param setObject
     *            The object that this wrapper will be using.
     */
    @Override
    public void setObjService(Object setObject) {
        // Only the first non-null object sticks; later calls are ignored, and passing null leaves
        // the wrapper empty.
        if (obj == null) {
            obj = setObject;
        }
    }

    /**
     * Get the encapsulated Object.
     * 
     * @param adminKey
     *            Password needed to be admin of this service.
     * @return The Object for this service. NULL if it fails
     */
    @Override
    public Object getObjService(String adminKey) {
        // A null key gets null back without being compared; a wrong key gets null too.
        if (adminKey != null && passwordHandler.getAdminKey().equals(adminKey)) {
            return obj;
        }
        return null;
    }

    /**
     * Get Object class.
     * 
     * @return The Class of this Object
     */
    public Class getObjClass() {
        if (obj != null) {
            return obj.getClass();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.calvelin.Service#execute(org.calvelin.call.MethodInfo, boolean)
     */
    @Override
    public Object execute(MethodInfo methodInfo, boolean completion)
            throws ServiceException, Exception {
        // The wrapped Service receives the call only if the password passes canAccess, which
        // itself asks the wrapped service; otherwise the wrapper's inherited execute handles it.
        if (isService() && canAccess(methodInfo.getPassword())) {
            return ((Service) obj).execute(methodInfo, completion);
        }
        return super.execute(methodInfo, completion);
    }

    /**
     * This will invoke the the object that this wrapper is using.
     * 
     * @param meth
     *            The Method that is to be invoked.
     * @param objects
     *            The params for the invoke call.
     * @return The returned information from the invoke call.
     * @throws Exception if there is an issue.
     */
    public Object invokeObj(Method meth, Object[] objects)
            throws Exception {
        if (obj != null) {
            // The method must be callable on the wrapped object's class; exceptions from invoke
            // reach the caller. With nothing wrapped the result is null.
            return meth.invoke(obj, objects);
        }
        return null;
    }

    @Override
    public boolean interrupt(String password) {
    	try {
			if (isService()) {
				return ((Service) obj).interrupt(password);
			}
			return super.interrupt(password);
		} catch (Exception e) {
			// Any exception from the delegated interrupt is logged and reported as false.
			ExceptionHandler.handleException(logger, "Error", "interrupt", null, e);
		}
    	return false;
    }
    
    @Override
    public String threadAliveState() {
    	if (obj != null) {
    		if (obj instanceof Thread) {
    			return String.valueOf(((Thread) obj).isAlive());
    		} else if (obj instanceof Runnable) {
				// A plain Runnable has no thread of its own, so it is never alive.
				return String.valueOf(Boolean.FALSE);
			}
    	}
		// With nothing wrapped, or an object that is neither Thread nor Runnable, the state is
		// "false".
		return String.valueOf(Boolean.FALSE);
    }
}

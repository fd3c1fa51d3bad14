package org.calvelin.service.sci;

import org.calvelin.Service;
import org.calvelin.data.gen.DataGenerator;
import org.melrafen.abs.Element;

/**
 * A service that holds data: the Data element of its admin information.
 */
public class DataService extends Service {

    /** The type (class name) of the service's data values, or null. */
    protected String dataType;

    /** The result reached over the service's data, or null. */
    protected Object resultObj;

    /**
     * Constructor for a service with a generated password and admin key.
     * 
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService() throws Exception {
        super();
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService(String password, String adminKey) throws Exception {
        super(password, adminKey);
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @param admin
     *            The Admin element of the service, holding its Data.
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService(String password, String adminKey, Element admin) throws Exception {
        super(password, adminKey, admin);
    }

    /**
     * @return The Data element of the service, or null.
     */
    public Element getData() {
        return serviceAdmin.getAdminInfo().getData();
    }

    /**
     * Sets the data of the service to the data its Data_Generator service makes, when it holds
     * one.
     * 
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public void setGenData(String adminKey) throws Exception {
        checkAdminKey(adminKey);
        if (serviceAdmin.serviceTypes.containsKey("Data_Generator")) {
            DataGenerator generator = (DataGenerator) getService("Data_Generator", passwordHandler.getPassword(), adminKey);
            serviceAdmin.getAdditional().put("Data", generator.generateData());
        }
    }

    /**
     * @return The result reached over the service's data, or null.
     */
    public Object getResultObj() {
        return resultObj;
    }

    /**
     * @param resultObj
     *            The result reached over the service's data.
     */
    public void setResultObj(final Object resultObj) {
        this.resultObj = resultObj;
    }
}

/*
 * Declares the operations of a service-management module. It registers service types in the GUI
 * with their class, description, module and file paths, and updates or removes services and
 * definitions. It keeps jar file paths exposed through a JComboBox and fetches a service password
 * from its XML.
 */
package org.belrifen.client.interfaces;

import java.util.Vector;

import javax.swing.JComboBox;

import org.calvelin.util.exception.PasswordException;
import org.melrafen.abs.Element;

public interface ServiceModuleInterface {

    public abstract void addDefaultServiceInfo();

    public abstract void addServiceTypeToGui(String serviceType, String className,
            String description, String moduleName, Vector filePath, boolean overwrite) throws Exception;

    public abstract void updateServiceDetails();

    /**
     * @return true if the service was removed
     */
    public abstract boolean removeService();

    public abstract boolean removeService(Element serviceXML);

    public abstract void removeServiceDefinition(String defName);

    public abstract void setSelectedNetworkService(String name);

    public abstract void addJarFilePath(String path);

    public abstract boolean updateJarFiles();

    public abstract String getSelectedJarFile();

    public abstract void updateServiceTypes(String serviceType);

    /**
     * PasswordException is declared beside the general Exception so callers can catch the password
     * case on its own.
     */
    public abstract String getServicePassword(Element serviceXML) throws Exception, PasswordException;

    public abstract JComboBox getJarFilesComboBox();

}

/*
 * Callbacks for a service-method view: it takes a MethodInfo, the selected network service name,
 * and method XML, with or without parameter XML, to show details or update method metadata.
 */
package org.belrifen.client.interfaces;

import java.util.Vector;

import org.calvelin.call.MethodInfo;
import org.melrafen.abs.Element;

public interface ServiceMethodInterface {

    public abstract void setOtherMethodInfo(MethodInfo info);

    public abstract void setSelectedNetworkService(String name);

    public abstract void showMethodDetails(Element methodXml);

    public abstract void showMethodAndParameterDetails(Element methodXml, Vector parameterXml);

    public abstract void updateMethodMeta(Element methodXml);

}

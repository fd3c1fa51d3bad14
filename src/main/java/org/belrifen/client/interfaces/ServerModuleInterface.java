/*
 * Declares server operations for a client module. It checks whether a server answers, gets and
 * sets its ServerConfig, registers it with a password and starts it. It also looks up or removes
 * server URI elements: the current one, the local one, one by uuid, or all at once.
 */
package org.belrifen.client.interfaces;

import java.util.Vector;

import org.calvelin.meta.ServerConfig;
import org.melrafen.abs.Element;

public interface ServerModuleInterface {

    public abstract boolean serverIsRunning(Element serverElement) throws Exception;

    public abstract void setServerConfig(ServerConfig config);
    
    public abstract ServerConfig getServerConfig() throws Exception;

    public abstract boolean registerServer(Element serverXml, String password);

    public abstract String getNetworkServerURI(Vector<String> rejectIPs);

    public abstract void startServer(boolean register);

    public abstract Element getServerURI() throws Exception;

    public abstract Element getLocalServerURI() throws Exception;

    public abstract Element getServerURI(String uuid) throws Exception;

    public abstract Vector getAllServerURIs() throws Exception;

    public abstract void removeServerURI(Element currentURI) throws Exception;

    public abstract void removeCurrentServerURI() throws Exception;

}

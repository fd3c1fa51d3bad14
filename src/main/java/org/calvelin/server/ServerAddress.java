package org.calvelin.server;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Finds the address a server is reached at when none is given.
 */
public class ServerAddress {

	/**
	 * @return the first site-local (LAN) address of the host's network interfaces, or else the
	 *         address of InetAddress.getLocalHost()
	 * @throws Exception
	 *             if the interfaces or the local host cannot be read
	 */
	public static InetAddress getLocalHostLANAddress() throws Exception {
		Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces != null && interfaces.hasMoreElements()) {
			Enumeration addresses = ((NetworkInterface) interfaces.nextElement()).getInetAddresses();
			while (addresses.hasMoreElements()) {
				InetAddress address = (InetAddress) addresses.nextElement();
				if (address.isSiteLocalAddress() && !address.isLoopbackAddress()) {
					return address;
				}
			}
		}
		return InetAddress.getLocalHost();
	}
}

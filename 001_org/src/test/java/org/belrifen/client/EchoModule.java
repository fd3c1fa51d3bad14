package org.belrifen.client;

import javax.swing.JFrame;

import org.calvelin.PasswordHandler;
import org.calvelin.def.MainGuiDef;
import org.calvelin.def.ServiceDef;
import org.calvelin.def.ServiceGuiDef;
import org.calvelin.service.ModuleServiceFactory;
import org.melrafen.abs.Element;

/**
 * A service module giving the Echo service type a GUI: a window titled with the service's name.
 */
public class EchoModule extends ModuleServiceFactory {

	public static class Gui extends JFrame implements ServiceGuiDef {
		public void initialiseAndOpen(String serviceHandle, String password, String adminKey, Element serviceURI,
				String serverPassword, MainGuiDef mainGui) {
			setTitle(serviceHandle);
			setVisible(true);
		}

		public void closeGui() {
			dispose();
		}
	}

	protected void setServiceInfo() {
	}

	protected void setGuiInfo() {
	}

	public ServiceDef createDefaultService(String serviceUri, String serviceType, Element fileElement,
			PasswordHandler passwordHandler) {
		return null;
	}

	public ServiceGuiDef getServiceGui(String serviceType) {
		return serviceType.equals("Echo") ? new Gui() : null;
	}

	public String getServiceClass(String serviceType) {
		return null;
	}
}

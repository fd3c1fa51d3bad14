/*
 * Registers one service type, Web Query, which is backed by TextSearchService and the
 * TextSearchJFrame GUI, and answers lookups for it. setServiceInfo and setGuiInfo put entries into
 * the inherited services and serviceGuis maps under that key. The other methods read those maps,
 * or compare the requested type with the same string and return null for any other type.
 * getDefaultServiceInfo and getServiceGui need the maps to be filled first; otherwise their
 * lookups return null.
 */
package org.calvelin.service.control;

import java.util.ArrayList;
import java.util.HashMap;

import org.calmebex.model.FactoryInfo;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.def.ServiceDef;
import org.calvelin.def.ServiceGuiDef;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.service.ModuleServiceFactory;
import org.calvelin.service.TextSearchService;
import org.calvelin.service.gui.TextSearchJFrame;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.classloader.LoadObject;
import org.melrafen.abs.Element;

public class ModuleServiceFactoryM1 extends ModuleServiceFactory{

	private static Logger logger;
	
	static{
		// If getLogger throws, the exception is swallowed and logger stays null.
		try{
			logger = LoggerHandler.getLogger(ModuleServiceFactoryM1.class.getName());
			logger.setDebug(false);
		}catch(Exception e){;}
	}

	
	protected void setServiceInfo(){
		
		ServiceModuleInfo serviceInfo;
		
		serviceInfo = new ServiceModuleInfo();
		serviceInfo.serviceType = "Web Query";
		serviceInfo.serviceCategory = "Business";
		serviceInfo.className = TextSearchService.class.getName();
		serviceInfo.description = "Service for text-based qureries over the web.";
		serviceInfo.moduleName = "licas_services_m1.jar";
		serviceInfo.iconFile = ServiceConst.RESOURCESDIR+"iconWebQuery.png";
		services.put("Web Query", serviceInfo);		
		
	}
	
	
	protected void setGuiInfo(){
		
		FactoryInfo factoryInfo;
	
		factoryInfo = new FactoryInfo();
		factoryInfo.serviceType = "Web Query";
		// The GUI is filed under category All, while the service itself is filed under Business.
		factoryInfo.serviceCategory = "All";
		factoryInfo.className = TextSearchJFrame.class.getName();		
		factoryInfo.filePath.add(
				ServiceConst.SERVICESDIR+"licas_services_m1.jar");

		serviceGuis.put("Web Query", factoryInfo);
	}

	
	public void getDefaultServiceInfo(String serviceCategory, ArrayList toAdd,
			LicasConfig hostInfo){
		
		HashMap existingServices;
		ServiceModuleInfo serviceInfo;
		ArrayList serviceNames;
		

		// The host's service map is copied and its keys are listed. The membership check below
		// therefore sees only the names present before this call.
		existingServices = new HashMap(hostInfo.getAllServiceInfo());
		
		serviceNames = new ArrayList(existingServices.keySet());		
		
		// Categories other than All or Business add nothing. An already registered Web Query is
		// not added again, so repeated calls do not duplicate it in hostInfo.
		if(serviceCategory.equals("All") || serviceCategory.equals("Business")){
			if(!serviceNames.contains("Web Query")){

				serviceInfo = (ServiceModuleInfo)services.get("Web Query");
	
				// An entry without a module name is skipped. Otherwise it is added both to toAdd
				// and to the host configuration.
				if(serviceInfo.moduleName != null){
					toAdd.add(serviceInfo);
					hostInfo.addServiceInfo(serviceInfo);
				}
			}
		}
	}
	



	public String getDefaultServiceClassname(String serviceType){
		
		String className = null;
		
		if(serviceType.equals("Web Query")){
			className = TextSearchService.class.getName();
		}
		
		return className;
	}



	public ServiceDef createDefaultService(String serviceUri,
			String serviceType, Element fileElement, PasswordHandler passwordHandler)
				throws Exception{
		

		TextSearchService service = null;
		
		if(serviceType.equals("Web Query")){
			service = new TextSearchService(
					passwordHandler.getServicePassword(serviceUri),
					passwordHandler.getAdminKey(serviceUri),
					fileElement);
		}
		
		// Any other service type returns null rather than throwing.
		return (ServiceDef)service;
	}





	
	public ServiceGuiDef getServiceGui(String serviceType)
			throws Exception{
		
		ServiceGuiDef serviceGui = null;
		FactoryInfo factoryInfo;
		ArrayList filePaths;
		
		try{
			if(serviceType.equals("Web Query")){
				
				factoryInfo = (FactoryInfo)serviceGuis.get(serviceType);
					
				filePaths = new ArrayList();
				// Only the first stored path is used. LoadObject adds a jar prefix to it, then
				// instantiates the frame class from that jar with an empty argument list.
				filePaths.add(LoadObject.addJarPrefix((String)factoryInfo.filePath.get(0)));
				serviceGui = (ServiceGuiDef)LoadObject.loadObject(filePaths, factoryInfo.className, new ArrayList());
			}

			return serviceGui;
		}catch(Exception e){
			throw ExceptionHandler.handleException(logger, 
					"Error", "getServiceGui", null, e);
		}
	}

	
	public String getServiceClass(String serviceType)
			throws Exception{
		
		String className = null;
		
		if(serviceType.equals("Web Query")){
			className = TextSearchService.class.getName();
		}
		
		return className;
	}
}

/*
 * Maps a MethodInfo to a "Method_Info" element and back. serialize always writes packet size,
 * timeout, the remote flag and the call type. It adds the names, return types, passwords,
 * communication id and the three URI elements only when they are non-null, and it serializes just
 * the parameter values through a VectorParser. parseInfo reads the children in document order into
 * an existing MethodInfo, so parse can create a fresh one while other code fills one it already
 * holds. After every child has been read, parseInfo calls setIfRemote.
 */
package org.calvelin.parsers;

import org.calmebex.def.ParserDef;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;

/**
 * Parser for MethodInfo objects.
 */
public class MethodInfoParser implements ParserDef{
	
	public org.melrafen.abs.Element serialize(Object obj)throws Exception{
		try{
			VectorParser vp = new VectorParser();	
			// Any argument that is not a MethodInfo fails here with ClassCastException.
			MethodInfo mInfo = (MethodInfo) obj;
			org.melrafen.abs.Element mie = org.melrafen.abs.XMLFactory.getInstance().createElement("Method_Info");
					
			// Packet Size
			int packetSize =  mInfo.getPacketSize();
			org.melrafen.abs.Element pSizen = org.melrafen.abs.XMLFactory.getInstance().createElement("Packet_Size");
			pSizen.setText(String.valueOf(packetSize));
			mie.addContent(pSizen);

			// Timeout
			int timeOut =  mInfo.getCallTimeout();
			org.melrafen.abs.Element tOutn = org.melrafen.abs.XMLFactory.getInstance().createElement("Timeout");
			tOutn.setText(String.valueOf(timeOut));
			mie.addContent(tOutn);

			// Is Remote
			org.melrafen.abs.Element isRemoteLocal =  org.melrafen.abs.XMLFactory.getInstance().createElement("Is_Remote");
			// Is_Remote is written to the XML, but parseInfo has no branch that reads it back.
			isRemoteLocal.setText(java.lang.Boolean.toString(mInfo.getIsRemote()));
			mie.addContent(isRemoteLocal);
			
			// Call Type
			java.lang.String cT = mInfo.getCallType();
			org.melrafen.abs.Element cTn = org.melrafen.abs.XMLFactory.getInstance().createElement("Call_Type");
			cTn.setText(cT);
			mie.addContent(cTn);
			
			// Service Method Name
			java.lang.String name = mInfo.getName();
			if(name!=null){
				org.melrafen.abs.Element en = org.melrafen.abs.XMLFactory.getInstance().createElement("Name");
				en.setText(name);
				mie.addContent(en);
			}
			
			// Return Type	
			java.lang.String rtnType = mInfo.getRtnType();
			if(rtnType!=null){
				org.melrafen.abs.Element rTypen = org.melrafen.abs.XMLFactory.getInstance().createElement("Return_Type");
				rTypen.setText(rtnType);
				mie.addContent(rTypen);
			}	
			
			// Service Return Type
			java.lang.String serviceRtnType = mInfo.getServiceRtnType();
			if(serviceRtnType!=null){
				org.melrafen.abs.Element rTypen = org.melrafen.abs.XMLFactory.getInstance().createElement("Service_Return_Type");
				rTypen.setText(serviceRtnType);
				mie.addContent(rTypen);
			}	
			
			String serverPassword = mInfo.getServerPassword();
			if(serverPassword!=null){
				org.melrafen.abs.Element sPasswordn = org.melrafen.abs.XMLFactory.getInstance().createElement("Server_Password");
				sPasswordn.setText(serverPassword);
				mie.addContent(sPasswordn);
			}
			
			String password = mInfo.getPassword();
			if(password!=null){
				org.melrafen.abs.Element sPasswordn = org.melrafen.abs.XMLFactory.getInstance().createElement("Password");
				sPasswordn.setText(password);
				mie.addContent(sPasswordn);
			}

			String id = mInfo.getCommunicationID();
			if(id!=null){
				org.melrafen.abs.Element cIdn = org.melrafen.abs.XMLFactory.getInstance().createElement("Communication_ID");
				cIdn.setText(id);
				mie.addContent(cIdn);
			}
			
			// Client URI
			org.melrafen.abs.Element clientURI = mInfo.getClientURI();
			if(clientURI!=null){
				org.melrafen.abs.Element xClientURI = org.melrafen.abs.XMLFactory.getInstance().createElement("Client_Uri");			
				// The element is cloned, so the copy is attached to this tree and the MethodInfo's
				// own URI element is left where it is.
				xClientURI.addContent((org.melrafen.abs.Element)clientURI.clone()); // clients uri has to be kept	
				mie.addContent(xClientURI);
			}
			
			// URI of the receiver (Service URI, destination)
			org.melrafen.abs.Element serviceURI = (org.melrafen.abs.Element)mInfo.getServiceURI();
			if(serviceURI!=null && serviceURI instanceof org.melrafen.abs.Element){
				org.melrafen.abs.Element xServiceURI = org.melrafen.abs.XMLFactory.getInstance().createElement("Service_Uri");				
				xServiceURI.addContent((org.melrafen.abs.Element)serviceURI.clone()); // servicesURI has to be kept
				mie.addContent(xServiceURI);
			}
			
			// Rest of URI
			org.melrafen.abs.Element restOfServiceURI = mInfo.getRestOfServiceURI();
			if(restOfServiceURI!=null){
				org.melrafen.abs.Element xRestOfServiceURI = org.melrafen.abs.XMLFactory.getInstance().createElement("Rest_Of_Service_Uri");				
				xRestOfServiceURI.addContent((org.melrafen.abs.Element)restOfServiceURI.clone()); // servicesURI has to be kept
				mie.addContent(xRestOfServiceURI);
			}
			
			// Params	
			java.util.Vector params = mInfo.getParams();
			// getParams must not return null. An empty vector produces no Params element at all.
			if(params.size()>0){
				// put only the values into a vector
				java.util.Vector pV = new java.util.Vector();
				for(int i=0;i<params.size();i++){
					ParamInfo p = (ParamInfo)params.elementAt(i);
					// Only each ParamInfo's value goes into the vector, and parseInfo rebuilds
					// each parameter from its value alone. For example, two params holding "a" and
					// 5 serialize as one vector element with two values, which parse back into two
					// new ParamInfo objects wrapping "a" and 5.
					pV.addElement(p.getValue());
				}
				mie.addContent(vp.serialize(pV));
			}
			return mie;
		}catch (Exception e){
			throw e;
		}
	}
	
	
	public java.lang.Object parse(org.melrafen.abs.Element mi) throws Exception{
		MethodInfo info = new MethodInfo();
		parseInfo(mi,info);
		return info;
	}
			
	/**
	 *  XML-MethodInfo to Object
	 */
	public void parseInfo(org.melrafen.abs.Element mi, MethodInfo info) throws Exception{	
		try{
			VectorParser vp = new VectorParser();
			// The root name must be exactly "Method_Info"; otherwise no field is set, but
			// setIfRemote still runs.
			if(mi.getName().equals("Method_Info")){
				java.util.Vector v = (java.util.Vector)mi.getChildren().clone();
				for(int i=0;i<v.size();i++){
					org.melrafen.abs.Node node = (org.melrafen.abs.Node)v.elementAt(i);
					if((node instanceof org.melrafen.abs.Element)){
						org.melrafen.abs.Element xNode = (org.melrafen.abs.Element) node;
						
						// Get Packet Size
						if(xNode.getName().equals("Packet_Size")){
							// Packet_Size and Timeout must hold integer text, or Integer.parseInt
							// throws NumberFormatException out of this method.
							info.setPacketSize(Integer.parseInt(xNode.getText()));
						}else if (xNode.getName().equals("Timeout")){	
							info.setCallTimeout(Integer.parseInt(xNode.getText()));
							
						// Get Call Type
						}else if(xNode.getName().equals("Call_Type")){
							info.setCallType(xNode.getText());
							
						// Service Method Name
						}else if(xNode.getName().equals("Name")){
							info.setName(xNode.getText());
						
						// Return Type
						}else if (ReflectionParser.decodeParameterName(info.getName(),xNode.getName()).equals("Return_Type")){							
							info.setRtnType(xNode.getText());
							
						// Service Return Type
						}else if(xNode.getName().equals("Service_Return_Type")){
							info.setServiceRtnType(xNode.getText());
							
						}else if(xNode.getName().equals("Server_Password")){
							info.setServerPassword(xNode.getText());
						
						}else if(xNode.getName().equals("Password")){
							info.setPassword(xNode.getText());
							
						}else if(xNode.getName().equals("Communication_ID")){
							info.setCommunicationID(xNode.getText());
							
						}else if (xNode.getName().equals("Client_Uri")){
							if(xNode.getChildrenCount()>0){
								// The first element child is detached from the parsed tree and
								// handed to the MethodInfo as it is, so the source element loses
								// that child.
								info.setClientURI((org.melrafen.abs.Element)xNode.getElementChildAtIndex(0).detach());
							}
							
						}else if (xNode.getName().equals("Service_Uri")){
							if(xNode.getChildrenCount()>0){
								info.setServiceURI((org.melrafen.abs.Element)xNode.getElementChildAtIndex(0).detach());
							}
							
						}else if (xNode.getName().equals("Rest_Of_Service_Uri")){
							if(xNode.getChildrenCount()>0){
								info.setRestOfServiceURI((org.melrafen.abs.Element)xNode.getElementChildAtIndex(0).detach());
							}
							
						// Get Params
						}else if(xNode.getName().equals("Params")){
							// Each value from the parsed vector is wrapped in a new ParamInfo and
							// appended, so parsing adds to any parameters info already holds
							// instead of replacing them.
							java.util.Vector pV = (java.util.Vector)(vp.parse(xNode));
							for(int g=0;g<pV.size();g++){
								info.addParam(new ParamInfo(pV.elementAt(g)));
							}
						}
					}
				}	
			}
			
			// This runs after every child has been processed, so it sees the final values of all
			// the fields set above.
			info.setIfRemote();
		}catch(Exception e){
			throw e;
		}
	}
}

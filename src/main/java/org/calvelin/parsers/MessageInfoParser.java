/*
 * Turns a MessageInfo into a "Message_Info" element and back. serialize always writes the
 * timestamp, writes each string field only when it is non-null, and wraps the message in
 * "Message_Object" using the general Parsers serializer. parse reads the same child names and
 * collects their values first. It builds the MessageInfo only afterwards, because the constructor
 * it uses depends on whether a communication id was present.
 */
package org.calvelin.parsers;

import org.calmebex.def.ParserDef;
import org.calvelin.MessageInfo;

/**
 * Parser for MessageInfo objects.
 */
public class MessageInfoParser implements ParserDef{
	
	public org.melrafen.abs.Element serialize(Object obj)throws Exception{
		try{
			// Any argument that is not a MessageInfo fails here with ClassCastException.
			MessageInfo mInfo = (MessageInfo) obj;
			org.melrafen.abs.Element mie = org.melrafen.abs.XMLFactory.getInstance().createElement("Message_Info");
			
			// time stamp
			long time =  mInfo.getTimeStamp();
			org.melrafen.abs.Element tien = org.melrafen.abs.XMLFactory.getInstance().createElement("Timestamp");
			tien.setText(String.valueOf(time));
			mie.addContent(tien);
			
			// communication id
			java.lang.String id = mInfo.getCommID();
			if(id!=null){
				org.melrafen.abs.Element iden = org.melrafen.abs.XMLFactory.getInstance().createElement("Communication_ID");
				iden.setText(id);
				mie.addContent(iden);
			}
			
			// service state
			java.lang.String serviceState = mInfo.getServiceState();
			if(serviceState!=null){
				org.melrafen.abs.Element sen = org.melrafen.abs.XMLFactory.getInstance().createElement("Service_State");
				sen.setText(serviceState);
				mie.addContent(sen);
			}	
			
			// message state
			java.lang.String mState = mInfo.getMessageState();
			if(mState!=null){
				org.melrafen.abs.Element msen = org.melrafen.abs.XMLFactory.getInstance().createElement("Message_State");
				msen.setText(mState);
				mie.addContent(msen);
			}	
			
			// message type
			java.lang.String mType = mInfo.getInOut();
			if(mType!=null){
				org.melrafen.abs.Element msten = org.melrafen.abs.XMLFactory.getInstance().createElement("Message_Type");
				msten.setText(mType);
				mie.addContent(msten);
			}	
			
			// message		
			java.lang.Object message = mInfo.getMessage();
			if(message!=null){
				org.melrafen.abs.Element men = org.melrafen.abs.XMLFactory.getInstance().createElement("Message_Object");
				// The message goes through the general serializer, so any type that serializer
				// supports can be nested here; parse reads it back with Parsers.parse.
				men.addContent(Parsers.serializeToElement(message));
				mie.addContent(men);
			}
			return mie;
		}catch (Exception e){
			throw e;
		}
	}
	
	
	/**
	 *  XML-Message to Object
	 */
	public java.lang.Object parse(org.melrafen.abs.Element mi) throws Exception{		
		try{				
			java.lang.Object message = null;
			java.lang.String id = null;
			// -1 marks that no Timestamp was seen. Only non-negative values are applied later, so
			// a negative timestamp in the XML is dropped and the MessageInfo keeps its own
			// default.
			long time = -1;
			java.lang.String sState = null;
			java.lang.String mState = null;
			java.lang.String mType = null;
	
			// The root name is matched case-sensitively; for any other root name every value stays
			// unset and a MessageInfo with a null message is returned.
			if(mi.getName().equals("Message_Info")){
				java.util.Vector v = (java.util.Vector)mi.getChildren().clone();
				for(int i=0;i<v.size();i++){
					org.melrafen.abs.Node node = (org.melrafen.abs.Node)v.elementAt(i);
					if((node instanceof org.melrafen.abs.Element)){
						org.melrafen.abs.Element xNode = (org.melrafen.abs.Element) node;
						// timestamp	
						if(xNode.getName().equals("Timestamp")){
							// Timestamp text that is not a number throws NumberFormatException,
							// which propagates out of parse.
							time = Long.parseLong(xNode.getText());	
						}else if(xNode.getName().equals("Communication_ID")){
							id = xNode.getText();
						}else if(xNode.getName().equals("Service_State")){
							sState = xNode.getText();
						}else if(xNode.getName().equals("Message_State")){
							mState = xNode.getText();
						}else if(xNode.getName().equals("Message_Type")){
							mType = xNode.getText();
						}else if (xNode.getName().equals("Message_Object")){
							if(xNode.hasChildren()){
								// Only the first element child is parsed. If the same tag appears
								// twice, the later occurrence overwrites the earlier value.
								message = Parsers.parse(xNode.getElementChildAtIndex(0));
							}
						}
					}
				}
			}					
			
			MessageInfo info;
			// With no id, the single-argument constructor is used, and whatever id it assigns is
			// kept.
			if(id==null){
				info = new MessageInfo(message);
			}else{
				info = new MessageInfo(id,message);
			}
			
			if(time>=0){
				info.setTimeStamp(time);
			}
			if(sState!=null){
				info.setServiceState(sState);
			}
			if(mState!=null){
				info.setMessageState(mState);
			}
			if(mType!=null){
				info.setInOut(mType);
			}	
			
			return info;
		}catch(Exception e){
			throw e;
		}
	}
}

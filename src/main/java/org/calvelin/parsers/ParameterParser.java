/*
 * Converts parameter descriptions to elements and back by delegating to ParamInfo and
 * WsdlParamInfo. It chooses by object type when serializing and by element name when parsing.
 */
package org.calvelin.parsers;

import org.calmebex.def.ParserDef;
import org.calvelin.call.ParamInfo;
import org.calvelin.ws.wsdl.model.WsdlParamInfo;

public class ParameterParser implements ParserDef{

	public org.melrafen.abs.Element serialize(Object obj)throws Exception{
		try{
			org.melrafen.abs.Element element = null;
			// WsdlParamInfo is tested first because a WsdlParamInfo is also a ParamInfo. Any other
			// type yields null.
			if(obj instanceof WsdlParamInfo){
				element = ((WsdlParamInfo)obj).toElement();
			}else if (obj instanceof ParamInfo){
				element = ((ParamInfo)obj).toElement();
			}
			return element;			
		}catch (Exception e){
			throw e;
		}
	}
	
	public java.lang.Object parse(org.melrafen.abs.Element elem) throws Exception{
		try{
			ParamInfo param = null;
			// Names are matched case-sensitively, and any other element name returns null.
			if(elem.getName().equals("wParam")){
				param = new WsdlParamInfo();
				((WsdlParamInfo)param).fromElement(elem);
			}else if (elem.getName().equals("Param")){
				param = new ParamInfo();
				((ParamInfo)param).fromElement(elem);
			}
			return param;
		}catch (Exception e){
			throw e;
		}
	}
}

package org.calvelin.parsers;

import org.calmebex.def.ParserDef;
import org.calvelin.autonomic.AM_Metrics;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Converts the metrics of a service (AM_Metrics) to and from an "AM_Metrics" element: its
 * Service_ID and Service_Type where set, then its Message_Count, Empty_Count and Message_Size.
 */
public class AM_MetricsParser implements ParserDef {

	public Element serialize(Object obj) throws Exception {
		AM_Metrics metrics = (AM_Metrics) obj;
		Element root = XMLFactory.getInstance().createElement("AM_Metrics");
		if (metrics.serviceID != null) {
			root.addContent(XmlHandler.wrapWithElement("Service_ID", metrics.serviceID));
		}
		if (metrics.serviceType != null) {
			root.addContent(XmlHandler.wrapWithElement("Service_Type", metrics.serviceType));
		}
		root.addContent(XmlHandler.wrapWithElement("Message_Count", String.valueOf(metrics.messageCount)));
		root.addContent(XmlHandler.wrapWithElement("Empty_Count", String.valueOf(metrics.emptyCount)));
		root.addContent(XmlHandler.wrapWithElement("Message_Size", String.valueOf(metrics.messageSize)));
		return root;
	}

	public Object parse(Element element) throws Exception {
		AM_Metrics metrics = new AM_Metrics();
		if (element.getChild("Service_ID") != null) {
			metrics.serviceID = element.getChild("Service_ID").getText();
		}
		if (element.getChild("Service_Type") != null) {
			metrics.serviceType = element.getChild("Service_Type").getText();
		}
		metrics.messageCount = Long.parseLong(element.getChild("Message_Count").getText());
		metrics.emptyCount = Long.parseLong(element.getChild("Empty_Count").getText());
		metrics.messageSize = Long.parseLong(element.getChild("Message_Size").getText());
		return metrics;
	}
}

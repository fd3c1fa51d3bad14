package org.calvelin.parsers;

import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.tree.KD_Tree;
import org.calmebex.tree.KD_TreeNode;
import org.calmebex.tree.NodeStats;
import org.calmebex.tree.Tree;
import org.calmebex.tree.TreeNode;
import org.calvelin.MessageInfo;
import org.calvelin.autonomic.AM_Metrics;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.data.ComparisonQuery;
import org.calvelin.data.DataQuery;
import org.calvelin.meta.Contract;
import org.calvelin.meta.KeywordHandler;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.parsers.admin.ContractParser;
import org.calvelin.parsers.admin.KeywordHandlerParser;
import org.calvelin.parsers.admin.LinkSpecParser;
import org.calvelin.parsers.admin.ServiceMetaParser;
import org.calvelin.parsers.sci.KD_TreeNodeParser;
import org.calvelin.parsers.sci.KD_TreeParser;
import org.calvelin.parsers.sci.MetricDatasetParser;
import org.calvelin.parsers.sci.MetricValueParser;
import org.calvelin.parsers.sci.NodeStatsParser;
import org.calvelin.parsers.sci.ReplySetParser;
import org.calvelin.parsers.sci.TreeNodeParser;
import org.calvelin.parsers.sci.TreeParser;
import org.calvelin.service.spec.LinkSpec;
import org.calvelin.util.ByteArray;
import org.calvelin.util.FileObject;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * The registry of parsers that turns objects into XML and back, for calls, replies and stored
 * values. An object is written by the parser registered for its exact class, and its element gets
 * a "Ct" attribute naming that class. An element is read by the parser registered for its Ct
 * class, or else for its element name. A null, a simple value (String, number, Boolean, Character)
 * or an Element is written as a "Param" element holding Type and Value, and read back from it.
 */
public class Parsers {

	/** Parsers by the class name of the objects they write. */
	private static Hashtable byClass = new Hashtable();
	/** Parsers by the name of the element they read. */
	private static Hashtable byName = new Hashtable();

	static {
		add(ByteArray.class, "Byte_List", new ByteArrayParser());
		add(DataQuery.class, null, new DataQueryParser());
		// A Data_Info without Ct is read as a ComparisonQuery, which also holds every DataQuery part.
		add(ComparisonQuery.class, "Data_Info", new ComparisonQueryParser());
		add(Date.class, "Date", new DateParser());
		add(FileObject.class, "File_Object", new FileObjectParser());
		add(Hashtable.class, null, new HashtableParser());
		add(LinkedHashMap.class, null, new LinkedHashMapParser());
		add(Vector.class, null, new VectorParser());
		add(MessageInfo.class, "Message_Info", new MessageInfoParser());
		add(AM_Metrics.class, "AM_Metrics", new AM_MetricsParser());
		add(MethodInfo.class, "Method_Info", new MethodInfoParser());
		add(Contract.class, "Contract", new ContractParser());
		add(ServiceMeta.class, "Service_Meta", new ServiceMetaParser());
		add(KeywordHandler.class, "Keywords", new KeywordHandlerParser());
		add(LinkSpec.class, "Thresholds_Config", new LinkSpecParser());
		add(KD_Tree.class, "KD_Tree", new KD_TreeParser());
		add(KD_TreeNode.class, "KD_TreeNode", new KD_TreeNodeParser());
		add(MetricDataset.class, "Metric_Dataset", new MetricDatasetParser());
		add(MetricValue.class, "Metric_Value", new MetricValueParser());
		add(NodeStats.class, "Stats", new NodeStatsParser());
		add(ReplySet.class, "Reply_Set", new ReplySetParser());
		add(Tree.class, "Tree", new TreeParser());
		add(TreeNode.class, "TreeNode", new TreeNodeParser());
	}

	private static void add(Class type, String elementName, ParserDef parser) {
		byClass.put(type.getName(), parser);
		if (elementName != null) {
			byName.put(elementName, parser);
		}
	}

	/**
	 * Registers a parser, which must be a ParserDef, for the objects of the named class. Elements
	 * it writes carry that name as their Ct, by which they are read back.
	 */
	public static void addParser(String type, Object parser) {
		byClass.put(type, (ParserDef) parser);
	}

	/**
	 * @return the object as an element
	 * @throws Exception if no parser is registered for the object's class and it is no simple
	 *             value or Element
	 */
	public static Element serializeToElement(Object obj) throws Exception {
		String type = (obj == null) ? null : obj.getClass().getName();
		ParserDef parser = (type == null) ? null : (ParserDef) byClass.get(type);
		if (parser != null) {
			Element element = parser.serialize(obj);
			element.setAttribute("Ct", type);
			return element;
		}
		if (obj == null || obj instanceof Element || TypeConst.isSimpleType(type)) {
			return new ParamInfo(obj).toElement();
		}
		throw new Exception("No parser for type " + type);
	}

	/**
	 * @return the object as XML text
	 */
	public static String serializeToString(Object obj) throws Exception {
		return XmlHandler.xmlToString(serializeToElement(obj));
	}

	/**
	 * @return the object the element holds; null for a null element or one no parser reads
	 */
	public static Object parse(Element element) throws Exception {
		if (element == null) {
			return null;
		}
		String type = element.getAttributeValue("Ct");
		ParserDef parser = (type == null) ? null : (ParserDef) byClass.get(type);
		if (parser == null && element.getName().equals("Param")) {
			ParamInfo param = new ParamInfo();
			param.fromElement(element);
			return param.getValue();
		}
		if (parser == null) {
			parser = (ParserDef) byName.get(element.getName());
		}
		return (parser == null) ? null : parser.parse(element);
	}

	/**
	 * @return the object the XML text holds
	 */
	public static Object parse(String xml) throws Exception {
		return parse(XmlHandler.stringToElement(xml));
	}

	/**
	 * @return the value to pass to a method for a call parameter: the Element an element text
	 *         (see ElementParser.serialize) holds, else the parameter as it is
	 */
	public static Object parseObject(Object param) throws Exception {
		return ObjectHandler.convertParameter(param);
	}

	/**
	 * Adds to the parent a "Param" element holding the value: nothing for null, a Type and a
	 * Value with the text for a simple value, a Type and a Value with a copy of the element for an
	 * Element, and else the value's own element.
	 */
	public static void createParameterElement(Object value, Element parent) throws Exception {
		Element param = XMLFactory.getInstance().createElement("Param");
		if (value instanceof Element) {
			param.addContent(XmlHandler.wrapWithElement("Type", TypeConst.ELEMENT));
			Element valueElement = XMLFactory.getInstance().createElement("Value");
			valueElement.addContent((Element) ((Element) value).clone());
			param.addContent(valueElement);
		} else if (value != null && TypeConst.isSimpleType(value.getClass().getName())) {
			param.addContent(XmlHandler.wrapWithElement("Type", value.getClass().getName()));
			param.addContent(XmlHandler.wrapWithElement("Value", String.valueOf(value)));
		} else if (value != null) {
			param.addContent(serializeToElement(value));
		}
		parent.addContent(param);
	}
}

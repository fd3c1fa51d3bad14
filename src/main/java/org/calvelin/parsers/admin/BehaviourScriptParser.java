package org.calvelin.parsers.admin;

import java.io.FileInputStream;
import java.util.Vector;

import org.calvelin.PasswordHandler;
import org.calvelin.service.spec.BehaviourScript;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * This class is part of the Licas application.
 * <P>
 * This class is responsible for de-serializing a <B>Test_Script</B> element
 * into a BehaviourScript object...It also can serialize a <B>BehaviourScript
 * </B> object into a <B>Test_Script</B> element.
 * <P>
 */
public class BehaviourScriptParser extends ServiceSpecParser
{

	/** Creates a new BehaviourScriptParser */
	public BehaviourScriptParser(PasswordHandler ph)
	{
		super(ph);
	}

	/**
	 * This method will return a <B>Test_Script</B> XML element parsed from the
	 * provided <B>BehaviourScript</B> object.
	 * <P>
	 * 
	 * @param bs
	 *            The <B>BehaviourScript</B> object to parse
	 * @param serializeType
	 *            Passed on to the <B>ServiceSpec</B> serializer
	 * 
	 * @return An <B>Element</B> object...this can be written to file or
	 *         inlined into a <B>Service</B> XML document (<B>NULL</B> if no
	 *         script was given)
	 */
	public Element serialize(BehaviourScript bs, boolean serializeType)
			throws Exception
	{
		// This stays null when bs is null, and nothing is built.
		Element scriptElement = null;
		if (bs != null)
		{

			scriptElement = super.serialize(bs, serializeType);
			// This overrides any Type set by the base serializer, and parse() reads the attribute
			// back into scriptType.
			scriptElement.setAttribute("Type", "Behaviour_Script");

			// Min_Value and Max_Value are placed after all of the base content.
			Element scriptMinValue = XMLFactory.getInstance().createElement(
					"Min_Value");
			scriptMinValue.setText(String.valueOf(bs.minValue));
			scriptElement.addContent(scriptMinValue);

			Element scriptMaxValue = XMLFactory.getInstance().createElement(
					"Max_Value");
			scriptMaxValue.setText(String.valueOf(bs.maxValue));
			scriptElement.addContent(scriptMaxValue);
		}
		return scriptElement;
	}

	/**
	 * This method will return a BehaviourScript object parsed from the provided
	 * <B>Test_Script</B> XML file.
	 * <P>
	 * 
	 * @param filename
	 *            The <B>Test_Script</B> XML filename to parse
	 * 
	 * @return A populated <B>BehaviourScript</B> object
	 */
	public BehaviourScript parseFile(String filename) throws Exception
	{
		Element scriptElement = XmlHandler.elementFromStream(
				new FileInputStream(filename));
		BehaviourScript scriptObject = this.parse(scriptElement);
		return scriptObject;
	}

	/**
	 * This method will return a BehaviourScript object parsed from the provided
	 * <B>Test_Script</B> XML element.
	 * <P>
	 * 
	 * @param scriptElement
	 *            The <B>Test_Script</B> XML element to parse
	 * 
	 * @return A populated <B>BehaviourScript</B> object
	 */
	public BehaviourScript parse(Element scriptElement) throws Exception
	{
		BehaviourScript bs = new BehaviourScript(passwordHandler);
		// Any other element name returns a BehaviourScript with default values, not null.
		if (scriptElement.getName().equals("Test_Script"))
		{
			super.parse(scriptElement, bs);
			bs.scriptType = scriptElement.getAttributeValue("Type");
			Node node = null;

			Vector children = scriptElement.getChildren();
			for (int cnter = 0; cnter < children.size(); cnter++)
			{
				node = (Node) children.elementAt(cnter);
				if (node instanceof Element)
				{
					Element e = (Element) node;

					if (e.getName().equals("Min_Value"))
					{
						try
						{
							// The text is trimmed first. A missing or non-numeric value is ignored
							// and minValue keeps its prior value: " 5 " parses as 5, while "5.0"
							// leaves it unchanged.
							bs.minValue = Integer.parseInt(e.getText().trim());
						}
						catch (Exception ex)
						{
						}
					}
					else if (e.getName().equals("Max_Value"))
					{
						try
						{
							// The same rule as for Min_Value applies here.
							bs.maxValue = Integer.parseInt(e.getText().trim());
						}
						catch (Exception ex)
						{
						}
					}
				}
			}
		}
		return bs;
	}
}

package org.calvelin.parsers.admin;

import org.calmebex.def.ParserDef;
import org.calvelin.def.ContractDef;
import org.calvelin.meta.Contract;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * This is a Contract Parser for Licas...It will simply serialize / parse
 * Contract Elements
 */
public class ContractParser implements ParserDef
{

	/**
	 * This method will return an XML specification for the provided object
	 * 
	 * @param o
	 *            The object to be serialized
	 * 
	 * @return The serialized object, as an Element
	 */
	@Override
	public Element serialize(Object o) throws Exception
	{
		try
		{
			Element spec = null;
			// This throws ClassCastException unless o is a ContractDef.
			ContractDef cSpec = (ContractDef) o;
			spec = XMLFactory.getInstance().createElement("Contract");

			spec.addContent(cSpec.getContract());

			return spec;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * This method will return an object populated with data from the specified
	 * XML specification
	 * 
	 * @param element
	 *            The Element that will be parsed
	 * 
	 * @return The parsed object (i.e. Contract)
	 */
	@Override
	public Object parse(Element element) throws Exception
	{
		try
		{
			Contract contract = null;
			if (element.getName().equals("Contract"))
			{
				// Only the child at index 0 is used, and detaching it removes it from the given
				// element. Any other element name yields null.
				Element e = (Element) (element.getElementChildAtIndex(0))
						.detach();
				contract = new Contract(e);
			}
			return contract;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
}

/*
 * Saves a WebQueryConfig to the web query book file as UTF-8 XML and loads it back. writeToFile
 * has serialize build a Web_Query root element holding one child per endpoint, ontology, resource
 * and variable, then formats it and puts an XML declaration in front. parseFromFile reads the same
 * file and passes its root element to parse, which rebuilds a config from the children it
 * recognizes. Both directions rely on the file path and element names in ServicesConstM1.
 */
package org.calvelin.service.parser;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.calvelin.service.model.WebQueryConfig;
import org.calvelin.service.util.ServicesConstM1;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**************************************** 
  *  XML parser for web query book
  */
public class WebQueryConfigParser
{
  /**************************************** 
   * 	 serializing + writing to file 
   */
	public void writeToFile(WebQueryConfig webQueryConfig) throws Exception
	{
		try
		{
			String xml = XmlHandler.xmlToFormattedString(serialize(webQueryConfig));
			String head = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
			xml = head+xml;
			// The existing book file is replaced as a whole by the new content.
			FileOutputStream fos = new FileOutputStream(ServicesConstM1.WEBQUERYBOOK);			
			fos.write(xml.getBytes("UTF-8"));
			fos.close();
		}
		catch (Exception e)
		{
			// Rethrows the same exception, so the caller sees the original failure from formatting
			// or writing.
			throw e;
		}
	}
	
	private Element serialize(WebQueryConfig webQueryConfig) throws Exception 
	{
		Element root = XMLFactory.getInstance().createElement(ServicesConstM1.WEBQUERY);
		
		ArrayList endpoints = webQueryConfig.endpoints;
		Iterator it = endpoints.iterator();
		while (it.hasNext())
		{
			String endpoint = (String)it.next(); 
			// Each list entry becomes its own element with the entry as its text, in list order.
			Element v = XMLFactory.getInstance().createElement(ServicesConstM1.ENDPOINT);
			v.setText(endpoint);
			root.addContent(v);
		}
		
  	// Each ontology is written with its key in the Name attribute and its value as text, in the
  	// key set's order, which need not match the order it was read in.
  	ArrayList names = new ArrayList(webQueryConfig.ontologies.keySet());
    it = names.iterator();
  	while (it.hasNext())
		{
			String name = (String)it.next();
			
			String ns   = (String)webQueryConfig.ontologies.get(name);
			Element v = XMLFactory.getInstance().createElement(ServicesConstM1.ONTOLOGY);
			v.setAttribute("Name", name);
			v.setText(ns);
			root.addContent(v);
		}
		
		ArrayList resources = webQueryConfig.resources;
		it = resources.iterator();
		while (it.hasNext())
		{
			String resource = (String)it.next(); 
			Element v = XMLFactory.getInstance().createElement(ServicesConstM1.RESOURCE);
			v.setText(resource);
			root.addContent(v);
		}
		
		ArrayList variables = webQueryConfig.variables;
		it = variables.iterator();
		while (it.hasNext())
		{
			String variable = (String)it.next(); 
			Element v = XMLFactory.getInstance().createElement(ServicesConstM1.VARIABLE);
			v.setText(variable);
			root.addContent(v);
		}
		return root;
	}
	
	/**************************************** 
   * 	 reading from file + unserializing 
   */
	public WebQueryConfig parseFromFile() throws Exception
	{
		// Any failure below, such as a missing file or unreadable XML, is caught and this empty
		// config is returned instead.
		WebQueryConfig webQueryConfig = new WebQueryConfig();
		
		try
		{
			FileInputStream fis = new FileInputStream(ServicesConstM1.WEBQUERYBOOK);
			Element elem = XmlHandler.elementFromStream(fis);			
			webQueryConfig = parse(elem);
		}
		catch (Exception e)
		{
		}
		
		return webQueryConfig;
	}
  
	private WebQueryConfig parse(Element root) throws Exception
	{
		WebQueryConfig webQueryConfig = new WebQueryConfig();
		
		//Check for right root node
		String name = root.getName();
		// A root with any other name gives an empty config rather than an error.
		if (name.equals(ServicesConstM1.WEBQUERY))
		{
			Vector children = root.getChildren();		
			for(int i=0;i < children.size();i++)
			{
				// Nodes that are not elements, such as text between tags, are skipped.
				Node node = (Node)children.get(i);
				if (node instanceof Element)
				{
					Element elem = (Element)node;		    
					name = elem.getName();			    
				  if (name.equals(ServicesConstM1.ENDPOINT))
				  {
				  	String a = elem.getText();
				  	// A repeated endpoint text is kept only once, at the place it first appeared.
				  	if (!webQueryConfig.endpoints.contains(a))
				  		webQueryConfig.endpoints.add(a);				  	
				  }				    
				  else if (name.equals(ServicesConstM1.ONTOLOGY))
				  {
				  	String id = elem.getAttributeValue("Name");
				  	String ns = elem.getText();
				    // A repeated Name keeps the later value: two Ontology elements with Name "x"
				    // leave only the second one's text.
				    webQueryConfig.ontologies.put(id, ns);				  		
				  }				    
				  else if (name.equals(ServicesConstM1.RESOURCE))
				  {
				  	String a = elem.getText();
				  	if (!webQueryConfig.resources.contains(a))
				  		webQueryConfig.resources.add(a);				  	
				  }
				  else if (name.equals(ServicesConstM1.VARIABLE))
				  {
				  	String a = elem.getText();
				  	if (!webQueryConfig.variables.contains(a))
				  		webQueryConfig.variables.add(a);				  	
				  }
				}				    
			}
		}
		return webQueryConfig;
	}
}

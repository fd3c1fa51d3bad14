package org.calvelin.service.resource.info;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.events.XMLEvent;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.meta.MetaFactory;
import org.calvelin.service.resource.Resource;
import org.calvelin.util.UriHandler;
import org.calvelin.util.exception.LicasException;
import org.allatra.StreamReader;
import org.allatra.stream.FeedFormatter;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Stream resource
 */
public class InfoStreamXml extends Resource
{
  /** A logger instance.   */
  private static Logger logger     = LoggerHandler.getLogger(InfoStreamXml.class.getName());
  
  
  static {
    logger.setDebug(false);
  }
  

  /** The URL object for the stream. */
  private URL    url = null;

  /** A list of keywords desired from the stream.  */ 
  private Vector keyList = new Vector();

  /**
   * Constructor:
   * @param name name of the resource.
   * @param element information structure for resource resolution.
   * @exception if resource cannot be initialised.
   */
  public InfoStreamXml(String name, Element element) throws Exception
  {
    super(name);
    if (element != null)
    {
      if (!parseInfo(element)) 
        throw new LicasException("Could not parse the data description"); 
    }
  }

  /**
   * Parses an XML element for the stream properties.
   * @param element containing the stream description.
   * @return true if parsing was sucessfull.
   */
  @Override
  public boolean parseInfo(Element element)  throws Exception
  {
    try
    {
      boolean hasUrlData  = false;
      setUUID(element);
      Element valueElement = XmlHandler.firstWithName(element, "Value");
      if (valueElement != null)
      {
        try
        {  
          // Text that is not a valid URL is treated as a local file path and given the local file
          // URI prefix.
          url = new URL(valueElement.getText());
        }  
        catch (MalformedURLException exception)
        {
          url = new URL(UriHandler.addLocalFileUriPrefix(valueElement.getText()));
          // The element text is rewritten to the full URL, so the description now carries the
          // resolved form.
          valueElement.setText(url.toExternalForm());
        }
        hasUrlData = true;
      }  
      
      // Keywords are read only once a URL has been found.
      if (hasUrlData)
      {
        Element keys = XmlHandler.firstWithName(element, "Keywords");
        if (keys != null)
        {
          Vector childList = keys.getChildren();
          for (int i=0; i<childList.size(); i++)
          {
            Node node = (Node) childList.elementAt(i);
            if (node instanceof org.melrafen.abs.Element)
            {
              Element el = (Element) node;
              // Only child elements named exactly Keyword are collected. Duplicates are kept in
              // document order.
              if (el.getName().equals("Keyword"))
                keyList.addElement(el.getText());
            }
          }  
        }    
      }  
      // A description without a Value element returns false, which makes the constructor throw.
      return hasUrlData;
    }
    catch (Exception exc)
    {
      throw ExceptionHandler.handleException(logger, "Error", "parseInfo", null, exc);
    }
  }
  
  
  /**
   * Returns the URL of the master stream.
   * @return the URL of the stream.
   */
  public String getURL()
  {
    return url.toExternalForm();
  }
  
  /**
   * returns a xml element with the subresrouce information.
   * @return The XML element related to the requested query.
   * @exception if resource cannot be located.
   */
  @Override
  public Element getInfo(Element element) throws Exception
  {
    Element outputElement = null;
    try
    {
      outputElement = XMLFactory.getInstance().createElement("Data");
      // A null value from getValue leaves the empty Data element as the result.
      Element dataElement = (Element) getValue(element);
      if (dataElement != null)
      {
        outputElement = MetaFactory.getFactoryData().createDataTypeValueXML(dataType, dataElement);
      }
    }
    catch (Exception exc)
    {
      throw ExceptionHandler.handleException(logger, "Error", "getInfo", null, exc);
    }
    return outputElement;
  }

  /**
   * Reads the stream and formats its body as an XML element.
   * @return The XML element read from the stream.
   * @exception if resource cannot be located.
   */
  @Override
  public Object getValue(Element element) throws Exception
  {
    Object outputObject = null;
    XMLEventReader eventReader = null;
    StreamReader streamReader = null;
    String xmlData = "";
    Element xmlElement;
    boolean beginBody = false;
    try
    {
      streamReader = new StreamReader(url.toExternalForm());
      eventReader = streamReader.getStream();
      // Events are copied from a start tag up to the next end tag. After an end tag, further end
      // tags are still copied, but text before the next start tag is dropped. Whitespace-only
      // events and the document start and end events are never copied. For example,
      // <a><b>x</b>y</a> becomes <a><b>x</b></a>.
      while (eventReader.hasNext())
      {
        XMLEvent event = eventReader.nextEvent();
        if (event.isStartDocument()) continue;
        if (event.isEndDocument())   continue;
        if (beginBody && !event.toString().trim().equals(""))
          xmlData = xmlData + event.toString();
        if (event.isStartElement())
        {
          if (!beginBody)
          {
            beginBody = true;
            if (!event.toString().trim().equals(""))
              xmlData = xmlData + event.toString();
          }
        }
        else if (event.isEndElement())
        {
          if (beginBody)
            beginBody = false;
          else if (!event.toString().trim().equals(""))
            xmlData = xmlData + event.toString();
        }
      }
      // With no keywords the whole collected body is formatted. Otherwise the keyword list is
      // passed along to the formatter.
      if (keyList == null || keyList.isEmpty())  
        xmlElement = FeedFormatter.formatToElement(xmlData);
      else
        xmlElement = FeedFormatter.formatToElement(xmlData, keyList);
      outputObject = xmlElement;
    }
    catch (Exception exc)
    {
      // The handled exception is rethrown, so a failure here reaches the caller.
      throw ExceptionHandler.handleException(logger, "Error", "getValue", "Failed stream is "+url.toExternalForm()+": ", exc);
    }
    finally
    {
      // Both readers are closed whatever the outcome, and errors while closing are ignored.
      if (eventReader != null)
      {  
        try {eventReader.close();} catch (Exception exc) {}
      }  
      if (streamReader != null && streamReader.getStream() != null)
      {  
        try {streamReader.getStream().close();} catch (Exception exc) {}
      }  
    } 
    return outputObject;
  }
}

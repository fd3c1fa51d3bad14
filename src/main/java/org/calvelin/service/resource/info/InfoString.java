package org.calvelin.service.resource.info;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.meta.MetaFactory;
import org.calvelin.service.resource.Resource;
import org.calvelin.util.exception.LicasException;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Holds a fixed string value and uses it as info.
 */
public class InfoString extends Resource
{
  /** A logger instance.   */
  private static Logger logger     = LoggerHandler.getLogger(InfoString.class.getName());
  
  
  static {
    logger.setDebug(false);
  }
  

  /** The string value for this variable. */
  private String textInfo;


  /**
   * Constructor:
   * @param name name of the resource.
   * @param element information structure for resource resolution.
   * @exception if resource cannot be initialised.
   */
  public InfoString(String name, Element element) throws Exception
  {
    super(name);
    // The value stays null when no description is given.
    textInfo = null;
    if (element != null)
    {
      if (!parseInfo(element)) 
        throw new LicasException("Could not parse the data description"); 
    }
  }

  /**
   * Parses an XML element for properties.
   * @param element containing the string value description.
   * @return true if parsing was sucessfull.
   */
  @Override
  public boolean parseInfo(Element element)  throws Exception
  {
    try
    {
      // The UUID is set before the Value check, so it is kept even when parsing fails.
      setUUID(element);
      Element valueElement = XmlHandler.firstWithName(element, "Value");
      if (valueElement == null) 
        return false;
      // The text is stored as read. An empty Value still counts as a successful parse.
      textInfo = valueElement.getText();
      return true;
    }
    catch (Exception exc)
    {
      throw ExceptionHandler.handleException(logger, "Error", "parseInfo", null, exc);
    }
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
      // If no value has been parsed, the result is an empty Data element.
      if (textInfo != null)
      {
        outputElement = MetaFactory.getFactoryData().createDataTypeValueXML(dataType, textInfo);
      }
    }
    catch (Exception exc)
    {
      throw ExceptionHandler.handleException(logger, "Error", "getInfo", null, exc);
    }
    return outputElement;
  }

  /**
   * returns the string value of this resource.
   * @return The stored string value.
   */
  @Override
  public Object getValue(Element element) throws Exception
  {
    // Returns null when the resource was built without a description.
    return textInfo;
  }
}

package org.calvelin.service.resource.info;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.meta.MetaFactory;
import org.calvelin.service.resource.Resource;
import org.calvelin.util.ByteArray;
import org.calvelin.util.FileObject;
import org.calvelin.util.exception.LicasException;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Fetches a binary resource and uses it's content as info..
 */
public class InfoBinary extends Resource
{
  /** A logger instance.   */
  private static Logger logger     = LoggerHandler.getLogger(InfoBinary.class.getName());
  
  
  static {
    logger.setDebug(false);
  }
  

  /** The binary file data. */
  private FileObject binaryData;


  /**
   * Constructor:
   * @param name name of the resource.
   * @param element information structure for resource resolution.
   * @exception if resource cannot be initialised.
   */
  public InfoBinary(String name, Element element) throws Exception
  {
    super(name);
    // parseInfo writes into this object, so it must exist before parsing.
    binaryData = new FileObject();
    if (element != null)
    {
      if (!parseInfo(element)) 
        throw new LicasException("Could not parse the data description"); 
    }
  }

  /**
   * Parses an XML element for fileproperties.
   * @param element contining binary file description.
   * @return true if parsing was sucessfull.
   */
  @Override
  public boolean parseInfo(Element element)  throws Exception
  {
    try
    {
      // The UUID is set before the Value check, so it is kept even when parsing then fails.
      setUUID(element);
      Element valueElement = XmlHandler.firstWithName(element, "Value");
      if (valueElement == null) 
        return false;
      
      String textValue = valueElement.getText();
      // The Value text must name a file that is both known and binary. Otherwise this returns
      // false and the constructor throws.
      if (textValue != null && FileObject.isKnownFile(textValue) && FileObject.isBinaryFile(textValue))
      {
        Element action = element.getChild("Action");
        if (action != null)
        {
          // Only Load_Remote, in any letter case, records the path without reading it. Any other
          // Action text, or no Action at all, loads the file contents now.
          if (action.getText().equalsIgnoreCase("Load_Remote"))
          {
            binaryData.setFilePath(textValue);
            return true;
          }  
          else
          {
            binaryData.loadFile(textValue);
            return true;
          }
        }
        else
        {
          binaryData.loadFile(textValue);
          return true;
        }  
      }
      return false;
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
      if (binaryData != null)
      {
        ByteArray data = (ByteArray) binaryData.getFileContents(); 
        // On success the empty Data element created above is replaced by the typed value.
        outputElement = MetaFactory.getFactoryData().createDataTypeValueXML(dataType, data.getByteArray());
      }
    }
    catch (Exception exc)
    {
      throw ExceptionHandler.handleException(logger, "Error", "getInfo", null, exc);
    }
    return outputElement;
  }

  /**
   * returns the binary content of the file.
   * @return The bytes of the file.
   * @exception if resource cannot be located.
   */
  @Override
  public Object getValue(Element element) throws Exception
  {
    // Unlike getInfo, failures here are not passed through the exception handler and reach the
    // caller as thrown.
    ByteArray data = (ByteArray) binaryData.getFileContents();
    return data.getByteArray();
  }
}

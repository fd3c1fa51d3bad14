package org.calvelin.service.resource.container;

import java.util.Random;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.service.resource.Resource;
import org.calvelin.util.exception.LicasException;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 *  This is a container for a number of resources. When the data is then fetched, one resource will be
 * randomly selected and then queried for its data.
 */
public class RandomContainer extends ResourceContainer
{
  /** A logger instance.   */
  private static Logger logger     = LoggerHandler.getLogger(RandomContainer.class.getName());
  
  static {
    logger.setDebug(false);
  }
  
  /** A random number generator used to select the resource. */
  private Random rnd;

  /**
   * Constructor:
   * @param name name of the resource.
   * @param element information structure for resource resolution.
   * @exception if resource cannot be initialised.
   */
  public RandomContainer(String name, Element element) throws Exception
  {
    // The random generator is created inside parseInfo, or with a time seed when no description
    // is passed in here.
    super(name);
    initialiseValues(element);
  }

  /**
   * Initialises all required values for this container.
   */
  private void initialiseValues(Element element) throws Exception
  {
    if (element != null)
	{
      if (!parseInfo(element)) 
        throw new LicasException("Could not parse the data description");
	}
    else
      rnd = new Random(System.currentTimeMillis());
  }
  
  
  /**
   * Parses the container description. A nested Value element, if present, gives the
   * seed for the random generator; otherwise the current time is used.
   * @return true if the description could be parsed.
   */
  @Override
  public boolean parseInfo(Element element) throws Exception
  {
    // The seed sits in a Value element nested inside a Value element. If either level is missing,
    // the current time is used instead.
    Element child = element.getChild("Value");
    if (child != null)
    {
      Element childValue = child.getChild("Value");
      if (childValue != null)
      {  
        String text = childValue.getText();
        // A fixed seed makes the sequence of selected resources repeat from run to run. Text that
        // is not a valid long makes parseLong throw, and the error propagates out of the
        // constructor.
        rnd = new Random(Long.parseLong(text));
      }
      else
        rnd = new Random(System.currentTimeMillis());  
    }
    else
      rnd = new Random(System.currentTimeMillis());  
    // The generator is assigned before delegating, so it exists even when the base parse returns
    // false.
    return super.parseInfo(element);
  }
  
  
  /**
   * returns a xml element with the subresrouce information.
   * @return The XML element related to the requested query.
   * @exception if resource cannot be located.
   */
  @Override
  public Element getInfo(Element element) throws Exception
  {
	Element result  = null;
	Resource res    = null;
	try
    {
      result = XMLFactory.getInstance().createElement("Data");
      // An empty list yields an empty Data element. The check also keeps nextInt from being called
      // with zero, which throws.
      if (!resourceList.isEmpty()) {
        // nextInt(size) returns 0 to size-1 with equal chance. With 3 resources the index is 0, 1
        // or 2.
        int index = rnd.nextInt(resourceList.size());
        res = (Resource) resourceList.elementAt(index);
        result.addContent(res.getInfo(element));
      }
    }
    catch (Exception exc)
    {
      throw ExceptionHandler.handleException(logger, "Error", "getInfo", null, exc);
    }
  	return result;  
  }

  /**
   * returns the value of a randomly selected subresource.
   * @return The value related to the requested query.
   * @exception if resource cannot be located.
   */
  @Override
  public Object getValue(Element element) throws Exception
  {
    Resource res    = null;
    Object object   = null;
    try
    {
      // With no resources this returns null rather than throwing.
      if (resourceList.isEmpty())
        return null;
      int index = rnd.nextInt(resourceList.size());
      res = (Resource) resourceList.elementAt(index);
      object = res.getValue(element);
    }
    catch (Exception exc)
    {
      throw ExceptionHandler.handleException(logger, "Error", "getValue", null, exc);
    }
    return object;  
  }
}

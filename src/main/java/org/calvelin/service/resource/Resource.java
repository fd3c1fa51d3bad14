package org.calvelin.service.resource;

import org.melrafen.abs.Element;

/**
 * A source of data that a service reads: it is set up from an XML description and then gives
 * its data as a Data element or as a value.
 */
public abstract class Resource
{
  /** The name of the resource. */
  protected String name;

  /** The UUID the description gives, or null. */
  protected String uuid;

  /** The data type written with the data, or null. */
  protected String dataType;

  /**
   * Constructor:
   * @param name name of the resource.
   */
  public Resource(String name)
  {
    this.name = name;
  }

  /**
   * Takes the UUID attribute of the description, if any.
   * @param element the resource description.
   */
  protected void setUUID(Element element)
  {
    uuid = element.getAttributeValue("UUID");
  }

  /**
   * Parses an XML element for the resource properties.
   * @param element the resource description.
   * @return true if parsing was sucessfull.
   */
  public abstract boolean parseInfo(Element element) throws Exception;

  /**
   * returns a xml element with the resource information.
   * @param element the query.
   * @return The Data element related to the requested query.
   */
  public abstract Element getInfo(Element element) throws Exception;

  /**
   * returns the value of the resource.
   * @param element the query.
   * @return The value related to the requested query.
   */
  public abstract Object getValue(Element element) throws Exception;
}

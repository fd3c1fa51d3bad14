package org.calvelin.service.resource.container;

import java.util.Vector;

import org.calvelin.service.resource.Resource;
import org.melrafen.abs.Element;

/**
 * A resource that holds other resources.
 */
public abstract class ResourceContainer extends Resource
{
  /** The resources held. */
  protected Vector resourceList = new Vector();

  /**
   * Constructor:
   * @param name name of the container.
   */
  public ResourceContainer(String name)
  {
    super(name);
  }

  /**
   * Parses the container description for its UUID and its DataType.
   * @param element the container description.
   * @return true.
   */
  @Override
  public boolean parseInfo(Element element) throws Exception
  {
    setUUID(element);
    Element type = element.getChild("DataType");
    if (type != null)
      dataType = type.getText();
    return true;
  }
}

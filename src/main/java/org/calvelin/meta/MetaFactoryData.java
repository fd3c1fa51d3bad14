/*
 * Builds and reads small XML trees through XMLFactory. A container is a "Data" element with a
 * "DataType" child naming its type and an empty "Value" child that collects entries. A data
 * element is a "Data" element whose "Value" children each wrap either a nested Element or a string
 * made by ObjectHandler.valueToString. createResourceContainerXML must come before addToContainer,
 * which appends only when that "Value" child exists. getDataType and setDataType check "DataType"
 * first, then "Dataset_Type".
 */
package org.calvelin.meta;

import java.util.Vector;

import org.calvelin.util.ObjectHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class MetaFactoryData
{
  /** Constructor */
  public MetaFactoryData() {}

  /**
   * The result is Data holding DataType with the given text, then an empty Value that
   * addToContainer later fills.
   */
  public Element createResourceContainerXML(String type)
  {
    Element data = XMLFactory.getInstance().createElement(CONTAINER);

    Element dt = XMLFactory.getInstance().createElement(DATATYPE);
    dt.setText(type);
    data.addContent(dt);

    data.addContent(XMLFactory.getInstance().createElement(CONTAINER_VALUE));
    return data;
  }

  public boolean addToContainer(Element container, Element data)
  {
    // Passes a null uuid, so no UUID attribute is set.
    return addToContainer(container, data, null);
  }

  public boolean addToContainer(Element container, Element data, String uuid)
  {
    // False when either element is null or the container has no Value child.
    if (container != null && data != null )
    {
      // The attribute is set before the Value lookup, so data is changed even when the call then
      // returns false.
      if ( uuid != null )
        data.setAttribute("UUID", uuid);

      Element valueContainer = container.getChild(CONTAINER_VALUE);
      if ( valueContainer != null )
      {
        valueContainer.addContent(data);
        return true;
      }
    }
    return false;
  }

  public Element createDataTypeValueXML(String name, String value)
         throws Exception
  {
    Element data = createDataValueXML(name, value);
    // The DataType child is appended after the Value children, so it comes last; a null name
    // leaves it out.
    if ( name != null )
    {
      Element dt = XMLFactory.getInstance().createElement(DATATYPE);
      dt.setText(name);
      data.addContent(dt);
    }
    return data;
  }

  public Element createDataTypeValueXML(String name, Element value)
         throws Exception
  {
    Element data = createDataValueXML(name, value);
    if ( name != null )
    {
      Element dt = XMLFactory.getInstance().createElement(DATATYPE);
      dt.setText(name);
      data.addContent(dt);
    }
    return data;
  }

  public Element createDataTypeValueXML(String name, Vector value)
         throws Exception
  {
    Element data = createDataValueXML(name, value);
    if ( name != null )
    {
      Element dt = XMLFactory.getInstance().createElement(DATATYPE);
      dt.setText(name);
      data.addContent(dt);
    }
    return data;
  }

  protected Element createDataValueXML(String name, Object value)
                     throws Exception
  {
    // A null value gives an empty Data element.
    Element data = XMLFactory.getInstance().createElement(DATA);

    if (value != null)
    {
      // A Vector gives one Value child per item in order, so a Vector of two strings yields two
      // Value children.
      if ( value instanceof Vector )
      {
        Vector vector = (Vector) value;
        for (int i = 0; i < vector.size(); i++)
        {
          Element e = XMLFactory.getInstance().createElement(DATA_VALUE);
          Object o = vector.elementAt(i);
          // Each item is converted first, so the Element check applies to the converted object.
          o = ObjectHandler.convertParameter(o);
          if ( o instanceof Element )
            e.addContent( (Element) o);
          else
            e.setText(ObjectHandler.valueToString(name, o));

          data.addContent(e);
        }
      }
      else
      {
        if ( value instanceof Element )
        {
          Element e = XMLFactory.getInstance().createElement(DATA_VALUE);
          e.addContent((Element)value);
          data.addContent(e);
        }
        else
        {
          Element e = XMLFactory.getInstance().createElement(DATA_VALUE);
          e.setText(ObjectHandler.valueToString(name, value));
          data.addContent(e);
        }
      }
    }
    return data;
  }

  //Datatype
  /**
   * Reads the name of the DataType from the given element, falling back to Dataset_Type.
   * @param data Element
   * @throws Exception
   * @return String
   */
  public String getDataType(Element data)
         throws
         Exception
  {
    // Stays null when neither child is present.
    String type = null;
    Element e = data.getChild(DATATYPE);
    if (e != null)
    {
      type = e.getText();
    } else {
      e = data.getChild("Dataset_Type");
      if (e!=null) {
        type = e.getText();
      }
    }
    return type ;
  }

  /**
   * Sets the DataType (or Dataset_Type) name of the given element to the given parameter.
   * @param name String
   * @param data Element
   * @throws Exception
   * @return boolean
   */
  public boolean setDataType(String name, Element data)
         throws Exception
  {
    Element e = data.getChild(DATATYPE);
    if (e != null)
    {
      e.setText(name);
      return true;
    } else
    {
      // Neither lookup creates a child; the method returns false when both are absent.
      e = data.getChild("Dataset_Type");
      if (e!=null)
      {
        e.setText(name);
        return true;
      }
    }
    return false;
  }

  //helper

  public String innerText(Element element)
  {
    String result = "";
    String text = element.getText();
    // Each non-empty text gets a leading newline; for text "a" with one child holding "b", result
    // is "\na\nb", trimmed to "a\nb".
    if (text != null && !text.equals("")) result += "\n" + text;
    Vector vector = element.getChildren();
    for (int i = 0; i < vector.size(); i++)
    {
      Element e = (Element) vector.elementAt(i);
      // The newline is added even when the child yields an empty string, so blank lines can appear
      // inside the result.
      result += "\n" + innerText(e);
    }
    return result.trim();
  }


  /**
   * CONTAINER equals DATA and CONTAINER_VALUE equals DATA_VALUE, so containers and data elements
   * share tag names.
   */
  protected static final String CONTAINER = "Data";
  protected static final String CONTAINER_VALUE = "Value";
  protected static final String DATA = "Data";
  protected static final String DATA_VALUE = "Value";
  protected static final String DATATYPE = "DataType";

}

package org.belrifen.client;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.call.Handle;
import org.calvelin.meta.ServiceMeta;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Configures the child level of components
 */
public class ChildComponent {
  // logger
  private static Logger logger = LoggerHandler
      .getLogger(ChildComponent.class.getName());

  static {
    // Debug is switched on for this logger, but every message in this class is guarded by doDebug,
    // which always returns false, so none of them is written.
    logger.setDebug(true);
  }

  /**
   * Determines whether or not to perform debugging for the argument's specific
   * type of logging
   * 
   * @param debugValue
   *          the argument's value
   * @return true if debugging is to be performed on this type of logging, false
   *         if not
   */
  private boolean doDebug(String debugValue) {
    // The argument is ignored; every tag gives false.
    return false;
  }

  /**
   * Configures the next child level of service components
   * 
   * @param graphicPanel
   *          reference to the graphic panel to display components on
   * @param serviceComponent
   *          the current parent component
   * @param metaMap
   *          a collection of all read in services held in hashmap form
   * @param existingKeys
   *          a collection of all added services held in hashmap form
   * @param compLabels
   *          a collection of component labels in hashmap form
   * @param nestedKeys
   *          a collection of nested service keys held in hashmap form
   * @param nestedService
   *          the current nested service (handle) path as a vector
   * @param serviceElement
   *          the current service element
   * @param yPos
   *          the vertical link reference point
   * @param isDiff
   *          true if the vertical link gap is to be set, false if not
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  public void configureChildLevel(GraphicPanel graphicPanel,
      ServiceComponent serviceComponent, Hashtable<String, ServiceMeta> metaMap,
      Hashtable<String, ServiceComponent> existingKeys,
      Hashtable<String, int[]> compLabels,
      Hashtable<String, Vector<String>> nestedKeys,
      Vector<String> nestedService, Element serviceElement, int yPos,
      boolean isDiff) throws Exception {

    try {
      // The element's XML text is the lookup key, so a child is only drawn when its serialised
      // handle matches a metaMap key exactly, attributes included.
      String nestedKey = XmlHandler.xmlToString(serviceElement);

      // is the key in the list of keys?
      ServiceMeta nestedMeta = metaMap.get(nestedKey);
      // contKey stays null for a service not in metaMap. Then nothing is drawn or registered for
      // this element or anything below it.
      String contKey = null;
      if (nestedMeta != null) {
        contKey = nestedKey;
      }

      // set the x offset to be the child row
      int xNextPos = serviceComponent.getHorizontalChildGap();

      // calculate the y position from the vertical child gap plus the
      // component height
      int yNextPos = serviceComponent.getVerticalChildGap(contKey)
          + serviceComponent.componentHeight;

      // A fixed tag shared by the entry and exit messages.
      if (doDebug("d8edc800-55cc")) {        
        LoggerHandler.logMessage(logger, "Info",
            "configureChildLevel", "key: " + nestedKey);
      }

      // create or reposition the child service component
      if (contKey != null) {
        ServiceComponent childComponent;
        // check for an existing component
        if (serviceComponent.getChildComponents().containsKey(nestedMeta.uuid)) {
          // Children are matched by the meta uuid, so a component already under this parent is
          // moved rather than duplicated. existingKeys is left as it was.
          childComponent = (ServiceComponent) serviceComponent
              .getChildComponents().get(nestedMeta.uuid);
          // just reposition it
          childComponent.setLocation(xNextPos, yNextPos);
        } else {
          // create a new draw component and add to list of components
          // used - make the uuid text the uuid
          childComponent = new ServiceComponent(nestedMeta.uuid, nestedMeta,
              null, graphicPanel.backgroundColour, Color.GRAY,
              graphicPanel.getBackground(), graphicPanel.factor,
              serviceComponent, graphicPanel);
          // A new component is registered with its parent and also in existingKeys, under the XML
          // key rather than the uuid.
          serviceComponent.addChildComponent(childComponent);
          existingKeys.put(contKey, childComponent);
          // set the component in the diagram
          childComponent.setLocation(xNextPos, yNextPos);
        }

        // Recursive calls pass false, so only the level handed true by the outside caller records
        // the vertical link gap.
        if (isDiff) {
          // record the vertical link gap
          graphicPanel.setVerticalLinkGap(yPos,
              childComponent.getLocation().y);
        }
        // resize the form for the child component
        graphicPanel.resizeForm(childComponent);

        // get the child services and draw if there are any (unless told
        // to hide nested services)
        Vector<String> childServices = nestedMeta.getChildServices();

        // With hideNested set, only this level is drawn and the recursion stops here.
        if (graphicPanel.hideNested) {
          // don't draw nested keys
        } else {
          // loop through nested services, draw rows
          if (childServices.size() > 0) {
            // increase the background colour to denote nested key
            // start point
            graphicPanel.backgroundColour = graphicPanel
                .setComponentBackgroundColor(graphicPanel.bRed + GraphicPanel.COLOURCHANGE,
                    graphicPanel.bGreen + GraphicPanel.COLOURCHANGE, graphicPanel.bBlue);

            // loop through the next nested services and draw the next
            // level
            for (int i = 0; i < childServices.size(); i++) {
              // The next handle is this service's URI with the child key appended. The recursive
              // call serialises it again as its metaMap key, so its attributes take part in the
              // match, and "Ct" is removed before recursing.
              String childKey = (String) childServices.elementAt(i);
              // at each row add the next key to the service handle path
              Element service = Handle.addToHandle(nestedMeta.serviceUri,
                  Handle.asHandleElement(childKey));
              // remove the "Ct" attribute
              service.removeAttribute("Ct");

              if (doDebug(childKey)) {                
                LoggerHandler.logMessage(logger, "Info",
                    "configureNextChildLevel", "next child: next key: "
                        + childKey);
              }

              // The class keeps no instance state, so a fresh instance per level behaves like this
              // one. The child becomes the parent, yPos is passed on unchanged and isDiff is
              // false.
              ChildComponent contDrawNextLevel = new ChildComponent();
              contDrawNextLevel.configureChildLevel(graphicPanel,
                  childComponent, metaMap, existingKeys, compLabels,
                  nestedKeys, nestedService, service, yPos, false);

            }// end i scrolling nested network services

            // Subtracts the COLOURCHANGE added to red and green before the loop, and must stay paired with
            // it. For example red 100 and green 60 are requested as 142 and 102 for the nested
            // rows; blue is never changed.
            graphicPanel.backgroundColour = graphicPanel
                .setComponentBackgroundColor(graphicPanel.bRed - GraphicPanel.COLOURCHANGE,
                    graphicPanel.bGreen - GraphicPanel.COLOURCHANGE, graphicPanel.bBlue);
          }// end if childServices

        } // end if

      }// end if null key
    } catch (Exception ex) {
      // Any failure, including one rethrown from a deeper level, goes through the handler again at
      // this level.
      throw ExceptionHandler.handleException(logger, "Error",
          "configureNextChildLevel",
          "error drawing the next network level", ex);
    }

    // Only reached when no exception was thrown.
    if (doDebug("d8edc800-55cc")) {      
      LoggerHandler.logMessage(logger, "Info",
          "configureNextChildLevel", "drawNextChildLevel exit");
    }
  }

}

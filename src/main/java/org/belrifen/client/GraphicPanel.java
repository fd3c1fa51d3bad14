/*
 * Turns a list of service metadata records into rows of service components and paints them with
 * the links between them, leaving panel-specific structure building, layout, menus and mouse
 * handling to subclasses. drawCurrentComponents calls createStructure and then configureComponents
 * while holding a shared monitor, and paintComponent calls drawComponents, which draws every link
 * before any component body. The layout helpers share several tables: serviceMetaHash maps full
 * handle strings to metadata, serviceMetaLevel holds a level per handle, componentGrid holds one
 * row of handle strings per level, and serviceComponents holds the drawn components.
 * addToComponentLevel must fill serviceMetaLevel before createComponentGrid reads it, and
 * calculateAllChildCounts fills childCount, which calculateHorizontalGap then reads.
 */
package org.belrifen.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.Monitor;
import org.calvelin.call.Handle;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.parsers.admin.ServiceMetaParser;
import org.calvelin.service.ServiceFactory;
import org.calvelin.util.ObjectHandler;
import org.belrifen.control.DrawNetwork;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * This class is the main panel for rendering graphics for Licas gui
 */
public abstract class GraphicPanel extends JPanel {
    /**
     * Initialise the log file
     */
    private static final Logger logger = LoggerHandler.getLogger(GraphicPanel.class.getName());

    // Debug output is switched off
    private boolean doDebug(final String uuid) {
        // Returns false whatever id is passed, so each debug message guarded by this check is
        // skipped.
        return false;
    }

    static {
        // Runs once when the class loads and switches off debug output on the logger that all
        // instances share.
        logger.setDebug(false);
    }

    protected static int VGAPN   = 3;
    /**
     * VGAP is multiplied by VGAPFACTOR, or by ORIGVGAPFACTOR at the first level, to give the base
     * vertical spacing. With the defaults this is 3 * 5 = 15 pixels, and resizeForm uses twice
     * that as its bottom margin.
     */
    protected static int VGAP   = 3;

    /**
     * ORIGVGAPFACTOR keeps the starting factor for first-level rows in calculateVerticalGap, while
     * VGAPFACTOR can later be replaced by updateGraphicSizes.
     */
    public static int ORIGVGAPFACTOR = 5;
    public static int VGAPFACTORN = ORIGVGAPFACTOR;
    /**
     * Public and static, so a change made through updateGraphicSizes applies to every panel
     * instance at once.
     */
    public static int VGAPFACTOR = ORIGVGAPFACTOR;

    public static int LINKGAPFACTORN = 10;
    /**
     * LINKGAPFACTOR scales horizontal spacing: a component column is 70 + HGAP * LINKGAPFACTOR
     * wide, which is 140 with the defaults. updateGraphicSizes can replace it.
     */
    public static int LINKGAPFACTOR = 10;

    /**
     * Worked out once when the class loads, from the starting factor: 14 * 10 - 10 = 130.
     */
    protected static int FIRSTLEVELSERVICEN = 14 * LINKGAPFACTORN - 10;
    /**
     * Worked out once when the class loads: 17 * 10 - 65 = 105. Later changes to LINKGAPFACTOR do
     * not change it. It is the base x offset in calculateHorizontalGap, and removeServerLink
     * compares component x positions with it.
     */
    protected static int FIRSTLEVELSERVICE = 17 * LINKGAPFACTOR - 65;

    protected static final int HGAPN = 2;
    /**
     * HGAP is part of the column width in calculateHorizontalGap and of the right-hand margin in
     * resizeForm.
     */
    protected static final int HGAP = 7;

    // The increment to apply to the size of the components
    public static final int COMPONENTSIZEINCREMENT = 10;

    // The increment to apply to the space between child components
    protected static final int CHILDINCREMENT = 10;

    // The amount to nudge a component when the nudge menu is selected
    protected static final int NUDGEAMOUNT = 5;

    protected static final int COLOURCHANGE = 42;

    /**
     * Value 1. It is the separator count at or above which createComponentGrid holds a service
     * back from level zero. It is also the level above which calculateHorizontalGap adds extra
     * child spacing and calculateVerticalGap uses VGAPFACTOR instead of ORIGVGAPFACTOR.
     */
    protected static final int FIRSTCYCLELEVEL = 1;

    // The popup menu items available
    protected static final String DEFAULTEXPANDNODE = "Default Expand Node";
    protected static final String EXPANDNODE   = "Expand Node";
    protected static final String CLOSENODE    = "Close Node";
    protected static final String ADDPERMANENTLINK  = "Add Permanent Link";
    protected static final String REMOVEPERMANENTLINK   = "Remove Permanent Link";
    protected static final String GETDYNAMICLINKS   = "Get Dynamic Links";
    protected static final String REMOVESERVER = "Remove Server";
    protected static final String GUI = "Gui";
    /**
     * sortServiceMeta puts SERVER into the serviceType of the server metadata it pulls out of the
     * list.
     */
    protected static final String SERVER = "Server";
    protected static final String ENABLEJARFACTORY = "Enable jar factory";
    protected static final String DISABLEJARFACTORY = "Disable jar factory";
    protected static final String LOADSERIALIZED = "Load serialized service";
    protected static final String SAVESERIALIZED = "Serialize and save service";
    protected static final String METAPART = "Meta Part";
    protected static final String UTILITYSERVICE = "Utility service menu";
    protected static final String ADDUTILITYSERVICE = "Add Utility service";
    protected static final String REMOVESERVICE = "Remove this Service";
    protected static final String NUDGE  = "Nudge";
    /**
     * The four direction labels are the exact strings addNudgeToComponent compares against. Any
     * other direction string leaves the stored nudge as it was.
     */
    protected static final String NUDGEUP  = "Up";
    protected static final String NUDGEDOWN  = "Down";
    protected static final String NUDGELEFT  = "Left";
    protected static final String NUDGERIGHT  = "Right";

    /**
     * Display factors for the server in the different panels.
     */
    public static final float SERVERPANELSERVER = 1;   // for ServerPanel
    /**
     * Half-size drawing factor for the server when it is shown in the network view, against 1 in
     * the server view.
     */
    public static final float NETWORKPANELSERVER = 0.5f;  // for NetworkPanel

    protected float factor;

    // Panel size checks
    protected int maxXcoord;
    /**
     * Largest extents reached so far, grown only by resizeForm and set back to 0 by resetValues.
     * They become the panel's preferred size.
     */
    protected int maxYcoord;

    // Panel colours
    protected int bRed;
    /**
     * bRed, bGreen and bBlue hold the last background RGB set through the colour helpers, even
     * when the values were out of range. The t fields hold the text RGB and only take values in
     * the 0 to 255 range.
     */
    protected int bGreen;
    protected int bBlue;
    protected int tRed;
    protected int tGreen;
    protected int tBlue;
    protected Color backgroundColour;
    protected Color textColour;

    // Check drawing components used by a separate thread
    protected boolean isLocked = false;

    // Hiding nested components flag
    protected boolean hideNested;
    /**
     * createTooltip does nothing unless this is true. resetValues sets it to false and
     * showHideTooltips changes it.
     */
    protected boolean showToolTips;
    protected boolean toolTipAvailable;
    /**
     * Passed to drawLinks for the selected service only, so only that service's links can be drawn
     * highlighted.
     */
    protected boolean highlightLinks;

    // Redrawing the panel
    protected boolean redrawing;

    // Check for cyclic tree structures
    protected Vector<String> rootCyclicUuids;
    /**
     * cyclicUuids is the visited set for the removeRootComponentLink walk. Paths listed in
     * rootCyclicUuids are kept in rootComponents during that walk. resetValues does not create
     * either vector, so a caller must set both before the walk.
     */
    protected Vector<String> cyclicUuids;

    /**
     * Index is grid level and the value is the largest child count found at that level by
     * calculateAllChildCounts. calculateHorizontalGap uses the largest value across all levels.
     */
    protected Vector<Integer> childCount;

    // Exposed and hidden services
    protected Hashtable<String, ServiceMeta> serviceMetaHash;
    /**
     * Keys are full path strings from convertToPath and values are levels. addToComponentLevel
     * fills it, and createComponentGrid and orderServiceToLinks read it. A service without an
     * entry is dropped from the grid.
     */
    protected Hashtable<String, Integer> serviceMetaLevel;

    // The service currently selected
    protected ServiceComponent selectedService;

    // The service currently selected
    protected ServiceMeta selectedServiceMeta;

    // The server meta detected
    protected ServiceMeta serverMeta;

    // The root components
    protected Vector<String> rootComponents;
    /**
     * One inner vector per grid row, each holding service key strings. Row indexes start as
     * levels, but createComponentGrid removes empty rows, and adjustComponentGrid and the reset
     * methods move keys between rows.
     */
    protected Vector<Vector<String>> componentGrid;
    /**
     * Maps a from-key to the to-keys already seen with it. servicesAlreadyLinked checks it in both
     * directions and adds to it. resetValues does not clear it.
     */
    protected Hashtable<String, Vector<String>> alreadyLinked;

    // The service components that have been drawn. The key
    // is the full handle of the service corresponding to the
    // node coordinates
    protected Hashtable<String, ServiceComponent> serviceComponents;

    // The max depth to show nested services in nodes
    protected int maxDepth;

    // Nodes to be shown expanded
    protected Vector<String> expandNodes;
    /**
     * resetValues replaces both vectors, and the public getters hand back the live vectors, not
     * copies.
     */
    protected Vector<String> closeNodes;

    // The amount to nudge the component by
    protected Hashtable<String, int []> nudgeAmounts;

    protected PopupMenu popupMenu;
    protected int last_x;
    protected  int last_y;
    /**
     * resetValues sets this back to true.
     */
    protected boolean clickServiceFromForLink;
    protected String menuItemName;

    // The server uri
    protected Element serverUri;

    // The largest number of vertical links between rows
    // Index is level in grid. Vertical gap to the next level. 
    protected Vector maxVerticalLinkGap;

    protected Licas_ClientView clientView;
    /**
     * Stays null until setGuiConfig is called. While it is null, getIconFilePath returns null for
     * every service type.
     */
    protected LicasConfig guiConfig;

    /**
     * Main panel for displaying network services.
     */
    public GraphicPanel(final Licas_ClientView clientView) throws Exception {
        // initialiseValues runs before clientView is assigned, and Java runs this constructor
        // before any subclass field initialisers. So the subclass initialisePopupMenu must not
        // depend on clientView, guiConfig or its own initialised fields.
        initialiseValues();
        this.clientView = clientView;
        // serverMeta is filled later by sortServiceMeta, and only when it runs on a ServerPanel.
        this.guiConfig = null;
        this.serverMeta = null;
    }

    /**
     * Subclass hooks: the constructor calls initialisePopupMenu, drawCurrentComponents calls
     * createStructure then configureComponents, actionPerformed calls processPopupMenuItem,
     * createTooltip calls setTooltipValues, resetValues calls resetFirstComponentBackgroundColor,
     * drawComponents calls setBaseComponentBackgroundColor, and isBaseService calls
     * getFirstComponentBackgroundColor.
     */
    abstract protected ServiceMeta getServiceMeta(int drawX, int drawY);
    abstract protected int getInitialiseComponentsNumber();
    abstract protected void configureComponents() throws Exception;
    abstract protected Color setBaseComponentBackgroundColor();
    abstract protected Color resetFirstComponentBackgroundColor();
    abstract protected Color getFirstComponentBackgroundColor();
    abstract protected void initialisePopupMenu() throws Exception;
    abstract protected void processPopupMenuItem(ActionEvent evt) throws Exception;
    abstract protected void processMouseClick(MouseEvent me);
    abstract protected void processMouseHover(MouseEvent me);
    abstract protected void setTooltipValues(MouseEvent me);
    abstract protected void createStructure(Vector<ServiceMeta> serviceMetas) throws Exception;

    private void initialiseValues() throws Exception {
        toolTipAvailable = false;

        // Initialise the menu items
        initialisePopupMenu();

        // Each mouse move calls createTooltip, which returns at once unless tooltips have been
        // switched on.
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
                createTooltip(me);
            }
        });
    }

    /**
     * Clears layout and selection state before a new drawing. serviceMetaHash and serviceMetaLevel
     * are left null, so a caller must set them before the grid and count methods run.
     * rootComponents, alreadyLinked, cyclicUuids and rootCyclicUuids are left as they were.
     */
    public void resetValues() {
        this.maxXcoord = 0;
        this.maxYcoord = 0;
        this.maxDepth = 0;
        this.redrawing = false;
        this.showToolTips = false;
        this.highlightLinks = false;
        this.clickServiceFromForLink = true;
        this.menuItemName = null;
        this.serverUri = null;
        this.serviceMetaHash = null;
        this.serviceMetaLevel = null;
        this.selectedServiceMeta = null;
        this.selectedService = null;
        this.expandNodes = new Vector<String>();
        this.closeNodes = new Vector<String>();
        this.maxVerticalLinkGap = new Vector<Object>();
        this.childCount = new Vector<Integer>();
        this.componentGrid = new Vector(); 
        this.serviceComponents = new Hashtable();
        this.nudgeAmounts = new Hashtable();
        // resetFirstComponentBackgroundColor is a subclass hook, and its colour is also used to
        // clear the visible area below.
        this.backgroundColour = resetFirstComponentBackgroundColor();
        // Sets the text colour to dark red, and setComponentTextColor stores 95, 0, 0 in the t
        // fields.
        this.textColour = setComponentTextColor(95, 0, 0);
        // Swing's getGraphics returns null while the panel is not displayable, so the clear is
        // skipped then. The context is disposed here because this method obtained it.
        Graphics graphics = getGraphics();
        if (graphics != null) {
            graphics.setColor(backgroundColour);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.dispose();
        }
    }

    /**
     * Method to set to set optional values from LicasConfig
     */
    public void setGuiConfig(final LicasConfig guiConfig) {
        this.guiConfig = guiConfig;
    }

    /**
     * Sort the uuids for every service.
     *
     * @param serviceMetas is the list of services to draw
     * @return hashtable is the updated list of services
     */
    protected Hashtable<String, ServiceMeta> sortServiceMeta(final Vector<ServiceMeta> serviceMetas) throws Exception {
        // Works in two passes. The first indexes each record under createServiceKey, so records
        // that share a key keep only the later one. The second builds the result, keyed by full
        // handle string: each top-level record and, recursively, each of its children placed under
        // the parent's path. For example, if A lists child B and B lists child C, the result holds
        // A, A/B and A/B/C, plus B at its own path and B/C from B's own pass.
        String handleString;
        String topServiceKey;
        Vector childServices;
        ServiceMeta serviceMeta;
        ServiceMeta topLevelServiceMeta;
        Element topLevelServiceUri;

        Hashtable<String, ServiceMeta> serviceMetaList = new Hashtable<String, ServiceMeta>();
        Hashtable<String, ServiceMeta> topLevelServiceMetaList = new Hashtable<String, ServiceMeta>();

        // Group the services by their service key. See if this is a top-level service
        for (int ii = 0; ii < serviceMetas.size(); ii++) {
            serviceMeta = serviceMetas.elementAt(ii);

            topServiceKey = createServiceKey(serviceMeta);
            if (topServiceKey != null) {
                topLevelServiceMetaList.put(topServiceKey, serviceMeta);
            }
        }

        for (int ii = 0; ii < serviceMetas.size(); ii++) {
            // On a ServerPanel the record whose uuid is HttpServer is copied into serverMeta and
            // removed from the caller's vector. ii is decremented so the record that moves into
            // its slot is not skipped.
            serviceMeta = (ServiceMeta) serviceMetas.elementAt(ii);

            if (this instanceof ServerPanel && serviceMeta.uuid != null && serviceMeta.uuid.equals("HttpServer")) {
                serverMeta = (ServiceMeta) serviceMeta.clone();
                serverMeta.serviceType = SERVER;
                serviceMetas.removeElementAt(ii);
                ii--;

            } else {
                topServiceKey = createServiceKey(serviceMeta);
                if (topServiceKey != null) {
                    // A copy of the uri is used so that building child handles works on a separate
                    // element from the record's own serviceUri.
                    topLevelServiceUri = (Element) serviceMeta.serviceUri.clone();
                    handleString = XmlHandler.xmlToString(topLevelServiceUri);

                    // The lookup uses the key this same record produced in the first pass, so it
                    // finds this record or a later one with the same key. That copy is stored
                    // under this record's own handle string.
                    topLevelServiceMeta = (ServiceMeta) topLevelServiceMetaList.get(topServiceKey);
                    serviceMetaList.put(handleString, (ServiceMeta) topLevelServiceMeta.clone());

                    childServices = topLevelServiceMeta.getChildServices();

                    for (int jj = 0; jj < childServices.size(); jj++) {
                        // Each child recursion gets its own fresh copy of the parent uri.
                        topLevelServiceUri = (Element) topLevelServiceUri.clone();
                        serviceMetaList.putAll(sortNextServiceMeta((String) childServices.elementAt(jj), topLevelServiceUri, topLevelServiceMetaList, serviceMetas));
                    }
                }
            }
        }

        return serviceMetaList;
    }

    /**
     * Looks up the child uuid in the key table. If no record has that key, it returns an empty
     * table, so the child and all its descendants are left out. Otherwise it stores a copy of that
     * record with its uuid and serviceUri rewritten to the nested path, then recurses into that
     * record's children. Recursion stops only where a child uuid has no table entry or a record
     * lists no children.
     */
    private Hashtable<String, ServiceMeta> sortNextServiceMeta(final String uuid, final Element topLevelServiceUri, final Hashtable<String, ServiceMeta> topLevelServiceMetaList, final Vector<ServiceMeta> serviceMetas) throws Exception {
        String handleString;
        ServiceMeta childServiceMeta;
        ServiceMeta topLevelServiceMeta;
        Element nextLevelServiceUri;
        Vector childServices;
        Hashtable<String, ServiceMeta> serviceMetaList = new Hashtable<String, ServiceMeta>();

        topLevelServiceMeta = (ServiceMeta) topLevelServiceMetaList.get(uuid);
        if (topLevelServiceMeta != null) {

            nextLevelServiceUri = Handle.addToHandle(topLevelServiceUri, Handle.asHandleElement(uuid));
            handleString = XmlHandler.xmlToString(nextLevelServiceUri);

            // Every field except uuid and serviceUri comes from the record indexed under the uuid,
            // so the same metadata appears at each nested place it is used.
            childServiceMeta = (ServiceMeta) topLevelServiceMeta.clone();
            childServiceMeta.uuid = uuid;
            childServiceMeta.serviceUri = nextLevelServiceUri;
            serviceMetaList.put(handleString, childServiceMeta);

            childServices = topLevelServiceMeta.getChildServices();

            for (int kk = 0; kk < childServices.size(); kk++) {
                nextLevelServiceUri = (Element) nextLevelServiceUri.clone();
                serviceMetaList.putAll(sortNextServiceMeta((String) childServices.elementAt(kk), nextLevelServiceUri, topLevelServiceMetaList, serviceMetas));
            }
        }

        return serviceMetaList;
    }

    /**
     * Check that the linked services do not link to a root component
     *
     * @param toServiceUri is the service to examine
     * @param fromUri is the service linking to it
     * @return the service uri that is already linked, or null
     */
    protected String removeRootComponentLink(final String toServiceUri, final Element fromUri) throws Exception {
        // Depth-first walk along links starting at toServiceUri. Each argument string is handled
        // once, tracked in cyclicUuids, and the walk removes visited paths from rootComponents
        // unless they are listed in rootCyclicUuids. It returns the from-handle of the first pair
        // found already recorded in alreadyLinked, or null. For A linking B and B linking A, the
        // call (B, from A) records A to B and walks into A from B. There servicesAlreadyLinked(B,
        // A) finds B under A's entry, so B's string is returned.
        Vector linksList;
        ServiceMeta serviceMeta;
        String toServiceMetaString = null;
        String toServiceUri2;
        String fromServiceUri = null;

        if (!cyclicUuids.contains(toServiceUri)) {
            cyclicUuids.addElement(toServiceUri);

            toServiceUri2 = convertToPath(toServiceUri);
            // The converted target becomes the from-element for the nested calls below.
            Element toUri = XmlHandler.stringToElement(toServiceUri2);
            fromServiceUri = XmlHandler.xmlToString(fromUri);

            // Check that this is not a cyclic service
            if (doDebug("d8edc800-55cc")) LoggerHandler.debugMessage(logger, "Info", "removeRootComponentLink", "from: "+fromServiceUri+", to: "+toServiceUri2);

            if (!rootCyclicUuids.contains(toServiceUri2)) {
                rootComponents.remove(toServiceUri2);
            }

            // When the pair is new, servicesAlreadyLinked records it as a side effect, so
            // repeating the pair later is what ends the walk with a result.
            if (servicesAlreadyLinked(fromServiceUri, toServiceUri2)) {
                toServiceMetaString = fromServiceUri;

            } else {
                if (doDebug("d8edc800-55cc")) LoggerHandler.debugMessage(logger, "Info", "removeRootComponentLink", "remove key: "+toServiceUri2);

                serviceMeta = (ServiceMeta) serviceMetaHash.get(toServiceUri2);

                if (serviceMeta != null) {
                    linksList = getLinksList(serviceMeta);

                    int ii = 0;
                    // Stops at the first link whose walk returns a handle. The remaining links are
                    // not visited.
                    while (toServiceMetaString == null && ii < linksList.size()) {
                        toServiceMetaString = removeRootComponentLink((String) linksList.elementAt(ii), toUri);
                        ii++;
                    }
                }
            }
        }

        return toServiceMetaString;
    }

    /**
     * Removes components whose parent key is missing. For each key with a separator count above
     * zero, it checks whether Handle.removeFirstServiceHandle of that key is still among the
     * remaining keys, and drops the key if not. Passes repeat until one removes nothing, so
     * removals cascade down nested levels. The loop ends because every pass except the last
     * removes at least one key.
     */
    protected void cleanServiceList() throws Exception {
        boolean done = false;
        int nested;
        Element serviceUri;
        String serviceKey;
        Vector<String> removeItems = new Vector<String>();
        // Works on a copy of the key set, so serviceComponents is changed only in the final loop
        // after the set of removals is settled.
        Vector<String> nestedList = (Vector<String>) (new Vector(serviceComponents.keySet())).clone();

        while (!done) {
            done = true;
            nested = 0;

            for (int ii = 0; ii < nestedList.size(); ii++) {
                serviceKey = (String) nestedList.elementAt(ii);
                serviceUri = XmlHandler.stringToElement(serviceKey);
                nested = Handle.separatorCount(serviceUri);

                if (nested > 0) {
                    if (!nestedList.contains(XmlHandler.xmlToString(Handle.removeFirstServiceHandle(serviceUri)))) {
                        done = false;
                        removeItems.addElement(serviceKey);
                        nestedList.removeElement(serviceKey);
                        // Stepping back keeps the element that moved into slot ii from being
                        // skipped after the removal.
                        ii--;
                    }
                }
            }
        }

        for (int ii = 0; ii < removeItems.size(); ii++) {
            serviceKey = (String) removeItems.elementAt(ii);
            serviceComponents.remove(serviceKey);
        }
    }

    /**
     * Gives the service level 0 if it has none, then sets each linked service to that level plus
     * one, overwriting any level it already had. So call order decides the result. For example, if
     * A at 0 links B and B links C, C gets 2. If an unseen D is processed later and links C, D
     * gets 0 and C is reset to 1.
     */
    protected void addToComponentLevel(final ServiceMeta serviceMeta) throws Exception {
        Vector linksList;
        Integer level;

        String serviceUri = convertToPath(serviceMeta.uuid);

        // Determine the level of the component
        if (!serviceMetaLevel.containsKey(serviceUri)) {
            serviceMetaLevel.put(serviceUri, new Integer(0));
        }
        level = (Integer) serviceMetaLevel.get(serviceUri);

        // Determine the level of all the linked services
        Integer linkLevel = new Integer(level.intValue()+1);
        linksList = getLinksList(serviceMeta);

        // There may well be more than one instance of the same child
        // service. This is okay - reset the level if required.
        for (int ii = 0; ii < linksList.size(); ii++) {
            serviceUri = (String) linksList.elementAt(ii);
            serviceUri = convertToPath(serviceUri);
            serviceMetaLevel.put(serviceUri, linkLevel);
        }
    }

    /**
     * Fills componentGrid from the records. Only services without nesting are put in the first
     * ordering. Each round finds the lowest stored level among the remaining services, puts the
     * services at that level in its row, and places their links depth-first in the rows below.
     * Remaining keys are then rebuilt from every record not yet placed or dropped, nested ones
     * included. The loop ends only when serviceMetaList has no keys left. Empty rows are removed
     * at the end.
     */
    protected void createComponentGrid(final Vector serviceMetas) throws Exception {
        String serviceUri;
        ServiceMeta serviceMeta;

        Hashtable serviceMetaList = new Hashtable();
        Vector levelZeroServices = null;
        Vector nextService;
        Integer level;

        int thisLevel = FIRSTCYCLELEVEL;
        int listLevel;

        // Group the services by their service key
        for (int ii = 0; ii < serviceMetas.size(); ii++) {
            serviceMeta = (ServiceMeta) serviceMetas.elementAt(ii);
            // Records without a serviceUri get no key and never reach the grid.
            if (serviceMeta.serviceUri != null) {
                serviceMetaList.put(XmlHandler.xmlToString(serviceMeta.serviceUri), serviceMeta);
            }
        }
        levelZeroServices = new Vector(serviceMetaList.keySet());

        // Setup level zero
        listLevel = 0;
        addNewGridLevel(listLevel);

        // Exclude all of the nested services as they will be added later
        for (int ii = 0; ii < levelZeroServices.size(); ii++) {
            serviceUri = (String) levelZeroServices.elementAt(ii);

            try {
                // Handles nested under another service (separator count of at least
                // FIRSTCYCLELEVEL) are removed here. Strings that fail to parse stay in the list
                // because the exception is ignored.
                if (Handle.separatorCount(XmlHandler.stringToElement(serviceUri)) >= FIRSTCYCLELEVEL) {
                    levelZeroServices.removeElementAt(ii);
                    ii--;
                }

            } catch (Exception e) {
                // Ignore
            }
        }

        // Puts services that no earlier entry links to first, each followed by its link
        // descendants.
        levelZeroServices = orderServiceToLinks(levelZeroServices, new Vector(), serviceMetaList);

        while (!levelZeroServices.isEmpty()) {
            // Find the lowest level of the remaining services
            listLevel = componentGrid.size();
            // Starts from the grid size, so if no remaining service has a stored level the new row
            // goes one past the current last row. The search stops early once level 0 is found.
            // For example, with remaining levels 2 and 1 and a grid of 3 rows, row 1 is chosen.
            for (int ii = 0; listLevel > 0 && ii < levelZeroServices.size(); ii++) {
                serviceUri = (String) levelZeroServices.elementAt(ii);
                serviceUri = convertToPath(serviceUri);

                if (serviceMetaLevel.containsKey(serviceUri)) {
                    level = (Integer) serviceMetaLevel.get(serviceUri);
                    if (level.intValue() < listLevel) {
                        listLevel = level.intValue();
                    }
                } else {
                    // Services with no stored level can never be placed, so they are dropped from
                    // the remaining set.
                    serviceMetaList.remove(serviceUri);
                }
            }

            // Create a new group and add this service to it.
            addNewGridLevel(listLevel);
            nextService = (Vector) componentGrid.elementAt(listLevel);

            for (int ii = 0; ii < levelZeroServices.size(); ii++) {
                serviceUri = (String) levelZeroServices.elementAt(ii);
                serviceUri = convertToPath(serviceUri);

                if (serviceMetaList.containsKey(serviceUri)) {
                    if (serviceMetaLevel.containsKey(serviceUri)) {
                        level = (Integer) serviceMetaLevel.get(serviceUri);

                        if (level.intValue() == listLevel) {
                            nextService.addElement(serviceUri);

                            // Create the next level
                            thisLevel = listLevel+1;

                            // Removing a service before recursing into its links stops it being
                            // placed again and ends the recursion around link cycles.
                            serviceMeta = (ServiceMeta)serviceMetaList.get(serviceUri);
                            serviceMetaList.remove(serviceUri);
                            createNextComponentGrid(thisLevel, getLinksList(serviceMeta), serviceMetaList);
                        }
                    } else {
                        serviceMetaList.remove(serviceUri);
                    }
                }
            }

            levelZeroServices = new Vector(serviceMetaList.keySet());
        }

        // Remove any empty levels
        for (int ii = 0; ii < componentGrid.size(); ) {
            // The index is advanced only when nothing is removed, so consecutive empty rows are
            // all removed. After this, row numbers may no longer match the values in
            // serviceMetaLevel.
            if (((Vector) componentGrid.elementAt(ii)).isEmpty()) {
                componentGrid.removeElementAt(ii);
            } else {
                ii++;
            }
        }
    }

    /**
     * Puts each link target still waiting in serviceMetaList into row listLevel, whatever level it
     * has stored, then places its own links in the next row. Targets with no stored level are
     * dropped. Because placed services are removed from serviceMetaList, each one is placed only
     * once across all recursive calls.
     */
    private void createNextComponentGrid(final int listLevel, final Vector linksList, final Hashtable<String, ServiceMeta> serviceMetaList) throws Exception {
        Vector nextService;
        String serviceUri;
        ServiceMeta serviceMeta;

        addNewGridLevel(listLevel);
        nextService = (Vector) componentGrid.elementAt(listLevel);

        // Iterate through all the links and add to the next service group
        for (int ii = 0; ii < linksList.size(); ii++) {
            serviceUri = (String) linksList.elementAt(ii);
            serviceUri = convertToPath(serviceUri);

            // Make sure we don't add the service below where it belongs, as determined by the levels
            if (serviceMetaList.containsKey(serviceUri)) {

                if (serviceMetaLevel.containsKey(serviceUri)) {
                    nextService.addElement(serviceUri);

                    serviceMeta = serviceMetaList.get(serviceUri);
                    serviceMetaList.remove(serviceUri);

                    createNextComponentGrid(listLevel+1, getLinksList(serviceMeta), serviceMetaList);
                } else {
                    serviceMetaList.remove(serviceUri);
                }
            }
        }
    }

    /**
     * For each service in a row, every other service in the same row that it links to is moved to
     * the front of the next row, and a new row is added after the last one when needed. Moved
     * services keep the order they were moved in, at the front. Later passes of the outer loop
     * check them again in their new row. For example, row 0 [A, B] with A linking B becomes [A],
     * with B first in row 1.
     */
    protected void adjustComponentGrid(final Vector serviceMetas) throws Exception {
        String serviceUri;
        String nextUri;
        ServiceMeta serviceMeta;
        Vector linksList;
        Vector currentGrid;
        Vector nextGrid = null;

        int nextGridIndex;

        Hashtable serviceMetaList = new Hashtable();

        // Group the services by their service key
        for (int ii = 0; ii < serviceMetas.size(); ii++) {
            serviceMeta = (ServiceMeta) serviceMetas.elementAt(ii);
            // Unlike createComponentGrid, this does not skip records without a serviceUri.
            serviceMetaList.put(XmlHandler.xmlToString(serviceMeta.serviceUri), serviceMeta);
        }

        // Iterate through the grid and put links to the same level into a lower group.
        for (int ii = 0; ii < componentGrid.size(); ii++) {
            nextGridIndex = 0;
            currentGrid = (Vector) componentGrid.elementAt(ii);

            // Determine the next grid so links to the same level can be added 
            if (ii < componentGrid.size() - 1) {
                nextGrid = (Vector) componentGrid.elementAt(ii+1);
            } else {
                nextGrid = null;
            }

            for (int kk = 0; kk < currentGrid.size(); kk++) {
                serviceUri = (String) currentGrid.elementAt(kk);
                serviceMeta = (ServiceMeta) serviceMetaList.get(serviceUri);
                // A key with no record gives an empty links list, so nothing is moved for it.
                linksList = getLinksList(serviceMeta);

                // jj moves on only when nothing is removed, because a removal shifts the next key
                // into slot jj.
                for (int jj = 0; jj < currentGrid.size(); ) {
                    nextUri = (String) currentGrid.elementAt(jj);
                    if (serviceUri.equals(nextUri)) {
                        jj++;

                    } else {
                        // containsToLink ignores case, so links that differ only in case still
                        // move the service.
                        if (containsToLink(linksList, nextUri)) {
                            currentGrid.removeElementAt(jj);

                            // nextGrid is null only while working on the last row. The appended
                            // row increases componentGrid.size(), so the outer loop visits it
                            // later.
                            if (nextGrid == null) {
                                nextGrid = new Vector();
                                componentGrid.addElement(nextGrid);
                            }

                            nextGrid.insertElementAt(nextUri, nextGridIndex);
                            nextGridIndex++;

                        } else {
                            jj++;
                        }
                    }
                }
            }
        }
    }

    /**
     * The first pass keeps entries that no earlier entry links to. If it keeps none, the input
     * list is returned as it is. Otherwise each kept entry, including ones appended during this
     * loop, has its not-yet-recorded link targets added to serviceUuidList and ordered
     * recursively, and the results are appended after it. serviceUuidList is shared by all
     * recursive calls, so each link target is expanded at most once.
     */
    private Vector orderServiceToLinks(final Vector serviceList, final Vector serviceUuidList, final Hashtable<String, ServiceMeta> serviceMetaList) throws Exception {
        boolean linkSet;
        String serviceUuid;
        String nextUuid;
        Object nestedUuid;
        ServiceMeta nextServiceMeta;
        Vector linksList;
        Vector subLinksList;
        Vector nestedServiceList;
        Vector oneLink = new Vector();

        for (int ii = 0; ii < serviceList.size(); ii++) {
            serviceUuid = (String) serviceList.elementAt(ii);

            // First make sure the service path is a full path
            serviceUuid = convertToPath(serviceUuid);

            // Check if there is a link from another service
            linkSet = false;
            // kk != ii is part of the loop condition, so the scan stops on reaching ii and only
            // entries before ii are checked as link sources. For that reason the entry at index 0
            // is kept in every call.
            for (int kk = 0; !linkSet && kk != ii && kk < serviceList.size(); kk++) {
                nextUuid = (String) serviceList.elementAt(kk);

                // First make sure the service path is a full path
                nextUuid = convertToPath(nextUuid);

                if (serviceMetaList.containsKey(nextUuid) && serviceMetaLevel.containsKey(nextUuid)) {
                    nextServiceMeta = (ServiceMeta) serviceMetaList.get(nextUuid);
                    linksList = getLinksList(nextServiceMeta);

                    for (int jj = 0; !linkSet && jj < linksList.size(); jj++) {
                        nextUuid = (String) linksList.elementAt(jj);
                        linkSet = nextUuid.equals(serviceUuid);
                    }
                }
            }

            if (!linkSet) {
                // The original entry is kept, not its converted path.
                oneLink.addElement(serviceList.elementAt(ii));
            }
        }

        if (oneLink.isEmpty()) {
            oneLink = serviceList;

        } else {
            for (int ii = 0; ii < oneLink.size(); ii++) {
                serviceUuid = (String) oneLink.elementAt(ii);

                // First make sure the service path is a full path
                serviceUuid = convertToPath(serviceUuid);

                if (serviceMetaList.containsKey(serviceUuid)) {

                    if (serviceMetaLevel.containsKey(serviceUuid)) {
                        nextServiceMeta = (ServiceMeta) serviceMetaList.get(serviceUuid);
                        linksList = getLinksList(nextServiceMeta);

                        // getLinksList already returns a copy, so removing entries here does not
                        // change the record's links.
                        subLinksList = (Vector) linksList.clone();
                        for (int jj = 0; jj < subLinksList.size(); ) {
                            nestedUuid = (Object) subLinksList.elementAt(jj);

                            if (serviceUuidList.contains(nestedUuid)) {
                                subLinksList.removeElementAt(jj);

                            } else {
                                serviceUuidList.addElement(nestedUuid);
                                jj++;
                            }
                        }

                        nestedServiceList = orderServiceToLinks(subLinksList, serviceUuidList, serviceMetaList);

                        for (int jj = 0; jj < nestedServiceList.size(); jj++) {
                            // ObjectHandler.getValue turns each element into the String form that
                            // callers cast to.
                            oneLink.addElement(ObjectHandler.getValue(nestedServiceList.elementAt(jj)));
                        }
                    }
                }
            }
        }

        return oneLink;
    }


    /**
     * Adds empty rows until index level exists, and does nothing if it already does. For example,
     * with one row and level 3, rows 1, 2 and 3 are added.
     */
    private void addNewGridLevel(int level) {
        if (componentGrid.size() <= level) {
            for (int jj = componentGrid.size(); jj <= level; jj++) {
                Vector nextService = new Vector();
                componentGrid.addElement(nextService);
            }
        }
    }

    /**
     * Check if any of the services are on the wrong level and if they are move them
     * up to the correct level.
     */
    protected void resetComponents() throws Exception {
        // Scans rows from the top, handling each key once (rootServices records keys already
        // handled). A key found below row 1 is moved to row 1 and its links are pulled up behind
        // it by resetNextComponents. A key in row 0 or 1 stays, and its unhandled links are
        // checked one row lower. Keys equal to the fixed string in the condition are skipped. Any
        // failure is passed to ExceptionHandler and the result is thrown.
        try {
            Vector levelZeroServices = null;
            Vector levelOneServices = null;

            int thisLevel = 1;
            String serviceKey;
            Vector rootServices = new Vector();

            for (int ii = 0; ii < componentGrid.size(); ii++) {
                levelZeroServices = (Vector) componentGrid.elementAt(ii);

                for (int jj = 0; jj < levelZeroServices.size(); ) {
                    serviceKey = (String) levelZeroServices.elementAt(jj);

                    if (rootServices.contains(serviceKey) || serviceKey.equals("d8edc800-55cc")) {
                        jj++;
                        continue;
                    }

                    ServiceMeta serviceMeta = (ServiceMeta) serviceMetaHash.get(serviceKey);
                    rootServices.addElement(serviceKey);

                    if (ii > thisLevel) {
                        // jj is not advanced because removing the key shifts the next one into
                        // slot jj.
                        levelZeroServices.removeElement(serviceKey);

                        // Move the service up to level 1
                        levelOneServices = (Vector) componentGrid.elementAt(thisLevel);
                        levelOneServices.addElement(serviceKey);

                        // Check the level below.
                        resetNextComponents(serviceMeta, rootServices, ii+1, thisLevel+1);

                    } else {
                        // Check other services below this child
                        Vector linksList = getLinksList(serviceMeta);
                        for (int kk = 0; kk < linksList.size(); kk++) {
                            serviceKey = (String) linksList.elementAt(kk);

                            if (!rootServices.contains(serviceKey)) {
                                rootServices.addElement(serviceKey);
                                // serviceMetaHash may have no entry for the link, and getLinksList
                                // treats a null record as having no links.
                                resetComponents(serviceMetaHash.get(serviceKey), rootServices, ii+1);
                            }
                        }

                        jj++;
                    }
                }
            }

        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "resetComponents", null, e);
        }
    }

    /**
     * Check if any of the services are on the wrong level and if they are move them
     * up to the correct level.
     */
    protected void resetComponents(final ServiceMeta serviceMeta, final Vector rootServices, final int firstLevel) throws Exception {
        // Scans each not-yet-handled key of row firstLevel: keys deeper than row 1 move to row 1
        // and have their links pulled up behind them, while keys in row 1 or above pass their
        // unhandled links one row further down. It returns at once when firstLevel is past the
        // last row.
        try {
            int thisLevel = 1;
            int listLevel = firstLevel;
            String serviceKey;
            Vector levelZeroServices = null;
            Vector levelOneServices = null;

            // As in resetNextComponents, there is nothing to check below the last level.
            if (componentGrid.size() <= listLevel) {
                return;
            }
            levelZeroServices = (Vector) componentGrid.elementAt(listLevel);
            levelOneServices = (Vector) componentGrid.elementAt(thisLevel);

            for (int jj = 0; jj < levelZeroServices.size(); ) {
                serviceKey = (String) levelZeroServices.elementAt(jj);

                if (rootServices.contains(serviceKey) || serviceKey.equals("d8edc800-55cc")) {
                    jj++;
                    continue;
                }

                ServiceMeta nextServiceMeta = (ServiceMeta) serviceMetaHash.get(serviceKey);
                rootServices.addElement(serviceKey);

                // listLevel is fixed for this call, so either every unhandled key in the row moves
                // up or none does.
                if (listLevel > thisLevel) {
                    levelZeroServices.removeElement(serviceKey);
                    levelOneServices.addElement(serviceKey);

                    // Check the level below.
                    resetNextComponents(nextServiceMeta, rootServices, listLevel+1, thisLevel+1);

                } else {
                    // Check other services below this child
                    Vector linksList = getLinksList(nextServiceMeta);
                    for (int kk = 0; kk < linksList.size(); kk++) {
                        serviceKey = (String) linksList.elementAt(kk);

                        if (!rootServices.contains(serviceKey)) {
                            rootServices.addElement(serviceKey);
                            resetComponents(serviceMetaHash.get(serviceKey), rootServices, listLevel+1);
                        }
                    }

                    jj++;
                }
            }

        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "resetComponents", null, e);
        }
    }

    /**
     * Check if a service needs moving from the final level to a new level above 
     */
    protected void resetNextComponents(final ServiceMeta serviceMeta, final Vector rootServices, final int listLevel, final int firstLevel) throws Exception {
        // Moves each unhandled link of serviceMeta from row listLevel to row firstLevel, then does
        // the same for that link's own links, one row lower on both sides. For example, called
        // with rows 4 and 2, links in row 4 go to row 2 and their links in row 5 go to row 3, so
        // the distance between a parent and its links is kept. A link not present in row listLevel
        // is still appended to row firstLevel.
        try {
            Vector levelZeroServices;
            Vector levelOneServices;
            String serviceKey;

            if (componentGrid.size() > listLevel) {
                levelZeroServices = (Vector) componentGrid.elementAt(listLevel);
                // firstLevel is smaller than listLevel in every call made from the shown code, so
                // when listLevel is a valid row so is firstLevel.
                levelOneServices = (Vector) componentGrid.elementAt(firstLevel);

                // Iterate through the service links and check if they need to change level
                Vector nextLinkList = getLinksList(serviceMeta);
                for (int jj = 0; jj < nextLinkList.size(); jj++) {
                    serviceKey = (String) nextLinkList.elementAt(jj);

                    // Only check the services in the lower grid and if not already checked
                    if (!rootServices.contains(serviceKey)) {
                        rootServices.addElement(serviceKey);

                        levelZeroServices.removeElement(serviceKey);
                        levelOneServices.addElement(serviceKey);

                        ServiceMeta nextLevelServiceMeta = (ServiceMeta) serviceMetaHash.get(serviceKey);
                        resetNextComponents(nextLevelServiceMeta, rootServices, listLevel+1, firstLevel+1);
                    }
                }
            }

        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "resetNextComponents", null, e);
        }
    }

    /**
     * Calculate the number of child services for each service in the grid
     */
    protected void calculateAllChildCounts() throws Exception { 
        String serviceKey;
        Vector childComponents;
        ServiceMeta serviceMeta;

        // Iterate through the grid 
        for (int ii = 0; ii < componentGrid.size(); ii++) {
            childComponents = (Vector)componentGrid.elementAt(ii);

            for (int jj = 0; jj < childComponents.size(); jj++) {
                serviceKey = (String) childComponents.elementAt(jj);
                if (serviceKey.equals("d8edc800-55cc")) {
                    continue;
                }

                serviceMeta = (ServiceMeta) serviceMetaHash.get(serviceKey);

                int componentCount = 0;
                Vector nextLevelServices = serviceMeta.getChildServices();

                if (nextLevelServices.size() > 0) {
                    for (int kk = 0; kk < nextLevelServices.size(); kk++) {
                        Element serviceUri = serviceMeta.serviceUri;
                        String serviceHandle = (String) nextLevelServices.elementAt(kk);

                        componentCount = componentCount + calculateNextChildCount(serviceUri, serviceHandle, ii);
                    }
                }

                setMaxChildCount(ii, componentCount);
            }
        }
    }

    /**
     * Counts the child itself as 1, even when its nested key is missing from serviceMetaHash, and
     * adds the counts of its own children recursively. For example, a child with two childless
     * children present in the table returns 1 + 1 + 1 = 3. serviceLevel is passed on unchanged.
     */
    protected int calculateNextChildCount(Element serviceUri, String serviceHandle, int serviceLevel) throws Exception { 
        int componentCount = 1;
        Vector nextLevelServices;
        // The nested key is the parent uri plus the child handle, the same form
        // sortNextServiceMeta uses for its keys.
        String serviceKey = XmlHandler.xmlToString(Handle.addToHandle(serviceUri, Handle.asHandleElement(serviceHandle)));
        ServiceMeta serviceMeta;

        if (serviceMetaHash.containsKey(serviceKey)) {
            serviceMeta = (ServiceMeta) serviceMetaHash.get(serviceKey);
            nextLevelServices = serviceMeta.getChildServices();

            if (nextLevelServices.size() > 0) {
                for (int ii = 0; ii < nextLevelServices.size(); ii++) {
                    serviceUri = serviceMeta.serviceUri;
                    serviceHandle = (String) nextLevelServices.elementAt(ii);

                    componentCount = componentCount + calculateNextChildCount(serviceUri, serviceHandle, serviceLevel);
                }
            }
        }

        return componentCount;
    }

    /**
     * Calculate the horizontal gap between a service and another - depending on the 
     * grid positioning of the service
     */
    protected int calculateHorizontalGap(int level, int listIndex) {
        // 70 + HGAP * LINKGAPFACTOR is the width of a component
        int compWidth = 70+HGAP*LINKGAPFACTOR;

        // Extra spacing applies only when nested services are shown and the level is above the
        // first. It is 10 pixels for each child in the largest count stored across all levels.
        int extraGap = 0;
        if (hideNested == false && level > FIRSTCYCLELEVEL) {

            int maxChildCount = 0;
            int thisChildCount = 0;
            for (int ii = 0; ii < childCount.size(); ii++) {
                thisChildCount = ((Integer)childCount.elementAt(ii)).intValue();
                if (thisChildCount > maxChildCount) {
                    maxChildCount = thisChildCount;
                }
            }

            extraGap = maxChildCount * 10;
        }

        // With default sizes the base is 105 + level * 140. FIRSTLEVELSERVICE keeps its load-time
        // value, but compWidth uses the current LINKGAPFACTOR. For example, level 2 with no extra
        // gap gives 385 before the stagger below.
        int gapSize = FIRSTLEVELSERVICE + (level * compWidth) + extraGap;

        // Stagger alternate entries in the list
        int indent20 = 20;
        // Even indexes (0, 2, 4...) get 20 more pixels and odd indexes get none, so neighbouring
        // entries are staggered.
        if ((listIndex+1) % 2 == 0) {
            indent20 = 0;
        }

        // Adds a small offset that repeats every ten entries. Indexes 0 to 4 add 3 per step.
        // Indexes 5 to 9 add 6 * n - 12, so 5 adds 18 and 9 adds 42. For example, index 6 adds 20
        // + 24 = 44 and index 1 adds 3.
        int indent10 = listIndex % 10;
        if (indent10 < 5) {
            gapSize += indent20+(indent10*3);
        } else {
            gapSize += indent20+(indent10 * 3 - (4 - indent10) * 3);
        }

        return gapSize;
    }

    /**
     * Calculate the vertical gap between a service and another that is placed under it
     */
    protected int calculateVerticalGap(int level, int listIndex, boolean isServerPanel, ServiceComponent serviceComponent) {
        int curIncrement;
        int verticalInc = 5;
        int verticalGap = 1;

        int curDepth = 1; 

        // The server view stacks servers: the first gets 5 + 1 = 6, and later ones get 5 +
        // previous y + server height + 1.
        if (isServerPanel) {
            if (listIndex > 0) {
                verticalInc += serviceComponent.coords.y + ServerComponent.getServerHeight();
            }

        } else {
            if (serviceComponent != null) {
                if (listIndex > 0) {
                    // For later entries the base is just below the previous component, at its y
                    // plus its height.
                    verticalInc = serviceComponent.coords.y + serviceComponent.getComponentHeight();

                } else {
                    // Integer division throughout. With the default factor VGAPFACTOR / 2 is 2, so
                    // a component 30 high at level 3 gives 1 * (30 * 2 / 3) = 20, and levels 0 and
                    // 1 give 0.
                    verticalInc = (level / 2) * (serviceComponent.getComponentHeight() * (VGAPFACTOR / 2) / 3);
                }
            } else {
                // With no component, 15 is used as the height, so level 2 gives 1 * (15 * 2 / 3) =
                // 10.
                verticalInc = (level / 2) * (15 * (VGAPFACTOR / 2) / 3);
            }

            // Needs a non-null serviceComponent whenever listIndex is above zero and nested
            // services are shown, because its child count adds 15 pixels per child.
            if (hideNested == false && listIndex > 0) {
                curDepth = curDepth + serviceComponent.childComponentsCount();
            }

            curIncrement = (curDepth * (15));

            if (level > FIRSTCYCLELEVEL) {
                // For example, index 0 at level 2 with no component gives 10 + (15 + 15) = 40 with
                // the default factors.
                verticalGap = curIncrement + (VGAP * VGAPFACTOR);
            } else {
                verticalGap = curIncrement + (VGAP * ORIGVGAPFACTOR);
            }
        }

        return verticalInc + verticalGap;
    }

    /**
     * Removes the nested path of uuid under fromUri from rootComponents, then does the same for
     * each child listed in its record, building the path one handle deeper at each step. The
     * recursion stops where a path has no record.
     */
    protected void removeRootComponentChild(final String uuid, final Element fromUri) throws Exception {
        Vector linksList;
        String serviceUri;
        Element nextUri;
        ServiceMeta serviceMeta;

        nextUri = Handle.addToHandle(fromUri, Handle.asHandleElement(uuid));
        serviceUri = XmlHandler.xmlToString(nextUri);

        rootComponents.remove(serviceUri);
        serviceMeta = (ServiceMeta) serviceMetaHash.get(serviceUri);

        if (serviceMeta != null) {
            linksList = serviceMeta.getChildServices();
            for (int ii = 0; ii < linksList.size(); ii++) {
                removeRootComponentChild((String) linksList.elementAt(ii), nextUri);
            }
        }
    }

    /**
     * Method to start tooltips for the services
     */
    private void createTooltip(MouseEvent me) {
        // The value from getToolTipLocation is not used. Tooltip text is left to the subclass
        // setTooltipValues.
        if (showToolTips) {
            getToolTipLocation(me);
            setTooltipValues(me);
        }
    }

    /**
     * Method to create tooltip information
     */
    protected String createToolTipInfo(ServiceMeta serviceMeta) throws Exception {
        // Builds an html string, which Swing tooltips render as HTML. Type and class are included
        // only when non-empty, and description and path only when non-null. For example, uuid X
        // with type T and nothing else gives <html>ID: X<br/>Type: T</html>.
        String tooltipInfo = "<html>ID: "+serviceMeta.uuid;

        if (serviceMeta.serviceType != null && !serviceMeta.serviceType.equals("")) {
            tooltipInfo = tooltipInfo + "<br/>Type: "+serviceMeta.serviceType;
        }
        if (serviceMeta.serviceClass != null && !serviceMeta.serviceClass.equals("")) {
            tooltipInfo = tooltipInfo + "<br/>Class: "+serviceMeta.serviceClass;
        }
        if (serviceMeta.description != null) {
            tooltipInfo = tooltipInfo + "<br/>Description: "+serviceMeta.description.getText();
        }
        if (serviceMeta.serviceUri != null) {
            tooltipInfo = tooltipInfo + "<br/>Path: "+Handle.toShort(serviceMeta.serviceUri);
        }

        return tooltipInfo+"</html>";
    }

    /**
     * Method to set showing or hiding tooltips as true or false
     */
    public void showHideTooltips(boolean showToolTips) {
        this.showToolTips = showToolTips;
    }

    /**
     * Method to set highlighting of linked components
     */
    public void highlightLinks(boolean highlightLinks) {
        this.highlightLinks = highlightLinks;
    }

    /**
     * Sends the record's path and its XML form from ServiceMetaParser to the client view. A null
     * record clears both views.
     */
    protected void setClientServicePath(ServiceMeta serviceMeta) throws Exception {
        if (serviceMeta != null) {
            // Create the xml document
            ServiceMetaParser serializeXML = new ServiceMetaParser();
            clientView.setServicePath(serviceMeta.serviceUri);
            clientView.showServiceMeta(serializeXML.serialize(serviceMeta));

        } else {
            clientView.setServicePath(null);
            clientView.showServiceMeta(null);
        }
    }

    /**
     * A component counts as the base service when its background colour equals the subclass's
     * first-component colour. The result is false when no component is under the point.
     */
    protected boolean isBaseService(int xPos, int yPos) {
        boolean firstService = false;
        ServiceComponent serviceComponent = getSelectedService(xPos, yPos);

        if (serviceComponent != null) {
            firstService = serviceComponent.getBackgroundColour().equals(getFirstComponentBackgroundColor());
        }

        return firstService;
    }

    /**
     * Exact, case-sensitive match against the three listed types.
     */
    protected boolean isUtilityService(String serviceType) {
        return (serviceType.equals("Linker") || 
                serviceType.equals("Email") || 
                serviceType.equals("Timer"));
    }

    /**
     * Returns the first component whose insideLocation accepts the point. Hashtable enumeration
     * order is unspecified, so which of several overlapping components is returned is not fixed.
     */
    protected ServiceComponent getSelectedService(int xPos, int yPos) {
        ServiceComponent component = null;
        ServiceComponent serviceComponent;

        // Iterate throught the components to find the component selected
        Enumeration components = serviceComponents.elements();
        while (components.hasMoreElements()) {
            serviceComponent = (ServiceComponent) components.nextElement();

            if (serviceComponent.insideLocation(xPos, yPos)) {
                component = serviceComponent;
                break;
            }
        }
        return component;
    }

    /**
     * Keeps a per-key count of nudge steps as {x, y}. The array is changed in place, so the stored
     * entry is updated without another put. For example, Left twice then Up gives {-2, -1}. A null
     * key is ignored.
     */
    protected void addNudgeToComponent(String serviceKey, String nudgeDirection) {
        int[] currentNudge;

        if (serviceKey != null) {
            if (nudgeAmounts.containsKey(serviceKey)) {
                currentNudge = (int[]) nudgeAmounts.get(serviceKey);
            } else {
                currentNudge = new int[2];
                currentNudge[0] = 0;    // x is 0
                currentNudge[1] = 0;    // y is 1
                nudgeAmounts.put(serviceKey, currentNudge);
            }

            if (nudgeDirection.equals(NUDGELEFT)) {
                currentNudge[0]--;
            } else if (nudgeDirection.equals(NUDGERIGHT)) {
                currentNudge[0]++;
            } else if (nudgeDirection.equals(NUDGEUP)) {
                currentNudge[1]--;
            } else if (nudgeDirection.equals(NUDGEDOWN)) {
                currentNudge[1]++;
            }
        }
    }

    /**
     * If isLocked is already set, the call returns without doing anything. Otherwise it sets the
     * flags, then builds and configures the components under the shared monitor. The finally block
     * clears isLocked even when the exception is rethrown. drawComponents checks the same flag, so
     * painting is skipped while a structure is being built.
     */
    public void drawCurrentComponents(Vector<ServiceMeta> serviceMetas, int maxDepth, boolean hideNested) throws Exception {
        if (!isLocked) {
            synchronized (Monitor.getMonitor().getSyncOn()) {
                try {
                    isLocked = true;

                    // Show hidden nodes
                    this.hideNested = hideNested;
                    this.maxDepth = maxDepth;

                    // Translate the services found from the server to service components and draw them
                    createStructure(serviceMetas);
                    configureComponents();

                } catch (Exception e) {
                    throw e;

                } finally {
                    isLocked = false;
                }
            }
        }
    }

    /**
     * Adds moveY to the y of the Point from getLocation for this component and, recursively, for
     * each child. It returns moveY times the number of components moved. For example, a component
     * with two childless children returns 3 * moveY.
     */
    protected int moveServiceComponentDown(final ServiceComponent serviceComponent, final int moveY) throws Exception {
        Enumeration childComponents;
        ServiceComponent useServiceComponent;
        int ycoord = moveY;

        // Move the service - down
        serviceComponent.getLocation().y = serviceComponent.getLocation().y + moveY;

        // Iterate through the children
        childComponents = serviceComponent.getChildComponents().elements();

        if (childComponents != null) {
            while (childComponents.hasMoreElements()) {
                useServiceComponent = (ServiceComponent) childComponents.nextElement();
                ycoord = ycoord + moveServiceComponentDown(useServiceComponent, moveY);
            }
        }

        // Will the parent be resized?
        resizeForm(serviceComponent);

        return ycoord;
    }

    /**
     * Same recursive shift as moveServiceComponentDown, applied to x, with no return value.
     */
    protected void moveServiceComponentAcross(final ServiceComponent serviceComponent, final int moveX) throws Exception {
        Enumeration childComponents;
        ServiceComponent useServiceComponent;

        // Move the service - across
        serviceComponent.getLocation().x = serviceComponent.getLocation().x + moveX;

        // Iterate through the children
        childComponents = serviceComponent.getChildComponents().elements();

        if (childComponents != null) {
            while (childComponents.hasMoreElements()) {
                useServiceComponent = (ServiceComponent) childComponents.nextElement();
                moveServiceComponentAcross(useServiceComponent, moveX);
            }
        }

        // Will the parent be resized?
        resizeForm(serviceComponent);
    }

    /**
     * A component not at x equal to FIRSTLEVELSERVICE loses the link in both directions with the
     * server component, and its key is removed from rootComponents. serverUri must be set and its
     * component must be in serviceComponents before this runs.
     */
    protected void removeServerLink(final ServiceComponent serviceComponent) throws Exception {
        String serviceKey;
        ServiceMeta serviceMeta;
        ServiceComponent serverComponent;

        // Remove any services links to the server
        if (serviceComponent.getLocation().x != FIRSTLEVELSERVICE) {
            serviceMeta = serviceComponent.getServiceMeta();
            serviceKey = XmlHandler.xmlToString(serviceMeta.serviceUri);
            serverComponent = (ServiceComponent) serviceComponents.get(XmlHandler.xmlToString(serverUri));

            serverComponent.removeLinkTo(serviceKey);
            rootComponents.remove(serviceKey);
            serviceComponent.removeLinkFrom(XmlHandler.xmlToString(serverUri));
        }
    }

    /**
     * Adjust the overall size of the panel depending on the size and position of the service component
     *
     * @param   serviceComponent    is the current component being drawn
     */
    protected void resizeForm(final ServiceComponent serviceComponent) {
        // The margins are HGAP * LINKGAPFACTOR * 2 = 140 and VGAP * VGAPFACTOR * 2 = 30 with the
        // defaults. For example, a component at (400, 200) raises the extents to 543 by 233. The
        // extents only grow.
        int nextMaxX = serviceComponent.getLocation().x + (HGAP * LINKGAPFACTOR * 2);
        int nextMaxY = serviceComponent.getLocation().y + (VGAP * VGAPFACTOR * 2);

        if (nextMaxX > maxXcoord) maxXcoord = nextMaxX + 3;
        if (nextMaxY > maxYcoord) maxYcoord = nextMaxY + 3;

        // The preferred size is set only when the current size differs from the extents.
        if (getWidth() != maxXcoord || getHeight() != maxYcoord) {
            setPreferredSize(new Dimension(maxXcoord, maxYcoord));
        }
    }

    /**
     * Method to draw individual components
     *
     * @param   drawBuffer  is the buffer for drawing objects on the panel
     */
    protected void drawComponents(final Graphics drawBuffer) {
        // Uses the same isLocked check and monitor as drawCurrentComponents, so a paint during a
        // structure build draws nothing. Every link is drawn in black first, then the selected
        // service's links are drawn again with the highlight flag, and component bodies are drawn
        // last so they cover the line ends. Exceptions are logged, not thrown, and the lock is
        // released in finally.
        if (!isLocked) {
            synchronized (Monitor.getMonitor().getSyncOn()) {
                try {
                    isLocked = true;
                    ServiceComponent serviceComponent;

                    // Clear the area
                    drawBuffer.clearRect(0, 0, getWidth(), getHeight());

                    setBackground(Color.WHITE);
                    setLayout(null);
                    boolean isServerPanel = (this instanceof ServerPanel);

                    // Create the component background colour
                    backgroundColour = setBaseComponentBackgroundColor();

                    drawBuffer.setColor(Color.BLACK);

                    // Draw the lines connecting the nodes, start with black lines
                    Enumeration components = serviceComponents.elements();
                    if (components != null && components.hasMoreElements()) {
                        while (components.hasMoreElements()) {
                            serviceComponent = (ServiceComponent) components.nextElement();

                            serviceComponent.drawLinks(drawBuffer, false, isServerPanel);
                        }
                    }

                    // Highlight links
                    if (selectedService != null) {
                        selectedService.drawLinks(drawBuffer, highlightLinks, isServerPanel);
                    }

                    // Draw the components later so that they appear layered over the links
                    components = serviceComponents.elements();
                    if (components != null && components.hasMoreElements()) {
                        while (components.hasMoreElements()) {
                            serviceComponent = (ServiceComponent) components.nextElement();

                            serviceComponent.drawComponentBody(drawBuffer);
                        }
                    }

                } catch (Exception e) {
                    ExceptionHandler.handleException(logger, "Error", "drawComponents", null, e);

                } finally {
                    isLocked = false;
                }
            }
        }
    }

    /**
     * The server view follows link services and the other views follow association services. It
     * returns a copy, so callers can remove entries without changing the record. A null record
     * gives an empty vector, while a null list from the record is returned as null.
     */
    protected Vector getLinksList(final ServiceMeta serviceMeta) throws Exception {
        Vector linksList = new Vector();

        if (serviceMeta != null) {
            if (this instanceof ServerPanel) {
                linksList = serviceMeta.getLinkServices();
            } else {
                linksList = serviceMeta.getAssociationServices();
            }
        }

        // Clone the links
        if (linksList == null) {
            return linksList;
        } else {
            return (Vector) linksList.clone();
        }
    }

    /**
     * Compares the String value of each element with linkUuid, ignoring case, and returns on the
     * first match.
     */
    protected boolean containsToLink(final Vector links, final String linkUuid) throws Exception {
        String link;

        for (int ii = 0; ii < links.size(); ii++) {
            link = ObjectHandler.getValue(links.elementAt(ii));
            if (link.equalsIgnoreCase(linkUuid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks first in the configured service table and then in the factory's default modules,
     * taking the first type that matches. It returns null when guiConfig is unset or nothing
     * matches.
     */
    protected String getIconFilePath(final String serviceType) {
        Hashtable serviceInfo;
        ServiceModuleInfo moduleInfo;
        Vector defaultModules;

        boolean useNext = false;
        String serviceIcon = null;

        if (guiConfig != null) {
            serviceInfo = guiConfig.getAllServiceInfo();
            if (serviceInfo.containsKey(serviceType)) {
                serviceIcon = ((ServiceModuleInfo) serviceInfo.get(serviceType)).iconFile;

            } else {
                defaultModules = ServiceFactory.getInstance().getDefaultServiceInfo();
                for (int ii = 0; !useNext && ii < defaultModules.size(); ii++) {
                    moduleInfo = (ServiceModuleInfo) defaultModules.elementAt(ii);
                    if (moduleInfo.serviceType.equals(serviceType)) {
                        serviceIcon = moduleInfo.iconFile;
                        useNext = true;
                    }
                }
            }
        }

        return serviceIcon;
    }

    /**
     * A string that parses as an XML element is used as it is. Otherwise it is treated as a bare
     * uuid and added to a new URL handle built from the client view's server URI, which is also
     * saved in serverUri. Both cases end in the same handle string form used for map keys.
     */
    protected String convertToPath(String serviceUri) throws Exception {
        Element serviceElement;

        try {
            serviceElement = XmlHandler.stringToElement(serviceUri);

        } catch (Exception e) {
            this.serverUri = clientView.getServerURI();
            serviceElement = Handle.addToHandle(Handle.createNewUrlHandle(Handle.getURL(this.serverUri)), Handle.asHandleElement(serviceUri));
        }

        return Handle.handleToString(serviceElement);
    }

    /**
     * Usually the last service handle, so records ending in the same uuid share a key. For
     * HttpServer the full uri string is used, so each server keeps its own key. A null handle
     * gives a null key, which sortServiceMeta skips.
     */
    protected String createServiceKey(ServiceMeta serviceMeta) throws Exception {
        // Create the service key for this service meta. If there is a root service, use 
        // that otherwise there is only one service, so use the service handle
        String serviceKey = Handle.getLastServiceHandle(serviceMeta.serviceUri);

        // This is a server service so create the key based on the full uri
        if (serviceKey != null && serviceKey.equals("HttpServer")) {
            serviceKey = XmlHandler.xmlToString(serviceMeta.serviceUri);
        }

        return serviceKey;
    }

    /**
     * Adds VGAP * VGAPFACTOR (15 by default) to the given gap, then keeps the largest value per
     * level. A level past the end is appended at the next index whatever its number. For example,
     * gaps of 20 then 10 at the same level leave 35.
     */
    public void setVerticalLinkGap(int level, int maxLinkGap) {
        Integer maxLinkGapInt;

        maxLinkGap = maxLinkGap + (VGAP * VGAPFACTOR);

        if (maxVerticalLinkGap.size() > level) {

            // Get the link gap at this level
            maxLinkGapInt = (Integer) maxVerticalLinkGap.elementAt(level);

            // Replace the existing value if the gap is bigger
            if (maxLinkGap > maxLinkGapInt.intValue()) {
                maxVerticalLinkGap.setElementAt(new Integer(maxLinkGap), level);
            }

        } else {
            maxVerticalLinkGap.addElement(new Integer(maxLinkGap));
        }
    }

    /**
     * Checks the pair in both directions. If it is not found, it records from to to and returns
     * false, so the first call for a pair returns false and any later call, in either order,
     * returns true. alreadyLinked must be non-null first.
     */
    protected boolean servicesAlreadyLinked(String fromServiceId, String toServiceId) {
        boolean alreadyLinked = false;
        Vector linkIds;

        if (this.alreadyLinked.containsKey(fromServiceId)) {
            linkIds = (Vector) this.alreadyLinked.get(fromServiceId);
            alreadyLinked = linkIds.contains(toServiceId);
        }
        if (!alreadyLinked && this.alreadyLinked.containsKey(toServiceId)) {
            linkIds = (Vector) this.alreadyLinked.get(toServiceId);
            alreadyLinked = linkIds.contains(fromServiceId);
        }

        if (!alreadyLinked ) {
            if (this.alreadyLinked.containsKey(fromServiceId)) {
                linkIds = (Vector) this.alreadyLinked.get(fromServiceId);
            } else {
                linkIds = new Vector();
                this.alreadyLinked.put(fromServiceId, linkIds);
            }

            linkIds.add(toServiceId);
        }

        return alreadyLinked;
    }

    /**
     * Keeps the largest count per level and appends when the level is past the end of the vector.
     */
    private void setMaxChildCount(int level, int childCount) {
        Integer maxChildCount;

        if (this.childCount.size() > level) {

            maxChildCount = (Integer) this.childCount.elementAt(level);
            if (maxChildCount.intValue() < childCount) {
                this.childCount.setElementAt(new Integer(childCount), level);
            }

        } else {
            maxChildCount = new Integer(childCount);
            this.childCount.add(maxChildCount);
        }
    }

    /**
     * Fixed light grey, also written into the b fields.
     */
    protected Color setFirstChildComponentBackgroundColor() {
        bRed = 200;
        bGreen = 200;
        bBlue = 200;
        return getColor(bRed, bGreen, bBlue);
    }

    protected Color setComponentBackgroundColor(final int setRed, final int setGreen, final int setBlue) {
        bRed = setRed;
        bGreen = setGreen;
        bBlue = setBlue;
        Color newBackground = null;

        // If any part is out of range, the result falls back to the light grey, and the b fields
        // become 200 again.
        if (bRed < 0 || bRed > 255 || bGreen < 0 || bGreen > 255 || bBlue < 0 || bBlue > 255) {
            newBackground = setFirstChildComponentBackgroundColor();
        } else {
            newBackground = getColor(bRed, bGreen, bBlue);
        }

        return newBackground;
    }

    /**
     * Each part out of range keeps its previous value, and int fields start at 0. For example,
     * after (95, 0, 0), a call with (300, 10, 10) gives (95, 10, 10).
     */
    protected Color setComponentTextColor(final int setRed, final int setGreen, final int setBlue) {
        if (setRed >= 0 && setRed <= 255) {
            tRed = setRed;
        }
        if (setGreen >= 0 && setGreen <= 255) {
            tGreen = setGreen;
        }
        if (setBlue >= 0 && setBlue <= 255) {
            tBlue = setBlue;
        }

        return getColor(tRed, tGreen, tBlue);
    }

    /**
     * Converts RGB to HSB and back, giving the same colour up to float rounding.
     */
    protected static Color getColor(int red, int green, int blue) {
        float hsb[] = new float[3];
        Color.RGBtoHSB(red, green, blue, hsb);
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    /**
     * Method to call the method to draw individual components
     *
     * @param   drawBuffer  is the buffer for drawing objects on the panel
     */
    public void paintComponent(Graphics drawBuffer) {
        // Skips painting while DrawNetwork.drawingNetwork is set. The redrawing flag stops a
        // nested paint from starting while one is running, and the catch clears the flag so a
        // failure does not block later paints.
        if (!DrawNetwork.drawingNetwork) {
            try {
                if (!redrawing) {
                    redrawing = true;
                    drawComponents(drawBuffer);
                    redrawing = false;
                }

            } catch (Exception e) {
                redrawing = false;
            }
        }
    }

    /**
     * Passes menu events to the subclass. Failures are logged and not passed to Swing.
     */
    public void actionPerformed(ActionEvent evt) {
        try {
            processPopupMenuItem(evt);
        } catch (Exception e) {
            ExceptionHandler.handleException(logger, "Error", "actionPerformed", null, e);
        }
    }

    /**
     * Returns the live vector, so changes made by callers show up in the panel.
     */
    public Vector<String> getExpandNodes() {
        return expandNodes;
    }

    public Vector<String> getCloseNodes() {
        return closeNodes;
    }

    /**
     * Index 0 sets LINKGAPFACTOR and index 1 sets VGAPFACTOR, so the array needs at least two
     * entries. Both are static, so every panel is affected, and FIRSTLEVELSERVICE keeps its
     * load-time value.
     */
    public static void updateGraphicSizes(int[] graphicSizes) {
        LINKGAPFACTOR = graphicSizes[0];
        VGAPFACTOR = graphicSizes[1];
    }
}

/*
 * Lays out and draws the network view as a grid of server components, led by one base "Network"
 * component for the local server. createStructure rebuilds the root list, levels and grid from a
 * vector of service metas, and configureComponents then places the base component, positions each
 * grid entry with its nudge offset, and links row-0 entries from the base and each service to its
 * association targets. Mouse and popup handlers share selectedServiceMeta, menuItemName and
 * clickServiceFromForLink. Adding or removing a permanent link takes a popup command on the
 * selected service, then a click on the target service.
 */
package org.belrifen.client;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.call.Handle;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.server.HttpServer;
import org.calvelin.server.LocalServer;
import org.calvelin.util.ObjectHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * This class displays the service grid containing the network service elements.
 */
public class NetworkPanel extends GraphicPanel implements ActionListener {

	private static Logger logger = LoggerHandler.getLogger(NetworkPanel.class.getName());
	/**
	 * Set once in initialiseValues to (int)(7*0.5) = 3, since the cast truncates 3.5.
	 */
	protected int hServerFactor ;

	static {
		logger.setDebug(false);
	}

	/**
	 * Constructor for the class.
	 *
	 * @param clientView the main application frame
	 * @throws Exception any error
	 */
	public NetworkPanel(Licas_ClientView clientView) throws Exception {
		super(clientView);
		// Runs after the superclass constructor, so the factor of 0.5 set here overrides any value
		// that constructor left.
		initialiseValues();
	}

	/**
	 * Establishes if the component is to run in debug mode.
	 *
	 * @param uuid the uuid of a component if a service unique component
	 * @return true if debug on, false otherwise
	 */
	private boolean doDebug(String uuid){
		return false;
	}

	/**
	 * Set the defaults.
	 *
	 * @throws Exception any error
	 */
	private void initialiseValues() throws Exception{
		factor = 0.5f;
		hServerFactor = (int)(7*factor);
		setBackground(Color.WHITE);
		// A null layout means components keep the positions that configureComponents gives them
		// with setLocation.
		setLayout(null);
	}

	/**
	 * Creates the popup menu and adds the required menu items.
	 *
	 * @throws Exception any error
	 */
	@Override
	protected void initialisePopupMenu() throws Exception{
		this.resetValues();
		popupMenu = new PopupMenu();
		add(popupMenu);
		MenuItem removeMenuItem = new MenuItem("Remove Server");
		removeMenuItem.addActionListener(this);
		popupMenu.add(removeMenuItem);
		popupMenu.addSeparator();
		Menu nudgeMenu = new Menu("Nudge");
		// The submenu and its four items all report to this panel, whose handler matches the
		// command strings Up, Down, Left and Right by label.
		nudgeMenu.addActionListener(this);
		popupMenu.add(nudgeMenu);
		popupMenu.addSeparator();
		MenuItem nudgeUpItem = new MenuItem("Up");
		nudgeUpItem.addActionListener(this);
		nudgeMenu.add(nudgeUpItem);
		MenuItem nudgeDownItem = new MenuItem("Down");
		nudgeDownItem.addActionListener(this);
		nudgeMenu.add(nudgeDownItem);
		MenuItem nudgeLeftItem = new MenuItem("Left");
		nudgeLeftItem.addActionListener(this);
		nudgeMenu.add(nudgeLeftItem);
		MenuItem nudgeRightItem = new MenuItem("Right");
		nudgeRightItem.addActionListener(this);
		nudgeMenu.add(nudgeRightItem);
		MenuItem addNetworkLinkItem = new MenuItem("Add Permanent Link");
		addNetworkLinkItem.addActionListener(this);
		popupMenu.add(addNetworkLinkItem);
		MenuItem removeNetworkLinkItem = new MenuItem("Remove Permanent Link");
		removeNetworkLinkItem.addActionListener(this);
		popupMenu.add(removeNetworkLinkItem);
		this.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent arg0) {}
			// Some platforms report the popup trigger on press (X11), others on release; clicks
			// are handled on release.
			public void mousePressed(MouseEvent event) {if(event.isPopupTrigger()) processMouseClick(event);}
			// Every release goes to processMouseClick, which decides itself whether the event
			// opens the popup or counts as a click.
			public void mouseReleased(MouseEvent event) {processMouseClick(event);}
			public void mouseExited(MouseEvent event) {}
			public void mouseEntered(MouseEvent event) {}
		});
		this.addMouseMotionListener(new MouseMotionListener(){
			public void mouseDragged(MouseEvent arg0) {}
			public void mouseMoved(MouseEvent event) {processMouseHover(event);}
		});
	}

	/**
	 * Hover mouse events may display a tool tip or reveal links.
	 *
	 * @param event the mouse hover event
	 */
	@Override
	protected void processMouseHover(MouseEvent event) {
		try {
			last_x = event.getX();
			last_y = event.getY();
			// Null when the pointer is over empty space, which turns tooltips off.
			ServiceComponent serverComponent = getSelectedService(last_x, last_y);
			if(serverComponent != null){
				if(showToolTips){
					this.toolTipAvailable = true;
				} else{
					this.toolTipAvailable = false;
					this.setToolTipText(null);
				}
				if(highlightLinks){
					selectedService = serverComponent;
					// Links are drawn straight onto a Graphics obtained here, so it is disposed
					// right after drawing.
					Graphics graphics = getGraphics();
					serverComponent.drawLinks(graphics, true, false);
					graphics.dispose();
				}
			} else{
				this.toolTipAvailable = false;
				this.setToolTipText(null);
			}
			this.revalidate();
		} catch (Exception e) {
			ExceptionHandler.handleException(logger, "Error", "processMouseHover", null, e);
		}
	}

	/**
	 * Handle mouse clicks per component.
	 *
	 * @param event the mouse click event
	 */
	@Override
	protected void processMouseClick(MouseEvent event) {
		try {
			last_x = event.getX();
			last_y = event.getY();
			// Null for empty space and for the base "Network" component (see getServiceMeta), so
			// neither can become a link target or the selection.
			ServiceMeta serviceMeta = getServiceMeta(last_x, last_y);
			if(event.isPopupTrigger()){
				popupMenu.show(this, last_x, last_y);
			} else{
				// False only after a popup link command has been chosen; this click then supplies
				// the link's target service.
				if(clickServiceFromForLink){
				} else{
					if((menuItemName != null) && (serviceMeta != null)){
						if(menuItemName.equals("Add Permanent Link")){
							clientView.setAddNetworkLinkToPath(serviceMeta);
						} else if(menuItemName.equals("Remove Permanent Link")){
							clientView.setRemoveNetworkLinkToPath(serviceMeta);
						}
					}
					// Link mode ends on this click even when the target was null, so clicking
					// empty space cancels a pending link.
					menuItemName = null;
					clickServiceFromForLink = true;
					this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			// A click on empty space keeps the previous selection rather than clearing it.
			if(serviceMeta != null){
				selectedServiceMeta = serviceMeta;
			}
			if(selectedServiceMeta != null){
				// set selected component
				this.setClientServicePath(selectedServiceMeta);
			}
		} catch (Exception e) {
			// On failure, link mode and the cursor are reset so the panel is not left waiting for
			// a target.
			menuItemName = null;
			clickServiceFromForLink = true;
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			ExceptionHandler.handleException(logger, "Error", "processMouseClick", null, e);
		}
	}

	/**
	 * Process the selection of a popup menu item.
	 *
	 * @param event the command event
	 * @throws Exception any error
	 */
	@Override
	protected void processPopupMenuItem(ActionEvent event)
	throws Exception{
		try {
			// Stored so that the next click in processMouseClick knows which link command is
			// pending.
			menuItemName = event.getActionCommand();
			if(selectedServiceMeta != null){
				// Remove and link commands start only while no link is pending; choosing one again
				// mid-link is ignored.
				if(clickServiceFromForLink){
					if(menuItemName.equals("Remove Server")){
						clientView.removeNetworkServerDetails(selectedServiceMeta.serviceUri);
					} else if(menuItemName.equals("Add Permanent Link")){
						clientView.setAddNetworkLinkFromPath(selectedServiceMeta.serviceUri);
						this.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
						clickServiceFromForLink = false;
					} else if(menuItemName.equals("Remove Permanent Link")){
						clientView.setRemoveNetworkLinkFromPath(selectedServiceMeta.serviceUri);
						this.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
						clickServiceFromForLink = false;
					}
				}
				// Nudges are allowed even during link mode and are keyed by the URI string, the
				// same key configureComponents uses to look up nudgeAmounts.
				if(menuItemName.equals("Up") || menuItemName.equals("Down") || menuItemName.equals("Left") || menuItemName.equals("Right")){
					addNudgeToComponent(XmlHandler.xmlToString(selectedServiceMeta.serviceUri), menuItemName);
				}
			} else{
				// With nothing selected, any command cancels a pending link.
				clickServiceFromForLink = true;
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Sets the tooltip values if there's a valid ServiceMeta object for the given MouseEvent.
	 *
	 * @param event - MouseEvent that generated the tooltip event call
	 */
	@Override
	protected void setTooltipValues(MouseEvent event){
		try {
			if(toolTipAvailable){
				// Reached only when the last hover found a service, so tooltips track
				// processMouseHover.
				ServiceMeta serviceMeta = getServiceMeta(event.getPoint().x, event.getPoint().y);
				if(serviceMeta != null){
					this.setToolTipText(createToolTipInfo(serviceMeta));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected ServiceMeta getServiceMeta(int last_x, int last_y) {
		ServiceComponent serviceComponent = getSelectedService(last_x, last_y);
		ServiceMeta serviceMeta = null;
		if(serviceComponent != null){
			// The base admin component has uuid "Network" and is left out, so it yields no meta
			// for selection, removal or links.
			if(!(serviceComponent.getUuid().equals("Network"))){
				serviceMeta = serviceComponent.getServiceMeta();
			}
		}
		return serviceMeta;
	}

	/**
	 * Adds the initial component for this server.
	 *
	 * @throws Exception any error
	 */
	private void createNetworkAdmin() throws Exception{
		// The base component is keyed by the local server URL string; any old entry is replaced so
		// there is at most one, and none while no local server is set up.
		if(serviceComponents != null){
			String key = null;
			try {
				serverUri = Handle.asUrlElement(LocalServer.getServerURL());
				key = XmlHandler.xmlToString(serverUri);
			} catch (Exception e) {serverUri = null;}
			if(key != null){
				if(serviceComponents.containsKey(key)){
					serviceComponents.remove(key);
				}
				int hgap = 2*NetworkPanel.LINKGAPFACTORN/3;
				int vgap = NetworkPanel.VGAPN*NetworkPanel.VGAPFACTORN/2;
				XMLFactory xmlFactory = XMLFactory.getInstance();
				Element descriptionElement = xmlFactory.createElement("Description");
				descriptionElement.setText("Base server component");
				ServiceMeta meta = new ServiceMeta();
				meta.setServiceMeta("Network", "Network", HttpServer.class.getName(), serverUri, null, null);
				// Scaled at 1.0 rather than the panel's factor of 0.5, and coloured blue by
				// setBaseComponentBackgroundColor.
				ServiceComponent serviceComponent = new AdminComponent("Network", meta, this.setBaseComponentBackgroundColor(), Color.BLACK, getBackground(), 1.0f, this);
				serviceComponent.setLocation(hgap, vgap);
				resizeForm(serviceComponent);
				serviceComponents.put(key, serviceComponent);
			}
		}
	}

	/**
	 * Creates the service structure or from it determines the root components and links.
	 *
	 * @param nowServiceMetas service metas used in selected service
	 * @throws Exception any error
	 */
	@Override
    protected void createStructure(Vector<ServiceMeta> nowServiceMetas)
	throws Exception {
		if(doDebug(null)) LoggerHandler.debugMessage(logger, "Info", "createServerStructure", " !!!!!!!!!!");
		if(doDebug("d8edc800-55cc")){
			if(serviceMetaHash != null)
				LoggerHandler.debugMessage(logger, "Info", "createServerStructure", "hash keys: " + serviceMetaHash.keySet());
		}
		// Every structure is rebuilt from scratch. With an empty input they stay empty, so
		// configureComponents places only the base component.
		childCount = new Vector();
		componentGrid = new Vector();
		rootComponents = new Vector();
		rootCyclicUuids = new Vector();
		alreadyLinked = new Hashtable();
		serviceComponents = new Hashtable();
		serviceMetaHash = new Hashtable();
		serviceMetaLevel = new Hashtable();
		if(nowServiceMetas.size() > 0){
			serviceMetaHash = sortServiceMeta(nowServiceMetas);
			// All services begin as roots and lose that status once found among another service's
			// association targets.
			rootComponents.addAll(serviceMetaHash.keySet());
			ServiceMeta meta = null;
			Enumeration<String> enumeration = serviceMetaHash.keys();
			String uuid, rootUuid, rootCyclicUuid;
			Vector associationServices;
			Element serviceUri;
			String key, cycleKey;
			while(enumeration.hasMoreElements()){
				uuid = enumeration.nextElement();
				meta = serviceMetaHash.get(uuid);
				meta.uuid = uuid;
				serviceUri = meta.serviceUri;
				associationServices = meta.getAssociationServices();
				for(int k = 0 ; k < associationServices.size() ; k++){
					key = ObjectHandler.getKey(associationServices.elementAt(k));
					// 1 get cycle links
					cyclicUuids = new Vector();
					cyclicUuids.addElement(key);
					rootCyclicUuids.addElement(key);
					// The returned cycle key is kept only as a fallback root below.
					if((cycleKey = removeRootComponentLink(key, serviceUri)) != null){
						if(doDebug("d8edc800-55cc")) LoggerHandler.debugMessage(logger, "Info", "createServerStructure", "cycle key: " + cycleKey);
					}
					// 2 remove cycle uuids from root components
					for(int m = 0 ; m < cyclicUuids.size() ; m++){
						rootCyclicUuid = cyclicUuids.elementAt(m);
						// Every uuid in cyclicUuids after the call, which always includes the
						// target key itself, stops being a root.
						rootComponents.removeElement(rootCyclicUuid);
					}
					// When removing cycle members leaves no roots, the cycle key, or else the
					// service just removed, becomes the root, so a fully cyclic set still has a
					// starting point.
					if(rootComponents.isEmpty()){
						rootComponents.add(cycleKey != null ? cycleKey : key);
					}
				}
			}
			if(doDebug("d8edc800-55cc"))	LoggerHandler.debugMessage(logger, "Info", "createServerStructure", "root components: " + rootComponents);
			for(int k = 0 ; k < this.rootComponents.size() ; k++){
				rootUuid = rootComponents.elementAt(k);
				// Levels are assigned starting from each remaining root before the grid is built
				// from those levels.
				addToComponentLevel(serviceMetaHash.get(rootUuid));
			}
			// create componentGrid
			createComponentGrid(nowServiceMetas);
			// set component grid gaps
			adjustComponentGrid(nowServiceMetas);
		}
	}

	/**
	 * Set the locations and associations of the components.
	 *
	 * @throws Exception any error
	 */
	@SuppressWarnings("null")
	@Override
	protected void configureComponents()
	throws Exception {
		// initialise link counts and coordinates
		maxXcoord = 0 ;
		maxYcoord = 0 ;
		// Link bookkeeping is cleared because each configure call redraws every link.
		alreadyLinked = new Hashtable();
		maxVerticalLinkGap.clear();
		if(doDebug("d8edc800-55cc")) LoggerHandler.debugMessage(logger, "Info", "configureServerComponents", " !!!!!!!!!!");
		if(doDebug("d8edc800-55cc")){
			if(serviceMetaHash != null)
				LoggerHandler.debugMessage(logger, "Info", "configureServerComponents", "hash keys: " + serviceMetaHash.keySet());
		}
		if(doDebug("d8edc800-55cc")) LoggerHandler.debugMessage(logger, "Info", "configureServerComponents", "root keys: " + rootComponents);
		try {
			String key = null, uriStg = null;
			ServiceComponent serviceComponent = null;
			ServiceMeta meta = null;
			setBackground(Color.WHITE);
			setLayout(null);
			backgroundColour = setBaseComponentBackgroundColor();
			// Must run before the placement loop, because row-0 components look up the base
			// component by serverUri to link from it.
			createNetworkAdmin();
			Vector rowVector;
			int hgap, vgap, xnudge, ynudge;
			int[] nudgeValues = null;
			for(int i = 0 ; i < componentGrid.size() ; i++){
				rowVector = (Vector)componentGrid.elementAt(i);
				for(int j = 0 ; j < rowVector.size() ; j++){
					key = (String)rowVector.elementAt(j);
					// Grid entries equal to this key get no component and no links in either pass.
					if(!key.equals("d8edc800-55cc")){
						backgroundColour = resetFirstComponentBackgroundColor();
						hgap = calculateHorizontalGap(i);
						// Gets the component placed just before, which is null for the first
						// entry.
						vgap = calculateVerticalGap(i, j, true, serviceComponent);
						if(doDebug("d8edc800-55cc")) LoggerHandler.debugMessage(logger, "Info", "configureServerComponents", "root key: " + key);
						meta = serviceMetaHash.get(key);
						uriStg = XmlHandler.xmlToString(meta.serviceUri);
						if(nudgeAmounts.containsKey(uriStg)){
							nudgeValues = (int[]) nudgeAmounts.get(uriStg);
						} else{
							nudgeValues = new int[2];
							nudgeValues[0] = 0;
							nudgeValues[1] = 0;
						}
						// Components are keyed by URI string, so a service is created once and
						// reused across configure calls and duplicate URIs.
						if(serviceComponents.containsKey(uriStg)){
							serviceComponent = (ServiceComponent)serviceComponents.get(XmlHandler.xmlToString(meta.serviceUri));
						} else{
							serviceComponent = new ServerComponent(meta.uuid, meta, backgroundColour, 
								textColour, this.getBackground(), factor, null, this, clientView.checkIsLocalServer(meta.serviceUri));
							serviceComponents.put(XmlHandler.xmlToString(meta.serviceUri), serviceComponent);
						}
						// calculate positions
						xnudge = hgap + (nudgeValues[0]*5);
						ynudge  = vgap + (nudgeValues[1]*5);
						serviceComponent.setLocation(xnudge, ynudge);
						resizeForm(serviceComponent);
						if(doDebug(meta.uuid)) LoggerHandler.debugMessage(logger, "Info", "configureServerComponents", "added component: " + meta.uuid);
						// Components in row 0 are linked from the base server component, if any.
						if(i == 0 && serverUri != null){
							serviceComponent.addLinkFrom(serviceComponents.get(XmlHandler.xmlToString(serverUri)));
						}
					}
				}
			}
			// Runs between placement and linking, so links are only resolved after
			// cleanServiceList.
			cleanServiceList();
			for(int i = 0 ; i < componentGrid.size() ; i++){
				rowVector = (Vector)componentGrid.elementAt(i);
				for(int j = 0 ; j < rowVector.size() ; j++){
					key = (String)rowVector.elementAt(j);
					if(!key.equals("d8edc800-55cc")){
						meta = serviceMetaHash.get(key);
						// Services in closeNodes are placed but get no outgoing links.
						if(!closeNodes.contains(meta.uuid)){
							Vector tempKeys = meta.getAssociationServices();
							String targetKey;
							if(tempKeys.size() > 0){
								serviceComponent = (ServiceComponent)serviceComponents.get(XmlHandler.xmlToString(meta.serviceUri));
								if(serviceComponent != null){
									for(int k = 0 ; k < tempKeys.size() ; k++){
										backgroundColour = resetFirstComponentBackgroundColor();
										targetKey = ObjectHandler.getKey(tempKeys.elementAt(k));
										// The association key is converted before lookup because
										// serviceComponents is keyed by URI strings. Targets with
										// no component get no link.
										targetKey = convertToPath(targetKey);
										ServiceComponent component = serviceComponents.get(targetKey);
										if(component != null){
											// Both ends record the link, so each component knows
											// its incoming and outgoing links.
											serviceComponent.addLinkTo(component);
											component.addLinkFrom(serviceComponent);
										}
									}
								}
							}
						}
					}
				}
			}
			// paint server panel properties
			setSize(maxXcoord + 70, maxYcoord + 15);
		} catch (Exception e) {
			ExceptionHandler.handleException(logger, "Error", "drawServerComponents", "error drawing the new server", e);
			// The error is also shown in a dialog over the main frame, and components placed
			// before the failure stay on the panel.
			clientView.dialogMessage(Licas_Client.getApplication().getMainFrame(),
				"Error: could not draw the new server.", "Draw Server Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Gives a row's x position as FIRSTLEVELSERVICEN plus row*(70+2*LINKGAPFACTORN). From row 2
	 * on, unless nested services are hidden, 10 pixels are added per child of the largest
	 * childCount entry. For example, a largest count of 3 adds 30.
	 */
	protected int calculateHorizontalGap(int row) {
		int serviceWidth = 2 * LINKGAPFACTORN;
		int widthFactor = 70 + serviceWidth;
		int gapSize = FIRSTLEVELSERVICEN +(row * widthFactor);
		int maxChildCount = 0;
		int hgap = gapSize;
		if(hideNested){
		} else if(row > 1){
			for(int i = 0 ; i < childCount.size() ; i++){
				int count = childCount.elementAt(i);
				if(count > maxChildCount)
					maxChildCount = count;
			}
			hgap = gapSize + (maxChildCount * 10);
		}
		return hgap;
	}
	
    @Override
	protected int getInitialiseComponentsNumber() {
		// Counts the sorted service map built in createStructure, so it is only valid after that
		// call.
		return serviceMetaHash.size();
	}

    @Override
	protected Color setBaseComponentBackgroundColor() {
		// Also stores the blue base colour in the shared bRed, bGreen and bBlue fields.
		bRed = 0;
		bGreen = 0;
		bBlue = 255;
		return this.getColor(bRed, bGreen, bBlue);
	}

    @Override
	protected Color resetFirstComponentBackgroundColor() {
		// Copies the green first-component colour into the shared bRed, bGreen and bBlue fields,
		// undoing any change made to them since.
		Color color = getFirstComponentBackgroundColor();
		bRed = color.getRed();
		bGreen = color.getGreen();
		bBlue = color.getBlue();
		return color;
	}

    @Override
	protected Color getFirstComponentBackgroundColor() {
		Color color = getColor(0,255,0);
		return color;
	}
}

/*
 * Draws one server's services as positioned components on a panel and turns mouse and popup-menu
 * actions on them into calls on the client view. createStructure sorts the service metadata,
 * decides which services are roots by striking out children and link targets, and builds the
 * component grid. configureComponents then places the server component and each grid entry,
 * recurses into child services, wires the link edges and sizes the panel. A click stores the
 * service under the pointer in selectedServiceMeta, and processPopupMenuItem reads that selection
 * together with the chosen label path. Permanent links take two steps kept in
 * clickServiceFromForLink and menuItemName: a menu choice records the source, and the next plain
 * click on a base service records the target.
 */
package org.belrifen.client;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuContainer;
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
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Each menu item built here registers this panel as its listener, so every menu choice arrives as
 * an ActionEvent whose command is the item's label.
 */
public class ServerPanel extends GraphicPanel implements ActionListener {

	private int counter;
	private boolean incCounter;

	/**
	 * The static block below switches debug output off for this logger before any instance is
	 * created.
	 */
	private static Logger logger = LoggerHandler.getLogger(ServerPanel.class
			.getName());

	static {
		logger.setDebug(false);
	}

	/**
	 * Built once, in initialiseServerPopupMenu, and shown for services whose uuid is "Server" or
	 * "HttpServer". Unlike popupMenu, it is not rebuilt on each click.
	 */
	protected PopupMenu serverPopupMenu;

	/**
	 * Cache from service type to icon file path, filled lazily in configureComponents and replaced
	 * with an empty table by createStructure. A type whose lookup returns null is not cached, so
	 * it is looked up again on every layout.
	 */
	protected Hashtable serviceIcons;

	public ServerPanel(Licas_ClientView clientView) throws Exception {
		super(clientView);
		initialiseValues();
	}

	private boolean doDebug(String uuid) {
		return false;
	}

	/**
	 * The null layout means child components are placed only through the setLocation calls in
	 * createServer and configureComponents.
	 */
	private void initialiseValues() throws Exception {
		factor = 1;
		setBackground(Color.WHITE);
		setLayout(null);
		serviceIcons = new Hashtable();
		addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			// the popup trigger comes on press on some platforms (X11), on release on others
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger())
					processMouseClick(e);
			}

			// Every release is handled, popup trigger or not, because a plain release is also how
			// the target of a pending permanent link is picked.
			public void mouseReleased(MouseEvent e) {
				processMouseClick(e);
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

		});
		addMouseMotionListener(new MouseMotionListener() {

			public void mouseDragged(MouseEvent e) {
			}

			public void mouseMoved(MouseEvent e) {
				processMouseHover(e);
			}

		});
		resetValues();
		initialiseServerPopupMenu();
	}

	/**
	 * Rebuilds the service popup on every right-click so the utility submenu matches the selected
	 * service. The old popup is removed first, so the panel does not accumulate one popup per
	 * click.
	 */
	protected void initialisePopupMenu() throws Exception {
		remove(popupMenu);
		popupMenu = createPopupMenu();
		add(popupMenu);
		if (selectedServiceMeta != null) {
			Menu utilityMenu = null;
			MenuItem menu;
			for (int i = 0; i < popupMenu.getItemCount(); i++) {
				menu = popupMenu.getItem(i);
				String val = menu.getLabel();
				// The lookup matches the exact label used in createPopupMenu; renaming either one
				// breaks it. The cast holds because that label is always built as a Menu.
				if (val.equals("Utility service menu")) {
					utilityMenu = (Menu) menu;
					break;
				}
			}
			String serviceUuid;
			// Adds one submenu per child uuid, labelled with the uuid. For children ["a","b"], the
			// utility menu gets submenus "a" and "b", each holding "Gui" and "Remove this
			// Service". The popup is fresh, so the inner search finds a match only when a uuid
			// repeats in the child list.
			if (selectedServiceMeta.getChildServices().size() > 0
					&& utilityMenu != null) {
				for (int j = 0; j < selectedServiceMeta.getChildServices()
						.size(); j++) {
					Menu subMenu = null;
					serviceUuid = (String) selectedServiceMeta
							.getChildServices().elementAt(j);
					for (int k = 0; k < utilityMenu.getItemCount(); k++) {
						menu = utilityMenu.getItem(k);
						String val = menu.getLabel();
						if (val.equals(serviceUuid)) {
							subMenu = (Menu) menu;
							break;
						} else
							subMenu = null;
					}
					if (subMenu == null)
						utilityMenu.add(createUtilityMenu(serviceUuid));
				}
			} else if (utilityMenu != null) {
				// With no child services, the empty "Utility service menu" entry is dropped so it
				// is not shown.
				for (int k = 0; k < popupMenu.getItemCount(); k++) {
					menu = popupMenu.getItem(k);
					String val2 = menu.getLabel();
					if (val2.equals("Utility service menu")) {
						popupMenu.remove(k);
						break;
					}
				}
			}
		}
	}

	/**
	 * The labels double as dispatch keys: an AWT MenuItem without its own action command reports
	 * its label, and processPopupMenuItem compares against these exact strings.
	 */
	protected PopupMenu createPopupMenu() throws Exception {
		PopupMenu menu = new PopupMenu();
		String label = "Gui";
		MenuItem item = new MenuItem(label);
		item.addActionListener(this);
		menu.add(item);
		MenuItem item35 = new MenuItem("Serialize and save service");
		item35.addActionListener(this);
		menu.add(item35);
		Menu menu1 = new Menu("Utility service menu");
		menu1.addActionListener(this);
		menu.add(menu1);
		Menu menu2 = new Menu("Meta Part");
		menu2.addActionListener(this);
		menu.add(menu2);
		MenuItem item5 = new MenuItem("Constructors");
		item5.addActionListener(this);
		menu2.add(item5);
		MenuItem item6 = new MenuItem("Methods");
		item6.addActionListener(this);
		menu2.add(item6);
		MenuItem item7 = new MenuItem("Class_Name");
		item7.addActionListener(this);
		menu2.add(item7);
		MenuItem item9 = new MenuItem("Jar File");
		item9.addActionListener(this);
		menu2.add(item9);
		MenuItem item10 = new MenuItem("Associated_Links");
		item10.addActionListener(this);
		menu2.add(item10);
		MenuItem item11 = new MenuItem("Other_Meta");
		item11.addActionListener(this);
		menu2.add(item11);
		MenuItem item5a = new MenuItem("Data");
		item5a.addActionListener(this);
		menu2.add(item5a);
		Menu menu3 = new Menu("Add Utility service");
		menu3.addActionListener(this);
		menu.add(menu3);
		MenuItem mi;
		mi = new MenuItem("Linker");
		mi.addActionListener(this);
		menu3.add(mi);
		mi = new MenuItem("Email");
		mi.addActionListener(this);
		menu3.add(mi);
		mi = new MenuItem("Timer");
		mi.addActionListener(this);
		menu3.add(mi);
		item5 = new MenuItem("Remove this Service");
		item5.addActionListener(this);
		menu.add(item5);
		menu.addSeparator();
		item5 = new MenuItem("Add Permanent Link");
		item5.addActionListener(this);
		menu.add(item5);
		item5 = new MenuItem("Remove Permanent Link");
		item5.addActionListener(this);
		menu.add(item5);
		item5 = new MenuItem("Get Dynamic Links");
		item5.addActionListener(this);
		menu.add(item5);
		menu.addSeparator();
		Menu menu4 = new Menu("Nudge");
		menu4.addActionListener(this);
		menu.add(menu4);
		label = "Up";
		item = new MenuItem(label);
		item.addActionListener(this);
		menu4.add(item);
		label = "Down";
		item = new MenuItem(label);
		item.addActionListener(this);
		menu4.add(item);
		label = "Left";
		item = new MenuItem(label);
		item.addActionListener(this);
		menu4.add(item);
		label = "Right";
		item = new MenuItem(label);
		item.addActionListener(this);
		menu4.add(item);
		return menu;
	}

	/**
	 * The submenu label is the child uuid. processPopupMenuItem reads it back as the second
	 * element of the label path to address that child.
	 */
	protected Menu createUtilityMenu(String pathString) throws Exception {
		Menu menu = new Menu(pathString);
		String label = "Gui";
		MenuItem item = new MenuItem(label);
		item.addActionListener(this);
		menu.add(item);
		item = new MenuItem("Remove this Service");
		item.addActionListener(this);
		menu.add(item);
		return menu;
	}

	/**
	 * Server-level menu. Every item sits one level under a submenu, so its label path has two
	 * entries and processPopupMenuItem addresses the server's own handle.
	 */
	protected void initialiseServerPopupMenu() throws Exception {
		serverPopupMenu = new PopupMenu();
		add(serverPopupMenu);

		Menu jarFactoryMenu = new Menu("Server");
		jarFactoryMenu.addActionListener(this);
		serverPopupMenu.add(jarFactoryMenu);

		MenuItem mi;
		mi = new MenuItem("Enable jar factory");
		mi.addActionListener(this);
		jarFactoryMenu.add(mi);
		mi = new MenuItem("Disable jar factory");
		mi.addActionListener(this);
		jarFactoryMenu.add(mi);
		mi = new MenuItem("Load serialized service");
		mi.addActionListener(this);
		jarFactoryMenu.add(mi);

		Menu metaPartMenu = new Menu("Meta Part");
		metaPartMenu.addActionListener(this);
		serverPopupMenu.add(metaPartMenu);

		mi = new MenuItem("Services");
		mi.addActionListener(this);
		metaPartMenu.add(mi);

		Menu menu3 = new Menu("Add Utility service");
		menu3.addActionListener(this);
		serverPopupMenu.add(menu3);

		mi = new MenuItem("Linker");
		mi.addActionListener(this);
		menu3.add(mi);
		mi = new MenuItem("Timer");
		mi.addActionListener(this);
		menu3.add(mi);

	}

	/**
	 * Stores the pointer position in last_x and last_y, and sets the toolTipAvailable flag that
	 * setTooltipValues checks.
	 */
	protected void processMouseHover(MouseEvent event) {
		try {
			last_x = event.getX();
			last_y = event.getY();
			ServiceComponent component = getSelectedService(last_x, last_y);
			if (component != null) {
				if (showToolTips) {
					toolTipAvailable = true;
				} else {
					toolTipAvailable = false;
					setToolTipText(null);
				}
				if (highlightLinks) {
					selectedService = component;
					// Links are drawn straight onto a Graphics obtained from getGraphics rather
					// than through a repaint, and that context is disposed once drawing is done.
					// Exceptions are logged rather than thrown, since this runs from a listener.
					Graphics graphics = getGraphics();
					component.drawLinks(graphics, true, true);
					graphics.dispose();
				}
			} else {
				toolTipAvailable = false;
				setToolTipText(null);
			}
			revalidate();
		} catch (Exception e) {
			String msg = "processMouseHover";
			ExceptionHandler.handleException(logger, "Error", msg, null, e);
		}
	}

	protected void processMouseClick(MouseEvent event) {
		try {
			last_x = event.getX();
			last_y = event.getY();
			// Overwritten on every click, with null over empty space. Later menu actions always
			// refer to the service last clicked.
			selectedServiceMeta = getServiceMeta(last_x, last_y);
			if (selectedServiceMeta != null) {
				String serviceType = selectedServiceMeta.uuid;
				if (serviceType.equals("Server")
						|| serviceType.equals("HttpServer")) {
					// Popups are decided from isPopupTrigger (on press or release). Server
					// services get the server menu, "Service_Factory" gets no menu and is never
					// set as the client path, and every other service gets the rebuilt service
					// menu.
					if (event.isPopupTrigger())
						serverPopupMenu.show(this, last_x, last_y);
				} else if (!serviceType.equals("Service_Factory")) {
					if (event.isPopupTrigger()) {
						initialisePopupMenu();
						popupMenu.show(this, last_x, last_y);
					} else if (!clickServiceFromForLink) {
						// Second step of a permanent link: a plain click on a base service
						// supplies the target, and menuItemName tells whether a link is being
						// added or removed.
						if (isBaseService(last_x, last_y)) {
							if (menuItemName != null) {
								if (menuItemName.equals("Add Permanent Link")) {
									clientView
											.setAddPermanentLinkToPath(selectedServiceMeta.serviceUri);
								} else if (menuItemName
										.equals("Remove Permanent Link")) {
									clientView
											.setRemovePermanentLinkToPath(selectedServiceMeta.serviceUri);
								}
							}
						}
						// Link mode ends after any plain click, on a base service or not, so a
						// missed click cancels the pending link and restores the cursor.
						menuItemName = null;
						clickServiceFromForLink = true;
						setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
					}
				}
				if (!selectedServiceMeta.uuid.equals("Service_Factory")) {
					setClientServicePath(selectedServiceMeta);
				}
			}
		} catch (Exception e) {
			// The catch also clears link mode, so a failure does not leave the crosshair cursor
			// active.
			menuItemName = null;
			clickServiceFromForLink = true;
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			String msg = "processMouseClick";
			ExceptionHandler.handleException(logger, "Error", msg, null, e);
		}
	}

	/**
	 * Builds the chosen item's label path and the handle it acts on, then dispatches on the label.
	 * The Server and HttpServer menus get their own branch.
	 */
	protected void processPopupMenuItem(ActionEvent event) throws Exception {
		try {
			Element elem;
			menuItemName = event.getActionCommand();
			MenuItem item = (MenuItem) event.getSource();
			MenuContainer mc;
			String label;
			Vector itemVal = new Vector();
			// Walks up through parent menus, inserting each label at the front. The popup's own
			// label is empty after trim, so it is skipped, and the walk stops at the panel because
			// that parent is not a MenuItem.
			while (item != null) {
				label = item.getLabel().trim();
				if (!label.isEmpty())
					itemVal.insertElementAt(label, 0);
				mc = item.getParent();
				if (mc instanceof MenuItem)
					item = (MenuItem) mc;
				else
					item = null;
			}
			// Works on a clone, so appending a child handle below leaves the stored serviceUri as
			// it was.
			elem = (Element) selectedServiceMeta.serviceUri.clone();
			String serviceType = selectedServiceMeta.serviceType;
			// Only the utility submenus give more than two labels. "Gui" in child "x" yields
			// ["Utility service menu", "x", "Gui"], so element 1 names the child. "Meta Part" then
			// "Methods" yields only two labels and keeps the selected service's own handle.
			if (itemVal.size() > 2) {
				elem = Handle.addToHandle(elem, Handle.asHandleElement(
						(String) itemVal.elementAt(1)));
				serviceType = (String) itemVal.elementAt(1);
				clientView.setServicePath(elem);
			}
			if (selectedServiceMeta != null) {
				if (selectedServiceMeta.uuid.equals("Server")
						|| selectedServiceMeta.uuid.equals("HttpServer")) {
					if (isUtilityService(menuItemName)) {
						clientView.getUtilityServiceInfo(menuItemName, elem);
					} else if (menuItemName.equals("Services")) {
						clientView.getServiceOtherMeta(elem, menuItemName);
					} else if (menuItemName.equals("Enable jar factory")) {
						clientView.enableJarFactory();
					} else if (menuItemName.equals("Disable jar factory")) {
						clientView.removeJarFactory();
					} else if (menuItemName.equals("Load serialized service")) {
						clientView.loadSerializedService();
					}
				} else {
					// First step of a permanent link: record the source, switch to a crosshair,
					// and wait for the click that processMouseClick handles.
					if (clickServiceFromForLink) {
						if (menuItemName.equals("Add Permanent Link")) {
							clientView.setAddPermanentLinkFromPath(elem);
							setCursor(new Cursor(java.awt.Cursor.CROSSHAIR_CURSOR));
							clickServiceFromForLink = false;
						} else if (menuItemName.equals("Remove Permanent Link")) {
							clientView.setRemovePermanentLinkFromPath(elem);
							setCursor(new Cursor(java.awt.Cursor.CROSSHAIR_CURSOR));
							clickServiceFromForLink = false;
						}
					}
					if (isUtilityService(menuItemName)) {
						clientView.getUtilityServiceInfo(menuItemName, elem);
					} else if (menuItemName.equals("Remove this Service")) {
						clientView.removeService(elem);
					} else if (menuItemName.equals("Gui")) {
						clientView.linkGuiToService(elem, serviceType);
					} else if (menuItemName.equals("Serialize and save service")) {
						clientView.saveSerializedService(elem);
					} else if (menuItemName.equals("Up")
							|| menuItemName.equals("Down")
							|| menuItemName.equals("Left")
							|| menuItemName.equals("Right")) {
						// Passes the serialized handle, the same string form configureComponents
						// uses as its nudgeAmounts key.
						addNudgeToComponent(XmlHandler.xmlToString(elem),
								menuItemName);
					} else if (menuItemName.equals("Get Dynamic Links")) {
						clientView.getDynamicLinksInfo(elem);
					} else if (menuItemName.equals("Default Expand Node")) {
						// expandNodes and closeNodes are kept disjoint. Expand adds the uuid to
						// expandNodes, Close adds it to closeNodes, each removing it from the
						// other set, and Default removes it from both. configureComponents skips
						// any uuid in closeNodes.
						String uuid = selectedServiceMeta.uuid;
						if (expandNodes.contains(uuid))
							expandNodes.remove(uuid);
						if (closeNodes.contains(uuid))
							closeNodes.remove(uuid);
					} else if (menuItemName.equals("Expand Node")) {
						String uuid = selectedServiceMeta.uuid;
						if (!expandNodes.contains(uuid))
							expandNodes.add(uuid);
						if (closeNodes.contains(uuid))
							closeNodes.remove(uuid);
					} else if (menuItemName.equals("Close Node")) {
						String uuid = selectedServiceMeta.uuid;
						if (!closeNodes.contains(uuid))
							closeNodes.add(uuid);
						if (expandNodes.contains(uuid))
							expandNodes.remove(uuid);
					} else if (menuItemName.equals("Constructors")
							|| menuItemName.equals("Methods")
							|| menuItemName.equals("Class_Name")
							|| menuItemName.equals("Jar File")
							|| menuItemName.equals("Associated_Links")
							|| menuItemName.equals("Other_Meta")
							|| menuItemName.equals("Data")) {
						clientView.getServiceOtherMeta(elem, menuItemName);
					}
				}
			} else {
				clickServiceFromForLink = true;
				setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
		} catch (Exception exception) {
			throw exception;
		}
	}

	/**
	 * Sets tooltip text only when the last hover found a component and tooltips are on.
	 */
	protected void setTooltipValues(MouseEvent event) {
		try {
			if (toolTipAvailable) {
				ServiceMeta serviceMeta = getServiceMeta(event.getPoint().x,
						event.getPoint().y);
				if (serviceMeta != null) {
					setToolTipText(createToolTipInfo(serviceMeta));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no component lies under the point.
	 */
	protected ServiceMeta getServiceMeta(int x, int y) {
		ServiceMeta serviceResource = null;
		ServiceComponent selected = getSelectedService(x, y);
		if (selected != null) {
			serviceResource = selected.getServiceMeta();
		}
		return serviceResource;
	}

	/**
	 * Replaces any server component already stored under the serialized server URI, so repeated
	 * layouts keep one server entry. If serialization fails, the key stays null and no server
	 * component is created.
	 */
	private void createServer() throws Exception {
		ServiceMeta serviceMeta;
		if (serviceComponents != null) {
			serverUri = clientView.getServerURI();
			String key = null;
			try {
				key = XmlHandler.xmlToString(serverUri);
			} catch (Exception e) {
			}
			if (key != null) {
				if (serviceComponents.containsKey(key))
					serviceComponents.remove(key);

				// Multiplying before dividing means integer truncation happens only once.
				int x = LINKGAPFACTOR * 7 / 3;
				int y = (VGAP * VGAPFACTOR) / 2;

				Element documentationElement = XMLFactory.getInstance()
						.createElement("Description");
				String descriptionText = "Base server component";
				documentationElement.setText(descriptionText);

				// A stored serverMeta wins. Otherwise a default is built from "Server" and
				// "HttpServer", the same strings processMouseClick checks to show the server menu.
				if (this.serverMeta != null)
					serviceMeta = this.serverMeta;
				else {
					serviceMeta = new ServiceMeta();
					serviceMeta.setServiceMeta("Server", "HttpServer",
							HttpServer.class.getName(), serverUri, null, null);
				}
				ServiceComponent component = new ServerComponent("Server",
						serviceMeta, setBaseComponentBackgroundColor(),
						Color.BLACK, getBackground(), factor, null, this,
						clientView.checkIsLocalServer(null));
				component.setLocation(x, y);
				resizeForm(component);
				serviceComponents.put(key, component);
			}
		}
	}

	/**
	 * Rebuilds every structure collection from the given metadata. With an empty vector,
	 * everything is left empty and no grid is built.
	 */
	protected void createStructure(Vector<ServiceMeta> serviceMetas) throws Exception {

		if (doDebug(null)) {
			LoggerHandler.debugMessage(logger, "Info",
					"createServerStructure", " !!!!!!!!!!");
		}

		if (doDebug("d8edc800-55cc") && serviceMetaHash != null) {
			LoggerHandler.debugMessage(logger, "Info",
					"createServerStructure",
					"hash keys: " + serviceMetaHash.keySet());
		}

		ServiceMeta serviceMeta;

		childCount = new Vector();
		componentGrid = new Vector();

		rootComponents = new Vector();
		rootCyclicUuids = new Vector();
		alreadyLinked = new Hashtable();

		serviceComponents = new Hashtable();
		serviceMetaHash = new Hashtable();
		serviceMetaLevel = new Hashtable();
		serviceIcons = new Hashtable();

		if (serviceMetas.size() > 0) {

			serviceMetaHash = sortServiceMeta(serviceMetas);

			// Every sorted key starts as a root. The pass below strikes out any service named as
			// another's child or link target.
			rootComponents.addAll(serviceMetaHash.keySet());
			String key, id;
			Element serviceId;

			// create a list of the root components
			Enumeration iter = serviceMetaHash.keys();
			while (iter.hasMoreElements()) {
				key = (String) iter.nextElement();
				serviceMeta = (ServiceMeta) serviceMetaHash.get(key);

				serviceId = serviceMeta.serviceUri;
				// remove the children
				Vector childServices = serviceMeta.getChildServices();
				for (int j = 0; j < childServices.size(); j++) {
					id = (String) childServices.elementAt(j);
					removeRootComponentChild(id, serviceId);
				}
				// remove the linked services
				Vector linkServices = serviceMeta.getLinkServices();
				// Each link target gets a fresh cyclicUuids list seeded with its own id. If the
				// removals have emptied the root list and a uuid comes back, that uuid becomes the
				// only root, so a graph made only of links still has a starting point.
				for (int j = 0; j < linkServices.size(); j++) {
					id = (String) linkServices.elementAt(j);
					cyclicUuids = new Vector();
					cyclicUuids.addElement(id);
					if (!rootCyclicUuids.contains(id))
						rootCyclicUuids.addElement(id);
					String rootUuid = removeRootComponentLink(id, serviceId);
					if (rootUuid != null) {
						if (doDebug("d8edc800-55cc"))
							LoggerHandler.debugMessage(logger, "Info",
									"createStructure", "cycle key: " + rootUuid);
						if (rootComponents.isEmpty())
							rootComponents.add(rootUuid);
					}
				}
			}

			if (doDebug("d8edc800-55cc"))
				LoggerHandler.debugMessage(logger, "Info",
						"createServerStructure",
						"root components: " + rootComponents);
			// check if any of the root components are linked by others
			// and if the case are remove them from the root components list

			String serviceUri;
			Vector rootComponentsToRemove = new Vector();
			Vector linkServices;

			// Second pass over the surviving roots. Each root gets a level, and every link target
			// is turned into its full serialized handle on this server and queued for removal.
			for (int i = 0; i < rootComponents.size(); i++) {
				key = (String) rootComponents.elementAt(i);
				serviceMeta = (ServiceMeta) serviceMetaHash.get(key);

				addToComponentLevel(serviceMeta);

				linkServices = serviceMeta.getLinkServices();
				if (linkServices.size() > 0) {
					for (int j = 0; j < linkServices.size(); j++) {

						id = (String) linkServices.elementAt(j);

						serviceUri = XmlHandler.xmlToString(Handle
								.addToHandle(Handle.createNewUrlHandle(Handle
										.getURL(clientView.getServerURI())),
										Handle.asHandleElement(id)));

						rootComponentsToRemove.addElement(serviceUri);

					}

				}

			}
			// Removal happens after the loop so the indexed walk over rootComponents is not
			// disturbed.
			for (int i = 0; i < rootComponentsToRemove.size(); i++) {
				serviceUri = (String) rootComponentsToRemove.elementAt(i);
				rootComponents.removeElement(serviceUri);
			}

			// The order matters: the grid is built from the roots, then adjusted, and only then
			// are child counts calculated over the final grid.
			createComponentGrid(serviceMetas);

			adjustComponentGrid(serviceMetas);

			calculateAllChildCounts();
		}
	}

	/**
	 * Lays out every component from the structure built by createStructure, resetting sizes and
	 * link bookkeeping first.
	 */
	protected void configureComponents() throws Exception {

		resetComponents();
		incCounter = false;
		counter = 0;

		maxXcoord = 0;
		maxYcoord = 0;

		alreadyLinked = new Hashtable();
		maxVerticalLinkGap.clear();

		ServiceMeta messageMetaData;
		String key;

		if (doDebug("d8edc800-55cc")) {
			LoggerHandler.debugMessage(logger, "Info",
					"configureServerComponents", " !!!!!!!!!!");
		}

		if (doDebug("d8edc800-55cc") && serviceMetaHash != null)
			LoggerHandler.debugMessage(logger, "Info",
					"configureServerComponents",
					"hash keys: " + serviceMetaHash.keySet());

		if (doDebug("d8edc800-55cc"))
			LoggerHandler.debugMessage(logger, "Info",
					"configureServerComponents", "root keys: " + rootComponents);

		try {

			setBackground(Color.WHITE);
			setLayout(null);

			ServiceComponent serviceComponent = null;

			backgroundColour = setBaseComponentBackgroundColor();
			// The server component must exist before the row-0 loop below, because each row-0
			// service links from it.
			createServer();

			// drop empty rows from the component grid
			int i = 0;
			// The index advances only when a row is kept, so consecutive empty rows are all
			// removed.
			while (i < componentGrid.size()) {
				Vector v = (Vector) componentGrid.elementAt(i);
				if (v.isEmpty())
					componentGrid.removeElementAt(i);
				else
					i++;
			}

			for (i = 0; i < componentGrid.size(); i++) {
				serviceComponent = null;
				Vector components = (Vector) componentGrid.elementAt(i); // component
																			// grid
																			// array
				for (int j = 0; j < components.size(); j++) {
					key = (String) components.elementAt(j);
					// Entries equal to this fixed key are skipped in both passes.
					if (!key.equals("d8edc800-55cc")) {
						messageMetaData = (ServiceMeta) serviceMetaHash
								.get(key);
						// Services in closeNodes get no component, and their children are not
						// visited.
						if (messageMetaData != null
								&& !closeNodes.contains(messageMetaData.uuid)) {
							backgroundColour = resetFirstComponentBackgroundColor();
							// x coordinate
							int x = calculateHorizontalGap(i, j);
							// y coordinate
							int y = calculateVerticalGap(i, j, false,
									serviceComponent);

							if (doDebug("d8edc800-55cc"))
								LoggerHandler
										.debugMessage(
												logger,
												"Info",
												"configureServerComponents",
												"root key: " + key);

							messageMetaData = (ServiceMeta) serviceMetaHash
									.get(key);
							// From here, key is the serialized service URI rather than the hash
							// key. Both the nudge lookup and the component lookup use that form.
							key = XmlHandler.xmlToString(messageMetaData.serviceUri);

							String serviceType = messageMetaData.serviceType;
							String serviceIconImage;
							if (serviceIcons.containsKey(serviceType))
								serviceIconImage = (String) serviceIcons
										.get(serviceType);
							else {
								serviceIconImage = getIconFilePath(serviceType);
								if (serviceIconImage != null)
									serviceIcons.put(serviceType,
											serviceIconImage);
							}

							int[] changes;
							// A missing entry means no nudge. Each nudge step moves the component
							// 5 pixels, so changes {2,-1} shift it 10 right and 5 up.
							if (nudgeAmounts.containsKey(key))
								changes = (int[]) nudgeAmounts.get(key);
							else {
								changes = new int[2];
								changes[0] = 0;
								changes[1] = 0;
							}
							// An existing component is reused and only moved, so its state carries
							// over between layouts.
							if (serviceComponents.containsKey(key))
								serviceComponent = (ServiceComponent) serviceComponents
										.get(XmlHandler
												.xmlToString(messageMetaData.serviceUri));
							else {
								serviceComponent = new ServiceComponent(
										messageMetaData.uuid, messageMetaData,
										serviceIconImage, backgroundColour,
										textColour, getBackground(), factor,
										null, this);
								serviceComponents
										.put(XmlHandler
												.xmlToString(messageMetaData.serviceUri),
												serviceComponent);
							}
							serviceComponent.setLocation(x + changes[0] * 5, y
									+ changes[1] * 5);
							resizeForm(serviceComponent);
							if (doDebug(messageMetaData.uuid))
								LoggerHandler.debugMessage(logger, "Info",
										"configureServerComponents",
										"added component: "
												+ messageMetaData.uuid);
							// Services in the first grid row get a link from the server component
							// stored by createServer.
							if (i == 0) {
								serviceComponent
										.addLinkFrom((ServiceComponent) serviceComponents
												.get(XmlHandler
														.xmlToString(serverUri)));

							}
							Vector componentVector = messageMetaData
									.getChildServices();
							if (doDebug(messageMetaData.uuid))
								LoggerHandler.debugMessage(logger, "Info",
										"configureServerComponents",
										"child components: " + componentVector);
							// Children are laid out through ChildComponent unless hideNested is
							// set, each child handle being built under its parent's URI.
							if (!hideNested && componentVector.size() > 0) {
								backgroundColour = setFirstChildComponentBackgroundColor();
								for (int childcount = 0; childcount < componentVector
										.size(); childcount++) {
									key = (String) componentVector
											.elementAt(childcount);
									Element childDataUrl = Handle
											.addToHandle(
													messageMetaData.serviceUri,
													Handle.asHandleElement(key));
									childDataUrl.removeAttribute("Ct");
									new ChildComponent().configureChildLevel(
											this, serviceComponent,
											serviceMetaHash, serviceComponents,
											nudgeAmounts, alreadyLinked,
											closeNodes, childDataUrl, 0, true);
								}
							}
						}
					}
				}
			}

			cleanServiceList();

			// connect the linked services
			String key2;
			// Links are wired only after every component exists, so a link to a service placed
			// later in the grid still resolves. A target with no component, such as a closed node,
			// is skipped.
			for (int dataCount = 0; dataCount < componentGrid.size(); dataCount++) {
				Vector dataVector = (Vector) componentGrid.elementAt(dataCount); // component
																					// grid
																					// array
				for (int i2 = 0; i2 < dataVector.size(); i2++) {
					key = (String) dataVector.elementAt(i2);
					if (!key.equals("d8edc800-55cc")) {
						messageMetaData = (ServiceMeta) serviceMetaHash
								.get(key);
						if (messageMetaData != null
								&& !closeNodes.contains(messageMetaData.uuid)) {
							Vector link_services = messageMetaData
									.getLinkServices();
							if (link_services.size() > 0) {
								serviceComponent = (ServiceComponent) serviceComponents
										.get(XmlHandler.xmlToString(messageMetaData.serviceUri));
								if (serviceComponent != null) {
									for (int k = 0; k < link_services.size(); k++) {
										backgroundColour = resetFirstComponentBackgroundColor();
										key2 = convertToPath((String) link_services.elementAt(k));
										ServiceComponent linkedToComponent = (ServiceComponent) serviceComponents
												.get(key2);
										if (linkedToComponent != null) {
											serviceComponent
													.addLinkTo(linkedToComponent);
											linkedToComponent
													.addLinkFrom(serviceComponent);
										}
									}
								}
							}
						}
					}
				}
			}

			// Sizes the panel to the farthest coordinates plus a fixed margin.
			setSize(maxXcoord + 70, maxYcoord + 15);

		} catch (Exception exception) {
			String msg = "error drawing the new server";
			ExceptionHandler.handleException(logger, "Error",
					"configureComponents", msg, exception);
			// A layout failure is logged and reported in an error dialog rather than thrown to the
			// caller.
			clientView.dialogMessage(Licas_Client.getApplication()
					.getMainFrame(), "Error: could not draw the new server.",
					"Draw Server Error", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Counts the sorted service entries, so it fails if called before the first createStructure.
	 */
	protected int getInitialiseComponentsNumber() {
		return serviceMetaHash.size();
	}

	/**
	 * Also stores the channels in bRed, bGreen and bBlue, here pure green (0, 255, 0).
	 */
	protected Color setBaseComponentBackgroundColor() {
		bRed = 0;
		bGreen = 255;
		bBlue = 0;
		return getColor(bRed, bGreen, bBlue);
	}

	/**
	 * Copies the first-component colour into bRed, bGreen and bBlue, so code that reads those
	 * fields sees the same colour as the returned value.
	 */
	protected Color resetFirstComponentBackgroundColor() {
		Color first = getFirstComponentBackgroundColor();
		bRed = first.getRed();
		bGreen = first.getGreen();
		bBlue = first.getBlue();
		return first;
	}

	protected Color getFirstComponentBackgroundColor() {
		return getColor(255, 50, 50);
	}

}

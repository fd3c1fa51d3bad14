package org.belrifen.client;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.call.Handle;
import org.calvelin.meta.ServiceMeta;
import org.melrafen.model.XmlHandler;

/**
 * One service drawn as a node on a graphic panel: a labelled box, with the lines of its links
 * to other nodes. Nested services are child nodes drawn in rows under their parent, indented.
 * Links are keyed by the XML string of the other node's service URI.
 */
public class ServiceComponent {

    /**
     * The box size of a service at factor 1; each nested row is one box high.
     */
    protected static final int COMPONENTWIDTH = 110;
    protected static final int COMPONENTHEIGHT = 15;

    protected String uuid;
    protected ServiceMeta serviceMeta;
    protected Image iconImage;
    protected Color backgroundColour;
    protected Color textColour;
    protected GraphicPanel graphicPanel;

    /**
     * The top left corner of the box on the panel. getLocation returns this point itself, so
     * callers can move the node through it.
     */
    protected Point coords;
    protected int componentWidth;
    protected int componentHeight;

    /**
     * Child nodes by uuid, and their service URI keys in the order they were added.
     */
    protected Hashtable<String, ServiceComponent> childComponents;
    protected Vector<String> childOrder;
    protected Hashtable<String, ServiceComponent> linksTo;
    protected Hashtable<String, ServiceComponent> linksFrom;

    /**
     * @param uuid the node's text
     * @param serviceMeta the service drawn
     * @param iconFile the file of the service type's icon, or null for none
     * @param backgroundColour the box colour
     * @param textColour the text colour
     * @param panelColour the panel's background colour
     * @param factor the scale of the node
     * @param parentComponent the node this one is nested in, or null for a top-level node
     * @param graphicPanel the panel the node is drawn on
     */
    public ServiceComponent(String uuid, ServiceMeta serviceMeta, String iconFile, Color backgroundColour,
            Color textColour, Color panelColour, float factor, ServiceComponent parentComponent,
            GraphicPanel graphicPanel) {
        this.uuid = uuid;
        this.serviceMeta = serviceMeta;
        this.iconImage = (iconFile != null) ? Toolkit.getDefaultToolkit().getImage(iconFile) : null;
        this.backgroundColour = backgroundColour;
        this.textColour = textColour;
        this.graphicPanel = graphicPanel;
        this.coords = new Point(0, 0);
        this.componentHeight = (int) (COMPONENTHEIGHT * factor);
        // A nested node is one indent narrower than its parent, so it stays under the parent's box.
        if (parentComponent != null) {
            this.componentWidth = Math.max(parentComponent.componentWidth - GraphicPanel.CHILDINCREMENT, 40);
        } else {
            this.componentWidth = (int) (COMPONENTWIDTH * factor);
        }
        this.childComponents = new Hashtable<String, ServiceComponent>();
        this.childOrder = new Vector<String>();
        this.linksTo = new Hashtable<String, ServiceComponent>();
        this.linksFrom = new Hashtable<String, ServiceComponent>();
    }

    public String getUuid() {
        return uuid;
    }

    public ServiceMeta getServiceMeta() {
        return serviceMeta;
    }

    public Color getBackgroundColour() {
        return backgroundColour;
    }

    public int getComponentHeight() {
        return componentHeight;
    }

    public void setLocation(int x, int y) {
        coords.x = x;
        coords.y = y;
    }

    public Point getLocation() {
        return coords;
    }

    /**
     * @return true if the point lies on the node's box
     */
    public boolean insideLocation(int x, int y) {
        return x >= coords.x && x <= coords.x + componentWidth && y >= coords.y && y <= coords.y + componentHeight;
    }

    public void addChildComponent(ServiceComponent child) {
        childComponents.put(child.getUuid(), child);
        String key = keyOf(child);
        if (key != null && !childOrder.contains(key)) {
            childOrder.addElement(key);
        }
    }

    public Hashtable<String, ServiceComponent> getChildComponents() {
        return childComponents;
    }

    /**
     * @return the number of nodes nested in this one at any depth, which is the number of rows
     *         they take under it
     */
    public int childComponentsCount() {
        int count = 0;
        Enumeration<ServiceComponent> children = childComponents.elements();
        while (children.hasMoreElements()) {
            count += 1 + children.nextElement().childComponentsCount();
        }
        return count;
    }

    /**
     * @return the x of the nodes nested in this one
     */
    public int getHorizontalChildGap() {
        return coords.x + GraphicPanel.CHILDINCREMENT;
    }

    /**
     * The child's row comes after the rows of the children added before it, with their own
     * nested rows. A key not yet added goes after all the children.
     *
     * @param childKey the XML string of the child's service URI
     * @return the y of the row above the child's, so the child goes one box height below it
     */
    public int getVerticalChildGap(String childKey) {
        int index = (childKey == null) ? -1 : childOrder.indexOf(childKey);
        if (index < 0) {
            index = childOrder.size();
        }
        int rows = 0;
        for (int i = 0; i < index; i++) {
            ServiceComponent child = childByKey(childOrder.elementAt(i));
            rows += 1 + ((child != null) ? child.childComponentsCount() : 0);
        }
        return coords.y + rows * componentHeight;
    }

    public void addLinkTo(ServiceComponent component) {
        String key = keyOf(component);
        if (key != null) {
            linksTo.put(key, component);
        }
    }

    public void addLinkFrom(ServiceComponent component) {
        String key = keyOf(component);
        if (key != null) {
            linksFrom.put(key, component);
        }
    }

    public void removeLinkTo(String serviceKey) {
        linksTo.remove(serviceKey);
    }

    public void removeLinkFrom(String serviceKey) {
        linksFrom.remove(serviceKey);
    }

    /**
     * Draws a line from each node linking to this one and to each node this one links to, from the
     * right side of the source box to the left side of the target box, in either panel.
     * Highlighted links are drawn red and thicker.
     */
    public void drawLinks(Graphics g, boolean highlight, boolean isServerPanel) {
        if (g == null) {
            return;
        }
        Color oldColour = g.getColor();
        Stroke oldStroke = null;
        if (highlight) {
            g.setColor(Color.RED);
            if (g instanceof Graphics2D) {
                oldStroke = ((Graphics2D) g).getStroke();
                ((Graphics2D) g).setStroke(new BasicStroke(2));
            }
        } else {
            g.setColor(Color.BLACK);
        }
        Enumeration<ServiceComponent> from = linksFrom.elements();
        while (from.hasMoreElements()) {
            drawLine(g, from.nextElement(), this);
        }
        Enumeration<ServiceComponent> to = linksTo.elements();
        while (to.hasMoreElements()) {
            drawLine(g, this, to.nextElement());
        }
        if (oldStroke != null) {
            ((Graphics2D) g).setStroke(oldStroke);
        }
        g.setColor(oldColour);
    }

    /**
     * Draws the box with the icon, if any, and the text clipped to the box.
     */
    public void drawComponentBody(Graphics g) {
        int x = coords.x;
        int y = coords.y;
        g.setColor(backgroundColour);
        g.fillRoundRect(x, y, componentWidth, componentHeight, 6, 6);
        g.setColor(Color.DARK_GRAY);
        g.drawRoundRect(x, y, componentWidth, componentHeight, 6, 6);
        int textX = x + 3;
        if (iconImage != null) {
            int size = componentHeight - 2;
            g.drawImage(iconImage, x + 2, y + 1, size, size, graphicPanel);
            textX += size + 1;
        }
        drawText(g, getText(), textX, x + componentWidth - 2, y, componentHeight);
    }

    /**
     * @return the text shown on the node: a handle is shown in its short form
     */
    protected String getText() {
        return (uuid == null) ? "" : Handle.toShort(uuid);
    }

    /**
     * Draws the text in the text colour, clipped between left and right, centred in the height.
     */
    protected void drawText(Graphics g, String text, int left, int right, int top, int height) {
        Graphics clip = g.create();
        try {
            clip.clipRect(left, top, Math.max(right - left, 0), height);
            clip.setColor(textColour);
            clip.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.min(Math.max(height - 4, 8), 11)));
            int ascent = clip.getFontMetrics().getAscent();
            clip.drawString(text, left, top + (height + ascent) / 2 - 1);
        } finally {
            clip.dispose();
        }
    }

    private ServiceComponent childByKey(String key) {
        Enumeration<ServiceComponent> children = childComponents.elements();
        while (children.hasMoreElements()) {
            ServiceComponent child = children.nextElement();
            if (key.equals(keyOf(child))) {
                return child;
            }
        }
        return null;
    }

    private static void drawLine(Graphics g, ServiceComponent source, ServiceComponent target) {
        g.drawLine(source.coords.x + source.componentWidth, source.coords.y + source.componentHeight / 2,
                target.coords.x, target.coords.y + target.componentHeight / 2);
    }

    /**
     * @return the XML string of the node's service URI, or null if it has none
     */
    protected static String keyOf(ServiceComponent component) {
        try {
            if (component != null && component.serviceMeta != null && component.serviceMeta.serviceUri != null) {
                return XmlHandler.xmlToString(component.serviceMeta.serviceUri);
            }
        } catch (Exception e) {
        }
        return null;
    }
}

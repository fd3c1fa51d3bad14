package org.belrifen.client;

import java.awt.Color;
import java.awt.Graphics;

import org.calvelin.call.Handle;
import org.calvelin.meta.ServiceMeta;

/**
 * A server drawn as a node: a larger box with the node's text over the server's URL. The local
 * server, the one started from this client, has a double border.
 */
public class ServerComponent extends ServiceComponent {

    /**
     * The box size of a server at factor 1.
     */
    protected static final int SERVERWIDTH = 80;
    protected static final int SERVERHEIGHT = 40;

    protected boolean isLocal;

    public ServerComponent(String uuid, ServiceMeta serviceMeta, Color backgroundColour, Color textColour,
            Color panelColour, float factor, ServiceComponent parentComponent, GraphicPanel graphicPanel,
            boolean isLocal) {
        super(uuid, serviceMeta, null, backgroundColour, textColour, panelColour, factor, parentComponent,
                graphicPanel);
        this.isLocal = isLocal;
        this.componentWidth = (int) (SERVERWIDTH * factor);
        this.componentHeight = (int) (SERVERHEIGHT * factor);
    }

    /**
     * @return the height of a server node as the network panel draws it, which stacks its servers
     *         by this height
     */
    public static int getServerHeight() {
        return (int) (SERVERHEIGHT * GraphicPanel.NETWORKPANELSERVER);
    }

    @Override
    public void drawComponentBody(Graphics g) {
        int x = coords.x;
        int y = coords.y;
        g.setColor(backgroundColour);
        g.fillRect(x, y, componentWidth, componentHeight);
        g.setColor(Color.BLACK);
        g.drawRect(x, y, componentWidth, componentHeight);
        if (isLocal) {
            g.drawRect(x + 2, y + 2, componentWidth - 4, componentHeight - 4);
        }
        String url = (serviceMeta != null && serviceMeta.serviceUri != null) ? Handle.getURL(serviceMeta.serviceUri) : null;
        if (url != null) {
            // shown without its scheme, as host:port
            url = url.replaceFirst("^[A-Za-z]+://", "");
        }
        if (componentHeight >= 2 * COMPONENTHEIGHT) {
            // A box of two text rows shows the URL under the text.
            int row = componentHeight / 2;
            drawText(g, getText(), x + 3, x + componentWidth - 3, y, row);
            drawText(g, (url == null) ? "" : url, x + 3, x + componentWidth - 3, y + row, row);
        } else {
            // A smaller box, as the network panel draws its servers, has the URL beside it.
            String text = (url == null) ? getText() : url;
            drawText(g, text, x + componentWidth + 3, x + componentWidth + 3 + 2 * SERVERWIDTH, y, componentHeight);
        }
    }
}

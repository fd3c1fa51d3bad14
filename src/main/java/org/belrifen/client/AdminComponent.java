package org.belrifen.client;

import java.awt.Color;
import java.awt.Graphics;

import org.calvelin.meta.ServiceMeta;

/**
 * The base node of the network panel, which the servers of the network hang from: an oval with
 * its text.
 */
public class AdminComponent extends ServiceComponent {

    /**
     * The oval's size at factor 1.
     */
    protected static final int ADMINWIDTH = 70;
    protected static final int ADMINHEIGHT = 30;

    public AdminComponent(String uuid, ServiceMeta serviceMeta, Color backgroundColour, Color textColour,
            Color panelColour, float factor, GraphicPanel graphicPanel) {
        super(uuid, serviceMeta, null, backgroundColour, textColour, panelColour, factor, null, graphicPanel);
        this.componentWidth = (int) (ADMINWIDTH * factor);
        this.componentHeight = (int) (ADMINHEIGHT * factor);
    }

    @Override
    public void drawComponentBody(Graphics g) {
        g.setColor(backgroundColour);
        g.fillOval(coords.x, coords.y, componentWidth, componentHeight);
        g.setColor(Color.BLACK);
        g.drawOval(coords.x, coords.y, componentWidth, componentHeight);
        drawText(g, getText(), coords.x + 6, coords.x + componentWidth - 6, coords.y, componentHeight);
    }
}

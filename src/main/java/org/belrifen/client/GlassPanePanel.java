package org.belrifen.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * A grey see-through cover laid over the client window as its glass pane. While it needs to
 * redispatch, mouse events pass through it to the menu bar or content pane component under them;
 * otherwise it holds them back from the window, and a click takes the cover away.
 */
public class GlassPanePanel extends JPanel {

    private static final Color COVER = new Color(128, 128, 128, 96);

    private final JMenuBar menuBar;
    private final Container contentPane;
    private boolean needToRedispatch;

    public GlassPanePanel(JMenuBar menuBar, Container contentPane) {
        this.menuBar = menuBar;
        this.contentPane = contentPane;
        MouseInputAdapter listener = new MouseInputAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (needToRedispatch) {
                    redispatch(e);
                } else {
                    setVisible(false);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                redispatch(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                redispatch(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                redispatch(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                redispatch(e);
            }
        };
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    public void setNeedToRedispatch(boolean needToRedispatch) {
        this.needToRedispatch = needToRedispatch;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(COVER);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * Passes the event to the deepest component under it, in the menu bar above the content pane
     * or in the content pane.
     */
    private void redispatch(MouseEvent e) {
        if (!needToRedispatch) {
            return;
        }
        Point glassPoint = e.getPoint();
        Container container = contentPane;
        Point containerPoint = SwingUtilities.convertPoint(this, glassPoint, contentPane);
        if (containerPoint.y < 0) {
            if (menuBar == null) {
                return;
            }
            container = menuBar;
            containerPoint = SwingUtilities.convertPoint(this, glassPoint, menuBar);
        }
        Component component = SwingUtilities.getDeepestComponentAt(container, containerPoint.x, containerPoint.y);
        if (component != null) {
            Point componentPoint = SwingUtilities.convertPoint(this, glassPoint, component);
            component.dispatchEvent(new MouseEvent(component, e.getID(), e.getWhen(), e.getModifiersEx(),
                    componentPoint.x, componentPoint.y, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
        }
    }
}

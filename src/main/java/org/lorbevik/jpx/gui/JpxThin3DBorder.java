package org.lorbevik.jpx.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A one-pixel sunken edge: shadow on the top and left, highlight on the bottom and right, both
 * taken from the component's background. It holds no state, so one instance may be shared.
 */
public class JpxThin3DBorder implements Border {

    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color background = c.getBackground();

        g.setColor(background.darker());
        // Line end points are drawn, so the far edge is x + width - 1: width 50 spans x to x + 49.
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);

        g.setColor(background.brighter());
        // Drawn last, the highlight overwrites the top-right and bottom-left corner pixels.
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }
}

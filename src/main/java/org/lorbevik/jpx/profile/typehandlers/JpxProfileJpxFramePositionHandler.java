/*
 * Stores a frame's bounds and window state as "(x,y,width,height)[state]", for example
 * "(10,20,800,600)[normal]". valueToString maps the extendedState bits to one state word.
 * stringToValue strips and decodes that word, parses the four ints, and then clamps the bounds to
 * the usable area of the default screen before building a JpxFramePosition.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.ParseException;

import javax.swing.JFrame;

import org.lorbevik.jpx.gui.JpxFramePosition;
import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code JpxFramePosition} values.
 */
public class JpxProfileJpxFramePositionHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return JpxFramePosition.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof JpxFramePosition, "value");

        JpxFramePosition framePosition = (JpxFramePosition)value;

        // The four public fields x, y, width and height are written in this order, and the reader
        // expects the same order.
        String boundsString = "(" + framePosition.x + "," + framePosition.y + "," + framePosition.width + "," + framePosition.height + ")";

        String stateString;

        // MAXIMIZED_BOTH is tested first because it contains both the horizontal and the vertical
        // bit. A state that is both maximized and iconified is written as "maximized", so the
        // iconified bit is not kept.
        if ((framePosition.extendedState & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH) {
            stateString = "maximized";
        } else if ((framePosition.extendedState & JFrame.MAXIMIZED_HORIZ) == JFrame.MAXIMIZED_HORIZ) {
            stateString = "maximized-x";
        } else if ((framePosition.extendedState & JFrame.MAXIMIZED_VERT) == JFrame.MAXIMIZED_VERT) {
            stateString = "maximized-y";
        } else if ((framePosition.extendedState & JFrame.ICONIFIED) == JFrame.ICONIFIED) {
            // "minimized" is chosen only when no maximize bit is set.
            stateString = "minimized";
        } else {
            stateString = "normal";
        }

        return boundsString + "[" + stateString + "]";
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        int extendedState;
        String str;

        if (s.endsWith("[maximized]")) {
            extendedState = JFrame.MAXIMIZED_BOTH;
            // Each cut length equals its suffix length: "[maximized]" and "[minimized]" are 11
            // characters, the two axis forms are 13, and "[normal]" is 8.
            str = s.substring(0, s.length() - 11);
        } else if (s.endsWith("[maximized-x]")) {
            extendedState = JFrame.MAXIMIZED_HORIZ;
            str = s.substring(0, s.length() - 13);
        } else if (s.endsWith("[maximized-y]")) {
            extendedState = JFrame.MAXIMIZED_VERT;
            str = s.substring(0, s.length() - 13);
        } else if (s.endsWith("[minimized]")) {
            extendedState = JFrame.ICONIFIED;
            str = s.substring(0, s.length() - 11);
        } else if (s.endsWith("[normal]")) {
            extendedState = JFrame.NORMAL;
            str = s.substring(0, s.length() - 8);
        } else {
            throw new ParseException(s, 0);
        }

        if (str.startsWith("(") && str.endsWith(")")) {
            str = str.substring(1, str.length() - 1);
            // Exactly four parts are required. parseInt does not trim, so spaces after the commas
            // make parsing fail.
            String[] components = str.split(",");
            if (components.length != 4) {
                throw new ParseException(str, 0);
            }
            int x, y, width, height;
            try {
                x = Integer.parseInt(components[0]);
                y = Integer.parseInt(components[1]);
                width = Integer.parseInt(components[2]);
                height = Integer.parseInt(components[3]);
            } catch (NumberFormatException ex) {
                throw new ParseException(str, 0);
            }

            GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice defaultScreenDevice = localGraphicsEnvironment.getDefaultScreenDevice();
            GraphicsConfiguration defaultConfiguration = defaultScreenDevice.getDefaultConfiguration();

            // Toolkit.getScreenSize and getScreenInsets throw HeadlessException in a headless
            // environment, so reading this type requires a graphics environment.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(defaultConfiguration);

            // Keep the frame within the usable screen area
            width = Math.max(8, Math.min(width, screenSize.width - screenInsets.left - screenInsets.right));
            // The size is capped to the usable area and forced to at least 8. For example, on a
            // 1920x1080 screen with a 40-pixel bottom inset, a stored height of 2000 becomes 1040
            // and a height of 3 becomes 8.
            height = Math.max(8, Math.min(height, screenSize.height - screenInsets.top - screenInsets.bottom));
            // Position is clamped after the size, so the upper bound uses the clamped width. With
            // width 800 on a 1920-wide screen, x = 1500 becomes 1120 and x = -50 becomes the left
            // inset. Because Math.max is applied last, the inset wins when the area is narrower
            // than the frame.
            x = Math.max(screenInsets.left, Math.min(x, screenSize.width - screenInsets.right- width));
            // The same rule applies vertically. Since only the default screen's size is used,
            // coordinates that belonged to another monitor are pulled onto the default screen.
            y = Math.max(screenInsets.top, Math.min(y, screenSize.height - screenInsets.bottom - height));

            Rectangle bounds = new Rectangle(x, y, width, height);

            return new JpxFramePosition(bounds, extendedState);
        } else {
            throw new ParseException(s, 0);
        }
    }
}

/*
 * Converts Rectangle values to and from the text "(x,y,width,height)" for profile storage. It
 * reads back exactly the form valueToString writes and turns every malformed input into a
 * ParseException at offset 0.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.awt.Rectangle;
import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code java.awt.Rectangle} values.
 */
public class JpxProfileRectangleHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Rectangle.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Rectangle, "value");

        Rectangle rectangle = (Rectangle)value;

        // Written as "(x,y,width,height)", for example "(10,20,800,600)".
        return "(" + rectangle.x + "," + rectangle.y + "," + rectangle.width + "," + rectangle.height + ")";
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        if (s.startsWith("(") && s.endsWith(")")) {
            String[] components = s.substring(1, s.length() - 1).split(",");
            // Four parts are needed. "(10,20,800)" has three, and a trailing comma as in
            // "(10,20,800,)" also leaves three, so both are rejected.
            if (components.length != 4) {
                throw new ParseException(s, 0);
            }
            // Only the int syntax is checked, so a negative width or height such as "(0,0,-1,5)"
            // reaches the Rectangle unchanged. The colour handler, by contrast, also rejects
            // out-of-range components.
            try {
                int x = Integer.parseInt(components[0]);
                int y = Integer.parseInt(components[1]);
                int width = Integer.parseInt(components[2]);
                int height = Integer.parseInt(components[3]);
                return new Rectangle(x, y, width, height);
            } catch (NumberFormatException ex) {
                throw new ParseException(s, 0);
            }
        } else {
            throw new ParseException(s, 0);
        }
    }
}

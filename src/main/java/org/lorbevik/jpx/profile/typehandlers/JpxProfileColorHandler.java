/*
 * Converts Color values to and from the text "(red,green,blue,alpha)" for profile storage, and
 * stringToValue reads back exactly the form valueToString writes. Each parse failure becomes a
 * ParseException at offset 0 that carries the whole input as its text.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.awt.Color;
import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code java.awt.Color} values.
 */
public class JpxProfileColorHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Color.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Color, "value");

        Color color = (Color)value;

        // Written as "(red,green,blue,alpha)", for example "(255,128,0,255)".
        return "(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + color.getAlpha() + ")";
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        if (s.startsWith("(") && s.endsWith(")")) {
            // The text between the parentheses must split into exactly four parts. "()" gives one
            // empty part, and "(1,2,3,)" gives three because split drops trailing empty strings,
            // so both are rejected. parseInt also rejects spaces, so "(1, 2,3,4)" fails.
            String[] components = s.substring(1, s.length() - 1).split(",");
            if (components.length != 4) {
                throw new ParseException(s, 0);
            }
            try {
                int red = Integer.parseInt(components[0]);
                int green = Integer.parseInt(components[1]);
                int blue = Integer.parseInt(components[2]);
                int alpha = Integer.parseInt(components[3]);
                return new Color(red, green, blue, alpha);
            } catch (IllegalArgumentException ex) {
                // Covers NumberFormatException and components outside 0 to 255.
                throw new ParseException(s, 0);
            }
        } else {
            throw new ParseException(s, 0);
        }
    }
}

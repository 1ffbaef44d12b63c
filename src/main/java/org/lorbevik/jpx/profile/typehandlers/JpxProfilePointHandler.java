/*
 * Converts Point values to and from the text "(x,y)" for profile storage. stringToValue accepts
 * exactly the form valueToString writes and reports every mismatch as a ParseException at offset
 * 0.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.awt.Point;
import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code java.awt.Point} values.
 */
public class JpxProfilePointHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Point.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Point, "value");

        Point point = (Point)value;

        // Written as "(x,y)", for example "(10,20)".
        return "(" + point.x + "," + point.y + ")";
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        if (s.startsWith("(") && s.endsWith(")")) {
            // Exactly two comma-separated parts are needed, so "(10,20,30)" is rejected.
            String[] components = s.substring(1, s.length() - 1).split(",");
            if (components.length != 2) {
                throw new ParseException(s, 0);
            }
            // Any int is accepted, including negatives such as "(-5,10)". A part beyond the int
            // range, such as "99999999999", fails parseInt and becomes a ParseException.
            try {
                int x = Integer.parseInt(components[0]);
                int y = Integer.parseInt(components[1]);
                return new Point(x, y);
            } catch (NumberFormatException ex) {
                throw new ParseException(s, 0);
            }
        } else {
            throw new ParseException(s, 0);
        }
    }
}

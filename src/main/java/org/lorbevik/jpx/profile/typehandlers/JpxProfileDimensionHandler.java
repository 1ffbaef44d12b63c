/*
 * Converts java.awt.Dimension preference values to and from the text "(width,height)". Reading
 * checks for the parentheses, splits on the comma and parses both parts as ints, and reports any
 * mismatch as a ParseException.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.awt.Dimension;
import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code java.awt.Dimension} values.
 */
public class JpxProfileDimensionHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Dimension.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Dimension, "value");

        Dimension dimension = (Dimension)value;

        // For example, a 640 by 480 dimension is written as "(640,480)".
        return "(" + dimension.width + "," + dimension.height + ")";
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        String str = s;

        if (str.startsWith("(") && str.endsWith(")")) {
            str = str.substring(1, str.length() - 1);
            // split drops trailing empty strings, so "(640,)" yields a single component and is
            // rejected. parseInt does not trim, so "(640, 480)" fails on " 480".
            String[] components = str.split(",");
            if (components.length != 2) {
                throw new ParseException(str, 0);
            }
            try {
                int width = Integer.parseInt(components[0]);
                // No range check is made, so negative values such as "(-5,3)" are accepted as they
                // are.
                int height = Integer.parseInt(components[1]);
                return new Dimension(width, height);
            } catch (NumberFormatException ex) {
                throw new ParseException(str, 0);
            }
        } else {
            throw new ParseException(str, 0);
        }
    }
}

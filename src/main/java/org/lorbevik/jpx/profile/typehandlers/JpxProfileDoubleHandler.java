/*
 * Converts Double preference values to and from text using Double.toString and Double.parseDouble.
 * Parse failures are reported as a ParseException with offset 0.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code Double} values.
 */
public class JpxProfileDoubleHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Double.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Double, "value");

        // Double.toString writes forms such as "1.0E10", "NaN" and "Infinity", and parseDouble
        // reads each of these back to the same value.
        return value.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        try {
            // parseDouble trims surrounding whitespace and also accepts inputs such as "1e3" or
            // "2.5d". Text it cannot read becomes a ParseException.
            return Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            throw new ParseException(s, 0);
        }
    }
}

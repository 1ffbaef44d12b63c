/*
 * Converts Float preference values to and from text using Float.toString and Float.parseFloat.
 * Parse failures are reported as a ParseException with offset 0.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code Float} values.
 */
public class JpxProfileFloatHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Float.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Float, "value");

        // Float.toString writes forms such as "1.0E10", "NaN" and "Infinity", and parseFloat reads
        // each of these back to the same value.
        return value.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        try {
            // parseFloat trims surrounding whitespace. A value beyond float range becomes Infinity
            // rather than failing.
            return Float.parseFloat(s);
        } catch (NumberFormatException ex) {
            throw new ParseException(s, 0);
        }
    }
}

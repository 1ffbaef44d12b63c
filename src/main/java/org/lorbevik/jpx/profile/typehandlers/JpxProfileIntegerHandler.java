/*
 * Converts Integer preference values to and from decimal text. Badly formed or out-of-range text
 * is reported as a ParseException with offset 0.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code Integer} values.
 */
public class JpxProfileIntegerHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Integer.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Integer, "value");

        return value.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        try {
            // The accepted range is -2147483648 to 2147483647. For example, "2147483648" or "1.0"
            // becomes a ParseException.
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            throw new ParseException(s, 0);
        }
    }
}

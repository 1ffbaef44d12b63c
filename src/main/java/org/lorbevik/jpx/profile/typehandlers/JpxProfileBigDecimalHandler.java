/*
 * Converts BigDecimal preference values to and from text: valueToString writes the number's
 * toString form, and stringToValue reads it back with the BigDecimal string constructor. Format
 * errors become a ParseException, so callers deal with one checked failure type.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.math.BigDecimal;
import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code BigDecimal} values.
 */
public class JpxProfileBigDecimalHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return BigDecimal.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof BigDecimal, "value");

        // BigDecimal.toString can use exponent notation, such as "1E+3", and the string
        // constructor reads that form back to an equal value and scale.
        return value.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        try {
            return new BigDecimal(s);
        } catch (NumberFormatException ex) {
            // Any NumberFormatException, including one for an empty string, is reported with the
            // whole input as the message and error offset 0.
            throw new ParseException(s, 0);
        }
    }
}

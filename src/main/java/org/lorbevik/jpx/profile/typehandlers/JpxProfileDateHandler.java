/*
 * Stores Date preference values as their millisecond timestamp in decimal. Reading parses that
 * number back into a Date.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;
import java.util.Date;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code Date} values.
 */
public class JpxProfileDateHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Date.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Date, "value");

        // The text is milliseconds since the epoch, so new Date(0) is written as "0".
        return Long.toString(((Date)value).getTime());
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        try {
            // parseLong accepts a leading minus sign, so times before the epoch round-trip.
            // Fractions and whitespace throw an exception, which becomes a ParseException.
            return new Date(Long.parseLong(s));
        } catch (NumberFormatException ex) {
            throw new ParseException(s, 0);
        }
    }
}

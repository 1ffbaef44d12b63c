/*
 * Converts Long profile values to decimal text and back. valueToString accepts only a non-null
 * Long, as checked through JpxContract.ensureParameter, and stringToValue parses with
 * Long.parseLong.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/**
 * Type handler for long data for profiles.
 *
 */
@SuppressWarnings("javadoc")
public class JpxProfileLongHandler extends JpxProfileTypeHandler {

    @Override
    public Class<?> getType() {
        return Long.class;
    }

    @Override
    public String valueToString(final Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Long, "value");
        return value.toString();
    }

    @Override
    public Object stringToValue(final String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");
        try {
            return Long.parseLong(s);
        } catch (final NumberFormatException ex) {
            // For example, "12x" or a value beyond Long.MAX_VALUE raises NumberFormatException,
            // which is reported as a ParseException carrying the whole input and error offset 0.
            throw new ParseException(s, 0);
        }
    }

}

/*
 * Converts Short profile values to decimal text and back. valueToString requires a non-null Short,
 * and stringToValue parses with Short.parseShort.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/**
 * Type handler for short data for profiles.
 *
 */
@SuppressWarnings("javadoc")
public class JpxProfileShortHandler extends JpxProfileTypeHandler {

    @Override
    public Class<?> getType() {
        return Short.class;
    }

    @Override
    public String valueToString(final Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Short, "value");
        return value.toString();
    }

    @Override
    public Object stringToValue(final String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");
        try {
            // The accepted range is -32768 to 32767, so "40000" overflows. Like non-numeric text,
            // it surfaces as a ParseException with offset 0 instead of a NumberFormatException.
            return Short.parseShort(s);
        } catch (final NumberFormatException ex) {
            throw new ParseException(s, 0);
        }
    }

}

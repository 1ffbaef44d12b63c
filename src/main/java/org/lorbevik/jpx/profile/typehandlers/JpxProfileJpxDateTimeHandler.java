/*
 * Stores JpxDateTime preference values by delegating to JpxDateTime's toLongString and
 * parseDateTime.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxDateTime;

/** A type-handler for storing directly preferences of {@code JpxDateTime} values.
 */
public class JpxProfileJpxDateTimeHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return JpxDateTime.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof JpxDateTime, "value");

        JpxDateTime dateTime = (JpxDateTime)value;

        // toLongString is used here rather than toString, and stringToValue hands the text
        // unchanged to parseDateTime, so that method must accept this form.
        return dateTime.toLongString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        // Any ParseException comes directly from JpxDateTime.parseDateTime, with no conversion
        // here.
        return JpxDateTime.parseDateTime(s);
    }
}

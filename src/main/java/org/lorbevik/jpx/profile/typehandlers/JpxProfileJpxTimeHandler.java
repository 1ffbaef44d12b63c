/*
 * Stores JpxTime preference values by delegating to JpxTime's toLongString and parseTime.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxTime;

/** A type-handler for storing directly preferences of {@code JpxTime} values.
 */
public class JpxProfileJpxTimeHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return JpxTime.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof JpxTime, "value");

        JpxTime time = (JpxTime)value;

        // toLongString is used here rather than toString, and stringToValue passes the text
        // unchanged to parseTime, so that method must accept this form.
        return time.toLongString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        // Any ParseException comes directly from JpxTime.parseTime, with no conversion here.
        return JpxTime.parseTime(s);
    }
}

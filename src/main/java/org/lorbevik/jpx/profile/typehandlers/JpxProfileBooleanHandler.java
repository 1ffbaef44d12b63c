/*
 * Converts Boolean preference values to and from text. valueToString writes "true" or "false", and
 * stringToValue reads a value back without ever failing.
 */
package org.lorbevik.jpx.profile.typehandlers;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code Boolean} values.
 */
public class JpxProfileBooleanHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Boolean.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Boolean, "value");

        return value.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) {
        JpxContract.ensureParameter(s != null, "s");

        // parseBoolean returns true only for "true" in any letter case. Text such as "yes", "1" or
        // "" reads as false, so this method declares no ParseException.
        return Boolean.parseBoolean(s);
    }
}

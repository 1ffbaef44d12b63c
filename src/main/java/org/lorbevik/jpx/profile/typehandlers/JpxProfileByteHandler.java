/*
 * Converts Byte preference values to and from decimal text. Text that is out of range or badly
 * formed is reported as a ParseException with offset 0.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code Byte} values.
 */
public class JpxProfileByteHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Byte.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Byte, "value");

        return value.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        try {
            // The accepted range is -128 to 127. For example, "128" or "0x10" throws
            // NumberFormatException, which is rethrown as a ParseException.
            return Byte.parseByte(s);
        } catch (NumberFormatException ex) {
            throw new ParseException(s, 0);
        }
    }
}

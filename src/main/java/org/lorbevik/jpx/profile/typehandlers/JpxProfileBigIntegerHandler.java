/*
 * Converts BigInteger preference values to and from their plain decimal text. stringToValue uses
 * the BigInteger string constructor and turns format errors into a ParseException that carries the
 * input as its message.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.math.BigInteger;
import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code BigInteger} values.
 */
public class JpxProfileBigIntegerHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return BigInteger.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof BigInteger, "value");

        return value.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        try {
            // Only an optional sign followed by decimal digits is accepted, for example "-42".
            // Text such as "4.2", "1e3" or "" throws NumberFormatException, which the catch below
            // turns into a ParseException.
            return new BigInteger(s);
        } catch (NumberFormatException ex) {
            throw new ParseException(s, 0);
        }
    }
}

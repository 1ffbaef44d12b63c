/*
 * Stores JpxDate preference values by delegating to JpxDate's own toString and parseDate.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxDate;

/** A type-handler for storing directly preferences of {@code JpxDate} values.
 */
public class JpxProfileJpxDateHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return JpxDate.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof JpxDate, "value");

        JpxDate date = (JpxDate)value;

        // Whatever this writes is passed unchanged to JpxDate.parseDate on reading, so the two
        // forms must stay in step.
        return date.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        // No wrapping is done here. Any ParseException comes straight from JpxDate.parseDate.
        return JpxDate.parseDate(s);
    }
}

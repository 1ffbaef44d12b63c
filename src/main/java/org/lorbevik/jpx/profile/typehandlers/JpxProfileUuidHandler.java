/*
 * Converts UUID profile values to their hyphenated string form through toString, and back through
 * UUID.fromString.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;
import java.util.UUID;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/**
 * Type handler for {@link UUID} data for profiles.
 *
 */
@SuppressWarnings("javadoc")
public class JpxProfileUuidHandler extends JpxProfileTypeHandler {

	@Override
	public Class<?> getType() {
		return UUID.class;
	}

	@Override
	public String valueToString(final Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof UUID, "value");
		return value.toString();
	}

	@Override
	public Object stringToValue(final String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");
		try {
			return UUID.fromString(s);
		} catch (final Exception ex) {
			throw new ParseException(s, 0);
		}
	}

}

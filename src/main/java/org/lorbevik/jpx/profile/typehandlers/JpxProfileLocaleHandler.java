package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;
import java.util.Locale;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code Locale} values.
 */
public class JpxProfileLocaleHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Locale.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Locale, "value");

        // Locale.toString gives forms such as "en_US", or an empty string for Locale.ROOT, which
        // the reader maps back to ROOT. A locale with a script or extensions is written as a
        // language tag such as "sr-Latn-RS", since toString's "#" form cannot be read back.
        Locale locale = (Locale) value;
        if ((locale.getScript().length() > 0) || locale.hasExtensions()) {
            return locale.toLanguageTag();
        }
        return value.toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        if (s.length() == 0) {
            return Locale.ROOT;
        } else if (s.indexOf('-') != -1) {
            return Locale.forLanguageTag(s);
        } else {
            // Only two-letter language and country codes are accepted; a variant is taken only
            // with a country, and forms such as "_US" or three-letter codes give a ParseException.
            String[] components = s.split("_");
            if (components.length == 3 && components[0].length() == 2 && components[1].length() == 2) {
                return new Locale(components[0], components[1], components[2]);
            } else if (components.length == 2 && components[0].length() == 2 && components[1].length() == 2) {
                return new Locale(components[0], components[1]);
            } else if (components.length == 1 && components[0].length() == 2) {
                return new Locale(components[0]);
            } else {
                throw new ParseException(s, 0);
            }
        }
    }
}

/*
 * Stores String values as double-quoted text with backslash escapes, and stringToValue undoes
 * exactly the escapes valueToString writes, so a value round-trips unchanged. The reader walks the
 * text between the outer quotes one character at a time. It throws a ParseException at offset 0 on
 * any bare quote, dangling backslash or unknown escape.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code String} values.
 */
public class JpxProfileStringHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return String.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof String, "value");

        String str = (String)value;
        StringBuilder builder = new StringBuilder("\"");

        // Quote and backslash are escaped, and so are the control characters, so that a value
        // with a line break stays on its line.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            // For example, the value a"b\c is written as "a\"b\\c" once the outer quotes are
            // added. Control characters other than the five named here are copied as they are.
            if (c == '"') {
                builder.append("\\\"");
            } else if (c == '\\') {
                builder.append("\\\\");
            } else if (c == '\b') {
                builder.append("\\b");
            } else if (c == '\f') {
                builder.append("\\f");
            } else if (c == '\n') {
                builder.append("\\n");
            } else if (c == '\r') {
                builder.append("\\r");
            } else if (c == '\t') {
                builder.append("\\t");
            } else {
                builder.append(c);
            }
        }

        return builder.append('"').toString();
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        // The length check stops the one-character text made of a single quote, which both starts
        // and ends with a quote, from being read as an empty value. Two quotes give the empty
        // string.
        if (s.length() < 2 || !s.startsWith("\"") || !s.endsWith("\"")) {
            throw new ParseException(s, 0);
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 1; i < s.length() - 1; i++) {
            char c = s.charAt(i);

            if (c == '"') {
                // An unescaped quote inside the value.
                throw new ParseException(s, 0);
            } else if (c != '\\') {
                builder.append(c);
                continue;
            }

            // A backslash just before the closing quote escapes nothing.
            if (++i == s.length() - 1) {
                throw new ParseException(s, 0);
            }

            // The character after the backslash picks the result: b, f, n, r and t map back to
            // their control characters, and a quote or a backslash stands for itself.
            c = s.charAt(i);

            if (c == 'b') {
                builder.append('\b');
            } else if (c == 'f') {
                builder.append('\f');
            } else if (c == 'n') {
                builder.append('\n');
            } else if (c == 'r') {
                builder.append('\r');
            } else if (c == 't') {
                builder.append('\t');
            } else if (c == '"' || c == '\\') {
                builder.append(c);
            } else {
                // Any other escape, such as a backslash followed by u, is rejected rather than
                // kept literally.
                throw new ParseException(s, 0);
            }
        }

        return builder.toString();
    }
}

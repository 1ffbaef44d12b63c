/*
 * Converts a Character preference to and from a single-quoted, escaped form. The writer emits
 * backslash escapes for quote, backslash and the named control characters, and a "0x" form with
 * two hex digits for other characters below 0x20. The reader first strips the quotes, then tries
 * the hex form, then the named escapes, then any backslash pair, and finally a single literal
 * character.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code Character} values.
 */
public class JpxProfileCharacterHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Character.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Character, "value");

        char c = (char)value;

        String innards;

        // The quote and the backslash are escaped so that the reader's generic two-character
        // backslash rule can restore them.
        if (c == '\'') {
            innards = "\\'";
        } else if (c == '\\') {
            innards = "\\\\";
        } else if (c == '\b') {
            innards = "\\b";
        } else if (c == '\f') {
            innards = "\\f";
        } else if (c == '\n') {
            innards = "\\n";
        } else if (c == '\r') {
            innards = "\\r";
        } else if (c == '\t') {
            innards = "\\t";
        } else if (c < 0x20) {
            String code = Integer.toString(c, 16);
            // Padding keeps the hex form at exactly four characters. For example, 0x07 gives "7",
            // which is padded to "07", so the result is "0x07".
            if (code.length() == 1) {
                code = "0" + code;
            }
            innards = "0x" + code;
        } else {
            innards = "" + c;
        }

        return "'" + innards + "'";
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        String str = s;

        // The input needs at least two characters, so that stripping both quotes cannot fail. "'"
        // alone is therefore rejected.
        if (str.length() < 2 || !str.startsWith("'") || !str.endsWith("'")) {
            throw new ParseException(str, 0);
        }
        str = str.substring(1, str.length() - 1);

        // The hex form is tried before the other forms. Quoted content "0x41" gives 4*16+1 = 65,
        // which is 'A', even though the writer would output 'A' unescaped.
        if ((str.startsWith("0x") || str.startsWith("0X")) && (str.length() == 4)) {
            int hiDigit = Character.digit(str.charAt(2), 16);
            int loDigit = Character.digit(str.charAt(3), 16);
            if (hiDigit == -1 || loDigit == -1) {
                throw new ParseException(str, 0);
            }
            return (char)(hiDigit * 16 + loDigit);
        }

        if (str.equals("\\b")) {
            return '\b';
        } else if (str.equals("\\f")) {
            return '\f';
        } else if (str.equals("\\n")) {
            return '\n';
        } else if (str.equals("\\r")) {
            return '\r';
        } else if (str.equals("\\t")) {
            return '\t';
        } else if (str.startsWith("\\") && (str.length() == 2)) {
            return str.charAt(1);
        } else if (str.length() == 1) {
            return str.charAt(0);
        } else {
            throw new ParseException(str, 0);
        }
    }
}

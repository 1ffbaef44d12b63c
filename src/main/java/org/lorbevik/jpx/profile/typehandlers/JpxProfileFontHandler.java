/*
 * Converts java.awt.Font preference values to and from the text "(name,size,style)". The style is
 * one of the four words "plain", "bold", "italic" and "bold+italic". Writing reduces the font to
 * its name, point size and bold/italic bits. Reading splits the text into exactly three parts,
 * maps the style word back to Font constants and builds a new Font.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.awt.Font;
import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code java.awt.Font} values.
 */
public class JpxProfileFontHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return Font.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof Font, "value");

        Font font = (Font)value;

        // The mask keeps only the bold and italic bits, so any other style bits are dropped and
        // the four branches below cover every case.
        int style = font.getStyle() & (Font.BOLD | Font.ITALIC);

        String styleString;

        if (style == (Font.BOLD | Font.ITALIC)) {
            styleString = "bold+italic";
        } else if (style == Font.BOLD) {
            styleString = "bold";
        } else if (style == Font.ITALIC) {
            styleString = "italic";
        } else {
            styleString = "plain";
        }

        // For example, a 12-point bold Dialog font is written as "(Dialog,12,bold)".
        return "(" + font.getName() + "," + font.getSize() + "," + styleString + ")";
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        String str = s;

        if (str.startsWith("(") && str.endsWith(")")) {
            str = str.substring(1, str.length() - 1);
            // A font name that contains a comma splits into more than three parts, so it is
            // rejected here.
            String[] components = str.split(",");
            if (components.length != 3) {
                throw new ParseException(str, 0);
            }
            try {
                String fontName = components[0];
                int fontSize = Integer.parseInt(components[1]);
                String fontStyleString = components[2];
                int fontStyle;
                // The style word must match exactly, including letter case. "Bold" or "bold +
                // italic" reach the ParseException below.
                if (fontStyleString.equals("bold+italic")) {
                    fontStyle = Font.BOLD | Font.ITALIC;
                } else if (fontStyleString.equals("bold")) {
                    fontStyle = Font.BOLD;
                } else if (fontStyleString.equals("italic")) {
                    fontStyle = Font.ITALIC;
                } else if (fontStyleString.equals("plain")) {
                    fontStyle = Font.PLAIN;
                } else {
                    // This ParseException is not caught by the NumberFormatException handler, so
                    // it propagates directly.
                    throw new ParseException(str, 0);
                }
                // The Font constructor takes its arguments in the order name, style, size, which
                // differs from the order of the text fields.
                return new Font(fontName, fontStyle, fontSize);
            } catch (NumberFormatException ex) {
                throw new ParseException(str, 0);
            }
        } else {
            throw new ParseException(str, 0);
        }
    }
}

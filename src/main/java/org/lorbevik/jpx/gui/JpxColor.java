/*
 * Extends the AWT colour with a constructor that parses text, and a toString whose RGBA(r,g,b,a)
 * output that parser reads back. The string constructor runs _parseRgba before the superclass
 * constructor, packs the result as an ARGB int and passes it with hasalpha set, so alpha comes
 * from the top byte. Parsing accepts #-prefixed hex with 3, 4, 6 or 8 digits, RGB(...) and
 * RGBA(...) with decimal components, or a colour name looked up in a static map filled once at
 * class load. Every other input raises IllegalArgumentException.
 */
package org.lorbevik.jpx.gui;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.util.HashMap;
import java.util.Locale;

import org.lorbevik.jpx.util.JpxContract;

/**
 * Improved color class. Provides additional color parsing abilities.
 * 
 */
public class JpxColor extends Color
{
	public JpxColor(ColorSpace cspace, float[] components, float alpha)
	{
		super(cspace, components, alpha);
	}
	
	public JpxColor(float r, float g, float b)
	{
		super(r, g, b);
	}
	
	public JpxColor(float r, float g, float b, float a)
	{
		super(r, g, b, a);
	}

	public JpxColor(int rgb)
	{
		super(rgb);
	}
	
	public JpxColor(int rgba, boolean hasalpha)
	{
		super(rgba, hasalpha);
	}

	public JpxColor(int r, int g, int b)
	{
		super(r, g, b);
	}

	public JpxColor(int r, int g, int b, int a)
	{
		super(r, g, b, a);
	}

	/**
	 * Parsing finishes before the object exists, so malformed text throws IllegalArgumentException
	 * and no JpxColor is made. For example "#80FF0000" yields red at alpha 0x80, because hasalpha
	 * true makes the superclass read bits 24-31 as alpha.
	 */
	public JpxColor(String s)
	{
		super(_parseRgba(s), true);
	}
	
	
	/**
	 * Components are written in decimal without spaces, the exact form the RGBA branch of
	 * _parseRgba accepts, so new JpxColor(c.toString()) rebuilds the same red, green, blue and
	 * alpha; opaque red prints RGBA(255,0,0,255).
	 */
	@Override
	public String toString()
	{
		return new StringBuilder()
			.append("RGBA(").append(getRed())
			.append(",").append(getGreen())
			.append(",").append(getBlue())
			.append(",").append(getAlpha())
			.append(")").toString();
	}
	
	
	
	/**
	 * Keys are upper-case names and values are 24-bit RGB without alpha; _parseRgba ORs in
	 * 0xFF000000 on lookup. The static block below fills it, and it runs after this initializer
	 * because static initializers execute in textual order.
	 */
	private static final HashMap<String, Integer> _colorMnemonicMap = new HashMap<>();
	/**
	 * Returns a packed ARGB int with alpha in bits 24-31, then red, green and blue. The branches
	 * are tried in order: hex, RGB(, RGBA(, and finally the name lookup, which is reached only
	 * when none of the prefixes match.
	 */
	private static int _parseRgba(String s)
	{
		JpxContract.ensureParameter(s != null, "s");
		// Upper-casing first makes hex digits, the RGB/RGBA prefixes and the name lookup all
		// case-insensitive, since the map keys are stored in upper case; the root locale keeps
		// it independent of the default locale.
		s = s.toUpperCase(Locale.ROOT);
		// Every character after '#' must be a hex digit; for example "#1a3", upper-cased to
		// "#1A3", becomes the digits 1, 10, 3.
		if (s.startsWith("#"))
		{
			int[] digits = new int[s.length() - 1];
			for (int i = 0; i < digits.length; i++)
			{
				char cd = s.charAt(i + 1);
				// Character.digit returns -1 for a character that is not a base-16 digit, and that
				// rejects the whole string.
				if (-1 == (digits[i] = Character.digit(cd, 16)))
					throw new IllegalArgumentException();
			}
			int r, g, b, a;
			// The digit count picks the format: 3 and 4 are shorthand with one digit per channel,
			// while 6 and 8 use two. With 3 or 6 digits alpha stays 0xFF. Any other count is
			// rejected, including zero for a bare "#".
			switch (digits.length)
			{
				case 3:
				{
					// A shorthand digit is repeated into both nibbles, so 0xA becomes 0xAA;
					// continuing "#1A3" gives r=0x11, g=0xAA, b=0x33.
					r = ((digits[0] << 4) | digits[0]);
					g = ((digits[1] << 4) | digits[1]);
					b = ((digits[2] << 4) | digits[2]);
					a = 0xFF;
					break;
				}
				case 4:
				{
					r = ((digits[0] << 4) | digits[0]);
					g = ((digits[1] << 4) | digits[1]);
					b = ((digits[2] << 4) | digits[2]);
					a = ((digits[3] << 4) | digits[3]);
					break;
				}
				case 6:
				{
					// Each pair is read as high nibble then low nibble; "#FF8000" gives r=0xFF,
					// g=0x80, b=0x00.
					r = ((digits[0] << 4) | digits[1]);
					g = ((digits[2] << 4) | digits[3]);
					b = ((digits[4] << 4) | digits[5]);
					a = 0xFF;
					break;
				}
				case 8:
				{
					r = ((digits[0] << 4) | digits[1]);
					g = ((digits[2] << 4) | digits[3]);
					b = ((digits[4] << 4) | digits[5]);
					a = ((digits[6] << 4) | digits[7]);
					break;
				}
				default:
				{
					throw new IllegalArgumentException();
				}
			}
			// An alpha shifted to bit 24 can set the sign bit, so the result may be negative;
			// "#1A3" yields 0xFF11AA33.
			return ((a << 24) | (r << 16) | (g << 8) | b);
		}
		else if (s.startsWith("RGB(") && s.endsWith(")"))
		{
			// The slice drops "RGB(" and the closing ")". Because split discards trailing empty
			// fields, "RGB(1,2,)" gives only two parts and fails the count check.
			String[] as = s.substring(4, s.length() - 1).split(",");
			if (as.length != 3)
				throw new IllegalArgumentException();
			int[] parts = new int[as.length]; // 0:R 1:G 2:B
			for (int i = 0; i < as.length; i++)
			{
				try
				{
					// Integer.parseInt rejects surrounding spaces and empty fields, so "RGB(1, 2,
					// 3)" fails here; its NumberFormatException is turned into a plain
					// IllegalArgumentException below.
					int rgbp = Integer.parseInt(as[i]);
					// Values outside 0..255 are rejected rather than masked, since a larger value
					// would spill into the neighbouring channel after shifting. This
					// IllegalArgumentException is not a NumberFormatException, so the catch below
					// lets it pass unchanged.
					if ((rgbp < 0) || (rgbp > 255))
						throw new IllegalArgumentException();
					parts[i] = rgbp;
				}
				catch (NumberFormatException e)
				{
					throw new IllegalArgumentException();
				}
			}
			// RGB carries no alpha, so the colour is made fully opaque; RGB(0,128,255) yields
			// 0xFF0080FF.
			return (0xFF000000 | (parts[0] << 16) | (parts[1] << 8) | parts[2]);
		}
		else if (s.startsWith("RGBA(") && s.endsWith(")"))
		{
			// Works like the RGB branch, but with a five-character prefix and four fields.
			String[] as = s.substring(5, s.length() - 1).split(",");
			if (as.length != 4)
				throw new IllegalArgumentException();
			int[] parts = new int[as.length]; // 0:R 1:G 2:B 3:A
			for (int i = 0; i < as.length; i++)
			{
				try
				{
					int rgbp = Integer.parseInt(as[i]);
					if ((rgbp < 0) || (rgbp > 255))
						throw new IllegalArgumentException();
					parts[i] = rgbp;
				}
				catch (NumberFormatException e)
				{
					throw new IllegalArgumentException();
				}
			}
			// Fields are read in the order R, G, B, A, but alpha goes to the top byte;
			// RGBA(255,0,0,128) yields 0x80FF0000.
			return ((parts[3] << 24) | (parts[0] << 16) | (parts[1] << 8) | parts[2]);
		}
		// Names are matched after upper-casing, so "navy" finds NAVY and yields 0xFF000080; a
		// named colour is always opaque.
		if (_colorMnemonicMap.containsKey(s))
			return (0xFF000000 | _colorMnemonicMap.get(s));
		else
			throw new IllegalArgumentException();
	}
	
	/**
	 * Runs once when the class loads. Every key must be upper case, or the upper-cased input can
	 * never match it. Some names share a value, such as AQUA and CYAN.
	 */
	static
	{
		_colorMnemonicMap.put("ALICEBLUE",             0xF0F8FF);
		_colorMnemonicMap.put("ANTIQUEWHITE",          0xFAEBD7);
		_colorMnemonicMap.put("AQUA",                  0x00FFFF);
		_colorMnemonicMap.put("AQUAMARINE",            0x7FFFD4);
		_colorMnemonicMap.put("AZURE",                 0xF0FFFF);
		_colorMnemonicMap.put("BEIGE",                 0xF5F5DC);
		_colorMnemonicMap.put("BISQUE",                0xFFE4C4);
		_colorMnemonicMap.put("BLACK",                 0x000000);
		_colorMnemonicMap.put("BLANCHEDALMOND",        0xFFEBCD);
		_colorMnemonicMap.put("BLUE",                  0x0000FF);
		_colorMnemonicMap.put("BLUEVIOLET",            0x8A2BE2);
		_colorMnemonicMap.put("BROWN",                 0xA52A2A);
		_colorMnemonicMap.put("BURLYWOOD",             0xDEB887);
		_colorMnemonicMap.put("CADETBLUE",             0x5F9EA0);
		_colorMnemonicMap.put("CHARTREUSE",            0x7FFF00);
		_colorMnemonicMap.put("CHOCOLATE",             0xD2691E);
		_colorMnemonicMap.put("CORAL",                 0xFF7F50);
		_colorMnemonicMap.put("CORNFLOWERBLUE",        0x6495ED);
		_colorMnemonicMap.put("CORNSILK",              0xFFF8DC);
		_colorMnemonicMap.put("CRIMSON",              0xDC143C);
		_colorMnemonicMap.put("CYAN",                 0x00FFFF);
		_colorMnemonicMap.put("DARKBLUE",             0x00008B);
		_colorMnemonicMap.put("DARKCYAN",             0x008B8B);
		_colorMnemonicMap.put("DARKGOLDENROD",        0xB8860B);
		_colorMnemonicMap.put("DARKGRAY",             0xA9A9A9);
		_colorMnemonicMap.put("DARKGREEN",            0x006400);
		_colorMnemonicMap.put("DARKKHAKI",            0xBDB76B);
		_colorMnemonicMap.put("DARKMAGENTA",          0x8B008B);
		_colorMnemonicMap.put("DARKOLIVEGREEN",       0x556B2F);
		_colorMnemonicMap.put("DARKORANGE",           0xFF8C00);
		_colorMnemonicMap.put("DARKORCHID",           0x9932CC);
		_colorMnemonicMap.put("DARKRED",              0x8B0000);
		_colorMnemonicMap.put("DARKSALMON",           0xE9967A);
		_colorMnemonicMap.put("DARKSEAGREEN",         0x8FBC8F);
		_colorMnemonicMap.put("DARKSLATEBLUE",        0x483D8B);
		_colorMnemonicMap.put("DARKSLATEGRAY",        0x2F4F4F);
		_colorMnemonicMap.put("DARKTURQUOISE",        0x00CED1);
		_colorMnemonicMap.put("DARKVIOLET",           0x9400D3);
		_colorMnemonicMap.put("DEEPPINK",             0xFF1493);
		_colorMnemonicMap.put("DEEPSKYBLUE",          0x00BFFF);
		_colorMnemonicMap.put("DIMGRAY",              0x696969);
		_colorMnemonicMap.put("DODGERBLUE",           0x1E90FF);
		_colorMnemonicMap.put("FIREBRICK",            0xB22222);
		_colorMnemonicMap.put("FLORALWHITE",          0xFFFAF0);
		_colorMnemonicMap.put("FORESTGREEN",          0x228B22);
		_colorMnemonicMap.put("FUCHSIA",              0xFF00FF);
		_colorMnemonicMap.put("GAINSBORO",            0xDCDCDC);
		_colorMnemonicMap.put("GHOSTWHITE",           0xF8F8FF);
		_colorMnemonicMap.put("GOLD",                 0xFFD700);
		_colorMnemonicMap.put("GOLDENROD",            0xDAA520);
		_colorMnemonicMap.put("GRAY",                 0x808080);
		_colorMnemonicMap.put("GREEN",                0x008000);
		_colorMnemonicMap.put("GREENYELLOW",          0xADFF2F);
		_colorMnemonicMap.put("HONEYDEW",             0xF0FFF0);
		_colorMnemonicMap.put("HOTPINK",              0xFF69B4);
		_colorMnemonicMap.put("INDIANRED",            0xCD5C5C);
		_colorMnemonicMap.put("INDIGO",               0x4B0082);
		_colorMnemonicMap.put("IVORY",                0xFFFFF0);
		_colorMnemonicMap.put("KHAKI",                0xF0E68C);
		_colorMnemonicMap.put("LAVENDER",             0xE6E6FA);
		_colorMnemonicMap.put("LAVENDERBLUSH",        0xFFF0F5);
		_colorMnemonicMap.put("LAWNGREEN",            0x7CFC00);
		_colorMnemonicMap.put("LEMONCHIFFON",         0xFFFACD);
		_colorMnemonicMap.put("LIGHTBLUE",            0xADD8E6);
		_colorMnemonicMap.put("LIGHTCORAL",           0xF08080);
		_colorMnemonicMap.put("LIGHTCYAN",            0xE0FFFF);
		_colorMnemonicMap.put("LIGHTGOLDENRODYELLOW", 0xFAFAD2);
		_colorMnemonicMap.put("LIGHTGREY",            0xD3D3D3);
		_colorMnemonicMap.put("LIGHTGREEN",           0x90EE90);
		_colorMnemonicMap.put("LIGHTPINK",            0xFFB6C1);
		_colorMnemonicMap.put("LIGHTSALMON",          0xFFA07A);
		_colorMnemonicMap.put("LIGHTSEAGREEN",        0x20B2AA);
		_colorMnemonicMap.put("LIGHTSKYBLUE",         0x87CEFA);
		_colorMnemonicMap.put("LIGHTSLATEGRAY",       0x778899);
		_colorMnemonicMap.put("LIGHTSTEELBLUE",       0xB0C4DE);
		_colorMnemonicMap.put("LIGHTYELLOW",          0xFFFFE0);
		_colorMnemonicMap.put("LIME",                 0x00FF00);
		_colorMnemonicMap.put("LIMEGREEN",			  0x32CD32);
		_colorMnemonicMap.put("LINEN",                0xFAF0E6);
		_colorMnemonicMap.put("MAGENTA",              0xFF00FF);
		_colorMnemonicMap.put("MAROON",               0x800000);
		_colorMnemonicMap.put("MEDIUMAQUAMARINE",     0x66CDAA);
		_colorMnemonicMap.put("MEDIUMBLUE",			  0x0000CD);
		_colorMnemonicMap.put("MEDIUMORCHID",         0xBA55D3);
		_colorMnemonicMap.put("MEDIUMPURPLE",         0x9370D8);
		_colorMnemonicMap.put("MEDIUMSEAGREEN",       0x3CB371);
		_colorMnemonicMap.put("MEDIUMSLATEBLUE",      0x7B68EE);
		_colorMnemonicMap.put("MEDIUMSPRINGGREEN",    0x00FA9A);
		_colorMnemonicMap.put("MEDIUMTURQUOISE",      0x48D1CC);
		_colorMnemonicMap.put("MEDIUMVIOLETRED",      0xC71585);
		_colorMnemonicMap.put("MIDNIGHTBLUE",		  0x191970);
		_colorMnemonicMap.put("MINTCREAM",			  0xF5FFFA);
		_colorMnemonicMap.put("MISTYROSE",			  0xFFE4E1);
		_colorMnemonicMap.put("MOCCASIN",			  0xFFE4B5);
		_colorMnemonicMap.put("NAVAJOWHITE",          0xFFDEAD);
		_colorMnemonicMap.put("NAVY",                 0x000080);
		_colorMnemonicMap.put("OLDLACE",              0xFDF5E6);
		_colorMnemonicMap.put("OLIVE",                0x808000);
		_colorMnemonicMap.put("OLIVEDRAB",            0x6B8E23);
		_colorMnemonicMap.put("ORANGE",               0xFFA500);
		_colorMnemonicMap.put("ORANGERED",			  0xFF4500);
		_colorMnemonicMap.put("ORCHID",               0xDA70D6);
		_colorMnemonicMap.put("PALEGOLDENROD",        0xEEE8AA);
		_colorMnemonicMap.put("PALEGREEN",            0x98FB98);
		_colorMnemonicMap.put("PALETURQUOISE",        0xAFEEEE);
		_colorMnemonicMap.put("PALEVIOLETRED",        0xD87093);
		_colorMnemonicMap.put("PAPAYAWHIP",           0xFFEFD5);
		_colorMnemonicMap.put("PEACHPUFF",            0xFFDAB9);
		_colorMnemonicMap.put("PERU",                 0xCD853F);
		_colorMnemonicMap.put("PINK",                 0xFFC0CB);
		_colorMnemonicMap.put("PLUM",                 0xDDA0DD);
		_colorMnemonicMap.put("POWDERBLUE",           0xB0E0E6);
		_colorMnemonicMap.put("PURPLE",               0x800080);
		_colorMnemonicMap.put("RED",                  0xFF0000);
		_colorMnemonicMap.put("ROSYBROWN",            0xBC8F8F);
		_colorMnemonicMap.put("ROYALBLUE",			  0x4169E1);
		_colorMnemonicMap.put("SADDLEBROWN",          0x8B4513);
		_colorMnemonicMap.put("SALMON",               0xFA8072);
		_colorMnemonicMap.put("SANDYBROWN",           0xF4A460);
		_colorMnemonicMap.put("SEAGREEN",             0x2E8B57);
		_colorMnemonicMap.put("SEASHELL",             0xFFF5EE);
		_colorMnemonicMap.put("SIENNA",               0xA0522D);
		_colorMnemonicMap.put("SILVER",               0xC0C0C0);
		_colorMnemonicMap.put("SKYBLUE",              0x87CEEB);
		_colorMnemonicMap.put("SLATEBLUE",            0x6A5ACD);
		_colorMnemonicMap.put("SLATEGRAY",            0x708090);
		_colorMnemonicMap.put("SNOW",                 0xFFFAFA);
		_colorMnemonicMap.put("SPRINGGREEN",		  0x00FF7F);
		_colorMnemonicMap.put("STEELBLUE",            0x4682B4);
		_colorMnemonicMap.put("TAN",                  0xD2B48C);
		_colorMnemonicMap.put("TEAL",                 0x008080);
		_colorMnemonicMap.put("THISTLE",              0xD8BFD8);
		_colorMnemonicMap.put("TOMATO",               0xFF6347);
		_colorMnemonicMap.put("TURQUOISE",            0x40E0D0);
		_colorMnemonicMap.put("VIOLET",               0xEE82EE);
		_colorMnemonicMap.put("WHEAT",                0xF5DEB3);
		_colorMnemonicMap.put("WHITE",                0xFFFFFF);
		_colorMnemonicMap.put("WHITESMOKE",           0xF5F5F5);
		_colorMnemonicMap.put("YELLOW",               0xFFFF00);
		_colorMnemonicMap.put("YELLOWGREEN",          0x9ACD32);
	}
	
}

/*
 * Static locale utilities: a parent chain for fallback lookups, parsing of underscore-separated
 * names, and display names read from internal resources, with the JVM's own names as fallback.
 */
package org.lorbevik.jpx.util;

import java.util.Locale;
import java.util.MissingResourceException;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

public class JpxLocaleHelpers {

	private JpxLocaleHelpers() {
	}

	/**
	 * Drops the most specific part present: de_CH_v becomes de_CH, then de, then Locale.ROOT, and
	 * ROOT yields null to end a lookup chain.
	 */
	public static Locale getParent(Locale locale) {
		JpxContract.ensureParameter(locale != null, "locale");

		if(locale.getVariant().length() != 0) {
			return new Locale(locale.getLanguage(), locale.getCountry());
		} else if(locale.getCountry().length() != 0) {
			return new Locale(locale.getLanguage());
		} else if(locale.getLanguage().length() != 0) {
			return Locale.ROOT;
		}

		return null;
	}

	public static Locale fromString(String s) {
		JpxContract.ensureParameter(s != null, "s");

		// Splits into at most three parts, so anything after the second underscore stays in the
		// variant: "en_US_A_B" gives the variant "A_B".
		String chunks[] = s.split("_", 3);

		if(chunks.length == 3) {
			return new Locale(chunks[0], chunks[1], chunks[2]);
		} else if(chunks.length == 2) {
			return new Locale(chunks[0], chunks[1]);
		} else if(chunks.length == 1) {
			return new Locale(chunks[0]);
		}

		return Locale.ROOT;
	}

	public static String getDisplayName(Locale locale, Locale forLocale) {
		JpxContract.ensureParameter(locale != null, "locale");
		JpxContract.ensureParameter(forLocale != null, "forLocale");

		// Looks up a key such as "Locale[de_CH].DisplayName" and, if it is absent, falls back to
		// Locale.getDisplayName.
		String key = new StringBuilder("Locale[").append(locale.toString()).append("].DisplayName").toString();

		try {
			return JpxInternalResourceFactory.getStringResource(forLocale, key);
		} catch(MissingResourceException ex) {
			return locale.getDisplayName(forLocale);
		}
	}

	/**
	 * Names the locale in its own language.
	 */
	public static String getDisplayName(Locale locale) {
		return getDisplayName(locale, locale);
	}

}

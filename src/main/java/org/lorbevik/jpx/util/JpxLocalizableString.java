/*
 * Map from locale to text, seeded with a default value under Locale.ROOT.
 */
package org.lorbevik.jpx.util;

import java.util.Locale;

public class JpxLocalizableString extends JpxHashMap<Locale, String> {

	public JpxLocalizableString(String defaultValue) {
		super();
		put(Locale.ROOT, defaultValue);
	}

	@Override
	public String toString() {
		return getValue();
	}

	public String getValue() {
		return getValue(Locale.getDefault());
	}

	/**
	 * Walks the parent chain, for example de_AT, then de, then ROOT. It uses containsKey, so a
	 * stored null is returned rather than skipped.
	 */
	public String getValue(Locale forLocale) {
		JpxContract.ensureParameter(forLocale != null, "forLocale");

		Locale locale = forLocale;

		while(locale != null) {
			if(containsKey(locale)) {
				return get(locale);
			}

			locale = JpxLocaleHelpers.getParent(locale);
		}

		return get(Locale.ROOT);
	}

}

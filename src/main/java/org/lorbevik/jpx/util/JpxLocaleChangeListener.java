/*
 * Callback that receives the new locale after a locale provider changes it.
 */
package org.lorbevik.jpx.util;

import java.util.Locale;

public interface JpxLocaleChangeListener {

	public void localeChanged(Locale newLocale);

}

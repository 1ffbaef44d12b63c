/*
 * Source of a current locale that can be set or reset, and that notifies registered listeners of
 * changes.
 */
package org.lorbevik.jpx.util;

import java.util.Locale;

public interface JpxLocaleProvider {

	public Locale getLocale();
	public void setLocale(Locale newLocale);
	public void resetLocale();
	public JpxLocaleChangeListener[] getLocaleChangeListeners();
	public void addLocaleChangeListener(JpxLocaleChangeListener localeChangeListener);
	public void removeLocaleChangeListener(JpxLocaleChangeListener localeChangeListener);

}

/*
 * Object that can be given a locale provider and reports whether it has one of its own.
 */
package org.lorbevik.jpx.util;

public interface JpxLocaleConsumer {

	public boolean hasOwnLocaleProvider();
	public JpxLocaleProvider getLocaleProvider();
	public void setLocaleProvider(JpxLocaleProvider localeProvider);

}

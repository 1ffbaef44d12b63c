/*
 * Checked exception whose text is built by subclasses for a given locale.
 */
package org.lorbevik.jpx.util;

import java.util.Locale;

public abstract class JpxLocalizableException extends Exception {

	public JpxLocalizableException() {
		super();
	}

	public JpxLocalizableException(Throwable cause) {
		super(cause);
	}

	/**
	 * Both message getters are final and use the default provider's locale at call time, so
	 * printed messages and traces follow the current locale.
	 */
	@Override
	public final String getLocalizedMessage() {
		return getLocalizedMessage(JpxDefaultLocaleProvider.getInstance().getLocale());
	}

	@Override
	public final String getMessage() {
		return getLocalizedMessage(JpxDefaultLocaleProvider.getInstance().getLocale());
	}

	public abstract String getLocalizedMessage(Locale forLocale);

}

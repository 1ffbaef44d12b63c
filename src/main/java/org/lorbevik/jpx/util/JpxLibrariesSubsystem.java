/*
 * Root localizable subsystem with no parent, created lazily as one shared instance. Its display
 * name comes from the internal string resources under "Subsystems.Libraries". It takes its
 * supported locales from the internal resource factory and its current locale from the default
 * provider.
 */
package org.lorbevik.jpx.util;

import java.util.Collection;
import java.util.Locale;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

public final class JpxLibrariesSubsystem implements JpxLocalizableSubsystem {

	private static JpxLibrariesSubsystem _instance = null;

	public static synchronized JpxLibrariesSubsystem getInstance() {
		if(_instance == null) {
			_instance = new JpxLibrariesSubsystem();
		}

		return _instance;
	}

	@Override
	public JpxSubsystem getParentSubsystem() {
		return null;
	}

	/**
	 * Uses the provider's current locale, which is the JVM default.
	 */
	@Override
	public String getDisplayName() {
		return getDisplayName(getLocaleProvider().getLocale());
	}

	@Override
	public String getDisplayName(Locale forLocale) {
		JpxContract.ensureParameter(forLocale != null, "forLocale");
		return JpxInternalResourceFactory.getStringResource(forLocale, "Subsystems.Libraries");
	}

	@Override
	public Collection<Locale> getSupportedLocales() {
		return JpxInternalResourceFactory.getInstance().getSupportedLocales();
	}

	@Override
	public JpxLocaleProvider getLocaleProvider() {
		return JpxDefaultLocaleProvider.getInstance();
	}

}

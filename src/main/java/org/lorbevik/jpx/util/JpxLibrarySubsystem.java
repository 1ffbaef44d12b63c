/*
 * Localizable subsystem, kept as one shared instance, that sits beneath JpxLibrariesSubsystem and
 * reads its display name from the internal resources under "Subsystems.Library". Its supported
 * locales and its current locale come from the same sources as its parent's.
 */
package org.lorbevik.jpx.util;

import java.util.Collection;
import java.util.Locale;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

public final class JpxLibrarySubsystem implements JpxLocalizableSubsystem {

	private static JpxLibrarySubsystem _instance = null;

	public static synchronized JpxLibrarySubsystem getInstance() {
		if(_instance == null) {
			_instance = new JpxLibrarySubsystem();
		}

		return _instance;
	}

	/**
	 * Links up to the libraries subsystem, which is the root, since its own parent is null.
	 */
	@Override
	public JpxSubsystem getParentSubsystem() {
		return JpxLibrariesSubsystem.getInstance();
	}

	@Override
	public String getDisplayName() {
		return getDisplayName(getLocaleProvider().getLocale());
	}

	@Override
	public String getDisplayName(Locale forLocale) {
		JpxContract.ensureParameter(forLocale != null, "forLocale");
		return JpxInternalResourceFactory.getStringResource(forLocale, "Subsystems.Library");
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

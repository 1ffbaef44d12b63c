/*
 * Subsystem that reports its supported locales, a display name per locale, and the provider that
 * JpxSubsystemManager uses to switch locale.
 */
package org.lorbevik.jpx.util;

import java.util.Collection;
import java.util.Locale;

public interface JpxLocalizableSubsystem extends JpxSubsystem
{

    Collection<Locale> getSupportedLocales();

    String getDisplayName(Locale locale);

    JpxLocaleProvider getLocaleProvider();

}

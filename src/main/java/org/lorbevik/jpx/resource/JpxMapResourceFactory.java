package org.lorbevik.jpx.resource;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleHelpers;

/**
 * A resource factory to get resources from in-memory maps. A default resource
 * map must be supplied.
 *
 */
public class JpxMapResourceFactory extends JpxResourceFactory {

    private JpxResourceMap _defaultResourceMap;
    private Map<Locale, JpxResourceMap> _mapLocalesToResourceMaps;

    /**
     * Constructor.
     *
     * @param defaultResourceMap Default resource map. Default
     * maps are used to provide default resources if a resource is missing when
     * resources are requested primarily for a particular locale. This map must
     * not be <b>null</b>.
     */
    public JpxMapResourceFactory(final JpxResourceMap defaultResourceMap) {
        JpxContract.ensureParameter(defaultResourceMap != null, "defaultResourceMap");
        _defaultResourceMap = defaultResourceMap;
        _mapLocalesToResourceMaps = new Hashtable<Locale, JpxResourceMap>();
    }

    @Override
    public Collection<Locale> getSupportedLocales() {
        // Only explicitly added locales are listed; the default map has no locale.
        return _mapLocalesToResourceMaps.keySet();
    }

    @Override
    public Collection<String> getKeys() {
        final HashSet<String> result = new HashSet<String>();
        // The union of keys from every map is built into a fresh set, so callers may modify the
        // result.
        for (final String key : _defaultResourceMap.getKeys()) {
            result.add(key);
        }
        for (final Locale locale : _mapLocalesToResourceMaps.keySet()) {
            final JpxResourceMap resourceMap = _mapLocalesToResourceMaps.get(locale);
            for (final String key : resourceMap.getKeys()) {
                result.add(key);
            }
        }
        return result;
    }

    @Override
    public Object getObject(final Locale forLocale, final String key) {
        JpxContract.ensureParameter(forLocale != null, "forLocale");
        JpxContract.ensureParameter(key != null, "key");
        Locale locale = forLocale;
        // The search runs from the exact locale up through its parents before falling back to the
        // default map.
        while (locale != null) {
            if (_mapLocalesToResourceMaps.containsKey(locale)) {
                final JpxResourceMap resourceMap = _mapLocalesToResourceMaps.get(locale);
                try {
                    // A map that lacks the key throws MissingResourceException; it is swallowed so
                    // the parent locale is tried next.
                    return resourceMap.getObject(key);
                } catch (final MissingResourceException ex) {
                    // --- Keep trying. ---
                }
            }
            locale = JpxLocaleHelpers.getParent(locale);
        }
        // A MissingResourceException thrown by the default map reaches the caller.
        return _defaultResourceMap.getObject(key);
    }

    /**
     * Add a resource map. If a map has already been added for the specified
     * locale, then the new map is added overwriting the existing one.
     *
     * @param locale Locale for the resource map.
     * @param resourceMap The resource map. This map must not be <b>null</b>.
     */
    public void addResourceMap(final Locale locale, final JpxResourceMap resourceMap) {
        JpxContract.ensureParameter(locale != null, "locale");
        JpxContract.ensureParameter(resourceMap != null, "resourceMap");
        // Replacing a map also changes lookups for child locales that fall back to this one.
        _mapLocalesToResourceMaps.put(locale, resourceMap);
    }

}

package org.lorbevik.jpx.resource;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.lorbevik.jpx.resource.redirectors.JpxBundleColorRedirector;
import org.lorbevik.jpx.resource.redirectors.JpxBundleCursorRedirector;
import org.lorbevik.jpx.resource.redirectors.JpxBundleFontRedirector;
import org.lorbevik.jpx.resource.redirectors.JpxBundleIconFileRedirector;
import org.lorbevik.jpx.resource.redirectors.JpxBundleImageFileRedirector;
import org.lorbevik.jpx.resource.redirectors.JpxBundleResourceRedirector;
import org.lorbevik.jpx.resource.redirectors.JpxBundleTextFileRedirector;
import org.lorbevik.jpx.util.JpxContract;

/**
 * A resource factory which obtains its resources from a
 * {@link ResourceBundle}.
 *
 * <p>
 * You cannot address the root resource bundle explicitly. JPX uses the root
 * resource if a resource is missing for a specific locale.
 * </p>
 *
 */
public class JpxBundleResourceFactory extends JpxResourceFactory {

    /**
     * A String resource starting with this prefix is treated as a link that the redirectors
     * resolve; the prefix is stripped before they see it.
     */
    private static final String REDIRECT_KEY_PREFIX = "<<<REDIRECT>>>";

    /*
     * Helper class used to uniquely identify resources.
     */
    static final class _ResourceId {

        final Locale _locale;
        final String _key;

        _ResourceId(final Locale locale, final String key) {
            _locale = locale;
            _key = key;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof _ResourceId) {
                _ResourceId other = (_ResourceId) obj;
                if (_locale.equals(other._locale) && _key.equals(other._key)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // The sum keeps the hashCode consistent with equals, since equal ids have equal locale
            // and key hashes.
            return _locale.hashCode() + _key.hashCode();
        }

    }

    private final String _bundleName;
    private Set<Locale> _supportedLocales;
    private Set<String> _supportedKeys;
    private HashMap<_ResourceId, Object> _resourceCache;
    private Vector<JpxBundleResourceRedirector> _redirectors;

    /**
     * The only constructor. Requires the base name of the resource bundle to
     * load. JPX uses default JVM package searching to locate the resource
     * bundle.
     *
     * @param bundleName The base name of the resource bundle WITHOUT trailing
     *            "_" or locale spec (such as "language_COUNTRY" or
     *            ".properties").
     */
    public JpxBundleResourceFactory(final String bundleName) {
        JpxContract.ensureParameter(bundleName != null, "bundleName");
        _bundleName = bundleName;

        /*
         * Build list of supported locales.
         */
        _supportedLocales = new HashSet<Locale>();
        _supportedKeys = new HashSet<String>();
        // The root locale is checked first so keys present only in the base bundle are also
        // registered.
        _checkLocaleSupport(Locale.ROOT);
        // The supported locales and keys are computed once here; bundles added to the class path
        // later are not seen.
        for (final Locale locale : Locale.getAvailableLocales()) {
            _checkLocaleSupport(locale);
        }

        /*
         * Create resource cache.
         */
        _resourceCache = new HashMap<_ResourceId, Object>();

        /*
         * Create a vector of redirectors.
         */
        _redirectors = new Vector<JpxBundleResourceRedirector>();
        // Registration order is lookup order, so the text file redirector gets the first chance at
        // every link.
        this.addRedirector(new JpxBundleTextFileRedirector());
        this.addRedirector(new JpxBundleImageFileRedirector());
        this.addRedirector(new JpxBundleIconFileRedirector());
        this.addRedirector(new JpxBundleColorRedirector());
        this.addRedirector(new JpxBundleCursorRedirector());
        this.addRedirector(new JpxBundleFontRedirector());
    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.resource.JpxResourceFactory#getSupportedLocales()
     */
    @Override
    public Collection<Locale> getSupportedLocales() {
        // The live internal set is returned, not a copy.
        return _supportedLocales;
    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.resource.JpxResourceFactory#getKeys()
     */
    @Override
    public Collection<String> getKeys() {
        return _supportedKeys;
    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.resource.JpxResourceFactory#getObject(java.util.Locale, java.lang.String)
     */
    @Override
    public Object getObject(final Locale forLocale, final String key) {
        JpxContract.ensureParameter(key != null, "key");
        JpxContract.ensureParameter(forLocale != null, "forLocale");

        /*
         * Return the cached resource if we've already obtained it before.
         */
        final _ResourceId resourceId = new _ResourceId(forLocale, key);
        // Entries are cached per exact locale and key and never evicted, so a resource is resolved
        // at most once per pair.
        if (_resourceCache.containsKey(resourceId)) {
            return _resourceCache.get(resourceId);
        } else {
            Object resource = null;

            /*
             * Attempt to obtain the resource.
             */
            final ResourceBundle resourceBundle = ResourceBundle.getBundle(
                _bundleName, forLocale, this.getClass().getClassLoader());
            // ResourceBundle.getObject throws MissingResourceException itself when the key is
            // absent from the whole bundle chain.
            resource = resourceBundle.getObject(key);

            // Redirection repeats while each result is again a prefixed String, so chained links
            // resolve to the final object.
            while (resource != null) {

                /*
                 * Check if we've got a string which could actually refer to
                 * some other resource. If so return the resources it refers to.
                 */
                if (resource instanceof String) {
                    final String stringResource = (String) resource;
                    if (stringResource.startsWith(REDIRECT_KEY_PREFIX)) {
                        final String resourceLink = stringResource.substring(REDIRECT_KEY_PREFIX.length());
                        Object redirectionTarget = null;
                        for (final JpxBundleResourceRedirector redirector : _redirectors) {
                            // The first redirector returning non-null wins; later ones are not
                            // consulted.
                            redirectionTarget = redirector.redirect(this, resourceLink);
                            if (redirectionTarget != null) {
                                break;
                            }
                        }
                        if (redirectionTarget != null) {
                            resource = redirectionTarget;
                        } else {
                            // When no redirector handles the link, the prefixed String itself is
                            // returned and cached.
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            /*
             * Throw exception if we can't find the resource.
             */
            if (resource == null) {
                throw new MissingResourceException("Resource '"
                    + key
                    + "' is missing for locale '"
                    + forLocale.getDisplayName()
                    + " in resource factory "
                    + this.getClass().getName(),
                    this.getClass().getName(),
                    key);
            }

            /*
             * Store the resource in the cache.
             */
            _resourceCache.put(resourceId, resource);

            /*
             * If we get here, the resource is ready.
             */
            return resource;
        }
    }

    /**
     * Register a resource redirector. Redirectors effectively add support for
     * new resource types by converting strings into a resource object of the
     * specified type.
     *
     * <p>
     * After a resource bundle returns a String resource, that resource is given
     * to each redirector in the order they were registered. The first
     * JpxBundleResourceRedirector to return a non-null object is considered to
     * have performed the redirect. If no redirect is performed, the original
     * resource String is returned. If a redirection is performed, the
     * redirector returns an object of the appropriate type.
     * </p>
     *
     * @param redirector JpxBundleResourceRedirector to register with this
     *            factory.
     */
    public void addRedirector(final JpxBundleResourceRedirector redirector) {
        JpxContract.ensureParameter(redirector != null, "redirector");
        // Duplicates per equals are ignored, so re-registering a redirector keeps its first
        // position.
        if (!_redirectors.contains(redirector)) {
            _redirectors.add(redirector);
        }
    }

    /**
     * Remove a redirector.
     *
     * @param redirector redirector to remove.
     */
    public void removeRedirector(final JpxBundleResourceRedirector redirector) {
        JpxContract.ensureParameter(redirector != null, "redirector");
        _redirectors.remove(redirector);
    }

    /**
     * Remove all registered redirectors including the built in ones.
     */
    public void removeAllRedirectors() {
        // Afterwards every prefixed String is returned unresolved, though results cached earlier
        // stay as they were.
        _redirectors.clear();
    }

    /**
     * A locale counts as supported only if a class or properties resource exists for exactly its
     * name, such as "Base_de_DE.properties".
     */
    private void _checkLocaleSupport(final Locale locale) {
        String suffix = locale.toString();
        // Locale.ROOT gives an empty string, so its suffix stays empty and the bare base name is
        // checked.
        if (suffix.length() != 0) {
            suffix = "_" + suffix;
        }

        /*
         * Check for a class resource for the specified locale. If present, the
         * locale is supported.
         */
        final ClassLoader thisClassLoader = this.getClass().getClassLoader();
        // Dots in the base name become path separators, such as "a.b.Res_fr" giving
        // "a/b/Res_fr.class".
        final String classResourceName = (_bundleName + suffix).replace('.', '/') + ".class";
        if (thisClassLoader.getResource(classResourceName) != null) {
            _supportedLocales.add(locale);
            this._registerKeys(locale);
            return;
        }

        /*
         * Check for a properties file for the specified locale. If present, the
         * locale is supported.
         */
        final String propertiesResourceName = (_bundleName + suffix).replace('.', '/') + ".properties";
        if (thisClassLoader.getResource(propertiesResourceName) != null) {
            _supportedLocales.add(locale);
            this._registerKeys(locale);
            return;
        }
    }

    private void _registerKeys(final Locale locale) {
        try {
            // The bundle loaded here includes its parents, so keys inherited from the root are
            // also added.
            final ResourceBundle resourceBundle = ResourceBundle.getBundle(_bundleName,
                locale,
                this.getClass().getClassLoader());
            final Enumeration<String> keys = resourceBundle.getKeys();
            while (keys.hasMoreElements()) {
                _supportedKeys.add(keys.nextElement());
            }
        } catch (final MissingResourceException ex) {
            // --- Skip to next locale. ---
        }
    }
}

package org.lorbevik.jpx.resource;

import java.util.Collection;

/**
 * Interface for all resource maps, that is maps of object resources keyed by
 * strings. JPX uses resource maps to pre-load resources needed before the
 * JpxBundleResourceFactory can be used.
 *
 */
@SuppressWarnings("javadoc")
public interface JpxResourceMap {

    /**
     * Lists the keys for which getObject returns a resource.
     */
    Collection<String> getKeys();

    /**
     * Throws MissingResourceException when the key is absent, which JpxMapResourceFactory relies
     * on to fall back to parent locales.
     */
    Object getObject(String key);

}

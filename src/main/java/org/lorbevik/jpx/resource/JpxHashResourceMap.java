package org.lorbevik.jpx.resource;

import java.util.Collection;
import java.util.HashMap;
import java.util.MissingResourceException;

import org.lorbevik.jpx.util.JpxContract;

/**
 * A simple {@link JpxResourceMap} holding its resources in a hash map.
 *
 */
@SuppressWarnings("javadoc")
public class JpxHashResourceMap implements JpxResourceMap {

    /**
     * Null values are allowed; such a key is found and returns null rather than throwing.
     */
    private HashMap<String, Object> _mapKeysToResources;

    /**
     * The only constructor.
     */
    public JpxHashResourceMap() {
        _mapKeysToResources = new HashMap<String, Object>();
    }

    @Override
    public Collection<String> getKeys() {
        // This returns the live key set of the map, so later additions show up in it.
        return _mapKeysToResources.keySet();
    }

    @Override
    public Object getObject(final String key) {
        JpxContract.ensureParameter(key != null, "key");
        // containsKey is checked so that a key stored with a null value returns null instead of
        // throwing.
        if (_mapKeysToResources.containsKey(key)) {
            return _mapKeysToResources.get(key);
        } else {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    /**
     * Set a resource.
     *
     * @param key key return resource by.
     * @param value resource to return.
     */
    public void addResource(final String key, final Object value) {
        JpxContract.ensureParameter(key != null, "key");
        // An existing key is overwritten.
        _mapKeysToResources.put(key, value);
    }

}

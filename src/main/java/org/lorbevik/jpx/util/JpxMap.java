/*
 * Extends Map with seal and isSealed, which JpxProperties implements to block changes.
 */
package org.lorbevik.jpx.util;

import java.util.Map;

public interface JpxMap<K, V> extends Map<K, V>
{

    boolean isSealed();

    void seal();

}

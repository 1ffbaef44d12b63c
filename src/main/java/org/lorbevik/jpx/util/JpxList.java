/*
 * List that is also a sealable JpxCollection.
 */
package org.lorbevik.jpx.util;

import java.util.List;

public interface JpxList<E> extends List<E>, JpxCollection<E> {

}

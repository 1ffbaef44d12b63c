/*
 * Joins SortedSet with the JpxCollection and JpxSet contracts, and declares nothing further.
 */
package org.lorbevik.jpx.util;

import java.util.SortedSet;

public interface JpxSortedSet<E> extends
        SortedSet<E>, JpxCollection<E>, JpxSet<E>
{

}

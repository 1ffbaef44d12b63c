/*
 * Combines NavigableSet with the JpxCollection, JpxSet and JpxSortedSet contracts, and declares
 * nothing new.
 */
package org.lorbevik.jpx.util;

import java.util.NavigableSet;

public interface JpxNavigableSet<E> extends
        NavigableSet<E>, JpxCollection<E>, JpxSet<E>, JpxSortedSet<E>
{

}

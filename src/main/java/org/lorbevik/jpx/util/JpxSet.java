/*
 * Joins Set with the JpxCollection contract, and declares no members of its own.
 */
package org.lorbevik.jpx.util;

import java.util.Set;

public interface JpxSet<E> extends Set<E>, JpxCollection<E>
{

}

/*
 * Joins Queue with the JpxCollection contract, and declares no members of its own.
 */
package org.lorbevik.jpx.util;

import java.util.Queue;

public interface JpxQueue<E> extends Queue<E>, JpxCollection<E>
{

}

/*
 * Deque that is also a sealable JpxCollection and a JpxQueue.
 */
package org.lorbevik.jpx.util;

import java.util.Deque;

public interface JpxDeque<E> extends Deque<E>, JpxCollection<E>, JpxQueue<E> {

}

/*
 * Collection that can also report and set a sealed state through isSealed and seal.
 */
package org.lorbevik.jpx.util;

import java.util.Collection;

public interface JpxCollection<E> extends Collection<E> {

	public boolean isSealed();

	public void seal();

}

/*
 * Unchecked exception thrown by JpxContract.ensure when a stated condition is false.
 */
package org.lorbevik.jpx.util;

public class JpxContractException extends RuntimeException {

	public JpxContractException(String message) {
		super(message);
	}

}

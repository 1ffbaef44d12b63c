/*
 * Runtime precondition checks: ensure throws JpxContractException when a general condition is
 * false, and ensureParameter throws IllegalArgumentException naming the bad parameter. Both remove
 * their own frame from the thrown exception's stack trace, so the trace starts at the caller that
 * broke the contract.
 */
package org.lorbevik.jpx.util;

public final class JpxContract {

	private JpxContract() { }

	public static void ensure(boolean condition, String message) {
		try {
			if(message == null) {
				throw new IllegalArgumentException("message is null");
			}

			if(!condition) {
				throw new JpxContractException(message);
			}
		} catch(RuntimeException ex) {
			_adjustStackTrace(ex);
			throw(ex);
		}
	}

	public static void ensureParameter(boolean condition, String parameterName) {
		try {
			if(parameterName == null) {
				throw new IllegalArgumentException("parameterName is null");
			}

			if(!condition) {
				throw new IllegalArgumentException(new StringBuilder("Parameter '").append(parameterName).append("' is invalid").toString());
			}
		} catch(RuntimeException ex) {
			_adjustStackTrace(ex);
			throw(ex);
		}
	}

	/**
	 * Drops element 0, the frame of ensure or ensureParameter where the exception was built, by
	 * copying the rest one slot down; a five-frame trace becomes four.
	 */
	private static void _adjustStackTrace(Throwable ex) {
		StackTraceElement[] originalStackTrace = ex.getStackTrace();
		StackTraceElement[] adjustedStackTrace = new StackTraceElement[originalStackTrace.length - 1];
		System.arraycopy(originalStackTrace, 1, adjustedStackTrace, 0, adjustedStackTrace.length);
		ex.setStackTrace(adjustedStackTrace);
	}

}

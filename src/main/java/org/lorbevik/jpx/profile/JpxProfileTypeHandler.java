package org.lorbevik.jpx.profile;

import java.text.ParseException;

/**
 * Setting value type handler for specific type.
 */
public abstract class JpxProfileTypeHandler
{
	/**
	 * Get value type of handler.
	 * 
	 * @return The value type.
	 */
	public abstract Class<?> getType();

	/**
	 * Convert value of specific type to string.
	 * 
	 * @param value The value.
	 * @return The string representation.
	 */
	public abstract String valueToString(Object value);

	/**
	 * Convert string to the value of specific type.
	 * 
	 * @param text The string representation.
	 * @return The value.
	 */
	public abstract Object stringToValue(String text)
		throws ParseException;
}

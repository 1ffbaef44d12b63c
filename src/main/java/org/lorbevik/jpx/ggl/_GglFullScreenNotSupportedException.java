/*
 * A checked exception thrown when the java.awt.DisplayMode constants cannot be read.
 */
package org.lorbevik.jpx.ggl;

final class _GglFullScreenNotSupportedException extends Exception
{
}

/*
 * Thin subclass of java.awt.Dimension; its three constructors only forward to the matching
 * Dimension constructors and add no state.
 */
package org.lorbevik.jpx.gui;

import java.awt.Dimension;

public class JpxDimension extends Dimension
{
    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    public JpxDimension()
    {
    }

    public JpxDimension(int width, int height)
    {
	super(width, height);
    }

    public JpxDimension(Dimension d)
    {
	super(d);
    }
}

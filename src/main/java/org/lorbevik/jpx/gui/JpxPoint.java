package org.lorbevik.jpx.gui;

import java.awt.Point;

/**
 * Point subclass that adds nothing; each constructor defers entirely to Point.
 */
public class JpxPoint extends Point {
    public JpxPoint() {
        super();
    } // end method JpxPoint.JpxPoint

    public JpxPoint(int x, int y) {
        super(x, y);
    } // end method JpxPoint.JpxPoint

    public JpxPoint(Point p) {
        super(p);
    } // end method JpxPoint.JpxPoint
} // end class JpxPoint

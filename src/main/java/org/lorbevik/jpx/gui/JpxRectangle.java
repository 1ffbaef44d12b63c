/*
 * Extends java.awt.Rectangle with the same constructors plus in-place grow and shrink operations.
 * Inflate moves the top-left corner outward and enlarges width and height by the sum of the
 * opposite-side deltas, and deflate undoes it exactly. Every method changes x, y, width and height
 * directly; clone returns a JpxRectangle so a copy can be adjusted instead.
 */
package org.lorbevik.jpx.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class JpxRectangle extends Rectangle {
    public JpxRectangle() { super(); }

    public JpxRectangle(Dimension d) { super(d); }

    public JpxRectangle(int width, int height) { super(width, height); }

    public JpxRectangle(int x, int y, int width, int height) { 
        super(x, y, width, height); 
    }

    public JpxRectangle(Point p) { super(p); }

    public JpxRectangle(Point p, Dimension d) { super(p, d); }

    public JpxRectangle(Rectangle r) { super(r); }

    @Override
    public JpxRectangle clone() {
        // Object.clone keeps the runtime class, so this cast succeeds for this class and its
        // subclasses.
        return (JpxRectangle) super.clone();
    } // end method JpxRectangle.clone

    /**
     * Grows equally on all sides: (10,10,20,20) with delta 2 becomes (8,8,24,24).
     */
    public void inflate(int delta) { 
        x -= delta;
        y -= delta;
        width += (2 * delta);
        height += (2 * delta);
    } // end method JpxRectangle.inflate(delta)

    /**
     * Left and top edges move out by topLeftDelta, right and bottom edges by bottomRightDelta.
     */
    public void inflate(int topLeftDelta, int bottomRightDelta) {
        x -= topLeftDelta;
        y -= topLeftDelta;
        width += (topLeftDelta + bottomRightDelta);
        height += (topLeftDelta + bottomRightDelta);
    } // end method JpxRectangle.inflate(topLeftDelta, bottomRightDelta)

    public void inflate(
        int leftDelta, 
        int topDelta,
        int rightDelta, 
        int bottomDelta
    ) {
        x -= leftDelta;
        y -= topDelta;
        width += (leftDelta + rightDelta);
        height += (topDelta + bottomDelta);
    } // end method JpxRectangle.inflate(leftDelta, topDelta, rightDelta, bottomDelta)

    /**
     * Reverse of inflate(delta): (8,8,24,24) with delta 2 returns to (10,10,20,20); a negative
     * delta grows instead.
     */
    public void deflate(int delta) { 
        x += delta;
        y += delta;
        width -= (2 * delta);
        height -= (2 * delta);
    } // end method JpxRectangle.deflate(delta)

    public void deflate(int topLeftDelta, int bottomRightDelta) {
        x += topLeftDelta;
        y += topLeftDelta;
        width -= (topLeftDelta + bottomRightDelta);
        height -= (topLeftDelta + bottomRightDelta);
    } // end method JpxRectangle.deflate(topLeftDelta, bottomRightDelta)

    public void deflate(
        int leftDelta, 
        int topDelta,
        int rightDelta, 
        int bottomDelta
    ) {
        x += leftDelta;
        y += topDelta;
        width -= (leftDelta + rightDelta);
        height -= (topDelta + bottomDelta);
    } // end method JpxRectangle.deflate(leftDelta, topDelta, rightDelta, bottomDelta)
} // end class JpxRectangle

package org.lorbevik.jpx.gui;

import java.awt.Frame;
import java.awt.Rectangle;

/**
 * A Swing JFrame is always at a specific location, e.g. size and position.
 * However, if the frame is currently maximized, this information is lost.
 * This class allows us to store both the restored frame bounds and the
 * extended state (e.g. whether it is maximized).
 */
public class JpxFramePosition extends JpxRectangle {
    /** Creates a new frame position, based on the restored size and the extended state.
    * The extended state combines the constant Frame.NORMAL, Frame.MAXIMIZED_HORIZ, Frame.MAXIMIZED_VERT,
    * Frame.MAXIMIZED_BOTH (which is a binary combination of the horizontal and vertical flag),
    * and Frame.ICONIFIED as binary flags.
    *
    * @param bounds The bounds of the frame. If the frame is currently maximized, this should be the internally stored, restored bounds (not the current frame bounds).
    * @param extendedState The extended state as combination of the Frame.XXX constants.
    */
    public JpxFramePosition(Rectangle bounds, int extendedState) {
        super(bounds);
        this.extendedState = extendedState;
    }

    /** The extended state of the frame as binary combination of the Frame.XXX constants.
    */
    public int extendedState;

    /**
     * Hashing only the inherited rectangle fields keeps hashes consistent with equals, since equal
     * positions always have equal bounds.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if ((null != obj) && (obj instanceof JpxFramePosition)) {
            JpxFramePosition op2 = (JpxFramePosition) obj;
            // Unlike the rectangle, equality also requires the same extended state, so the same
            // bounds maximized and normal differ.
            if (this.x == op2.x && this.y == op2.y && this.width == op2.width && this.height == op2.height && this.extendedState == op2.extendedState) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        String result = super.toString();
        // MAXIMIZED_BOTH is tested first because it contains both single-axis flags; the order
        // means only one suffix is ever added.
        if ((extendedState & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
            result += " (maximized)";
        } else if ((extendedState & Frame.MAXIMIZED_HORIZ) == Frame.MAXIMIZED_HORIZ) {
            result += " (H-maximized)";
        } else if ((extendedState & Frame.MAXIMIZED_VERT) == Frame.MAXIMIZED_VERT) {
            result += " (V-maximized)";
        } else if ((extendedState & Frame.ICONIFIED) == Frame.ICONIFIED) {
            result += " (iconified)";
        }
        return result;
    }

}

package org.lorbevik.jpx.ggl;

import java.awt.Rectangle;

import org.lorbevik.jpx.gui.JpxRectangle;
import org.lorbevik.jpx.util.JpxContract;

/** This class represents a window (i.e. a dialog or simply another control
  * array) that is positioned at a fixed position and that is painted over the
  * current background.
  */
public class GglDialog extends GglControlArray {

    /** Initialize dialog. 
      * @param bounds bounds of the dialog (!= null).
      */
    public GglDialog(Rectangle bounds) {
        // The rectangle is copied, so changing the caller's Rectangle later has no effect on the
        // dialog.
        JpxContract.ensureParameter(bounds != null, "bounds");
        _bounds = new Rectangle(bounds);
    }
    
    /** Initialize dialog. 
      * @param x x coordinate of the dialog
      * @param y y coordinate of the dialog
      * @param width width of the dialog
      * @param height height of the dialog
      */
    public GglDialog(int x, int y, int width, int height) {
        this(new Rectangle(x, y, width, height));
    }

    /** This method is called before the dialog is shown; it saves the
      * background and moves all children into screen coordinates.
      */
    public void preShow() {
        // Runs before show() sets up surfaces, so the controls' bounds become screen coordinates
        // before their surfaces and backgrounds are taken.
        GglScreen screen = GglScreen.getInstance();
        super.preShow();
        
        // save pixels under dialog
        _savedPixels = screen.getAreaPixels(_bounds.x, _bounds.y,
            _bounds.width, _bounds.height);
        
        // move all children to window coordinates
        for (GglControl control : getControls()) {
            Rectangle bounds = control.getBounds();
            // Child bounds are stored relative to the dialog. For example, a child at (10, 5) in a
            // dialog at (200, 100) is placed at (210, 105).
            bounds.x += _bounds.x;
            bounds.y += _bounds.y;
            control.setBounds(bounds);
        }
    }
    
    /** This method is called after the dialog has been closed again; it
      * moves all children back and restores the background.
      */
    public void postShow() {
        GglScreen screen = GglScreen.getInstance();
        
        // move all children back into array coordinates
        for (GglControl control : getControls()) {
            Rectangle bounds = control.getBounds();
            // Reverses the shift from preShow(), so a later show() moves the children from the
            // same relative bounds again.
            bounds.x -= _bounds.x;
            bounds.y -= _bounds.y;
            control.setBounds(bounds);
        }

        // restore pixels under dialog
        screen.setAreaPixels(_bounds.x, _bounds.y, _bounds.width,
            _bounds.height, _savedPixels);
        
        super.postShow();
    }
    
    /** Get bounding rectangle of control. @see GglControl. */
    public JpxRectangle getBounds() {
        return new JpxRectangle(_bounds);
    }

    private Rectangle _bounds;
    private int[] _savedPixels;
}

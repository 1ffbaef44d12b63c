/*
 * An undecorated, black-backed frame that paints the peer's primary surface image at its inset
 * offset.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.lang.reflect.Method;

final class _GglAwtNativeScreenFrame extends Frame {

//===== Constructors

    _GglAwtNativeScreenFrame(String title, _GglAwtNativeScreenPeer peer) throws _GglFullScreenNotSupportedException {

        super(title);

        _peer = peer;

        setBackground(Color.BLACK);

        // Try to call setUndecorated(true)

        try {
            // Looked up by reflection; any failure, including the method being absent, becomes
            // _GglFullScreenNotSupportedException.
            Method setUndecoratedMethod = Frame.class.getMethod("setUndecorated", boolean.class);
            setUndecoratedMethod.invoke(this, new Boolean(true));
        }
        catch(Throwable ex) {
            throw new _GglFullScreenNotSupportedException();
        }
    }

//===== Public methods

    public void update(Graphics g) {
        // Calling paint directly skips the background clear that AWT's default update performs
        // before painting.
        paint(g);
    }

    public void paint(Graphics g) {

        Insets insets = getInsets();
        Image primarySurface = _peer._primarySurface;

        // Until the peer has an image, nothing is drawn.
        if (primarySurface != null) {
            g.drawImage(primarySurface, insets.left, insets.top, this);
        }
    }

//===== Instance variables

    private _GglAwtNativeScreenPeer _peer;
}

package org.lorbevik.jpx.ggl;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**
 * Decorated black frame that paints the peer's primary surface image inside its borders.
 */
final class _GglAwtEmulatedScreenFrame extends Frame {

//===== Constructors

    _GglAwtEmulatedScreenFrame(String title, _GglAwtEmulatedScreenPeer peer) {

        // The black background shows wherever the primary surface image does not cover.
        super(title);

        _peer = peer;

        setBackground(Color.BLACK);
    }

//===== Public methods

    public void update(Graphics g) {
        // Paints straight over the old image, skipping the default clear to the black background,
        // which would flash between frames.
        paint(g);
    }

    public void paint(Graphics g) {

        Insets insets = getInsets();
        Image primarySurface = _peer._primarySurface;

        // Nothing is drawn until the peer has set a primary surface.
        if (primarySurface != null) {
            // Drawn inside the borders and title bar; with the frame as observer, it repaints when
            // more of the image is ready.
            g.drawImage(primarySurface, insets.left, insets.top, this);
        }
    }

//===== Instance variables

    private _GglAwtEmulatedScreenPeer _peer;
}

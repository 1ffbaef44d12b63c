/*
 * Shows a virtual screen as an ordinary, non-resizable window. The frame is created, packed and
 * made visible. It is then resized so that its client area is exactly width by height, centred in
 * the usable part of the screen. Disposal, title and icon calls are passed straight to the frame.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;

final class _GglAwtEmulatedScreenPeer extends _GglAwtScreenPeer {

//===== Constructors

    _GglAwtEmulatedScreenPeer(final int width, final int height, final String title) {

        assert(title != null);

        _screenFrame = new _GglAwtEmulatedScreenFrame(title, this);
        _screenFrame.addWindowListener(new _GglWindowListenerForFocus(_screenFrame));
        _screenFrame.setResizable(false);
        // Pack makes the frame displayable, which AWT needs before getInsets reports the real
        // decoration sizes used below.
        _screenFrame.pack();
        _screenFrame.setVisible(true);

        // Get the screen size, the screen insets and the screen frame insets

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
        Insets frameInsets = _screenFrame.getInsets();

        // Centre the screen frame on the screen

        int frameWidth = width + frameInsets.left + frameInsets.right;
        int frameHeight = height + frameInsets.top + frameInsets.bottom;

        // For example, a 1920 by 1080 screen with a 40-pixel bottom inset, and frame insets of
        // left 8, top 31, right 8 and bottom 8 around a 640 by 480 area, gives a 656 by 519 frame
        // at (632, 260).
        int frameX = (screenSize.width - screenInsets.left - screenInsets.right - frameWidth) / 2 + screenInsets.left;
        int frameY = (screenSize.height - screenInsets.top - screenInsets.bottom - frameHeight) / 2 + screenInsets.top;

        _screenFrame.setBounds(frameX, frameY, frameWidth, frameHeight);

        _screenFrame.toFront();
        _screenFrame.requestFocus();
    }

//===== Protected access/mutators methods

    Component _getComponent() {
        return _screenFrame;
    }

//===== Protected destructors

    void _dispose() {
        _screenFrame.dispose();
    }

//===== Protected access/mutators methods

    String _getTitle() {
        return _screenFrame.getTitle();
    }

    void _setTitle(final String title) {
        assert(title != null);
        _screenFrame.setTitle(title);
    }

    Image _getIcon() {
        return _screenFrame.getIconImage();
    }

    void _setIcon(final Image icon) {
        _screenFrame.setIconImage(icon);
    }

//===== Instance variables

    private Frame _screenFrame;
}

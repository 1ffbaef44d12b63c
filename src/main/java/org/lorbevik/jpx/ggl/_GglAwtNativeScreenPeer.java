/*
 * Shows a virtual screen as an undecorated frame switched into full-screen mode, at the display
 * mode that matches width and height. The frame is created and shown first. A matching display
 * mode is looked up next, and only then is the frame made the full-screen window and the mode
 * applied. Title and icon calls pass through to the frame.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Component;
import java.awt.Image;

final class _GglAwtNativeScreenPeer extends _GglAwtScreenPeer {

//===== Constructors

    _GglAwtNativeScreenPeer(final int width, final int height, final String title) throws _GglFullScreenNotSupportedException {

        assert(title != null);

        _screenFrame = new _GglAwtNativeScreenFrame(title, this);
        _screenFrame.pack();
        _screenFrame.setVisible(true);
        _screenFrame.addWindowListener(new _GglWindowListenerForFocus(_screenFrame));

        // Pick the matching display mode with the highest colour depth
        _GglDisplayMode[] displayModes = _GglScreenDevice._getSupportedDisplayModes();
        _GglDisplayMode displayMode = null;

        for (_GglDisplayMode candidateDisplayMode : displayModes) {
            // Only exact size matches count, and a later mode wins only with a strictly greater
            // depth, so among equal depths the first listed stays. For example, asking for 800 by
            // 600 among 800x600x16, 800x600x32 and 1024x768x32 picks 800x600x32.
            if (candidateDisplayMode._getWidth() == width && candidateDisplayMode._getHeight() == height && (displayMode == null || candidateDisplayMode._getColorDepth() > displayMode._getColorDepth())) {
                displayMode = candidateDisplayMode;
            }
        }

        // The frame has already been shown at this point, so it is released before the exception
        // is thrown.
        if (displayMode == null) {
            _screenFrame.dispose();
            throw new _GglFullScreenNotSupportedException();
        }

        _GglScreenDevice._setFullScreenWindow(_screenFrame);
        _GglScreenDevice._setDisplayMode(displayMode);
    }

//===== Protected access/mutators methods

    Component _getComponent() {
        return _screenFrame;
    }

//===== Protected destructors

    void _dispose() {
        // A failure to leave full-screen mode is ignored so the frame is still disposed.
        try { _GglScreenDevice._setFullScreenWindow(null); } catch (_GglFullScreenNotSupportedException e) { }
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

    private _GglAwtNativeScreenFrame _screenFrame;
}

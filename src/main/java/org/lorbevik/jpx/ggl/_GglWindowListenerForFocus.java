package org.lorbevik.jpx.ggl;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives the screen window the keyboard focus whenever it is opened, activated or deiconified, so
 * that the screen's key listeners keep receiving keys.
 */
final class _GglWindowListenerForFocus extends WindowAdapter {

//===== Constructors

    _GglWindowListenerForFocus(Window window) {
        _window = window;
    }

//===== Public methods

    public void windowOpened(WindowEvent e) {
        // The request repeats on each of the three events, since requestFocus only asks and focus
        // may arrive later or not at all.
        _window.requestFocus();
    }

    public void windowActivated(WindowEvent e) {
        _window.requestFocus();
    }

    public void windowDeiconified(WindowEvent e) {
        _window.requestFocus();
    }

//===== Instance variables

    private Window _window;
}

/*
 * Adds text-change listeners to a control. Listeners are kept in registration order. In
 * processEvent, a TextEvent goes to every registered listener, and every other event passes on to
 * the superclass handling.
 */
package org.lorbevik.jpx.ggl;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;

public abstract class GglTextControl extends GglControl {

//===== Public methods

    public GglTextControl(Rectangle rect) {
        super(rect);
    }

    public void addTextListener(TextListener listener) {

        JpxContract.ensureParameter(listener != null, "listener");
        // Vector allows duplicates, so a listener added twice is notified twice; each remove call
        // takes out one occurrence.
        _textListeners.add(listener);
    }

    public void removeTextListener(TextListener listener) {

        JpxContract.ensureParameter(listener != null, "listener");
        _textListeners.remove(listener);
    }

    public TextListener[] getTextListeners() {
        // Returns a copy, so changing the array does not change the registered listeners.
        return _textListeners.toArray(new TextListener[0]);
    }

//===== Protected methods

    protected void processEvent(AWTEvent event) {

        JpxContract.ensureParameter(event != null, "event");
        if (event instanceof TextEvent) {
            processTextEvent((TextEvent) event);
        }
        else {
            super.processEvent(event);
        }
    }

    protected void processTextEvent(TextEvent e) {

        JpxContract.ensureParameter(e != null, "event");
        for (TextListener listener : _textListeners) {
            listener.textValueChanged(e);
        }
    }

//===== Private instances variables

    private Vector<TextListener> _textListeners = new Vector<TextListener>();
}

package org.lorbevik.jpx.ggl;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;

/** This class is a bare-bones simple version of java.awt.Component that is
  * used as base class for controls and screens. Events can be independently
  * registered and dispatched to control hierarchies.
  */
public abstract class GglEventHandler {

    /** Add a listener for keyboard events.
      * @param listener listener that should be notified (!= null). You
      *     should not register the same listener for a large number of
      *     events!
      */
    public void addKeyListener(KeyListener listener) {
        // Duplicates are not rejected; a listener added twice is called twice for each event.
        JpxContract.ensureParameter(listener != null, "listener");
        _keyListeners.add(listener);
    }

    /** Remove a listener for keyboard events.
      * @param listener listener that should no longer be notified (!=null).
      */
    public void removeKeyListener(KeyListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        // Removes only one registration of a listener that was added more than once.
        _keyListeners.remove(listener);
    }

    /** Get all attached key listeners. */
    public KeyListener[] getKeyListeners() {
        return _keyListeners.toArray(new KeyListener[0]);
    }

    /** Add a listener for mouse button events.
      * @param listener listener that should be notified (!= null). You
      *     should not register the same listener for a large number of
      *     events!
      */
    public void addMouseListener(MouseListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        _mouseListeners.add(listener);
    }

    /** Remove a listener for mouse button events.
      * @param listener listener that should be removed (!= null).
      */
    public void removeMouseListener(MouseListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        _mouseListeners.remove(listener);
    }

    /** Get all attached mouse button listeners. */
    public MouseListener[] getMouseListeners() {
        return _mouseListeners.toArray(new MouseListener[0]);
    }

    /** Add a listener for mouse motion events (moved & dragged).
      * @param listener listener that should be notified (!= null). You
      *     should not register the same listener for a large number of
      *     events!
      */
    public void addMouseMotionListener(MouseMotionListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        _mouseMotionListeners.add(listener);
    }

    /** Remove a listener for mouse motion events.
      * @param listener listener that should be removed (!= null).
      */
    public void removeMouseMotionListener(MouseMotionListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        _mouseMotionListeners.remove(listener);
    }

    /** Get all attached mouse motion listeners. */
    public MouseMotionListener[] getMouseMotionListeners() {
        return _mouseMotionListeners.toArray(new MouseMotionListener[0]);
    }

    /** Add a listener for mouse wheel events.
      * @param listener listener that should be notified (!= null). You
      *     should not register the same listener for a large number of
      *     events!
      */
    public void addMouseWheelListener(MouseWheelListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        _mouseWheelListeners.add(listener);
    }

    /** Remove a listener for mouse wheel events.
      * @param listener listener that should be removed (!= null).
      */
    public void removeMouseWheelListener(MouseWheelListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        _mouseWheelListeners.remove(listener);
    }

    /** Get all attached mouse wheel listeners. */
    public MouseWheelListener[] getMouseWheelListeners() {
        return _mouseWheelListeners.toArray(new MouseWheelListener[0]);
    }

    /** Dispatch an event to all interested listeners.
      * @param event event to be dispatched (!= null).
      */
    protected void processEvent(AWTEvent event) {
        // Events that are neither key nor mouse events are ignored here.
        JpxContract.ensureParameter(event != null, "event");
        
        if (event instanceof KeyEvent) {
            processKeyEvent((KeyEvent)event);
        } else if (event instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)event;
            // Only a MouseWheelEvent with the wheel ID goes to the wheel listeners; a plain
            // MouseEvent with that ID falls through to processMouseEvent, where no case matches
            // it.
            if (me.getID() == MouseEvent.MOUSE_WHEEL &&
                me instanceof MouseWheelEvent) {
                processMouseWheelEvent((MouseWheelEvent)me);
            } else if (me.getID() == MouseEvent.MOUSE_MOVED ||
                me.getID() == MouseEvent.MOUSE_DRAGGED) {
                processMouseMotionEvent(me);
            } else {
                processMouseEvent(me);
            }
        }
    }
    
    /** Notify all listeners of an key event.
      * @param event the key event that has to be dispatched (!= null)
      */
    protected void processKeyEvent(KeyEvent event) {
        JpxContract.ensureParameter(event != null, "event");
        
        // The ID switch runs once per listener; IDs without a matching case are ignored.
        for (KeyListener keyListener : getKeyListeners()) {
            switch (event.getID()) {
            case KeyEvent.KEY_PRESSED:
                keyListener.keyPressed(event);
                break;
            case KeyEvent.KEY_RELEASED:
                keyListener.keyReleased(event);
                break;
            case KeyEvent.KEY_TYPED:
                keyListener.keyTyped(event);
                break;
            }
        }
    }
    
    /** Notify all listeners of an mouse button event.
      * @param event the mouse event that has to be dispatched (!= null)
      */
    protected void processMouseEvent(MouseEvent event) {
        JpxContract.ensureParameter(event != null, "event");
        
        for (MouseListener mouseListener : getMouseListeners()) {
            switch (event.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                mouseListener.mouseClicked(event);
                break;
            case MouseEvent.MOUSE_ENTERED:
                mouseListener.mouseEntered(event);
                break;
            case MouseEvent.MOUSE_EXITED:
                mouseListener.mouseExited(event);
                break;
            case MouseEvent.MOUSE_PRESSED:
                mouseListener.mousePressed(event);
                break;
            case MouseEvent.MOUSE_RELEASED:
                mouseListener.mouseReleased(event);
                break;
            }
        }
    }
    
    /** Notify all listeners of an mouse motion event.
      * @param event the mouse event that has to be dispatched (!= null)
      */
    protected void processMouseMotionEvent(MouseEvent event) {
        JpxContract.ensureParameter(event != null, "event");
        
        for (MouseMotionListener mouseMotionListener : getMouseMotionListeners()) {
            switch (event.getID()) {
            case MouseEvent.MOUSE_MOVED:
                mouseMotionListener.mouseMoved(event);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                mouseMotionListener.mouseDragged(event);
                break;
            }
        }
    }
    
    /** Notify all listeners of an mouse wheel event.
      * @param event the mouse event that has to be dispatched (!= null)
      */
    protected void processMouseWheelEvent(MouseWheelEvent event) {
        JpxContract.ensureParameter(event != null, "event");
        
        for (MouseWheelListener mouseWheelListener : getMouseWheelListeners()) {
            switch (event.getID()) {
            case MouseEvent.MOUSE_WHEEL:
                mouseWheelListener.mouseWheelMoved(event);
                break;
            }
        }
    }
    
    private Vector<KeyListener> _keyListeners = new Vector<KeyListener>();
    private Vector<MouseListener> _mouseListeners = new Vector<MouseListener>();
    private Vector<MouseMotionListener> _mouseMotionListeners = new Vector<MouseMotionListener>();
    private Vector<MouseWheelListener> _mouseWheelListeners = new Vector<MouseWheelListener>();
}

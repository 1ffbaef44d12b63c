package org.lorbevik.jpx.ggl;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;

/** This class represents a collection of controls that are painted in array
  * and that receive events. This array serves as a parent to all of its
  * child controls.
  */
public class GglControlArray extends GglEventHandler {

    /** Initialize the control array. */
    public GglControlArray() {
    }

    /** Add a control to the array.
      * @param control control that should be added (!= null)
      */
    public void add(GglControl control) {
        // A control belongs to at most one array; adding one that already has a parent, or adding
        // the same control twice, fails the contract check.
        JpxContract.ensureParameter(control!=null && control._controlArray==null,
            "control");
        _controls.add(control);
        control._controlArray = this;
    }

    /** Get an array of all controls managed by this array. */
    public GglControl[] getControls() {
        // Returns a copy, so callers may iterate it while controls are added without affecting
        // this array's list.
        return _controls.toArray(new GglControl[0]);
    }

    /** This method is called before the control array is shown. */
    public void preShow() {
    }
    
    /** This method is called after the control array has been closed again. */
    public void postShow() {
    }
    
    /** Immediate paint of array. */
    public void paintImmediately() {
        // Painting relies on the surfaces and saved pixels that show() creates, so it is only
        // valid while showing.
        JpxContract.ensure(_showing, "Control array is not showing");
        
        GglScreen screen = GglScreen.getInstance();
        
        // mark controls that have to be restored
        _buildRepaintClosure();
        
        // restore necessary parts of background
        for (GglControl control : _controls) {
            // Every control that needs a repaint first gets its original background back, so
            // controls that shrink or turn invisible leave no stale pixels behind.
            if (control._needRepaint) {
                Rectangle bounds = control.getBounds();
                screen.setAreaPixels(bounds.x, bounds.y, bounds.width,
                    bounds.height, control._savedPixelsUnderneath);
            }
        }

        // paint controls (top to bottom)
        for (GglControl control : _controls) {
            // Invisible controls are still cleared of the flag, so a hidden control does not keep
            // pulling neighbours into the closure on every frame.
            if (control.isVisible() && control._needRepaint) {
                // paint control
                control.paint(control._surface);
            }
            // The flag is reset for every control after painting; a control that wants another
            // paint must set it again.
            control._needRepaint = false;
        }
        
        // flush to display
        screen.flush();
    }
    
    /** Repaint complete array immediately. */
    public void repaintImmediately() {
        for (GglControl control : _controls) {
            // Marking all controls makes the closure step a no-op and repaints the whole array.
            control._needRepaint = true;
        }
        paintImmediately();
    }
    
    /** Show control array. 
      * @wbp.parser.entryPoint
      */
    public void show() {
        // show() runs its own event loop and does not return until finish() is called, so nested
        // calls on the same array are refused.
        JpxContract.ensure(!_showing, "Control array is already showing");
        
        System.gc();
        GglScreen screen = GglScreen.getInstance();

        // notification
        preShow();
        
        // initialize
        _finished = false;
        // Set before the repaint below, because paintImmediately() requires it.
        _showing = true;
        
        // controls
        _mouseCapturingControl = null;
        _focusedControl = null;
        _lastControlUnderMouse = null;
        _defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        
        // surfaces
        for (GglControl control : _controls) {
            Rectangle bounds = control.getBounds();
            // Surfaces and saved backgrounds use the bounds as they are now, after preShow() has
            // had a chance to move the controls.
            control._surface = new GglSubSurface(screen, bounds.x, bounds.y,
                bounds.width, bounds.height);
            control._savedPixelsUnderneath = screen.getAreaPixels(
                bounds.x, bounds.y, bounds.width, bounds.height);
        }
        
        // -1 means that no mouse position is known yet.
        _mouseX = -1;
        _mouseY = -1;
        setFocus(null);
        
        // dispatch dummy mouse event to all controls
        for (GglControl control : _controls) {
            // Every control gets an exit event once, so none starts in a hover state from an
            // earlier show().
            MouseEvent me = new MouseEvent(
                screen._awtScreenPeer._getComponent(), MouseEvent.MOUSE_EXITED,
                System.currentTimeMillis(), 0, _mouseX, _mouseY, 0, false);
            
            control.processEvent(me);
        }
        
        // set default cursor
        screen.setCursor(getDefaultCursor());
        
        // show contents
        repaintImmediately();
        
        // event loop
        while (!_finished) {
            // generate timer events
            _generateTimerEvents();
                
            // check for controls that have to be unfocused
            for (GglControl control : _controls) {
                // A control that becomes hidden or disabled loses capture and focus, and gets an
                // exit event if it was under the mouse.
                if (!control.isVisible() || !control.isEnabled()) {
                    // remove mouse capture
                    if (control == _mouseCapturingControl) {
                        _mouseCapturingControl = null;
                    }
                    // remove keyboard focus
                    if (control == _focusedControl) {
                        // deliver loss of focus
                        _focusedControl.processEvent(new FocusEvent(
                            screen._awtScreenPeer._getComponent(),
                            FocusEvent.FOCUS_LOST));
                        // The reference is cleared directly rather than through setFocus(null),
                        // which would deliver a second focus-lost event.
                        _focusedControl = null;
                    }
                    // notify the control under the mouse
                    if (control == _lastControlUnderMouse) {
                        // simulate mouse exit from control
                        MouseEvent me = new MouseEvent(
                            screen._awtScreenPeer._getComponent(),
                            MouseEvent.MOUSE_EXITED,
                            System.currentTimeMillis(), 0, _mouseX, _mouseY,
                            0, false);
                        me = _translateMouseEvent(me, _lastControlUnderMouse);
                        _lastControlUnderMouse.processEvent(me);
                        // Cleared so that the exit is sent only once.
                        _lastControlUnderMouse = null;
                    }
                }
            }
            
            // repaint what has to be repainted
            paintImmediately();
            
            // finish() may have been called while timers or repainting ran; no more events are
            // handled then.
            if (!_finished) {
                // handle next events
                int eventCount = _handleEvents();
                
                // give time to the other threads and the Java runtime
                if (eventCount == 0) {
                    // With the queue empty the loop would spin; 50 ms limits the loop to roughly
                    // 20 passes per second when idle.
                    try { Thread.sleep(50); } catch(InterruptedException e) { }
                }
                
                // update mouse cursor
                Cursor cursor = null;
                // A capturing control decides the cursor even when the mouse is over another
                // control.
                if (_mouseCapturingControl != null) {
                    cursor = _mouseCapturingControl.getCursor();
                } else if (_lastControlUnderMouse != null) {
                    cursor = _lastControlUnderMouse.getCursor();
                }
                if (cursor == null) {
                    cursor = getDefaultCursor();
                }
                // The cursor is compared by reference, so it is only set again when a different
                // Cursor object is chosen.
                if (screen.getCursor() != cursor) {
                    screen.setCursor(cursor);
                }
            }
        }
        
        // restore old background, however finish() was reached
        for (GglControl control : _controls) {
            Rectangle bounds = control.getBounds();
            screen.setAreaPixels(bounds.x, bounds.y, bounds.width,
                bounds.height, control._savedPixelsUnderneath);
        }
        
        // free saved background
        for (GglControl control : _controls) {
            // The saved pixels are dropped so they are not kept after the array is closed.
            control._savedPixelsUnderneath = null;
        }

        // notification
        postShow();
        
        // now we're not showing anymore
        _showing = false;
    }
    
    /** Immediately terminate the active show() call. */
    public void finish() {
        // Only sets a flag; the loop in show() stops after the current pass, so this can be called
        // from event handlers.
        _finished = true;
    }
    
    /** Get the control that captures mouse inputs if any. */
    public GglControl getCapture() {
        return _mouseCapturingControl;
    }
    
    /** Set capture of the mouse.
      * @param control control that is to capture the mouse
      */
    public void setCapture(GglControl control) {
        _mouseCapturingControl = control;
    }
    
    /** Get the control that currently has the input focus. */
    public GglControl getFocus() {
        return _focusedControl;
    }
    
    /** Set the focus of a dialog to a control.
      * @param control control that is to receive the focus or null if the focus
      *     is to remove (or changed to a parent that/which consumes and
      *     processes the focus event).
      */
    public void setFocus(GglControl control) {
        // The old control always gets focus-lost, even when the new control is refused below.
        GglScreen screen = GglScreen.getInstance();
        if (_focusedControl != null) {
            // we are losing the focus
            _focusedControl.processEvent(new FocusEvent(
                screen._awtScreenPeer._getComponent(), FocusEvent.FOCUS_LOST));
        }
        // A control that cannot take focus leaves the array with no focus at all rather than
        // keeping the previous one.
        if (control!=null && (!control.isFocusable() || !control.isVisible())) {
            // this control does not have the ability to get focus or is not
            // visible at the moment
            _focusedControl = null;
            return;
        }
        _focusedControl = control;
        if (_focusedControl != null) {
            // we are gaining the focus
            _focusedControl.processEvent(new FocusEvent(
                screen._awtScreenPeer._getComponent(), FocusEvent.FOCUS_GAINED));
        }
    }

    /** Default cursor. */
    public Cursor getDefaultCursor() {
        return _defaultCursor;
    }

    /**
     * Repainting one control restores the background under it, which can erase overlapping
     * controls. So the repaint flag is spread to every control that overlaps a flagged one until
     * nothing changes. For example, if A overlaps B and B overlaps C, flagging A also flags B and
     * then C.
     */
    private void _buildRepaintClosure() {
        // build transitive closure of repaint areas
        boolean again = true;
        while (again) {
            again = false;
            for (GglControl control : _controls) {
                // for all controls for which a repaint is necessary...
                if (control._needRepaint) {
                    Rectangle controlBounds = control.getBounds();
                    // check all other controls if they intersect
                    for (GglControl otherControl : _controls) {
                        if (!otherControl._needRepaint) {
                            Rectangle otherControlBounds = otherControl.getBounds();
                            if (otherControlBounds.intersects(controlBounds)) {
                                // we have to repaint this one too
                                otherControl._needRepaint = true;
                                again = true;
                            }
                        }
                    }
                }
            }
        }
    }
    
    private void _generateTimerEvents() {
        // current time
        long now = System.currentTimeMillis();

        for (GglControl control : _controls) {
            if (!(control instanceof GglTimerControl))
                continue;
            GglTimerControl timerControl = (GglTimerControl) control;
            
            if (timerControl._stopped)
                continue;
            
            // For TICK_CONTINUOUSLY the timer is restarted before the tick is delivered, so the
            // next interval counts from now rather than from the old start time.
            if (now >= timerControl._startTimeMs + timerControl._intervalMs) {
                // tick time
                switch (timerControl._policy) {
                case TICK_ONCE:
                    timerControl.stop();
                    break;
                case TICK_CONTINUOUSLY:
                    timerControl.start();
                    break;
                }
                // generate tick event
                ActionEvent event = new ActionEvent(timerControl,
                    ActionEvent.ACTION_PERFORMED, "tick");
                timerControl.processEvent(event);
            }
        }
    }
    
    /**
     * Returns a copy in control-local coordinates, leaving the original event unchanged for the
     * array's own handling. For example, a click at (120, 40) on a control at (100, 30) arrives as
     * (20, 10).
     */
    private MouseEvent _translateMouseEvent(MouseEvent event,
        GglControl control) {
        MouseEvent newEvent;
        // translate event to control
        if (event instanceof MouseWheelEvent) {
            MouseWheelEvent mwe = (MouseWheelEvent) event;
            newEvent = new MouseWheelEvent((Component)mwe.getSource(),
                mwe.getID(), mwe.getWhen(), mwe.getModifiers(), mwe.getX(),
                mwe.getY(), mwe.getXOnScreen(), mwe.getYOnScreen(),
                mwe.getClickCount(), mwe.isPopupTrigger(), mwe.getScrollType(),
                mwe.getScrollAmount(), mwe.getWheelRotation());
        } else {
            newEvent = new MouseEvent((Component)event.getSource(),
                event.getID(), event.getWhen(), event.getModifiers(),
                event.getX(), event.getY(), event.getXOnScreen(),
                event.getYOnScreen(), event.getClickCount(),
                event.isPopupTrigger(), event.getButton());
        }
        Rectangle bounds = control.getBounds();
        newEvent.translatePoint(-bounds.x, -bounds.y);
        return newEvent;
    }

    private int _handleEvents() {
        int eventCount = 0;
        // The queue is drained completely; the count only tells the loop whether it may sleep.
        while (_handleEvent()) {
            eventCount++;
        }
        return eventCount;
    }
    
    private boolean _handleEvent() {
        GglScreen screen = GglScreen.getInstance();

        // get next event
        AWTEvent event = GglEventQueue.getEvent();
        if (event == null) {
            return false;
        }
        
        // dispatch event; only a mouse event without capture finds a new control under the mouse,
        // so other events leave enter / exit as they are
        GglControl controlUnderMouse = _lastControlUnderMouse;
        if (event instanceof KeyEvent) {
            if (_focusedControl != null) {
                _focusedControl.processEvent(event);
            }
        } else if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            
            // update mouse position
            _mouseX = mouseEvent.getX();
            _mouseY = mouseEvent.getY();

            // Without capture, the first visible control in list order that contains the point
            // gets the event, so earlier controls win where they overlap.
            if (_mouseCapturingControl == null) {
                // check which control is hit
                controlUnderMouse = null;
                for (GglControl control : _controls) {
                    if (control.getBounds().contains(_mouseX, _mouseY) &&
                        control.isVisible()) {
                        // store control
                        controlUnderMouse = control;
                        // handle this one instead
                        MouseEvent me = _translateMouseEvent(mouseEvent,
                            control);
                        control.processEvent(me);
                        break;
                    }
                }
            } else if (_mouseCapturingControl.isVisible()) {
                // deliver to the capturing control
                MouseEvent me = _translateMouseEvent(mouseEvent,
                    _mouseCapturingControl);
                _mouseCapturingControl.processEvent(me);
            }
        }
        
        // The check sees the untranslated event, so it is only consumed if the dispatching code
        // marks the original event.
        if (event instanceof InputEvent) {
            // let the array handle input events that no control consumed
            InputEvent inputEvent = (InputEvent) event;
            if (!inputEvent.isConsumed()) {
                processEvent(inputEvent);
            }
        }

        // handle mouse enter / exit for mouse-over-events
        if (controlUnderMouse != _lastControlUnderMouse) {
            if (_lastControlUnderMouse != null) {
                // simulate mouse exit from control
                MouseEvent me = new MouseEvent(
                    screen._awtScreenPeer._getComponent(),
                    MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0,
                    _mouseX, _mouseY, 0, false);
                me = _translateMouseEvent(me, _lastControlUnderMouse);
                _lastControlUnderMouse.processEvent(me);
            }
            // remember new control
            _lastControlUnderMouse = controlUnderMouse;
            if (_lastControlUnderMouse != null && _lastControlUnderMouse.isVisible()) {
                // simulate mouse enter from control
                MouseEvent me = new MouseEvent(
                    screen._awtScreenPeer._getComponent(), MouseEvent.MOUSE_ENTERED,
                    System.currentTimeMillis(), 0, _mouseX, _mouseY, 0, false);
                me = _translateMouseEvent(me, _lastControlUnderMouse);
                _lastControlUnderMouse.processEvent(me);
            }
        }
        
        // we handled an event
        return true;
    }
    
    private Vector<GglControl> _controls = new Vector<GglControl>();
    private boolean _showing = false;
    private boolean _finished;
    private GglControl _mouseCapturingControl;
    private GglControl _focusedControl;
    private GglControl _lastControlUnderMouse;
    private Cursor _defaultCursor;
    private int _mouseX;
    private int _mouseY;
}

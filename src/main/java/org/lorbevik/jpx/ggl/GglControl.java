/*
 * Base of the controls placed in a GglControlArray: holds bounds, visibility, enabled state and
 * focus listeners, and routes focus events to those listeners. Focus itself is kept by the control
 * array, which the control reaches through _controlArray, so the focus methods fail their contract
 * until that field is set. Setters and repaint only raise _needRepaint; nothing here clears it.
 */
package org.lorbevik.jpx.ggl;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;

public abstract class GglControl extends GglEventHandler {

  GglControlArray _controlArray;
  private Rectangle _bounds;
  private boolean _visible;
  private boolean _enabled;
  GglSurface _surface;
  int[] _savedPixelsUnderneath;
  private Vector<FocusListener> _focusListeners;
  boolean _needRepaint;

  public GglControl(Rectangle bounds) {
    JpxContract.ensureParameter((bounds != null), "bounds");
    _controlArray = null;
    // Bounds are copied in and out, so callers cannot change them through a shared Rectangle.
    _bounds = new Rectangle(bounds);
    _visible = true;
    _enabled = true;
    _surface = null;
    _focusListeners = new Vector<FocusListener>();
    _needRepaint = true;
  }

  public Rectangle getBounds() {
    return (new Rectangle(_bounds));
  }

  public void setBounds(Rectangle bounds) {
    JpxContract.ensureParameter((bounds != null), "bounds");
    _bounds = new Rectangle(bounds);
    _needRepaint = true;
  }

  public GglControlArray getControlArray() {
    return (_controlArray);
  }

  public boolean isVisible() {
    return (_visible);
  }

  /**
   * Hiding a control that holds focus also clears the array's focus.
   */
  public void setVisible(boolean visible) {
    _visible = visible;
    if (_controlArray != null) {
      if ((_controlArray.getFocus() == this) && !visible) {
        _controlArray.setFocus(null);
      }
    }
    _needRepaint = true;
  }

  public boolean isEnabled() {
    return (_enabled);
  }

  /**
   * Disabling likewise clears focus if this control held it.
   */
  public void setEnabled(boolean enabled) {
    _enabled = enabled;
    if (_controlArray != null) {
      if ((_controlArray.getFocus() == this) && !enabled) {
        _controlArray.setFocus(null);
      }
    }
    _needRepaint = true;
  }

  public GglSurface getSurface() {
    return (_surface);
  }

  public void addFocusListener(FocusListener listener) {
    JpxContract.ensureParameter((listener != null), "listener");
    _focusListeners.add(listener);
  }

  public void removeFocusListener(FocusListener listener) {
    JpxContract.ensureParameter((listener != null), "listener");
    _focusListeners.remove(listener);
  }

  public FocusListener[] getFocusListeners() {
    return (_focusListeners.toArray(new FocusListener[0]));
  }

  /**
   * Empty by default; subclasses draw themselves here.
   */
  public void paint(GglSurface surface) {
  }

  /**
   * False by default, so requestFocus refuses until a subclass returns true.
   */
  public boolean isFocusable() {
    return (false);
  }

  public Cursor getCursor() {
    return (null);
  }

  /**
   * Only isFocusable is checked, not visibility or enabled state. On success the control becomes
   * the array's focus and is marked for repaint.
   */
  public boolean requestFocus() {
    JpxContract.ensure((_controlArray != null), "Control is not assigned to a control array");
    if (isFocusable()) {
      _controlArray.setFocus(this);
      repaint();
      return (true);
    } else {
      return (false);
    }
  }

  /**
   * Does nothing and returns false unless this control currently holds the array's focus.
   */
  public boolean relinquishFocus() {
    JpxContract.ensure((_controlArray != null), "Control is not assigned to a control array");
    if (_controlArray.getFocus() == this) {
      _controlArray.setFocus(null);
      repaint();
      return (true);
    } else {
      return (false);
    }
  }

  public boolean hasFocus() {
    JpxContract.ensure((_controlArray != null), "Control is not assigned to a control array");
    if (_controlArray.getFocus() == this) return (true);
    return (false);
  }

  public void repaint() {
    _needRepaint = true;
  }

  /**
   * Focus events are handled here, and everything else goes to GglEventHandler.
   */
  protected void processEvent(AWTEvent event) {
    JpxContract.ensureParameter((event != null), "event");
    if (event instanceof FocusEvent) {
      processFocusEvent((FocusEvent)event);
    } else {
      super.processEvent(event);
    }
  }

  protected void processFocusEvent(FocusEvent event) {
    JpxContract.ensureParameter((event != null), "event");
    for (FocusListener listener : getFocusListeners()) {
      // Focus events with other IDs reach no listener.
      switch (event.getID()) {
        case FocusEvent.FOCUS_GAINED : {
          listener.focusGained(event);
          break;
        }
        case FocusEvent.FOCUS_LOST : {
          listener.focusLost(event);
          break;
        }
      }
    }
  }

}

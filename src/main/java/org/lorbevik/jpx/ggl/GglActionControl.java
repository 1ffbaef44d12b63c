/*
 * Adds action-listener support to a control: processEvent sends each ActionEvent to
 * processActionEvent, which calls the registered listeners, and passes every other event to
 * GglControl's processEvent.
 */
package org.lorbevik.jpx.ggl;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;

public abstract class GglActionControl extends GglControl {

  private Vector<ActionListener> _actionListeners;

  public GglActionControl(Rectangle bounds) {
    super(bounds);
    _actionListeners = new Vector<ActionListener>();
  }

  public void addActionListener(ActionListener listener) {
    JpxContract.ensureParameter((listener != null), "listener");
    // Duplicates are kept, so a listener added twice is called twice per event.
    _actionListeners.add(listener);
  }

  public void removeActionListener(ActionListener listener) {
    JpxContract.ensureParameter((listener != null), "listener");
    // Vector.remove drops only the first occurrence; removing an unregistered listener does
    // nothing.
    _actionListeners.remove(listener);
  }

  public ActionListener[] getActionListeners() {
    // Returns a fresh array, so callers may iterate while the list changes.
    return (_actionListeners.toArray(new ActionListener[0]));
  }

  protected void processEvent(AWTEvent event) {
    JpxContract.ensureParameter((event != null), "event");
    if (event instanceof ActionEvent) {
      processActionEvent((ActionEvent)event);
    } else {
      super.processEvent(event);
    }
  }

  protected void processActionEvent(ActionEvent event) {
    JpxContract.ensureParameter((event != null), "event");
    // Listeners run in registration order on the calling thread, from a copy, so a listener may
    // add or remove listeners.
    for (ActionListener listener : getActionListeners()) {
      listener.actionPerformed(event);
    }
  }

}

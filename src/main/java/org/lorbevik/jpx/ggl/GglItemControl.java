package org.lorbevik.jpx.ggl;

import java.awt.AWTEvent;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;

/**
 * Abstract class capable of selection of (selectable) items. Items are of generic type <i>T</i>
 * and it provides mechanisms for single/multiple item selection and change-notification.
 */
public abstract class GglItemControl<T> extends GglControl implements ItemSelectable {
  // ----  CONSTRUCTION/FINALIZATION  --------------------------------------------------------------------------------
  /**
   * Simple constructor that does nothing except initializing the base class.
   * 
   * @param bounds rectangle that specifies initial bounds of control in parent control/window.
   */
  public GglItemControl(Rectangle bounds) {
    super(bounds);
    // A Vector is used because it is synchronized for add and remove calls.
    _itemListeners = new Vector<ItemListener>();
  }

  // ----  PUBLIC OPERATIONS  ----------------------------------------------------------------------------------------
  /**
   * Add an item-listener to the control. All listeners are notified of item events processed by
   * this control.
   * 
   * @see ItemListener
   * @see GglItemControl
   */
  public void addItemListener(ItemListener listener) {
    // A listener added twice is stored twice and notified twice.
    JpxContract.ensureParameter(listener != null, "listener");
    //
    _itemListeners.add(listener);
  }

  /** Returns a list of selected objects of type <code>T</code>. May return <code>null</code>. */
  public abstract T[] getSelectedObjects();

  /** Removes the item-listener from the control. */
  public void removeItemListener(ItemListener listener) {
    // Only the first matching entry is removed.
    JpxContract.ensureParameter(listener != null, "listener");
    //
    _itemListeners.remove(listener);
  }

  /** Gets the item listeners which receive item events from the <code>GglItemControl</code>. */
  public ItemListener[] getItemListeners() {
    // This returns a copy, so callers cannot change the internal list.
    return _itemListeners.toArray(new ItemListener[0]);
  }

  // ----  PRIVATE SUPPORT  ------------------------------------------------------------------------------------------
  private Vector<ItemListener> _itemListeners;

  /**
   * Passes <code>ItemEvent</code>s to <code>processItemEvent</code>; all other events are handled
   * by the base class.
   */
  protected void processEvent(AWTEvent event) {
    // Only ItemEvents are taken out here; every other event goes to GglControl unchanged.
    JpxContract.ensureParameter(event != null, "event");
    //
    if (event instanceof ItemEvent)
      processItemEvent((ItemEvent) event);
    else
      super.processEvent(event);
  }

  // --------------------------------------------------------------------------------------------------------
  /** Notifies all item listeners of the given event. */
  protected void processItemEvent(ItemEvent event) {
    JpxContract.ensureParameter(event != null, "event");
    //
    for (ItemListener itemListener : getItemListeners())
      itemListener.itemStateChanged(event);
  }
}

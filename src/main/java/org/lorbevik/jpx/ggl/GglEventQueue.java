package org.lorbevik.jpx.ggl;

import java.awt.AWTEvent;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;

/** The GglEventQueue class contains all events that have been generated
  * by the system. All events are delivered in their properly desequenced
  * order and they are removed when they are "get". The GglEventQueue is
  * a static class.
  */
public final class GglEventQueue {

    private GglEventQueue() {
    }

    /** Append an event to the event queue.
      * @param event event that should be added to the event queue (!= null);
      *     the event will be delivered to the application through
      *     getEvent();
      */
    public static void postEvent(AWTEvent event) {
        JpxContract.ensureParameter(event != null, "event");
        
        // add to queue
        synchronized(_queueGuard) {
            _events.add(event);
            // Only the change from empty to one event wakes a waiter, because a waiter only blocks
            // while the queue is empty.
            if (_events.size() == 1) {
                // signal arrival of event
                _queueGuard.notify();
            }
        }
    }

    /** Check whether event queue is empty. */
    public static boolean isEmpty() {
        boolean result;
        synchronized(_queueGuard) {
            result = _events.isEmpty();
        }
        return result;
    }
    
    /** Get (and remove) next event from the event queue. If no event is
      * available, getEvent() will return null immediately. Otherwise it will
      * return the desequenced next event.
      */
    public static AWTEvent getEvent() {
        synchronized(_queueGuard) {
            if (_events.isEmpty()) {
                // no event available
                return null;
            }
            // Events leave in the order they were posted.
            AWTEvent event = _events.elementAt(0);
            _events.remove(0);
            return event;
        }
    }

    /** Get (and remove) next event from the event queue. If no event is
      * available, getEvent() will wait until the next event occurs.
      * @param timeoutMs maximum time to wait in ms (1 if less) 
      */
    public static AWTEvent getEvent(long timeoutMs) {
        // A timeout of zero would make wait() block with no limit, so the minimum is 1 ms.
        long effectiveTimeoutMs = Math.max(timeoutMs, 1);
        synchronized(_queueGuard) {
            if (_events.isEmpty()) {
                // no event available, wait for one to come
                try {
                    _queueGuard.wait(effectiveTimeoutMs);
                } catch(InterruptedException e) {
                    // the interrupt is kept for the caller to see
                    Thread.currentThread().interrupt();
                }
            }
            // The queue is checked again after waiting, because wait() can also return on a
            // timeout, an interrupt or a spurious wakeup.
            if (_events.isEmpty()) {
                // still no event available, waiting terminated because of timeout
                return null;
            }
            assert(_events.size()!=0);
            // event available
            AWTEvent event = _events.elementAt(0);
            _events.remove(0);
            return event;
        }
    }

    private static Vector<AWTEvent> _events = new Vector<AWTEvent>();
    /**
     * All access to _events goes through this lock, so posting threads and the polling loop never
     * see half-updated state.
     */
    private static Object _queueGuard = new Object();
}

/*
 * Holds the settings and run state of an invisible timer control: an interval in milliseconds, a
 * tick policy, a stopped flag and the time of the last start. It begins stopped; start clears the
 * flag and records the current time, and stop only sets the flag.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Rectangle;

import org.lorbevik.jpx.util.JpxContract;

public class GglTimerControl extends GglActionControl {

//===== Public constructors

    public GglTimerControl(int intervalMs, Policy policy) {

        // Placed at (-1, -1) with size 1 by 1, so its single pixel lies above and left of the
        // origin; paint below draws nothing.
        super(new Rectangle(-1, -1, 1, 1)); // Invisible

        JpxContract.ensureParameter(intervalMs >= 0, "intervalMs");
        JpxContract.ensureParameter(policy != null, "policy");

        _intervalMs = intervalMs;
        _policy = policy;
        _stopped = true;
    }

//===== Public methods

    public void paint(GglSurface g) { } // Invisible

    public int getIntervalMs() {
        return _intervalMs;
    }

    public void setIntervalMs(int intervalMs) {

        JpxContract.ensureParameter(intervalMs >= 0, "intervalMs");
        // Changing the interval leaves the recorded start time untouched.
        _intervalMs = intervalMs;
    }

    public Policy getPolicy() {
        return _policy;
    }

    public void setPolicy(Policy policy) {

        JpxContract.ensureParameter(policy != null, "policy");
        _policy = policy;
    }

    public boolean isActive() {
        return ! _stopped;
    }

    public boolean isStopped() {
        return _stopped;
    }

    public void start() {
        _stopped = false;
        _startTimeMs = System.currentTimeMillis();
    }

    public void stop() {
        _stopped = true;
    }

//===== Public static constants

    public enum Policy {
        TICK_ONCE,
        TICK_CONTINUOUSLY,
    }

//===== Instance variables

    int _intervalMs;
    Policy _policy;
    boolean _stopped;
    long _startTimeMs;

}

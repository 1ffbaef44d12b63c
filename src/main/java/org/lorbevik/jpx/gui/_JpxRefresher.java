package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.IdentityHashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.lorbevik.jpx.util.JpxContract;

/**
 * <p>
 * This class is responsible for handling refreshing on the entire UI so that JpxRefreshableComponents and JpxLocaleConsumers can be acted
 * upon correctly.
 * </p>
 * <p>
 * The refresher thread waits for refresh requests (or at most one second), then performs all scheduled refreshes on their refresh roots.
 * </p>
 */
final class _JpxRefresher extends Window {

    /** Singular instance of the refresher */
    private static _JpxRefresher _instance = null;

    /**
     * Created as an ownerless Window and packed; its role here is to own the shared request map
     * and background thread.
     */
    private _JpxRefresher() {

        super(null);

        this.pack();

        this._scheduledRefreshes = new IdentityHashMap<Component, JpxRefreshMode>();

        this._refreshThread = new _RefreshThread();
        this._refreshThread.start();

    }

    /**
     * Obtains a reference to the singular refresher instance, creating it when it is not already there.
     * 
     * @return The one and only refresher instance
     */
    static synchronized _JpxRefresher _getInstance() {

        if (_JpxRefresher._instance == null) {

            _JpxRefresher._instance = new _JpxRefresher();

        }

        return _JpxRefresher._instance;

    }

    /**
     * Requests that a refresh be performed on a particular refresh participant. The refresh mode specifies what part of the refresh to
     * perform. This request method returns immediately without waiting for the hierarchy to be updated.
     * 
     * @param component
     *            A refresh participant
     * @param refreshMode
     *            Type of refresh request
     */
    void _requestRefresh(final Component component,
            final JpxRefreshMode refreshMode) {

        JpxContract.ensureParameter(component != null, "component");
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        this._scheduleRefresh(component, refreshMode);

    }

    /**
     * Performs a refresh on the refresh root of a component. The refresh mode specifies what part of the refresh to perform. If the
     * refresh mode specifies a look and feel refresh, then the entire refresh hierarchy will be updated using the component tree updates.
     * 
     * @param component
     *            The component to update
     * @param refreshMode
     *            The refresh scope
     */
    void _performRefresh(final Component component, final JpxRefreshMode refreshMode) {

        JpxContract.ensureParameter(component != null, "component");
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // All hierarchy work happens on the event dispatch thread; other threads hand off and
        // wait.
        if (SwingUtilities.isEventDispatchThread()) {

            final Component refreshRoot = this._findRefreshRoot(component);

            this._refresh(refreshRoot, refreshMode);

            /* Update the components look and feel */

            if (refreshMode.lookAndFeel) {

                // The refresh root's whole tree is updated for look and feel after the participant
                // refresh.
                SwingUtilities.updateComponentTreeUI(refreshRoot);

            }

            /* Repaint everything */

            this._repaint(refreshRoot);

        } else {

            try {

                // An interruption is kept and a failure inside the refresh is thrown on, so callers
                // off the EDT see that the refresh did not finish.
                SwingUtilities.invokeAndWait(new Runnable() {

                    /* (non-Javadoc)
                     * @see java.lang.Runnable#run() */
                    @Override
                    public void run() {

                        _JpxRefresher.this._performRefresh(component, refreshMode);

                    }

                });

            } catch (@SuppressWarnings("unused") final InterruptedException e) {

                Thread.currentThread().interrupt();

            } catch (final InvocationTargetException e) {

                throw (e.getCause() instanceof RuntimeException) ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());

            }

        }

    }

    /**
     * Finds the refresh root component of the supplied component. The refresh root is the nearest enclosing window, or the top-most
     * ancestor when there is no window.
     * 
     * @param component
     *            The reference component to start at
     * @return The refresh root
     */
    private Component _findRefreshRoot(final Component component) {

        JpxContract.ensureParameter(component != null, "component");

        Component result = null;

        Component c = component;

        // Stops at the first Window even if it has a parent, so owned windows are their own roots;
        // detached components use their top-most ancestor.
        while (c != null) {

            result = c;

            if (c instanceof Window) {

                break;

            }

            c = c.getParent();

        }

        return result;

    }

    /**
     * Performs a complete refresh of a component and all its children.
     * 
     * @param component
     *            A component to scan
     * @param refreshMode
     *            Scope of refresh
     */
    private void _refresh(final Component component,
            final JpxRefreshMode refreshMode) {

        // A refreshable component handles its own children through refresh(), so the generic walk
        // does not descend into it.
        if (component instanceof JpxRefreshableComponent) {

            final JpxRefreshableComponent refreshableComponent = (JpxRefreshableComponent) component;

            if (refreshableComponent.beginRefresh(refreshMode)) {

                try {

                    refreshableComponent.refresh(refreshMode);

                } finally {

                    refreshableComponent.endRefresh(refreshMode);

                }

            }

        } else if (component instanceof Container) {

            /* Update the components */

            if (component instanceof JComponent) {

                if (refreshMode.lookAndFeel) {

                    SwingUtilities.updateComponentTreeUI(component);

                }

            }

            this._refreshChildren((Container) component, refreshMode);

        } else {

            /* Update the component */

            if (component instanceof JComponent) {

                if (refreshMode.lookAndFeel) {

                    SwingUtilities.updateComponentTreeUI(component);

                }

            }

        }

    }

    /**
     * Refreshes the children of a component.
     * 
     * @param container
     *            A container
     * @param refreshMode
     *            A refresh mode
     */
    void _refreshChildren(final Container container, final JpxRefreshMode refreshMode) {

        for (final Component childComponent : container.getComponents()) {

            this._refresh(childComponent, refreshMode);

        }

    }

    /**
     * Repaints all components beginning from the refresh root.
     * 
     * @param component
     *            A component to paint
     */
    private void _repaint(final Component component) {

        // Children are repainted before their container.
        if (component instanceof Container) {

            final Container container = (Container) component;

            for (final Component childComponent : container.getComponents()) {

                this._repaint(childComponent);

            }

        }

        component.repaint();

    }

    /**
     * Schedules a refresh on a component to be performed on the refresher thread.
     * 
     * @param component
     *            The component scheduled for refresh
     * @param refreshMode
     *            The refresh mode
     */
    private void _scheduleRefresh(final Component component,
            final JpxRefreshMode refreshMode) {

        synchronized (this._scheduledRefreshes) {

            // Keyed by identity of the root, so several requests within one window coalesce into a
            // single refresh with the merged mode.
            final Component refreshRoot = this._findRefreshRoot(component);

            if (this._scheduledRefreshes.containsKey(refreshRoot)) {

                final JpxRefreshMode oldRefreshMode = this._scheduledRefreshes.get(refreshRoot);

                /* Merge refresh modes */

                final JpxRefreshMode newRefreshMode = oldRefreshMode
                        .add(refreshMode);

                this._scheduledRefreshes.put(refreshRoot, newRefreshMode);

            } else {

                this._scheduledRefreshes.put(refreshRoot, refreshMode);

            }

            // Wakes the refresher thread at once instead of waiting out its one-second timeout.
            this._scheduledRefreshes.notifyAll();

        }

    }

    /**
     * Holds a list of components that have been scheduled for a refresh.
     */
    final IdentityHashMap<Component, JpxRefreshMode> _scheduledRefreshes;

    /**
     * A thread instance that handles background processing of the refresher.
     */
    private final _RefreshThread _refreshThread;

    /**
     * The refresher background thread that performs scheduled refreshes on the EDT.
     */
    final class _RefreshThread extends Thread {

        /** Creates a new refresh thread instance. */
        _RefreshThread() {

            super();

            // Daemon so the endless loop never keeps the JVM alive.
            this.setDaemon(true);

        }

        /* (non-Javadoc)
         * @see java.lang.Thread#run() */
        @Override
        public void run() {

            final IdentityHashMap<Component, JpxRefreshMode> scheduledRefreshes = new IdentityHashMap<Component, JpxRefreshMode>();

            while (true) {

                synchronized (_JpxRefresher.this._scheduledRefreshes) {

                    try {

                        // Wakes on notify or after one second; either way whatever is pending is
                        // drained, possibly nothing.
                        _JpxRefresher.this._scheduledRefreshes.wait(1000);

                    } catch (@SuppressWarnings("unused") final InterruptedException e) {

                        // Nothing to do

                    }

                    // The pending map is copied and emptied under the lock, then processed outside
                    // it, so requests made during a refresh queue for the next round without
                    // blocking.
                    scheduledRefreshes.clear();
                    scheduledRefreshes.putAll(_JpxRefresher.this._scheduledRefreshes);
                    _JpxRefresher.this._scheduledRefreshes.clear();

                }

                for (final Component component : scheduledRefreshes.keySet()) {

                    // Each root is refreshed synchronously on the EDT; roots are handled one after
                    // another.
                    _JpxRefresher.this._performRefresh(component, scheduledRefreshes.get(component));

                }

            }

        }

    }

}

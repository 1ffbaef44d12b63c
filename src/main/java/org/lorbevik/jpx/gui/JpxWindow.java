/*
 * JpxWindow is a borderless Swing window that takes part in the package's refresh and locale
 * scheme. Showing it queues a full refresh, and its refresh hooks hand off to the shared
 * _JpxRefresher singleton. That refresher keys requests by refresh root (here the window itself),
 * merges repeated requests and later runs them on the event dispatch thread. beginRefresh and
 * endRefresh bracket each refresh with a flag, so a second refresh of the same window that starts
 * while one is running is skipped. The placement methods pack the window, work out a position from
 * the default screen's size and insets, and apply it with setBounds.
 */
package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JWindow;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxDefaultLocaleProvider;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

public class JpxWindow extends JWindow implements JpxRefreshableComponent, JpxLocaleConsumer {

    /**
     * Creates a new window instance.
     */
    public JpxWindow() {

        super();

        // Each constructor ends here so the fields and root pane are set up only after the JWindow
        // superclass is fully built.
        this._finishJpxWindowConstruction();

    }

    /**
     * Creates a new window instance.
     * 
     * @param owner
     *            A frame owner.
     */
    public JpxWindow(final Frame owner) {

        super(owner);

        this._finishJpxWindowConstruction();

    }

    /**
     * Creates a new window instance.
     * 
     * @param owner
     *            A window owner.
     */
    public JpxWindow(final Window owner) {

        super(owner);

        this._finishJpxWindowConstruction();

    }

    /* (non-Javadoc)
     * @see javax.swing.JWindow#setVisible(boolean) */
    @Override
    public void setVisible(final boolean visible) {

        if (visible) {

            // The refresh is only queued here, so it runs later on the event dispatch thread;
            // hiding the window queues nothing.
            this.requestRefresh(JpxRefreshMode.ALL);

        }

        super.setVisible(visible);

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#beginRefresh(org .cybernetic.jpx.gui.JpxRefreshMode) */
    @Override
    public boolean beginRefresh(final JpxRefreshMode refreshMode) {

        // _refresh calls this before refresh and skips the window when it returns false, which
        // keeps a refresh from starting again on a window already being refreshed.
        if (this._refreshUnderway) {

            return false;

        } else {

            this._refreshUnderway = true;

            return true;

        }

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#endRefresh(org. cybernetic.jpx.gui.JpxRefreshMode) */
    @Override
    public void endRefresh(final JpxRefreshMode refreshMode) {

        // _refresh calls this in a finally block, so the flag is cleared even when refresh throws.
        this._refreshUnderway = false;

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#refresh(org.lorbevik .jpx.gui.JpxRefreshMode) */
    @Override
    public void refresh(final JpxRefreshMode refreshMode) {

        // Each child goes through _refresh: refreshable children run their own begin, refresh and
        // end cycle, and other containers get a look-and-feel update when the mode asks for one,
        // then recurse. The window's own tree update is left to _performRefresh, which does it for
        // the whole refresh root afterwards.
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#requestRefresh( org. cybernetic.jpx.gui.JpxRefreshMode) */
    @Override
    public void requestRefresh(final JpxRefreshMode refreshMode) {

        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Since this is a Window, _findRefreshRoot returns the window itself, and any request made
        // before the refresher thread drains the queue is merged into the same entry through
        // JpxRefreshMode.add.
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#requestRefresh()
     */
    @Override
    public void requestRefresh() {

        this.requestRefresh(JpxRefreshMode.DEFAULT);

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#performRefresh( org.
     * cybernetic.jpx.gui.JpxRefreshMode) */
    @Override
    public void performRefresh(final JpxRefreshMode refreshMode) {

        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // This call is synchronous: on the event dispatch thread it runs at once, and from any
        // other thread it blocks in invokeAndWait until the refresh, any look-and-feel update and
        // the repaint of the whole tree are done.
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#performRefresh()
     */
    @Override
    public void performRefresh() {

        this.performRefresh(JpxRefreshMode.DEFAULT);

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.util.JpxLocaleConsumer#hasOwnLocaleProvider() */
    @Override
    public boolean hasOwnLocaleProvider() {

        // True only while a provider set through setLocaleProvider is held; setting null makes
        // this false again.
        if (this._localeProvider != null) {

            return true;

        } else {

            return false;

        }

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.util.JpxLocaleConsumer#getLocaleProvider() */
    @Override
    public JpxLocaleProvider getLocaleProvider() {

        if (this._localeProvider != null) {

            return this._localeProvider;

        } else {

            // Components below this window find their provider by walking up to the nearest
            // JpxLocaleConsumer, so they stop here and get the default provider rather than one
            // from this window's owner.
            return JpxDefaultLocaleProvider.getInstance();

        }

    }

    /* (non-Javadoc)
     * @see org.lorbevik.jpx.util.JpxLocaleConsumer#setLocaleProvider(org.
     * cybernetic.jpx.util.JpxLocaleProvider) */
    @Override
    public void setLocaleProvider(final JpxLocaleProvider localeProvider) {

        this._localeProvider = localeProvider;

        // A provider set before construction has finished queues no refresh; only a later change
        // triggers a LOCALE refresh.
        if (this._constructed) {

            this.requestRefresh(JpxRefreshMode.LOCALE);

        }

    }

    /** Centers this window within its parent window. */
    public void centerInParent() {

        // For a window, getParent gives its owner, so this centres over the owner passed to the
        // constructor.
        this._centerIn(this.getParent());

    }

    /** Centers this window within the given window. */
    private void _centerIn(final Component parent) {

        // Packing first makes getBounds report the preferred size that the position is computed
        // from.
        this.pack();

        final Rectangle bounds = this.getBounds();
        // Requires a parent, which is why center(...) routes null parents to centerInScreen.
        final Rectangle parentBounds = parent.getBounds();

        // Parent at (100, 100) sized 800 by 600 with a 200 by 100 window gives x = 100 + 300 = 400
        // and y = 100 + 250 = 350; a window larger than its parent gets a negative offset.
        final Rectangle windowPosition = new Rectangle(
                parentBounds.x + ((parentBounds.width - bounds.width) / 2),
                parentBounds.y + ((parentBounds.height - bounds.height) / 2),
                bounds.width, bounds.height);

        // The position is then clamped to the default screen's area, minus its insets, such as a
        // taskbar.
        final Dimension screenSize = Toolkit.getDefaultToolkit()
                .getScreenSize();
        final Insets screenInsets = Toolkit
                .getDefaultToolkit()
                .getScreenInsets(
                        GraphicsEnvironment.getLocalGraphicsEnvironment()
                                .getDefaultScreenDevice()
                                .getDefaultConfiguration());

        // For example, on a screen 1920 wide with no right inset, a window 200 wide at x 1800 is
        // moved to x 1720.
        if ((windowPosition.x + windowPosition.width) > (screenSize.width - screenInsets.right)) {

            windowPosition.x = (screenSize.width - screenInsets.right - windowPosition.width);

        }

        if ((windowPosition.y + windowPosition.height) > (screenSize.height - screenInsets.bottom)) {

            windowPosition.y = (screenSize.height - screenInsets.bottom - windowPosition.height);

        }

        // The left and top checks come after the right and bottom ones, so a window larger than
        // the usable area ends at the top-left inset.
        if (windowPosition.x < screenInsets.left) {

            windowPosition.x = screenInsets.left;

        }

        if (windowPosition.y < screenInsets.top) {

            windowPosition.y = screenInsets.top;

        }

        // Only the position changes; width and height stay as packed.
        this.setBounds(windowPosition.x, windowPosition.y, bounds.width,
                bounds.height);

    }

    /** Centers this window within the usable area of the screen. */
    public void centerInScreen() {

        this.pack();

        final Rectangle bounds = this.getBounds();
        final Dimension screenSize = Toolkit.getDefaultToolkit()
                .getScreenSize();

        final Insets screenInsets = Toolkit
                .getDefaultToolkit()
                .getScreenInsets(
                        GraphicsEnvironment.getLocalGraphicsEnvironment()
                                .getDefaultScreenDevice()
                                .getDefaultConfiguration());

        // Screen 1920 by 1080 with a bottom inset of 40, other insets 0, and a 400 by 300 window
        // gives x = (1920 - 400) / 2 = 760 and y = (1080 - 40 - 300) / 2 = 370.
        final Rectangle windowPosition = new Rectangle(
                screenInsets.left
                        + ((screenSize.width - screenInsets.left
                                - screenInsets.right - bounds.width) / 2),
                screenInsets.top
                        + ((screenSize.height - screenInsets.top
                                - screenInsets.bottom - bounds.height) / 2),
                bounds.width, bounds.height);

        // Because the window starts centred, these clamps move it only when it is larger than the
        // usable area; then the left and top checks decide.
        if ((windowPosition.x + windowPosition.width) > (screenSize.width - screenInsets.right)) {

            windowPosition.x = (screenSize.width - screenInsets.right - windowPosition.width);

        }

        if ((windowPosition.y + windowPosition.height) > (screenSize.height - screenInsets.bottom)) {

            windowPosition.y = (screenSize.height - screenInsets.bottom - windowPosition.height);

        }

        if (windowPosition.x < screenInsets.left) {

            windowPosition.x = screenInsets.left;

        }

        if (windowPosition.y < screenInsets.top) {

            windowPosition.y = screenInsets.top;

        }

        this.setBounds(windowPosition.x, windowPosition.y, bounds.width,
                bounds.height);

    }

    /**
     * Centers this window with a parent window.
     * 
     * @param parent
     *            A parent window.
     */
    public void center(final Frame parent) {

        // A null parent centres on the screen, any other the given parent, owner or not.
        if (parent == null) {

            this.centerInScreen();

        } else {

            this._centerIn(parent);

        }

    }

    /**
     * Centers this window with a parent window.
     * 
     * @param parent
     *            A parent window.
     */
    public void center(final Window parent) {

        // Routes like the Frame overload: a null parent centres on the screen.
        if (parent == null) {

            this.centerInScreen();

        } else {

            this._centerIn(parent);

        }

    }

    /**
     * Snaps the window into the position indicated by {@code mode}.
     * 
     * @param mode
     *            The snap mode.
     */
    public void snap(final SnapMode mode) {

        // A null mode is rejected before the window is packed or moved.
        JpxContract.ensureParameter(mode != null, "mode");

        this.pack();

        final Rectangle bounds = this.getBounds();
        final Dimension screenSize = Toolkit.getDefaultToolkit()
                .getScreenSize();

        final Insets screenInsets = Toolkit
                .getDefaultToolkit()
                .getScreenInsets(
                        GraphicsEnvironment.getLocalGraphicsEnvironment()
                                .getDefaultScreenDevice()
                                .getDefaultConfiguration());

        Rectangle windowPosition;
        // Each case places the window against the usable area inside the screen insets, and no
        // clamping follows, so a window larger than that area can start before the left or top
        // inset.
        switch (mode) {

        case CENTER: {

            windowPosition = new Rectangle(
                    screenInsets.left
                            + ((screenSize.width - screenInsets.left
                                    - screenInsets.right - bounds.width) / 2),
                    screenInsets.top
                            + ((screenSize.height - screenInsets.top
                                    - screenInsets.bottom - bounds.height) / 2),
                    bounds.width, bounds.height);

            break;

        }

        case NORTH: {

            // Horizontally centred and flush with the top inset: a 400-wide window on a 1920-wide
            // screen with no side insets sits at x 760.
            windowPosition = new Rectangle(
                    screenInsets.left
                            + ((screenSize.width - screenInsets.left
                                    - screenInsets.right - bounds.width) / 2),
                    screenInsets.top, bounds.width, bounds.height);

            break;

        }

        case NORTH_EAST: {

            // The right edge meets the right inset: screen width 1920, no inset and width 400 give
            // x 1520.
            windowPosition = new Rectangle(screenSize.width
                    - screenInsets.right - bounds.width, screenInsets.top,
                    bounds.width, bounds.height);

            break;

        }

        case EAST: {

            windowPosition = new Rectangle(
                    screenSize.width - screenInsets.right - bounds.width,
                    screenInsets.top
                            + ((screenSize.height - screenInsets.top
                                    - screenInsets.bottom - bounds.height) / 2),
                    bounds.width, bounds.height);

            break;

        }

        case SOUTH_EAST: {

            // Both the right and bottom edges meet their insets, so the window sits in the
            // lower-right corner of the usable area.
            windowPosition = new Rectangle(screenSize.width
                    - screenInsets.right - bounds.width, screenSize.height
                    - screenInsets.bottom - bounds.height, bounds.width,
                    bounds.height);

            break;

        }

        case SOUTH: {

            windowPosition = new Rectangle(
                    screenInsets.left
                            + ((screenSize.width - screenInsets.left
                                    - screenInsets.right - bounds.width) / 2),
                    screenSize.height - screenInsets.bottom - bounds.height,
                    bounds.width, bounds.height);

            break;

        }

        case SOUTH_WEST: {

            windowPosition = new Rectangle(screenInsets.left, screenSize.height
                    - screenInsets.bottom - bounds.height, bounds.width,
                    bounds.height);

            break;

        }

        case WEST: {

            windowPosition = new Rectangle(
                    screenInsets.left,
                    screenInsets.top
                            + ((screenSize.height - screenInsets.top
                                    - screenInsets.bottom - bounds.height) / 2),
                    bounds.width, bounds.height);

            break;

        }

        case NORTH_WEST: {

            windowPosition = new Rectangle(screenInsets.left, screenInsets.top,
                    bounds.width, bounds.height);
            break;

        }

        default: {

            // Reached only by a constant that has no case above.
            throw new RuntimeException("Invalid snap mode '" + mode + "'");

        }

        }

        this.setBounds(windowPosition.x, windowPosition.y, bounds.width,
                bounds.height);

    }

    // START-OF-PRIVATE
    private final void _finishJpxWindowConstruction() {

        this._refreshUnderway = false;
        this._localeProvider = null;

        // The root pane gets the control colour and is made opaque so that this background is
        // actually painted.
        this.getRootPane().setBackground(JpxSystemColor.getControl());
        this.getRootPane().setOpaque(true);

        // Set last, so setLocaleProvider queues refreshes only from this point on.
        this._constructed = true;

    }

    /**
     * Lets setLocaleProvider tell construction apart from later changes.
     */
    private boolean _constructed;

    /**
     * Set by beginRefresh and cleared by endRefresh; it is not synchronized, and refreshes are run
     * through _performRefresh on the event dispatch thread.
     */
    private boolean _refreshUnderway;

    /**
     * Null means getLocaleProvider falls back to the default provider.
     */
    private JpxLocaleProvider _localeProvider;

    // END-OF-PRIVATE

    /** Snap modes for snapping windows into position. */
    public enum SnapMode {

        /** Snaps the window towards the center of the screen. */
        CENTER,

        /** Snaps the window towards the north of the screen. */
        NORTH,

        /** Snaps the window towards the north east of the screen. */
        NORTH_EAST,

        /** Snaps the window towards the east of the screen. */
        EAST,

        /** Snaps the window towards the south east of the screen. */
        SOUTH_EAST,

        /** Snaps the window towards the south of the screen. */
        SOUTH,

        /** Snaps the window towards the south west of the screen. */
        SOUTH_WEST,

        /** Snaps the window towards the west of the screen. */
        WEST,

        /** Snaps the window towards the north west of the screen. */
        NORTH_WEST,

        ;

    }

}

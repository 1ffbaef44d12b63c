package org.lorbevik.jpx.gui;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Locale;

import javax.swing.JFrame;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxDefaultLocaleProvider;
import org.lorbevik.jpx.util.JpxLocaleChangeListener;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * A JFrame derivative with some support for JPX resources and refreshing.
 * 
 * This class modifies JFrame to support locale manager handling as part of
 * the JPX auto refresh functions.
*/
public class JpxFrame extends JFrame implements JpxRefreshableComponent, JpxLocaleConsumer {
    /** Default constructor for Jpx frames.
    */
    public JpxFrame() {
        _finishJpxFrameConstruction();
    }

    /** Standard constructor for Jpx frames with a title.
    *
    * @param title The frame title.
    */
    public JpxFrame(String title) {
        super(title);
        _finishJpxFrameConstruction();
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            // A full refresh is queued before the frame is shown so it first appears with current
            // locale and look-and-feel.
            this.requestRefresh(JpxRefreshMode.ALL);
        }
        super.setVisible(b);
    }

    @Override
    public boolean beginRefresh(JpxRefreshMode refreshMode) {
        if (_refreshUnderway) {
        	return false;
        } else {
        	_refreshUnderway = true;
        	return true;
        }
    }

    @Override
    public void endRefresh(JpxRefreshMode refreshMode) {
        _refreshUnderway = false;
    }

    @Override
    public void refresh(JpxRefreshMode refreshMode) {
        // The restored bounds are recorded only in the normal state, so while maximized or
        // iconified they keep the last normal size.
        _recordNormalBounds();
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    }

    @Override
    public void requestRefresh(JpxRefreshMode refreshMode) {
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    }

    @Override
    public void requestRefresh() {
        requestRefresh(JpxRefreshMode.DEFAULT);
    }

    @Override
    public void performRefresh(JpxRefreshMode refreshMode) {
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    }

    @Override
    public void performRefresh() {
        performRefresh(JpxRefreshMode.DEFAULT);
    }

    @Override
    public boolean hasOwnLocaleProvider() {
        if (_localeProvider != null) {
            return true;
        }
        return false;
    }

    @Override
    public JpxLocaleProvider getLocaleProvider() {
        if (_localeProvider != null) {
            return _localeProvider;
        } else {
            return JpxDefaultLocaleProvider.getInstance();
        }
    }

    @Override
    public void setLocaleProvider(JpxLocaleProvider localeProvider) {
        // The listener is moved from the old effective provider to the new one, which is the
        // default provider whenever null is passed.
        this.getLocaleProvider().removeLocaleChangeListener(_localeChangeListener);
        _localeProvider = localeProvider;
        this.getLocaleProvider().addLocaleChangeListener(_localeChangeListener);
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }

    /** Gets the current position of this frame as a frame position object.
    * The frame position object contains both the frame bounds
    * (location and size), and the extended state (normal, maximized,
    * etc.). This method should be used to save and restore a frame.
    *
    * @return The current frame position of this frame.
    */
    public JpxFramePosition getPosition() {
        // Uses the stored normal bounds rather than the current bounds, so a maximized frame saves
        // its restored size.
        _recordNormalBounds();
        return new JpxFramePosition(_normalBounds, this.getExtendedState());
    }

    /** Sets the current position of this frame to the position passed in.
    * This method will set the bounds and extended state of this
    * frame to the given values.
    * 
    * @param position The position object to be set for this frame, must not be null.
    */
    public void setPosition(JpxFramePosition position) {
        JpxContract.ensureParameter(position != null, "position");
        // The frame is packed and set to normal first so the bounds apply to the restored size
        // before the saved extended state is reapplied.
        this.pack();
        this.setExtendedState(Frame.NORMAL);
        this.setBounds(position);
        this.setExtendedState(position.extendedState);
    }

    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
    private _LocaleChangeListener _localeChangeListener;
    private Rectangle _normalBounds;

    /* This method completes construction of this frame.
    * It is called at the end of each constructor of this class.
    */
    private final void _finishJpxFrameConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        _localeChangeListener = new _LocaleChangeListener();
        // Registered with the default provider, since no own provider exists yet during
        // construction.
        this.getLocaleProvider().addLocaleChangeListener(_localeChangeListener);
        // Starts with the bounds at construction so a position is available before the first
        // refresh.
        _normalBounds = this.getBounds();
        // Every move and resize made in the normal state is recorded as well.
        this.addComponentListener(new _NormalBoundsListener());
        _constructed = true;
    }

    private void _recordNormalBounds() {
        if (this.getExtendedState() == Frame.NORMAL) {
            _normalBounds = this.getBounds();
        }
    }

    final class _NormalBoundsListener extends ComponentAdapter {
        @Override
        public void componentMoved(ComponentEvent e) {
            _recordNormalBounds();
        }

        @Override
        public void componentResized(ComponentEvent e) {
            _recordNormalBounds();
        }
    }

    final class _LocaleChangeListener implements JpxLocaleChangeListener {
        @Override
        public void localeChanged(Locale newLocale) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }
}

package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JInternalFrame;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Overrides Swing's <code>JInternalFrame</code> to support Java Power Extensions features.
 * 
 * <ul>
 * <li>Provides localization by overriding {@code setLocale()}.</li>
 * <li>Implements reentrant refresh operations.</li>
 * <li>Provides automatic locale propagation.</li>
 * </ul>
 * 
 */

public class JpxInternalFrame extends JInternalFrame implements JpxRefreshableComponent, JpxLocaleConsumer {

    //
    // Private instance data
    //
    
    private boolean                     _constructed;
    /**
     * Reentrance guard: beginRefresh sets it and endRefresh clears it.
     */
    private boolean                     _refreshUnderway;
    private JpxLocaleProvider           _localeProvider;
    
    
    /**
     * Constructs a new <code>JpxInternalFrame</code>.
     */
    
    public JpxInternalFrame() {
        super();
        _finishJpxInternalFrameConstruction();
    }

    /**
     * Constructs a new <code>JpxInternalFrame</code> using <code>title</code>
     * as the title for the window.
     * 
     * @param title the window title.
     */
    
    public JpxInternalFrame(String title) {
        super(title);
        _finishJpxInternalFrameConstruction();
    }

    /**
     * Constructs a new <code>JpxInternalFrame</code> using <code>title</code>
     * as the title for the window.
     * 
     * <p>The parameter <code>resizable</code> indicates if the window can be resized.</p>
     * 
     * @param title the window title.
     * @param resizable whether or not the window can be resized.
     */
    
    public JpxInternalFrame(String title, boolean resizable) {
        super(title, resizable);
        _finishJpxInternalFrameConstruction();
    }

    /**
     * Constructs a new <code>JpxInternalFrame</code> using <code>title</code>
     * as the title for the window.
     * 
     * <p>The parameter <code>resizable</code> indicates if the window can be resized.</p>
     * 
     * <p>The parameter <code>closable</code> indicates if the window can be closed.</p>
     * 
     * @param title the window title.
     * @param resizable whether or not the window can be resized.
     * @param closable wether or not the window can be closed.
     */
    
    public JpxInternalFrame(String title, boolean resizable, boolean closable) {
        super(title, resizable, closable);
        _finishJpxInternalFrameConstruction();
    }

    /**
     * Constructs a new <code>JpxInternalFrame</code> using <code>title</code>
     * as the title for the window.
     * 
     * <p>The parameter <code>resizable</code> indicates if the window can be resized.</p>
     * 
     * <p>The parameter <code>closable</code> indicates if the window can be closed.</p>
     * 
     * <p>The parameter <code>maximizable</code> indicates if the window can be maximized.</p>
     * 
     * @param title the window title.
     * @param resizable whether or not the window can be resized.
     * @param closable wether or not the window can be closed.
     * @param maximizable wether or not the window can be maximized.
     */
    
    public JpxInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
        super(title, resizable, closable, maximizable);
        _finishJpxInternalFrameConstruction();
    }

    /**
     * Constructs a new <code>JpxInternalFrame</code> using <code>title</code>
     * as the title for the window.
     * 
     * <p>The parameter <code>resizable</code> indicates if the window can be resized.</p>
     * 
     * <p>The parameter <code>closable</code> indicates if the window can be closed.</p>
     * 
     * <p>The parameter <code>maximizable</code> indicates if the window can be maximized.</p>
     * 
     * <p>The parameter <code>iconifiable</code> indicates if the window can be iconified.</p>
     * 
     * @param title the window title.
     * @param resizable whether or not the window can be resized.
     * @param closable wether or not the window can be closed.
     * @param maximizable wether or not the window can be maximized.
     * @param iconifiable wether or not the window can be iconified.
     */
    
    public JpxInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
        _finishJpxInternalFrameConstruction();
    }
    
    /**
     * Overriden to issue a locale change refresh request.
     * 
     * @param newLocale the new <code>Locale</code>.
     * @throws NullPointerException if the <code>newLocale</code> parameter is <code>null</code>.
     */
    
    @Override
    public void setLocale(Locale newLocale) {
        // Null is rejected before the superclass stores it.
        JpxContract.ensureParameter(newLocale != null, "newLocale");
        super.setLocale(newLocale);
        // The JComponent constructor calls setLocale while the superclass is still being built,
        // before _constructed is set. The flag keeps that call from queuing a refresh for an
        // unfinished frame.
        if(_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }

    
    //
    // JpxRefreshableComponent methods
    //

    /**
     * Marks the component as being refreshed. 
     * 
     * @param refreshMode the refresh mode.
     * @return <code>true</code> if the refresh can proceed, <code>false</code> otherwise.
     */
    
    @Override
    public boolean beginRefresh(JpxRefreshMode refreshMode) {
        // A second beginRefresh before endRefresh returns false. A refresh that reaches this frame
        // again while one is underway is therefore skipped instead of recursing.
        if(_refreshUnderway) {
            return false;
        }
        
        _refreshUnderway = true;
        return true;
    }

    /**
     * Marks the component as no longer being refreshed.
     * 
     * @param refreshMode the refresh mode.
     */
    
    @Override
    public void endRefresh(JpxRefreshMode refreshMode) {
        // Clears the flag unconditionally. It must follow only a beginRefresh that returned true,
        // or it would unlock a refresh still in progress.
        _refreshUnderway = false;
    }

    /**
     * Performs the refresh then refreshes all the component's children.
     * 
     * <p>If the <code>refreshMode</code> parameter specifies a change of look and feel,
     * the component's user interface is updated.  Then, all children are refreshed
     * in order, respecting the <code>refreshMode</code> and any specifics set through
     * {@link JpxLocaleConsumer}.</p>
     * 
     * @param refreshMode the refresh mode.
     * @see JpxRefreshMode
     * @see JpxLocaleConsumer
     */
    
    @Override
    public void refresh(JpxRefreshMode refreshMode) {
        // The frame's own UI delegate is reinstalled before any child is refreshed.
        if(refreshMode.lookAndFeel) {
            updateUI();
        }
        
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    }

    /**
     * Marks the component as needing a refresh.
     * 
     * <p>This method doesn't actually perform the refresh immediately.  Instead, the
     * request is queued for later, asynchronous — albeit quick — execution.</p>
     * 
     * @param refreshMode the kind of refresh to perform.
     * @throws NullPointerException if the <code>refreshMode</code> parameter is <code>null</code>.
     * @see JpxControl#performRefresh()
     * @see JpxRefreshMode
     */
    
    @Override
    public void requestRefresh(JpxRefreshMode refreshMode) {
        // Validated here so a null mode fails at the caller, not later when the queued request
        // runs.
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    }

    /**
     * Marks the component as needing a refresh using <code>JpxRefreshMode.DEFAULT</code>.
     * 
     * <p>This is shorthand for <code>requestRefresh(JpxRefreshMode.DEFAULT)</code>.</p>
     * 
     * @see JpxRefreshableComponent#requestRefresh(JpxRefreshMode)
     * @see JpxRefreshMode#DEFAULT
     */
    
    @Override
    public void requestRefresh() {
        requestRefresh(JpxRefreshMode.DEFAULT);
    }

    /**
     * Performs a refresh.
     * 
     * <p>This method performs the refresh immediately; it does not instead queue a refresh
     * for later asynchronous execution.  Use to force a refresh, e.g. when a component and
     * all of its ancestors is being added to a window and the UI must thus be updated to
     * respect changes in locale or look-and-feel.</p>
     * 
     * @param refreshMode the kind of refresh to perform.
     * @throws NullPointerException if the <code>refreshMode</code> parameter is <code>null</code>.
     * @see JpxControl#performRefresh()
     * @see JpxRefreshMode
     */
    
    @Override
    public void performRefresh(JpxRefreshMode refreshMode) {
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");
        // Runs synchronously on the calling thread, unlike requestRefresh.
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    }
    
    /**
     * Performs a refresh using <code>JpxRefreshMode.DEFAULT</code>.
     * 
     * <p>This is shorthand for <code>performRefresh(JpxRefreshMode.DEFAULT)</code>.</p>
     * 
     * @see JpxRefreshableComponent#performRefresh(JpxRefreshMode)
     * @see JpxRefreshMode#DEFAULT
     */
    
    @Override
    public void performRefresh() {
        performRefresh(JpxRefreshMode.DEFAULT);
    }

    
    //
    // JpxLocaleConsumer methods
    //
    
    /**
     * Returns <code>true</code> if the component has a <code>JpxLocaleProvider</code>,
     * <code>false</code> otherwise.
     * 
     * @return <code>true</code> if the component has a <code>JpxLocaleProvider</code>,
     * <code>false</code> otherwise.
     */
    
    @Override
    public boolean hasOwnLocaleProvider() {
        // Reports only a provider set through setLocaleProvider. One inherited from an ancestor
        // counts as false.
        if(_localeProvider != null) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the <code>JpxLocaleProvider</code> supplying the component's locale.
     * 
     * <p>If the component was given a <code>JpxLocaleProvider</code> directly using the
     * <code>setLocaleProvider()</code> method, that object is returned.  Otherwise, the
     * routine starts with the component's parent and goes up the ancestor tree until it
     * finds a parent that is an instance of <code>JpxLocaleProvider</code>.  If it doesn't
     * find one, the default locale provider is returned.</p>
     * 
     * @return the <code>JpxLocaleProvider</code> that supplies locale-specific information
     * to the component via its <code>Locale</code>.
     */
    
    @Override
    public JpxLocaleProvider getLocaleProvider() {
        if(_localeProvider != null) {
            return _localeProvider;
        }
        
        // The ancestor search runs on every call, starting at the parent, so the result follows
        // the frame when it moves to another container.
        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    }
    
    /**
     * Sets the <code>JpxLocaleProvider</code> to use with the component.
     * 
     * <p>If the parameter <code>localeProvider</code> is <code>null</code>, the locale
     * provider is again looked up through the component's ancestors.  If the property is
     * set more than once, only the last specification is honored.</p>
     * 
     * <p>Setting this property automatically queues a locale refresh request.</p>
     * 
     * @param localeProvider the <code>JpxLocaleProvider</code> that overrides the
     * behaviour of <code>getLocaleProvider()</code>.
     * @see JpxRefreshMode#LOCALE
     */
    
    @Override
    public void setLocaleProvider(JpxLocaleProvider localeProvider) {
        // Null is accepted and restores the ancestor lookup. A locale refresh is queued in either
        // case once construction has finished.
        _localeProvider = localeProvider;
        if(_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }

    
    //
    // Private helpers
    //
    
    /**
     * Helper method to initialize a new <code>JpxInternalFrame</code>. 
     */

    private final void _finishJpxInternalFrameConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        // Set last, so setLocale and setLocaleProvider queue refreshes only after the other fields
        // hold their starting values.
        _constructed = true;
    }
}

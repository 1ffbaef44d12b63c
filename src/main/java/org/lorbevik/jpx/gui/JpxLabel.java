package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Overrides Swing's <code>JLabel</code> to support Java Power Extensions features.
 * 
 * <ul>
 * <li>Provides automatic localization.</li>
 * <li>Implements reentrant refresh operations.</li>
 * <li>Provides automatic locale propagation.</li>
 * </ul>
 * 
 */

public class JpxLabel extends JLabel implements JpxRefreshableComponent, JpxLocaleConsumer {

    //
    // Private instance data
    //

    private boolean                     _constructed;
    /**
     * True only between a successful beginRefresh and the following endRefresh.
     */
    private boolean                     _refreshUnderway;
    private JpxLocaleProvider           _localeProvider;

    
    /**
     * Constructs a new <code>JpxLabel</code>.
     *
     */
    
    public JpxLabel() {
        super();
        _finishJpxLabelConstruction();
    }

    /**
     * Constructs a new <code>JpxLabel</code> using <code>icon</code> as the icon.
     * 
     * @param icon the icon to use.
     */
    
    public JpxLabel(Icon icon) {
        super(icon);
        _finishJpxLabelConstruction();
    }

    /**
     * Constructs a new <code>JpxLabel</code> using <code>icon</code> as the icon
     * and <code>horizontalAlignment</code> as the horizontal alignment.
     * 
     * @param icon the icon to use.
     * @param horizontalAlignment the horizontal alignment.
     */
    
    public JpxLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
        _finishJpxLabelConstruction();
    }

    /**
     * Constructs a new <code>JpxLabel</code> using <code>text</code> as the text.
     * 
     * @param text the text to use.
     */
    
    public JpxLabel(String text) {
        super(text);
        _finishJpxLabelConstruction();
    }

    /**
     * Constructs a new <code>JpxLabel</code> using <code>text</code> as the text,
     * <code>icon</code> as the icon, and <code>horizontalAlignment</code> as the
     * horizontal alignment.
     * 
     * @param text the text to use.
     * @param icon the icon to use.
     * @param horizontalAlignment the horizontal alignment.
     */
    
    public JpxLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        _finishJpxLabelConstruction();
    }

    /**
     * Constructs a new <code>JpxLabel</code> using <code>text</code> as the text
     * and <code>horizontalAlignment</code> as the horizontal alignment.
     * 
     * @param text the text to use.
     * @param horizontalAlignment the horizontal alignment.
     */
    
    public JpxLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        _finishJpxLabelConstruction();
    }

    /**
     * Overriden to issue a locale change refresh request.
     * 
     * @param newLocale the new <code>Locale</code>.
     * @throws NullPointerException if <code>newLocale</code> is <code>null</code>.
     */
    
    @Override
    public void setLocale(Locale newLocale) {
        // A null locale throws before JLabel sees it.
        JpxContract.ensureParameter(newLocale != null, "newLocale");    //$NON-NLS-1$
        super.setLocale(newLocale);
        
        // JComponent's constructor calls setLocale before _finishJpxLabelConstruction runs. While
        // the flag is still false, the locale is stored but no refresh is queued.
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
        // Returns false while a refresh is already in progress, which keeps a nested refresh of
        // this label from recursing.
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
        // Unconditional reset. Pair it only with a beginRefresh that returned true.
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
        // Reinstalling the label's UI delegate comes before its children are refreshed.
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
        // Null is rejected here, before the request is queued.
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");    //$NON-NLS-1$
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    }

    /**
     * Marks the component as needing a refresh using <code>JpxRefreshMode.DEFAULT</code>.
     * 
     * <p>This is shorthand for <code>requestRefresh(JpxRefreshMode.DEFAULT)</code>.</p>
     * 
     * @see #requestRefresh(JpxRefreshMode)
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
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");    //$NON-NLS-1$
        // Executes at once on the calling thread instead of queuing.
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
        // False whenever the provider is only inherited from an ancestor.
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
        
        // Without an explicit provider, the lookup starts at the parent and is repeated on each
        // call.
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
        // Null is permitted and switches back to the ancestor lookup. Either way, a locale refresh
        // follows once construction is complete.
        _localeProvider = localeProvider;
        if(_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }


    //
    // Private helpers
    //
    
    /**
     * Helper method to initialize a new <code>JpxLabel</code>.
     */
    
    private final void _finishJpxLabelConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        // Must stay the last assignment, so refresh requests begin only after the other fields are
        // initialized.
        _constructed = true;
    }
}

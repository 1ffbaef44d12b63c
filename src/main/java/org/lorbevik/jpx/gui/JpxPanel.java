package org.lorbevik.jpx.gui;

import java.awt.LayoutManager;
import java.util.Locale;

import javax.swing.JPanel;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Swing component that takes part in the refresh and locale-provider scheme. Every constructor
 * ends with _finishJpxPanelConstruction, so _constructed becomes true only after the superclass
 * constructor has run.
 */
public class JpxPanel extends JPanel implements JpxRefreshableComponent, JpxLocaleConsumer {
    public JpxPanel() { _finishJpxPanelConstruction(); }

    public JpxPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        _finishJpxPanelConstruction();
    }

    public JpxPanel(LayoutManager layout) {
        super(layout);
        _finishJpxPanelConstruction();
    }

    public JpxPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        _finishJpxPanelConstruction();
    }

    /**
     * During the super constructor, the setLocale call can come before _constructed is set, so no
     * refresh is requested then. A null locale is rejected before the superclass sees it.
     */
    @Override
    public void setLocale(final Locale newLocale) {
        // Contract check: parameter 'newLocale' must not be null
        //
        JpxContract.ensureParameter(newLocale != null, "newLocale");

        // Set locale of this component.
        super.setLocale(newLocale);

        // Request a locale-related refresh, to update the component's 
        // localized content (assuming we have a valid LocaleProvider 
        // at this point).
        //
        // Note that the locale-related refresh request should always
        // be ignored during component construction, i.e. while
        // _constructed is still false.

        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        } // end if // (_constructed)
    } // end method JpxPanel.setLocale

    /**
     * Guards against re-entrant refreshes. It returns false while a refresh of this panel is
     * underway, and true after claiming it. Every true result must be matched by endRefresh, or
     * later refreshes are refused.
     */
    @Override
    public boolean beginRefresh(final JpxRefreshMode refreshMode) {
        // Only proceed with this refresh request if no other refresh
        // process is currently underway for this component.
        //
        if (_refreshUnderway) {
            return false;
        } // end if // (_refreshUnderway)

        _refreshUnderway = true;
        return true;
    } // end method JpxPanel.beginRefresh

    @Override
    public void endRefresh(final JpxRefreshMode refreshMode) {
        _refreshUnderway = false;
    } // end method JpxPanel.endRefresh

    /**
     * The look-and-feel flag reinstalls the UI delegate before the children are refreshed, so the
     * children see the new delegate.
     */
    @Override
    public void refresh(final JpxRefreshMode refreshMode) {
        if (refreshMode.lookAndFeel) {
            updateUI();
        } // end if // (refreshMode.lookAndFeel)

        // Refresh this component's children
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    } // end method JpxPanel.refresh

    /**
     * Hands the request to the shared refresher rather than refreshing directly. A null mode is
     * rejected.
     */
    public void requestRefresh(JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    } //end method JpxPanel.requestRefresh

    public void requestRefresh() {
        requestRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxPanel.requestRefresh

    /**
     * Asks the shared refresher to carry out the refresh for this panel now. A null mode is
     * rejected.
     */
    public void performRefresh(final JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    } // end method JpxPanel.performRefresh

    public void performRefresh() { 
        performRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxPanel.performRefresh

    // JpxPanels can indicate whether they have their own locale provider
    // or whether their locale provider is inherited. Note that 
    // JpxPanel.getLocaleProvider() falls back to an inherited provider
    // when this JpxPanel has no locale provider of its own.
    //
    @Override
    public boolean hasOwnLocaleProvider() {
        // True only for a provider set on this panel. An inherited one does not count.
        if (_localeProvider != null) {
            return true;
        } else {
            return false;
        } // end if //(_localeProvider != null)
    } // end method JpxPanel.hasOwnLocaleProvider

    // JpxPanels will automatically inherit Locale providers from their
    // parent components if none is provided. If none is found, null is
    // returned.
    //
    @Override
    public JpxLocaleProvider getLocaleProvider() {
        // If this JpxPanel sports its own locale provider, return that.
        //
        if (_localeProvider != null) {
            return _localeProvider;
        } // end if // (_localeProvider != null)

        // Walk up the component hierarchy starting with this JpxPanel's
        // parent component. (We know that this JpxPanel does not have
        // a custom locale provider at this point.)
        //
        // Return the first component-specific locale provider that
        // we find, or else null.

        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    } // end method JpxPanel.getLocaleProvider

    /**
     * Null is accepted and clears the own provider, so lookups fall back to the parent chain. No
     * refresh is requested while the superclass constructor is still running.
     */
    @Override
    public void setLocaleProvider(final JpxLocaleProvider localeProvider) {
        _localeProvider = localeProvider;
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        } // end if // (_constructed)
    } // end method JpxPanel.setLocaleProvider

    /**
     * Must be the last step of every constructor. Setting _constructed here enables the locale
     * refreshes that setLocale and setLocaleProvider skip during construction.
     */
    private final void _finishJpxPanelConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }

    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
} // end class JpxPanel

package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Progress bar that takes part in the refresh and locale-provider scheme. Each constructor calls
 * _finishJpxProgressBarConstruction after the superclass constructor, and only then does
 * _constructed become true.
 */
public class JpxProgressBar extends JProgressBar implements JpxRefreshableComponent, JpxLocaleConsumer {
    public JpxProgressBar() { _finishJpxProgressBarConstruction(); }

    public JpxProgressBar(BoundedRangeModel newModel) {
        super(newModel);
        _finishJpxProgressBarConstruction();
    }

    public JpxProgressBar(int orient) {
        super(orient);
        _finishJpxProgressBarConstruction();
    }

    public JpxProgressBar(int min, int max) {
        super(min, max);
        _finishJpxProgressBarConstruction();
    }

    public JpxProgressBar(int orient, int min, int max) {
        super(orient, min, max);
        _finishJpxProgressBarConstruction();
    }

    /**
     * A null locale fails the contract check. A call made from within the superclass constructor
     * requests no refresh, because _constructed is still false then.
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
    } // end method JpxProgressBar.setLocale

    /**
     * Re-entrancy guard. It returns false while a refresh is underway. Any true result needs a
     * matching endRefresh, or every later refresh is refused.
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
    } // end method JpxProgressBar.beginRefresh

    @Override
    public void endRefresh(final JpxRefreshMode refreshMode) {
        _refreshUnderway = false;
    } // end method JpxProgressBar.endRefresh

    /**
     * When the look-and-feel flag is set, the UI delegate is reinstalled before the children are
     * refreshed with the same mode.
     */
    @Override
    public void refresh(final JpxRefreshMode refreshMode) {
        if (refreshMode.lookAndFeel) {
            updateUI();
        } // end if // (refreshMode.lookAndFeel)

        // Refresh this component's children
        //
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    } // end method JpxProgressBar.refresh

    /**
     * Queues the request through the shared refresher rather than refreshing here. A null mode is
     * rejected.
     */
    public void requestRefresh(JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Issue this refresh request.
        //
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    } // end method JpxProgressBar.requestRefresh

    public void requestRefresh() {
        requestRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxProgressBar.requestRefresh

    /**
     * Carries out the refresh now through the shared refresher. A null mode is rejected.
     */
    public void performRefresh(final JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Perform this refresh request.
        //
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    } // end method JpxProgressBar.performRefresh

    public void performRefresh() { 
        performRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxProgressBar.performRefresh

    // JpxProgressBars can indicate whether they have their own locale provider
    // or whether their locale provider is inherited. Note that 
    // JpxProgressBar.getLocaleProvider() falls back to an inherited provider
    // when this JpxProgressBar has no locale provider of its own.
    //
    @Override
    public boolean hasOwnLocaleProvider() {
        // Only a provider assigned directly to this bar counts. An inherited provider gives false.
        if (_localeProvider != null) {
            return true;
        } else {
            return false;
        } // end if //(_localeProvider != null)
    } // end method JpxProgressBar.hasOwnLocaleProvider

    // JpxProgressBars will automatically inherit Locale providers from their
    // parent components if none is provided. If none is found, null is
    // returned.
    //
    @Override
    public JpxLocaleProvider getLocaleProvider() {
        // If this JpxProgressBar sports its own locale provider, return that.
        //
        if (_localeProvider != null) {
            return _localeProvider;
        } // end if // (_localeProvider != null)

        // Walk up the component hierarchy starting with this JpxProgressBar's
        // parent component. (We know that this JpxProgressBar does not have
        // a custom locale provider at this point.)
        //
        // Return the first component-specific locale provider that
        // we find, or else null.

        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    } // end method JpxProgressBar.getLocaleProvider

    /**
     * Null is allowed and restores inheritance from the parent chain. No refresh request is made
     * until construction has completed.
     */
    @Override
    public void setLocaleProvider(final JpxLocaleProvider localeProvider) {
        _localeProvider = localeProvider;
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        } // end if // (_constructed)
    } // end method JpxProgressBar.setLocaleProvider

    /**
     * Must stay the final step of every constructor. It flips _constructed, which gates the locale
     * refreshes.
     */
    private final void _finishJpxProgressBarConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }

    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
} // end class JpxProgressBar

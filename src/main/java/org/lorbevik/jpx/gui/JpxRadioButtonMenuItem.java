package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Radio-button menu item in the refresh and locale-provider scheme. Every constructor finishes
 * with _finishJpxRadioButtonMenuItemConstruction, so _constructed turns true only after the
 * JRadioButtonMenuItem constructor has completed.
 */
public class JpxRadioButtonMenuItem extends JRadioButtonMenuItem implements JpxRefreshableComponent, JpxLocaleConsumer {
    public JpxRadioButtonMenuItem() { _finishJpxRadioButtonMenuItemConstruction(); }

    public JpxRadioButtonMenuItem(Action a) {
        super(a);
        _finishJpxRadioButtonMenuItemConstruction();
    }

    public JpxRadioButtonMenuItem(Icon icon) { 
        super(icon);
        _finishJpxRadioButtonMenuItemConstruction();
    }

    public JpxRadioButtonMenuItem(String text) { 
        super(text);
        _finishJpxRadioButtonMenuItemConstruction();
    }

    public JpxRadioButtonMenuItem(String text, boolean selected) { 
        super(text, selected);
        _finishJpxRadioButtonMenuItemConstruction();
    }

    public JpxRadioButtonMenuItem(String text, Icon icon) { 
        super(text, icon);
        _finishJpxRadioButtonMenuItemConstruction();
    }

    public JpxRadioButtonMenuItem(String text, Icon icon, boolean selected) { 
        super(text, icon, selected);
        _finishJpxRadioButtonMenuItemConstruction();
    }

    /**
     * A null locale is rejected up front. A setLocale reached from the superclass constructor
     * requests no refresh, because _constructed has not been set yet.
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
    } // end method JpxRadioButtonMenuItem.setLocale

    /**
     * Re-entrancy guard. A nested begin during an active refresh returns false. A caller that gets
     * true must call endRefresh, or this item ignores all later refresh attempts.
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
    } // end method JpxRadioButtonMenuItem.beginRefresh

    @Override
    public void endRefresh(final JpxRefreshMode refreshMode) {
        _refreshUnderway = false;
    } // end method JpxRadioButtonMenuItem.endRefresh

    /**
     * Reinstalls the UI delegate when the look-and-feel flag is set, and only then refreshes any
     * child components with the same mode.
     */
    @Override
    public void refresh(final JpxRefreshMode refreshMode) {
        if (refreshMode.lookAndFeel) {
            updateUI();
        } // end if // (refreshMode.lookAndFeel)

        // Refresh this component's children
        //
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    } // end method JpxRadioButtonMenuItem.refresh

    /**
     * Delegates the request to the shared refresher instead of refreshing in place. A null mode is
     * rejected.
     */
    public void requestRefresh(JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Issue this refresh request.
        //
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    } // end method JpxRadioButtonMenuItem.requestRefresh

    public void requestRefresh() {
        requestRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxRadioButtonMenuItem.requestRefresh

    /**
     * Executes the refresh through the shared refresher immediately. A null mode is rejected.
     */
    public void performRefresh(final JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Perform this refresh request.
        //
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    } // end method JpxRadioButtonMenuItem.performRefresh

    public void performRefresh() { 
        performRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxRadioButtonMenuItem.performRefresh

    // JpxRadioButtonMenuItems can indicate whether they have their own 
    // locale provider or whether their locale provider is inherited. Note 
    // that JpxRadioButtonMenuItem.getLocaleProvider() falls back to an 
    // inherited provider when this JpxRadioButtonMenuItem has no locale 
    // provider of its own.
    //
    @Override
    public boolean hasOwnLocaleProvider() {
        // Reflects only a provider set on this item itself. A provider found by the parent lookup
        // does not count.
        if (_localeProvider != null) {
            return true;
        } else {
            return false;
        } // end if //(_localeProvider != null)
    } // end method JpxRadioButtonMenuItem.hasOwnLocaleProvider

    // JpxRadioButtonMenuItems will automatically inherit Locale providers 
    // from their parent components if none is provided. If none is found,
    // null is returned.
    //
    @Override
    public JpxLocaleProvider getLocaleProvider() {
        // If this JpxRadioButtonMenuItem sports its own locale provider, return that.
        //
        if (_localeProvider != null) {
            return _localeProvider;
        } // end if // (_localeProvider != null)

        // Walk up the component hierarchy starting with this JpxRadioButtonMenuItem's
        // parent component. (We know that this JpxRadioButtonMenuItem does not have
        // a custom locale provider at this point.)
        //
        // Return the first component-specific locale provider that
        // we find, or else null.

        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    } // end method JpxRadioButtonMenuItem.getLocaleProvider

    /**
     * A null provider is accepted and makes the item inherit again from its parents. Once
     * construction is complete, every change requests a locale refresh.
     */
    @Override
    public void setLocaleProvider(final JpxLocaleProvider localeProvider) {
        _localeProvider = localeProvider;
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        } // end if // (_constructed)
    } // end method JpxRadioButtonMenuItem.setLocaleProvider

    /**
     * Has to remain the last call in each constructor. Setting _constructed here is what enables
     * the locale refresh requests.
     */
    private final void _finishJpxRadioButtonMenuItemConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }

    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
} // end class JpxRadioButtonMenuItem

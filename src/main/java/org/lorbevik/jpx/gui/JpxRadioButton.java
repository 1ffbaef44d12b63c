package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Radio button that takes part in the refresh and locale-provider scheme. All eight constructors
 * call _finishJpxRadioButtonConstruction last, so _constructed is false for the whole of the
 * superclass construction.
 */
public class JpxRadioButton extends JRadioButton implements JpxRefreshableComponent, JpxLocaleConsumer {
    public JpxRadioButton() { _finishJpxRadioButtonConstruction(); }

    public JpxRadioButton(Action a) {
        super(a);
        _finishJpxRadioButtonConstruction();
    }

    public JpxRadioButton(Icon icon) { 
        super(icon);
        _finishJpxRadioButtonConstruction();
    }

    public JpxRadioButton(Icon icon, boolean selected) { 
        super(icon, selected);
        _finishJpxRadioButtonConstruction();
    }

    public JpxRadioButton(String text) { 
        super(text);
        _finishJpxRadioButtonConstruction();
    }

    public JpxRadioButton(String text, boolean selected) { 
        super(text, selected);
        _finishJpxRadioButtonConstruction();
    }

    public JpxRadioButton(String text, Icon icon) { 
        super(text, icon);
        _finishJpxRadioButtonConstruction();
    }

    public JpxRadioButton(String text, Icon icon, boolean selected) { 
        super(text, icon, selected);
        _finishJpxRadioButtonConstruction();
    }

    /**
     * The JRadioButton constructor may call setLocale before _constructed is set, so no refresh is
     * requested then. A null locale is rejected before super.setLocale runs.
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
    } // end method JpxRadioButton.setLocale

    /**
     * Refuses to start a refresh while one is underway, by returning false. Once this returns
     * true, endRefresh must follow, or the button never accepts another refresh.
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
    } // end method JpxRadioButton.beginRefresh

    @Override
    public void endRefresh(final JpxRefreshMode refreshMode) {
        _refreshUnderway = false;
    } // end method JpxRadioButton.endRefresh

    /**
     * The UI delegate is reinstalled when the look-and-feel flag is set. Children are refreshed
     * after that, with the same mode.
     */
    @Override
    public void refresh(final JpxRefreshMode refreshMode) {
        if (refreshMode.lookAndFeel) {
            updateUI();
        } // end if // (refreshMode.lookAndFeel)

        // Refresh this component's children
        //
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    } // end method JpxRadioButton.refresh

    /**
     * Sends the request to the shared refresher rather than refreshing inline. A null mode fails
     * the contract check.
     */
    public void requestRefresh(JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Issue this refresh request.
        //
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    } // end method JpxRadioButton.requestRefresh

    public void requestRefresh() {
        requestRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxRadioButton.requestRefresh

    /**
     * Carries out the refresh through the shared refresher. A null mode fails the contract check.
     */
    public void performRefresh(final JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Perform this refresh request.
        //
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    } // end method JpxRadioButton.performRefresh

    public void performRefresh() { 
        performRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxRadioButton.performRefresh

    // JpxRadioButtons can indicate whether they have their own locale provider
    // or whether their locale provider is inherited. Note that 
    // JpxRadioButton.getLocaleProvider() falls back to an inherited provider
    // when this JpxRadioButton has no locale provider of its own.
    //
    @Override
    public boolean hasOwnLocaleProvider() {
        // True only for a provider set directly on this button, never for one found through a
        // parent.
        if (_localeProvider != null) {
            return true;
        } else {
            return false;
        } // end if //(_localeProvider != null)
    } // end method JpxRadioButton.hasOwnLocaleProvider

    // JpxRadioButtons will automatically inherit Locale providers from their
    // parent components if none is provided. If none is found, null is
    // returned.
    //
    @Override
    public JpxLocaleProvider getLocaleProvider() {
        // If this JpxRadioButton sports its own locale provider, return that.
        //
        if (_localeProvider != null) {
            return _localeProvider;
        } // end if // (_localeProvider != null)

        // Walk up the component hierarchy starting with this JpxRadioButton's
        // parent component. (We know that this JpxRadioButton does not have
        // a custom locale provider at this point.)
        //
        // Return the first component-specific locale provider that
        // we find, or else null.

        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    } // end method JpxRadioButton.getLocaleProvider

    /**
     * Setting null drops the own provider so that getLocaleProvider searches the parents. Changes
     * made during construction request no refresh.
     */
    @Override
    public void setLocaleProvider(final JpxLocaleProvider localeProvider) {
        _localeProvider = localeProvider;
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        } // end if // (_constructed)
    } // end method JpxRadioButton.setLocaleProvider

    /**
     * Called as the final statement of each constructor. From then on, locale and provider changes
     * request refreshes.
     */
    private final void _finishJpxRadioButtonConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }

    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
} // end class JpxRadioButton

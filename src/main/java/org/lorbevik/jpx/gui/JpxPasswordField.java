package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Password field that takes part in the refresh and locale-provider scheme. Every constructor
 * calls _finishJpxPasswordFieldConstruction last, so _constructed turns true only after the
 * JPasswordField constructor has finished.
 */
public class JpxPasswordField extends JPasswordField implements JpxRefreshableComponent, JpxLocaleConsumer {
    public JpxPasswordField() { _finishJpxPasswordFieldConstruction(); }

    public JpxPasswordField(Document doc, String text, int columns) { 
        super(doc, text, columns);
        _finishJpxPasswordFieldConstruction();
    }

    public JpxPasswordField(int columns) { 
        super(columns); 
        _finishJpxPasswordFieldConstruction();
    }

    public JpxPasswordField(String text) { 
        super(text);
        _finishJpxPasswordFieldConstruction();
    }

    public JpxPasswordField(String text, int columns) { 
        super(text, columns);
        _finishJpxPasswordFieldConstruction();
    }

    /**
     * A setLocale that runs while the superclass is still being built sees _constructed as false
     * and requests no refresh. A null locale fails the contract check before the superclass is
     * updated.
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
    } // end method JpxPasswordField.setLocale

    /**
     * Re-entrancy guard. A second begin while a refresh is underway returns false. A caller that
     * gets true must call endRefresh, or this field refuses every later refresh.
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
    } // end method JpxPasswordField.beginRefresh

    @Override
    public void endRefresh(final JpxRefreshMode refreshMode) {
        _refreshUnderway = false;
    } // end method JpxPasswordField.endRefresh

    /**
     * When the look-and-feel flag is set, the UI delegate is reinstalled first, and then any child
     * components are refreshed with the same mode.
     */
    @Override
    public void refresh(final JpxRefreshMode refreshMode) {
        if (refreshMode.lookAndFeel) {
            updateUI();
        } // end if // (refreshMode.lookAndFeel)

        // Refresh this component's children
        //
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    } // end method JpxPasswordField.refresh

    /**
     * Passes the request to the shared refresher instead of refreshing inline. A null mode is
     * rejected.
     */
    public void requestRefresh(JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Issue this refresh request.
        //
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    } //end method JpxPasswordField.requestRefresh

    public void requestRefresh() {
        requestRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxPasswordField.requestRefresh

    /**
     * Performs the refresh through the shared refresher. A null mode is rejected.
     */
    public void performRefresh(final JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Perform this refresh request.
        //
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    } // end method JpxPasswordField.performRefresh

    public void performRefresh() { 
        performRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxPasswordField.performRefresh

    // JpxPasswordFields can indicate whether they have their own locale provider
    // or whether their locale provider is inherited. Note that 
    // JpxPasswordField.getLocaleProvider() falls back to an inherited provider
    // when this JpxPasswordField has no locale provider of its own.
    //
    @Override
    public boolean hasOwnLocaleProvider() {
        // Reports only a provider assigned directly to this field. A provider found through a
        // parent returns false.
        if (_localeProvider != null) {
            return true;
        } else {
            return false;
        } // end if //(_localeProvider != null)
    } // end method JpxPasswordField.hasOwnLocaleProvider

    // JpxPasswordFields will automatically inherit Locale providers from their
    // parent components if none is provided. If none is found, null is
    // returned.
    //
    @Override
    public JpxLocaleProvider getLocaleProvider() {
        // If this JpxPasswordField sports its own locale provider, return that.
        //
        if (_localeProvider != null) {
            return _localeProvider;
        } // end if // (_localeProvider != null)

        // Walk up the component hierarchy starting with this JpxPasswordField's
        // parent component. (We know that this JpxPasswordField does not have
        // a custom locale provider at this point.)
        //
        // Return the first component-specific locale provider that
        // we find, or else null.

        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    } // end method JpxPasswordField.getLocaleProvider

    /**
     * Passing null removes the own provider, so getLocaleProvider walks the parents again. No
     * refresh is requested until construction has finished.
     */
    @Override
    public void setLocaleProvider(final JpxLocaleProvider localeProvider) {
        _localeProvider = localeProvider;
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        } // end if // (_constructed)
    } // end method JpxPasswordField.setLocaleProvider

    /**
     * Called last in each constructor. Until it runs, locale changes trigger no refresh requests.
     */
    private final void _finishJpxPasswordFieldConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }

    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
} // end class JpxPasswordField

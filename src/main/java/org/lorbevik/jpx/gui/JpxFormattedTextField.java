package org.lorbevik.jpx.gui;

import java.text.Format;
import java.util.Locale;

import javax.swing.JFormattedTextField;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Customized editable text field for displaying formatted data.
 *
 * This customization combines the correct behavior of the JPX auto-refresh
 * machinery with the features of the JPX locale providers. In addition, it provides
 * support for automatic refreshs on locale and/or look-and-feel changes.
 * Instances of this class can be used as a replacement of a JFormattedTextField
 * component. 
 *
 * @see JFormattedTextField
 */
public class JpxFormattedTextField extends JFormattedTextField implements JpxRefreshableComponent, JpxLocaleConsumer {
    /** Creates an instance of JpxFormattedTextField.
    */
    public JpxFormattedTextField() {
        // Each constructor ends by calling this so that locale changes before it finishes do not
        // request a refresh.
        _finishJpxFormattedTextFieldConstruction();
    }

    /** Creates an instance of JpxFormattedTextField.
    *
    * @param format The format to be used for display and editing format.
    */
    public JpxFormattedTextField(Format format) {
        super(format);
        _finishJpxFormattedTextFieldConstruction();
    }

    /** Creates an instance of JpxFormattedTextField.
    *
    * @param formatter The formatter to be used for display and editing format.
    */
    public JpxFormattedTextField(JFormattedTextField.AbstractFormatter formatter) {
        super(formatter);
        _finishJpxFormattedTextFieldConstruction();
    }

    /** Creates an instance of JpxFormattedTextField.
    *
    * @param factory The formatter factory to be used for display and editing format.
    */
    public JpxFormattedTextField(JFormattedTextField.AbstractFormatterFactory factory) {
        super(factory);
        _finishJpxFormattedTextFieldConstruction();
    }

    /** Creates an instance of JpxFormattedTextField.
    *
    * @param factory The formatter factory to be used for display and editing format.
    * @param currentValue The current value displayed by the component.
    */
    public JpxFormattedTextField(JFormattedTextField.AbstractFormatterFactory factory, Object currentValue) {
        super(factory, currentValue);
        _finishJpxFormattedTextFieldConstruction();
    }

    /** Creates an instance of JpxFormattedTextField.
    *
    * @param value The current value displayed by the component.
    */
    public JpxFormattedTextField(Object value) {
        super(value);
        _finishJpxFormattedTextFieldConstruction();
    }

    @Override
    public void setLocale(Locale newLocale) {
        JpxContract.ensureParameter(newLocale != null, "newLocale");
        super.setLocale(newLocale);
        // The superclass constructor can call setLocale before the fields are set; the flag
        // suppresses refresh requests until construction ends.
        if (_constructed) {
            this.requestRefresh(JpxRefreshMode.LOCALE);
        }
    }

    @Override
    public boolean beginRefresh(JpxRefreshMode refreshMode) {
        // Returning false tells the caller a refresh of this component is already running, which
        // blocks reentrant refreshes.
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
        if (refreshMode.lookAndFeel) {
            // Only a refresh that includes look-and-feel changes rebuilds the UI delegate;
            // children are refreshed in every mode.
            updateUI();
        }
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
            // Without its own provider, the field uses the provider found from its parent chain,
            // so the answer changes when the field is moved.
            return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
        }
    }

    @Override
    public void setLocaleProvider(JpxLocaleProvider localeProvider) {
        _localeProvider = localeProvider;
        // Replacing the provider counts as a locale change once the field is fully constructed.
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }

    private boolean _constructed;
    private boolean _refreshUnderway;

    private JpxLocaleProvider _localeProvider;

    private final void _finishJpxFormattedTextFieldConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }

}

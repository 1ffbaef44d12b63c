package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.Document;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Enhanced version of a <code>JTextField</code> that makes
 * it easier to write internationalized Swing applications.
 */
public class JpxTextField extends JTextField implements JpxRefreshableComponent, JpxLocaleConsumer {

  /* Constructor section */

  /**
   * Default constructor for a <code>JpxTextField</code>.
   */
  public JpxTextField() {

   _finishJpxTextFieldConstruction();
  }

  /**
   * Constructor for a <code>JpxTextField</code> instance.
   * @param doc A document used to initialize this text field's storage model.
   * @param text Initial text to display.
   * @param columns Number of columns to display horizontally.
   */
  public JpxTextField(Document doc, String text, int columns) {
    super(doc, text, columns);

    _finishJpxTextFieldConstruction();
  }

  /**
   * Constructor for a <code>JpxTextField</code> instance.
   * @param columns Number of columns to display horizontally.
   */
  public JpxTextField(int columns) {
    super(columns);

    _finishJpxTextFieldConstruction();
  }

  /**
   * Constructor for a <code>JpxTextField</code> instance.
   * @param text Initial text to display.
   */
  public JpxTextField(String text) {
    super(text);

    _finishJpxTextFieldConstruction();
  }

  /**
   * Constructor for a <code>JpxTextField</code> instance.
   * @param text Initial text to display.
   * @param columns Number of columns to display horizontally.
   */
  public JpxTextField(String text, int columns) {
    super(text, columns);

    _finishJpxTextFieldConstruction();
  }

  /* End Constructor section */

  /* Implementation of the abstract/interface methods section */

  /**
   * Sets the <code>Locale</code> to be used in the GUI.
   */
  public void setLocale(final Locale newLocale) {
    // A null locale is rejected before the superclass sees it, so the component's locale is never
    // set to null through this method.
    JpxContract.ensureParameter(newLocale != null, "newLocale");

    super.setLocale(newLocale);

    // Swing constructors can call setLocale before this subclass's fields are set up; the flag
    // keeps a refresh from being queued on a half-built component.
    if (_constructed) {
      requestRefresh(JpxRefreshMode.LOCALE);
    }

    return;
  }

  /**
   * Internal method to notify this component that a refresh is beginning.
   */
  public boolean beginRefresh(final JpxRefreshMode refreshMode) {
    // Re-entrancy guard: a refresh that reaches this component again while one is running returns
    // false, so the refresher skips it instead of recursing.
    if (_refreshUnderway) {
      return false;
    }
    else {
      _refreshUnderway = true;

      return true;
    }
  }

  /**
   * Internal method to notify this component that a refresh is completed.
   */
  public void endRefresh(final JpxRefreshMode refreshMode) {
    // Must be called after every successful beginRefresh, or later refreshes of this component are
    // refused.
    _refreshUnderway = false;

    return;
  }

  /**
   * Refreshes this component.
   */
  public void refresh(final JpxRefreshMode refreshMode) {
    // Only a look-and-feel refresh rebuilds the UI delegate; other modes go straight to the
    // children.
    if (refreshMode.lookAndFeel) {
      updateUI();
    }

    _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);

    return;
  }

  /**
   * Requests that the component be refreshed.
   */
  public void requestRefresh(final JpxRefreshMode refreshMode) {
    JpxContract.ensureParameter(refreshMode != null, "refreshMode");

    final _JpxRefresher refresher = _JpxRefresher._getInstance();

    refresher._requestRefresh(this, refreshMode);

    return;
  }

  /**
   * Requests that the component be refreshed.
   */
  public void requestRefresh() {
    requestRefresh(JpxRefreshMode.DEFAULT);

    return;
  }

  /**
   * Refreshes this component.
   */
  public void performRefresh(final JpxRefreshMode refreshMode) {
    JpxContract.ensureParameter(refreshMode != null, "refreshMode");

    final _JpxRefresher refresher = _JpxRefresher._getInstance();

    refresher._performRefresh(this, refreshMode);

    return;
  }

  /**
   * Refreshes this component.
   */
  public void performRefresh() {
    performRefresh(JpxRefreshMode.DEFAULT);

    return;
  }

  /**
   * Determines whether this component has its own internal <code>JpxLocaleProvider</code>.
   * @return <code>true</code> if this component has its own individual locale provider;
   * <code>false</code> if it uses the standard locale provider.
   */
  public boolean hasOwnLocaleProvider() {
    if (_localeProvider != null) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Gets the <code>JpxLocaleProvider</code> instance for this component.
   * @return A non-<code>null</code> <code>JpxLocaleProvider</code> instance for this component.
   */
  public JpxLocaleProvider getLocaleProvider() {
    // A null own provider means the provider is found through the parent chain, so the result
    // depends on where the component sits in the hierarchy.
    if (_localeProvider != null) {
      return _localeProvider;
    }

    return _JpxLocaleProviderHelpers._findComponentLocaleProvider(this.getParent());
  }

  /**
   * Sets the <code>JpxLocaleProvider</code> instance for this component.
   * @param localeProvider A <code>JpxLocaleProvider</code> instance.
   */
  public void setLocaleProvider(final JpxLocaleProvider localeProvider) {
    // Passing null drops the own provider and falls back to the parent's.
    _localeProvider = localeProvider;

    if (_constructed) {
      requestRefresh(JpxRefreshMode.LOCALE);
    }

    return;
  }

  /* End implementation of the abstract/interface methods section */

  /* Wrapup section */

  /**
   * Finishes construction of the <code>JpxTextField</code> instance.
   */
  private final void _finishJpxTextFieldConstruction() {
    // Runs after the superclass constructor, so any refresh requested from inside it was skipped;
    // the flag is set last so nothing refreshes before the fields exist.
    _refreshUnderway = false;
    _localeProvider = null;

    _constructed = true;

    return;
  }

  /* End wrapup section */

  /* Field section */

  /**
   * <code>true</code> if this component's constructor has executed successfully,
   * <code>false</code> otherwise..
   */
  private boolean _constructed;

  /**
   * <code>true</code> if a refresh operation is in progress; otherwise <code>false</code>.
   */
  private boolean _refreshUnderway;

  /**
   * <code>JpxLocaleProvider</code> instance associated with this object.
   */
  private JpxLocaleProvider _localeProvider;

  /* End field section */
}

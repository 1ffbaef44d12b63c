package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Enhanced version of a <code>JTextPane</code> that makes
 * it easier to write internationalized Swing applications.
 */
public class JpxTextPane extends JTextPane implements JpxRefreshableComponent, JpxLocaleConsumer {

  /* Constructor section */

  /**
   * Default constructor for a <code>JpxTextPane</code>.
   */
  public JpxTextPane() {
    _finishJpxTextPaneConstruction();
  }

  /**
   * Constructor for a <code>JpxTextPane</code> instance.
   * @param doc A <code>StyledDocument</code>to be set as the model to be displayed.
   */
  public JpxTextPane(StyledDocument doc) {
    super(doc);

    _finishJpxTextPaneConstruction();
  }

  /* End Constructor section */

  /* Implementation of the abstract/interface methods section */

  /**
   * Sets the <code>Locale</code> to be used in the GUI.
   */
  public void setLocale(final Locale newLocale) {
    // A null locale is rejected here rather than passed to the superclass.
    JpxContract.ensureParameter(newLocale != null, "newLocale");

    super.setLocale(newLocale);

    // The superclass constructor may call setLocale before this subclass finishes; no refresh is
    // queued until construction completes.
    if (_constructed) {
      requestRefresh(JpxRefreshMode.LOCALE);
    }

    return;
  }

  /**
   * Internal method to notify this component that a refresh is beginning.
   */
  public boolean beginRefresh(final JpxRefreshMode refreshMode) {
    // Returns false while a refresh is running, so a nested refresh of this component is skipped
    // rather than repeated.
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
    // Clears the guard; leaving it set would block all later refreshes.
    _refreshUnderway = false;

    return;
  }

  /**
   * Refreshes this component.
   */
  public void refresh(final JpxRefreshMode refreshMode) {
    // updateUI is called only for modes that ask for a look-and-feel change.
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
    // Without an own provider, the lookup goes through the parent, so a pane not yet added to a
    // container depends on how a null parent is handled.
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
    // Setting null reverts to the inherited provider; a locale refresh follows once constructed.
    _localeProvider = localeProvider;

    if (_constructed) {
      requestRefresh(JpxRefreshMode.LOCALE);
    }

    return;
  }

  /* End implementation of the abstract/interface methods section */

  /* Wrapup section */

  /**
   * Completes instance construction.
   */
  private final void _finishJpxTextPaneConstruction() {
    // The constructed flag goes last, so refresh requests only start after the fields are in their
    // initial state.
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

package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Enhanced version of a <code>JToggleButton</code> that makes
 * it easier to write internationalized Swing applications.
 */
public class JpxToggleButton extends JToggleButton implements JpxRefreshableComponent, JpxLocaleConsumer {

  /* Constructor section */

  /**
   * Default constructor for a <code>JpxToggleButton</code>.
   */
  public JpxToggleButton() {

    _finishJpxToggleButtonConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToggleButton</code> instance.
   * @param a Action associated with this button.
   */
  public JpxToggleButton(Action a) {
    super(a);

    _finishJpxToggleButtonConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToggleButton</code> instance.
   * @param icon Icon to use for this button.
   */
  public JpxToggleButton(final Icon icon) {
    super(icon);

    _finishJpxToggleButtonConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToggleButton</code> instance.
   * @param icon Icon to use for this button.
   * @param selected Whether the button is selected by default.
   */
  public JpxToggleButton(final Icon icon, final boolean selected) {
    super(icon, selected);

    _finishJpxToggleButtonConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToggleButton</code> instance.
   * @param text Text to display on this button.
   */
  public JpxToggleButton(final String text) {
    super(text);

    _finishJpxToggleButtonConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToggleButton</code> instance.
   * @param text Text to display on this button.
   * @param selected Whether the button is selected by default.
   */
  public JpxToggleButton(final String text, final boolean selected) {
    super(text, selected);

    _finishJpxToggleButtonConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToggleButton</code> instance.
   * @param text Text to display on this button.
   * @param icon Icon to use for this button.
   */
  public JpxToggleButton(final String text, final Icon icon) {
    super(text, icon);

    _finishJpxToggleButtonConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToggleButton</code> instance.
   * @param text Text to display on this button.
   * @param icon Icon to use for this button.
   * @param selected Whether the button is selected by default.
   */
  public JpxToggleButton(final String text, final Icon icon, final boolean selected) {
    super(text, icon, selected);

    _finishJpxToggleButtonConstruction();

    return;
  }

  /* End Constructor section */

  /* Implementation of the abstract/interface methods section */

  /**
   * Sets the <code>Locale</code> to be used in the GUI.
   */
  public void setLocale(final Locale newLocale) {
    // Null locales are rejected before the superclass is updated.
    JpxContract.ensureParameter(newLocale != null, "newLocale");

    super.setLocale(newLocale);

    // The superclass constructor may call setLocale before the subclass fields are ready; the flag
    // holds back refreshes until construction completes.
    if (_constructed) {
      requestRefresh(JpxRefreshMode.LOCALE);
    }

    return;
  }

  /**
   * Internal method to notify this component that a refresh is beginning.
   */
  public boolean beginRefresh(final JpxRefreshMode refreshMode) {
    // Guards against re-entry: a second begin while a refresh is running returns false and the
    // refresher skips this component.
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
    // Has to follow each successful beginRefresh; otherwise the component refuses every later
    // refresh.
    _refreshUnderway = false;

    return;
  }

  /**
   * Refreshes this component.
   */
  public void refresh(final JpxRefreshMode refreshMode) {
    // Only look-and-feel modes reinstall the UI delegate; children are refreshed in every mode.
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
    // An own provider wins; otherwise the lookup starts at the parent, so the answer changes when
    // the button is moved to another container.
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
    // Null clears the own provider and returns to the inherited one.
    _localeProvider = localeProvider;

    if (_constructed) {
      requestRefresh(JpxRefreshMode.LOCALE);
    }

    return;
  }

  /* End implementation of the abstract/interface methods section */

  /* Wrapup section */

  /**
   * Finishes construction of this component.
   */
  private final void _finishJpxToggleButtonConstruction() {
    // The constructed flag is set last, so no refresh runs against uninitialized state.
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

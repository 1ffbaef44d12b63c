package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Enhanced version of a <code>JToolBar</code> that makes it
 * easier to write internationalized Swing applications.
 */
public class JpxToolBar extends JToolBar implements JpxRefreshableComponent, JpxLocaleConsumer {

  /* Constructor section */

  /**
   * Constructor for a <code>JpxToolBar</code> class.
   */
  public JpxToolBar() {

    _finishJpxToolBarConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToolBar</code> class.
   * @param orientation Alignment of tools in the toolbar.
   */
  public JpxToolBar(final int orientation) {
    super(orientation);

    _finishJpxToolBarConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToolBar</code> class.
   * @param name Name of this toolbar.
   */
  public JpxToolBar(final String name) {
    super(name);

    _finishJpxToolBarConstruction();

    return;
  }

  /**
   * Constructor for a <code>JpxToolBar</code> class.
   * @param name Name of this toolbar.
   * @param orientation Alignment of tools in the toolbar.
   */
  public JpxToolBar(final String name, final int orientation) {
    super(name, orientation);

    _finishJpxToolBarConstruction();

    return;
  }

  /* End Constructor section */

  /* Implementation of the abstract/interface methods section */

  /**
   * Set the <code>Locale</code> to be used in the GUI.
   */
  public void setLocale(final Locale newLocale) {
    // Unlike the other components, this one does not reject a null locale before the superclass
    // call.
    super.setLocale(newLocale);

    // Locale changes made during superclass construction do not queue a refresh.
    if (_constructed) {
      requestRefresh(JpxRefreshMode.LOCALE);
    }

    return;
  }

  /**
   * Internal method to notify this component that a refresh is beginning.
   */
  public boolean beginRefresh(final JpxRefreshMode refreshMode) {
    // A nested refresh returns false and is skipped while one is already running.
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
    // Clears the guard so later refreshes are accepted again.
    _refreshUnderway = false;

    return;
  }

  /**
   * Refreshes this component.
   */
  public void refresh(final JpxRefreshMode refreshMode) {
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
    if (_localeProvider != null) {
      return _localeProvider;
    }

    // Without an own provider, the parent chain decides the provider.
    return _JpxLocaleProviderHelpers._findComponentLocaleProvider(this.getParent());
  }

  /**
   * Sets the <code>JpxLocaleProvider</code> instance for this component.
   * @param localeProvider A <code>JpxLocaleProvider</code> instance.
   */
  public void setLocaleProvider(final JpxLocaleProvider localeProvider) {
    _localeProvider = localeProvider;

    if (_constructed) {
      requestRefresh(JpxRefreshMode.LOCALE);
    }

    return;
  }

  /**
   * Adds a button to the toolbar using an existing <code>Action</code> instance
   * to define the button's button image, description text, etc.
   */
  public JButton addImageButton(final Action a) {
    // Buttons made from an action show only their icon: the text is cleared, and they do not take
    // focus, so clicking one leaves keyboard focus where it was.
    JpxContract.ensureParameter(a != null, "a");

    JButton button;

    button = super.add(a);
    button.setFocusable(false);
    button.setText("");

    return button;
  }

  /* End implementation of abstract/interface methods */

  /* Wrapup section */

  private final void _finishJpxToolBarConstruction() {
    // The bar is fixed in place, shows rollover highlighting and never takes focus itself.
    setRollover(true);
    setFloatable(false);
    setFocusable(false);

    // _refreshUnderway is not reset here and stays at its default false.
    _localeProvider = null;

    _constructed = true;

    return;
  }

  /* End wrapup section */

  /* Field section */

  /**
   * <code>true</code> if a refresh operation is in progress; otherwise <code>false</code>.
   */
  private boolean _refreshUnderway;

  /**
   * <code>true</code> if this component's constructor has executed,
   * <code>false</code> otherwise.
   */
  private boolean _constructed;

  /**
   * <code>JpxLocaleProvider</code> associated with this object.
   */
  private JpxLocaleProvider _localeProvider;

  /* End field section */
}

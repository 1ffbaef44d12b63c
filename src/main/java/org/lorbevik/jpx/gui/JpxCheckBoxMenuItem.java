package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * JPX annotated <code>JCheckBoxMenuItem</code>. {@link JpxCheckBoxMenuItem}
 * contains <em>JPX-specific</em> annotations for the standard
 * {@link javax.swing.JCheckBoxMenuItem} component, and supports the
 * {@link JpxRefreshableComponent} and {@link JpxLocaleConsumer} interfaces.
 * 
 * 
 * @platform Desktop
 */
public class JpxCheckBoxMenuItem
	extends JCheckBoxMenuItem
	implements JpxRefreshableComponent, JpxLocaleConsumer
{

  /***************************************
	 * Construction
	 ***************************************/

  /**
   * Creates an initially unselected check box menu item with no set text or
   * icon.
   * 
   */
	public JpxCheckBoxMenuItem() {
		_finishJpxCheckBoxMenuItemConstruction();
	}

  /**
   * Creates a menu item whose properties are taken from the <code>Action</code>
   * supplied.
   * 
   * @param action An {@link javax.swing.Action} defining button properties.
   */
	public JpxCheckBoxMenuItem(Action action) {
		super(action);
		_finishJpxCheckBoxMenuItemConstruction();
	}

  /**
   * Creates an initially unselected check box menu item with an icon.
   * 
   * @param icon The Icon image to display.
   */
	public JpxCheckBoxMenuItem(Icon icon) {
		super(icon);
		_finishJpxCheckBoxMenuItemConstruction();
	}

  /**
   * Creates an initially unselected check box menu item with text.
   * 
   * @param text The text for the check box menu item.
   */
	public JpxCheckBoxMenuItem(String text) {
		super(text);
		_finishJpxCheckBoxMenuItemConstruction();
	}

  /**
   * Creates a check box menu item with text and specifies whether or not it is
   * initially selected.
   * 
   * @param text The text for the check box menu item.
   * @param selected indicates whether the menu item is selected.
   */
	public JpxCheckBoxMenuItem(String text, boolean selected) {
		super(text, selected);
		_finishJpxCheckBoxMenuItemConstruction();
	}

  /**
   * Creates an initially unselected check box menu item with the specified text
   * and icon.
   * 
   * @param text The text for the menu item.
   * @param icon The Icon image to display.
   */

	public JpxCheckBoxMenuItem(String text, Icon icon) {
		super(text, icon);
		_finishJpxCheckBoxMenuItemConstruction();
	}

  /**
   * Creates a check box menu item with text and icon, and specifies whether or
   * not it is initially selected.
   * 
   * @param text The text for the menu item.
   * @param icon The Icon image to display.
   * @param selected indicates whether the menu item is selected.
   */

	public JpxCheckBoxMenuItem(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		_finishJpxCheckBoxMenuItemConstruction();
	}

	/***************************************
	 * Overiding Methods
	 ***************************************/

  /**
   * Set the locale of this object.
   * 
   * @param newLocale The new locale.
   * @precondition (newLocale != null)
   * @requiredContractEnableMode ALWAYS
   * @invariant $classInvariants$
   * @requiredContractEnableMode ENABLED
   */
  public void setLocale(Locale newLocale)
  {
    JpxContract.ensureParameter(newLocale != null, "newLocale");
    
    super.setLocale(newLocale);
    
    // JCheckBoxMenuItem construction may call setLocale before this class's fields are set. The
    // guard holds off refreshes until _finishJpxCheckBoxMenuItemConstruction marks the object
    // complete.
    if (_constructed == true)
    {
      requestRefresh(JpxRefreshMode.LOCALE);
    }
  }
	
  
  /**
   * Implements a refresh mutex.
   * 
   * @param refreshMode Refresh mode to perform the refresh in.
   * @return <code>false</code> if the refresh mutex could not be obtained.
   * @invariant $classInvariants$
   */
  public boolean beginRefresh(JpxRefreshMode refreshMode) {
    // A second beginRefresh without an endRefresh returns false, so the caller must not run the
    // refresh body.
    if (_refreshUnderway)
    {
      return (false);
    }
    _refreshUnderway = true;
    return (true);
  }

  /**
   * Frees the refresh mutex.
   * 
   * <p>
   * <strong><font color="red">Note:</font></strong> the refreshMode parameter
   * is ignored.
   * </p>
   * 
   * @param refreshMode Refresh mode to perform the refresh in.
   * @invariant $classInvariants$
   */
  public void endRefresh(JpxRefreshMode refreshMode) {
    // Releases the guard without checking the mode; every beginRefresh that returned true needs
    // exactly one call here.
    _refreshUnderway = false;
  }
 
  /**
   * Refresh this component including children.
   * 
   * <p>
   * Calls the {@link #updateUI} method when the look and feel is to be
   * refreshed, then refreshes the children.
   * </p>
   * 
   * @param refreshMode Refresh mode to use for the refresh.
   * @invariant $classInvariants$
   */
  public void refresh(JpxRefreshMode refreshMode)
  {
    if (refreshMode.lookAndFeel == true)
    {
        // Refresh items that are specific to the look and feel.
        updateUI();
    }
    // Runs for every mode, so a locale-only refresh still reaches children.
    _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
  }
  
	public void requestRefresh(JpxRefreshMode refreshMode)
	{
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");

		_JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
	}

	public void requestRefresh()
	{
		requestRefresh(JpxRefreshMode.DEFAULT);
	}

	public void performRefresh(JpxRefreshMode refreshMode)
	{
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");

		_JpxRefresher._getInstance()._performRefresh(this, refreshMode);
	}

	public void performRefresh()
	{
		performRefresh(JpxRefreshMode.DEFAULT);
	}

	public boolean hasOwnLocaleProvider()
	{
		if (_localeProvider != null)
		{
			// A locale provider has been assigned to this component.
			return true;
		}
		// No locale provider has been assigned explicitly by the user.
		return false;
	}

	public JpxLocaleProvider getLocaleProvider()
	{
		if (_localeProvider != null)
		{
			// A locale provider has been assigned to this component.
			return _localeProvider;
		}
		// No locale provider has been assigned explicitly by the user.
		return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
	}

	public void setLocaleProvider(JpxLocaleProvider localeProvider)
	{
		// Assign the given locale provider.
		_localeProvider = localeProvider;
		// Providers assigned during construction skip the refresh, because _constructed is still
		// false then.
		if (_constructed == true)
		{
			// Refresh locale-specific resources.
			requestRefresh(JpxRefreshMode.LOCALE);
		}
	}

	/***************************************
	 * Private / Protected
	 ***************************************/

	// Mutex used for refreshing.
	private boolean _refreshUnderway;

	// Indicates that the construction of this component has been completed.
	private boolean _constructed;

	// Locale provider used by this component.
	private JpxLocaleProvider _localeProvider;

	/**
	 * Resets the fields after the Swing superclass constructor has run. This drops any provider
	 * the superclass may have set through an override during construction.
	 */
	private final void _finishJpxCheckBoxMenuItemConstruction()
	{
		// Mark construction process as completed.
		_refreshUnderway = false;
		_localeProvider = null;
		_constructed = true;
	}
}

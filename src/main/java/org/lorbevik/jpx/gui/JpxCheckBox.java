package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * JPX annotated <code>JCheckBox</code>. {@link JpxCheckBox} contains
 * <em>JPX-specific</em> annotations for the the standard
 * {@link javax.swing.JCheckBox} component, and supports the
 * {@link JpxRefreshableComponent} and {@link JpxLocaleConsumer} interfaces.
 * 
 * 
 * @platform Desktop
 */
public class JpxCheckBox
	extends JCheckBox
	implements JpxRefreshableComponent, JpxLocaleConsumer
{

	/***************************************
	 * Construction
	 ***************************************/

  /**
   * Creates an initially unselected check box button with no text, no icon.
   * 
   */
	public JpxCheckBox() {
		_finishJpxCheckBoxConstruction();
	}

  /**
   * Creates a check box where properties are taken from the Action supplied.
   * 
   * @param action an {@link javax.swing.Action} defining button properties.
   */
	public JpxCheckBox(Action action) {
		super(action);
		_finishJpxCheckBoxConstruction();
	}

  /**
   * Creates an initially unselected check box with an icon.
   * 
   * @param icon The Icon image to display.
   */
	public JpxCheckBox(Icon icon) {
		super(icon);
		_finishJpxCheckBoxConstruction();
	}

  /**
   * Creates a check box with an icon and specifies whether or not it is
   * initially selected.
   * 
   * @param icon The Icon image to display.
   * @param selected is true if the check box is initially selected; false
   *          otherwise.
   */
	public JpxCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
		_finishJpxCheckBoxConstruction();
	}

  /**
   * Creates an initially unselected check box with text.
   * 
   * @param text The text for the check box.
   */
	public JpxCheckBox(String text) {
		super(text);
		_finishJpxCheckBoxConstruction();
	}

  /**
   * Creates a check box with text and specifies whether or not it is initially
   * selected.
   * 
   * @param text The text for the check box.
   * @param selected is true if the check box is initially selected; false
   *          otherwise.
   */
	public JpxCheckBox(String text, boolean selected) {
		super(text, selected);
		_finishJpxCheckBoxConstruction();
	}

  /**
   * Creates an initially unselected check box with the specified text and icon.
   * 
   * @param text The text for the check box.
   * @param icon The Icon image to display.
   */
	public JpxCheckBox(String text, Icon icon) {
		super(text, icon);
		_finishJpxCheckBoxConstruction();
	}

  /**
   * Creates a check box with text and icon, and specifies whether or not it is
   * initially selected.
   * 
   * @param text The text for the check box.
   * @param icon The Icon image to display.
   * @param selected is true if the check box is initially selected; false
   *          otherwise.
   */
	public JpxCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		_finishJpxCheckBoxConstruction();
	}

	/***************************************
	 * Overridden Methods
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
    // A null locale is rejected before the Swing superclass sees it.
    JpxContract.ensureParameter(newLocale != null, "newLocale");
    
    super.setLocale(newLocale);
    
    // Skips the refresh while the JCheckBox constructor is still running. At that point
    // _constructed is still false, and the refresh machinery would see a partly built object.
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
    // Acts as a re-entrancy guard, not a thread lock. It only works if every successful
    // beginRefresh is paired with endRefresh.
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
    // Clears the flag whatever the mode, so a mismatched mode still frees the guard.
    _refreshUnderway = false;
  }

  /**
   * Refresh this component including children.
   * 
   * <p>
   * Calls the {@link #updateUI()} method when the look and feel is to be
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
    // Child refresh happens even when look and feel is not refreshed, so locale changes still
    // reach descendants.
    _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
  }

	public void requestRefresh(JpxRefreshMode refreshMode)
	{
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");

		// Requests go to the shared _JpxRefresher instance rather than refreshing in place.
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
		// Assigning null here brings back lookup through the parent chain; the refresh then picks
		// up the inherited locale.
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
   * Must be the last call in each constructor, because setting _constructed here is what enables
   * refreshes from setLocale and setLocaleProvider.
   */
  private final void _finishJpxCheckBoxConstruction()
  {
    // Mark construction process as completed.
    _refreshUnderway = false;
    _localeProvider = null;
    _constructed = true;
  }

}

package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * JPX annotations <code>JButton</code>. {@link JpxButton} contains <em>JPX-specific</em> annotations
 * for the standard {@link javax.swing.JButton} component, and supports the {@link JpxRefreshableComponent}
 *  and {@link JpxLocaleConsumer} interfaces.
 *
 *
 *  @platform Desktop
 */
public class JpxButton
	extends JButton
	implements JpxRefreshableComponent, JpxLocaleConsumer
{

	/***************************************
	 * Construction
	 ***************************************/

  /**
   * Creates a button with no set text or icon.
   *
   */
	public JpxButton() {
		_finishJpxButtonConstruction();
	}

  /**
   * Creates a button where properties are taken from the
   * <code>Action<code> supplied.
   *
   * @param a An {@link javax.swing.Action} defining button properties.
   */
	public JpxButton(Action a) {
		super(a);
		_finishJpxButtonConstruction();
	}

  /**
   * Creates a button with an icon.
   *
   * @param icon The icon for the button.
   */
	public JpxButton(Icon icon) {
		super(icon);
		_finishJpxButtonConstruction();
	}

  /**
   * Creates a button with text.
   *
   * @param text The text of the button.
   */
	public JpxButton(String text) {
		super(text);
		_finishJpxButtonConstruction();
	}

  /**
   * Creates a button with initial text and an icon.
   *
   * @param text The initial text for the button.
   * @param icon The icon for the button.
   */
	public JpxButton(String text, Icon icon) {
		super(text, icon);
		_finishJpxButtonConstruction();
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
    // The check runs before super.setLocale, so a null locale never reaches the Swing component.
    JpxContract.ensureParameter(newLocale != null, "newLocale");
    
    super.setLocale(newLocale);
    
    // A superclass constructor may call setLocale before this subclass's fields are initialized.
    // The _constructed flag stays false until construction finishes, which skips the refresh on a
    // half-built object.
    if (_constructed == true)
    {
      requestRefresh(JpxRefreshMode.LOCALE);
    }
  }
	
  /**
   * Implements a refresh mutex. 
   * 
   * @param refreshMode Refresh mode to perform the refresh in.
   * @return false if the refresh mutex could not be obtained.
   * @invariant $classInvariants$
   */
  public boolean beginRefresh(JpxRefreshMode refreshMode) {
    // This is a plain flag, not a thread lock. A nested beginRefresh returns false until
    // endRefresh clears it, so refresh is not re-entered.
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
    // Children are always refreshed, even when look and feel is not part of the mode.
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
  
  public JpxLocaleProvider getLocaleProvider() {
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
    // A provider set during construction does not trigger a refresh.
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
   * Called last in every constructor, after super(...), so that _constructed is true only once the
   * whole object exists.
   */
  private final void _finishJpxButtonConstruction()
  {
    // Mark construction process as completed.
    _refreshUnderway = false;
    _localeProvider = null;
    _constructed = true;
  }

}

/*
 * Dialog that takes part in the JPX refresh and locale mechanism and can place itself centred on
 * its parent or on the screen. Both constructors pass the owner, title and modality to JDialog,
 * then run one shared finishing step that sets look defaults and marks construction as done.
 * Showing the dialog triggers a full refresh first. Refresh requests and executions go to the
 * shared _JpxRefresher instance, while beginRefresh and endRefresh keep a flag that refuses nested
 * refreshes. Locale lookup prefers a provider set on the dialog and otherwise falls back to the
 * default provider.
 */
package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxDefaultLocaleProvider;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * A dialog with the right default settings and additional JPX specific
 * function.
 */
public class JpxDialog
	extends JDialog
	implements JpxRefreshableComponent, JpxLocaleConsumer
{
    // ----------------------------------------------------------------------
    // Public Construction
    // ----------------------------------------------------------------------

    /**
     * Create a dialog belonging to a parent frame.
     *
     * @param parent		parent frame. Using null is discouraged.
     * @param title		the title text displayed within the frame
     * @param modal	    	true to create a modal dialog
     */
    public JpxDialog(Frame parent, String title, boolean modal)
    {
	super(parent, title, modal);

	_finishJpxDialogConstruction();
    }

    /**
     * Create a dialog belonging to a parent dialog.
     *
     * @param parent		parent dialog. Using null is discouraged.
     * @param title		the title text displayed within the frame
     * @param modal	    	true to create a modal dialog
     */
    public JpxDialog(Dialog parent, String title, boolean modal)
    {
	super(parent, title, modal);

	_finishJpxDialogConstruction();
    }

    // ----------------------------------------------------------------------
    // Properties
    // ----------------------------------------------------------------------

    public void setVisible(boolean b)
    {
	// The refresh runs before showing, so the first paint already reflects current state. For a
	// modal dialog super.setVisible(true) blocks until the dialog is hidden, so a refresh placed
	// after it would come too late. Hiding does no refresh.
	if (b)
	    performRefresh(JpxRefreshMode.ALL);

	super.setVisible(b);
    }

    // ----------------------------------------------------------------------
    // JpxRefreshableComponent Implementation
    // ----------------------------------------------------------------------

    public boolean beginRefresh(JpxRefreshMode refreshMode)
    {
	// Returns false while an earlier beginRefresh has not been matched by endRefresh, so refreshes
	// of this dialog cannot nest; the mode plays no part in the decision.
	if (_refreshUnderway) return false;
	_refreshUnderway = true;
	return true;
    }

    public void endRefresh(JpxRefreshMode refreshMode)
    {
	_refreshUnderway = false;
    }

    public void refresh(JpxRefreshMode refreshMode)
    {
        // The dialog itself holds nothing to update, so refreshing it only passes the mode on to
        // its child components.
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

    // ----------------------------------------------------------------------
    // JpxLocaleConsumer Implementation
    // ----------------------------------------------------------------------

    public boolean hasOwnLocaleProvider()
    {
	if (_localeProvider != null)
	    return true;

	return false;
    }

    public JpxLocaleProvider getLocaleProvider()
    {
	// Without its own provider the dialog uses the shared default one; the owner window's provider
	// is not consulted.
	if (_localeProvider != null)
	    return _localeProvider;

	return JpxDefaultLocaleProvider.getInstance();
    }

    public void setLocaleProvider(JpxLocaleProvider localeProvider)
    {
	_localeProvider = localeProvider;

	// _constructed stays false until the finishing step has run, so a call reaching here earlier
	// only stores the provider and requests no locale refresh.
	if (_constructed)
	    requestRefresh(JpxRefreshMode.LOCALE);
    }

    // ----------------------------------------------------------------------
    // Public Functions
    // ----------------------------------------------------------------------

    public void centerInParent()
    {
	_centerIn(getParent());
    }

    /**
     * Packs first so the bounds match the preferred size of the contents, then aligns the dialog's
     * centre with the parent's and clamps it into the usable screen area. Example: a parent at x
     * 100 that is 800 wide and a dialog 300 wide give x = 100 + (800 - 300) / 2 = 350.
     */
    private void _centerIn(Component parent)
    {
	/* Get initial size and preferred size and make sure they match. */
        pack();

        Rectangle bounds = getBounds();
        Rectangle parentBounds = parent.getBounds();
        Rectangle dialogPosition = new Rectangle(
				    parentBounds.x + (parentBounds.width - bounds.width) / 2,
				    parentBounds.y + (parentBounds.height - bounds.height) / 2,
				    bounds.width,
				    bounds.height);
							    
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Insets screenInsets =
            Toolkit.getDefaultToolkit().getScreenInsets(
                GraphicsEnvironment.getLocalGraphicsEnvironment().
                    getDefaultScreenDevice().getDefaultConfiguration());

	/* Make sure the window is entirely on the screen. */
        if (dialogPosition.x + dialogPosition.width >
			screenSize.width - screenInsets.right)
        {
            dialogPosition.x = screenSize.width - screenInsets.right -
                dialogPosition.width;
        }

        if (dialogPosition.y + dialogPosition.height >
			screenSize.height - screenInsets.bottom)
        {
            dialogPosition.y = screenSize.height - screenInsets.bottom -
                dialogPosition.height;
        }

        // The left and top checks run after the right and bottom ones, so a dialog larger than the
        // usable area keeps its top-left corner visible and overflows right or down instead.
        // Example: on a 1920 wide screen without insets, a 300 wide dialog at x 1800 is first
        // moved to 1620.
        if (dialogPosition.x < screenInsets.left)
	    dialogPosition.x = screenInsets.left;

        if (dialogPosition.y < screenInsets.top)
	    dialogPosition.y = screenInsets.top;
        
        setBounds(
	    dialogPosition.x,
	    dialogPosition.y,
	    bounds.width,
	    bounds.height);
    }
    
    public void centerInScreen()
    {
	/* Get initial size and preferred size and make sure they match. */
        pack();

        Rectangle bounds = getBounds();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Insets screenInsets =
            Toolkit.getDefaultToolkit().getScreenInsets(
                GraphicsEnvironment.getLocalGraphicsEnvironment().
                    getDefaultScreenDevice().getDefaultConfiguration());

	// Centres within the usable area, the screen minus its insets. Example: a 1920 x 1080 screen
	// with a 40 pixel bottom inset and a 400 x 300 dialog give x = (1920 - 400) / 2 = 760 and y =
	// (1080 - 40 - 300) / 2 = 370.
	Rectangle dialogPosition = new Rectangle(
	    screenInsets.left + (screenSize.width - screenInsets.left -
		screenInsets.right - bounds.width) / 2,
	    screenInsets.top + (screenSize.height - screenInsets.top -
		screenInsets.bottom - bounds.height) / 2,
	    bounds.width,
	    bounds.height);
	
        /* Make sure the window is entirely on the screen. */
        if (dialogPosition.x + dialogPosition.width >
			screenSize.width - screenInsets.right)
        {
            dialogPosition.x = screenSize.width - screenInsets.right -
                dialogPosition.width;
        }

        if (dialogPosition.y + dialogPosition.height >
			screenSize.height - screenInsets.bottom)
        {
            dialogPosition.y = screenSize.height - screenInsets.bottom -
                dialogPosition.height;
        }

        if (dialogPosition.x < screenInsets.left)
	    dialogPosition.x = screenInsets.left;

        if (dialogPosition.y < screenInsets.top)
	    dialogPosition.y = screenInsets.top;
        
        setBounds(
	    dialogPosition.x,
	    dialogPosition.y,
	    bounds.width,
	    bounds.height);
    }

    /**
     * A null parent centres on the screen; any other centres on the given parent, owner or not.
     */
    public void center(Frame parent)
    {
	if (parent == null)
	    centerInScreen();
	else
	    _centerIn(parent);
    }

    public void center(Dialog parent)
    {
	if (parent == null)
	    centerInScreen();
	else
	    _centerIn(parent);
    }

    // ----------------------------------------------------------------------
    // Public Static Functions
    // ----------------------------------------------------------------------

    public static JpxLocaleProvider getParentLocaleProvider(Component parent)
    {
	// Static so that subclasses can obtain a locale for the arguments of their super constructor
	// call, where no instance method may be used yet.
	return _JpxLocaleProviderHelpers._findComponentLocaleProvider(parent);
    }

    // ----------------------------------------------------------------------
    // Private Functions
    // ----------------------------------------------------------------------

    private final void _finishJpxDialogConstruction()
    {
	_refreshUnderway = false;
	_localeProvider = null;

	// The root pane is painted opaque in the control colour with a 10 pixel empty border on every
	// side, so content added later sits inset from the window edges; the user cannot resize the
	// dialog.
	getRootPane().setBackground(JpxSystemColor.getControl());
	setResizable(false);
	getRootPane().setOpaque(true);
	getRootPane().setBorder(new EmptyBorder(10, 10, 10, 10));

	// Set last, so the locale setter starts requesting refreshes only once the dialog is fully set
	// up.
	_constructed = true;
    }

    // ----------------------------------------------------------------------
    // Private Data
    // ----------------------------------------------------------------------

    private boolean _constructed;

    private boolean _refreshUnderway;

    private JpxLocaleProvider _localeProvider;
}

/*
 * JEditorPane that takes part in the JPX refresh and locale mechanism. Each constructor forwards
 * to JEditorPane and then runs a finishing step that clears the refresh flag and provider and
 * marks construction done; after that, locale changes request a LOCALE refresh through the shared
 * _JpxRefresher. A refresh reinstalls the UI delegate when the mode asks for look and feel, then
 * passes the mode on to child components. Without its own provider the pane searches for one
 * starting at its current parent.
 */
package org.lorbevik.jpx.gui;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.JEditorPane;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * A scrollable text editor pane with the right defaults and additional
 * JPX specific functions.
 */
public class JpxEditorPane
	extends JEditorPane
	implements JpxRefreshableComponent, JpxLocaleConsumer
{
    // ----------------------------------------------------------------------
    // Public Construction
    // ----------------------------------------------------------------------

    public JpxEditorPane()
    {
	_finishJpxEditorPaneConstruction();
    }

    public JpxEditorPane(String url)
    throws IOException
    {
	super(url);

	_finishJpxEditorPaneConstruction();
    }

    public JpxEditorPane(String type, String text)
    {
	super(type, text);

	_finishJpxEditorPaneConstruction();
    }

    public JpxEditorPane(URL initialPage)
    throws IOException
    {
	super(initialPage);

	_finishJpxEditorPaneConstruction();
    }

    // ----------------------------------------------------------------------
    // JComponent Overrides and Implementations
    // ----------------------------------------------------------------------

    public void setLocale(Locale newLocale)
    {
	JpxContract.ensureParameter(newLocale != null, "newLocale");

	super.setLocale(newLocale);

	// _constructed stays false until the finishing step has run, so a call reaching here earlier
	// only sets the locale.
	if (_constructed)
	    requestRefresh(JpxRefreshMode.LOCALE);
    }

    // ----------------------------------------------------------------------
    // Properties
    // ----------------------------------------------------------------------

    public Dimension getPreferredScrollableViewportSize()
    {
	Dimension size = super.getPreferredScrollableViewportSize();
	
	// The helper receives the same Dimension object that is returned, so any change it makes to it
	// becomes the preferred viewport size.
	_JpxScrollableHelpers._adjustPreferredScrollableViewportSize(
	    this,
	    size);

	return size;
    }

    // ------------------------------------------------------------------------
    // JpxRefreshableComponent Implementation.
    // ------------------------------------------------------------------------

    public boolean beginRefresh(JpxRefreshMode refreshMode)
    {
	// Returns false while an earlier beginRefresh has not been ended, so refreshes of this pane do
	// not nest.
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
	// updateUI reinstalls the current look and feel's delegate for this pane before its children
	// are refreshed.
	if (refreshMode.lookAndFeel)
	    updateUI();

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

    // ------------------------------------------------------------------------
    // JpxLocaleConsumer Implementation.
    // ------------------------------------------------------------------------

    public boolean hasOwnLocaleProvider()
    {
	if (_localeProvider != null)
	    return true;

	return false;
    }

    public JpxLocaleProvider getLocaleProvider()
    {
	if (_localeProvider != null)
	    return _localeProvider;

	// The search starts at the parent at the time of the call, so moving the pane into another
	// container can change the provider returned.
	return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    }

    public void setLocaleProvider(JpxLocaleProvider localeProvider)
    {
	_localeProvider = localeProvider;

	if (_constructed)
	    requestRefresh(JpxRefreshMode.LOCALE);
    }

    // ----------------------------------------------------------------------
    // Private Functions
    // ----------------------------------------------------------------------

    private final void _finishJpxEditorPaneConstruction()
    {
	_refreshUnderway = false;
	_localeProvider = null;

	_constructed = true;
    }

    // ----------------------------------------------------------------------
    // Private Data
    // ----------------------------------------------------------------------

    private boolean _constructed;

    /**
     * True between a beginRefresh that returned true and the matching endRefresh.
     */
    private boolean _refreshUnderway;

    private JpxLocaleProvider _localeProvider;
}

/*
 * A JMenuBar wired into the shared refresh and locale-provider scheme, with an add overload that
 * returns the added menu as a JpxMenu. Refresh requests and immediate refreshes go to the
 * _JpxRefresher singleton. refresh updates this bar's UI when the mode asks for look-and-feel,
 * then passes the children to that singleton. A busy flag lets beginRefresh refuse a second
 * refresh until endRefresh clears it.
 */
package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JMenuBar;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

//// Class //////////////////////////////////////////////////////////////////////

public class JpxMenuBar
extends JMenuBar
implements JpxRefreshableComponent, JpxLocaleConsumer
{
    public JpxMenuBar()
    {
        _finishJpxMenuBarConstruction();
    }
    
    public void setLocale(Locale locale)
    {
        super.setLocale(locale);
        // _constructed is false while the JMenuBar constructor runs, so locale changes made there
        // queue no refresh.
        if (_constructed)
        {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }
    
    public boolean beginRefresh(JpxRefreshMode refreshMode)
    {
        if (_refreshUnderway)
        {
            // Returns false while a refresh is underway; each true result needs a matching
            // endRefresh call.
            return false;
        }
        _refreshUnderway = true;
        return true;
    }
    
    public void endRefresh(JpxRefreshMode refreshMode)
    {
        _refreshUnderway = false;
    }
    
    public void refresh(JpxRefreshMode refreshMode)
    {
        if (refreshMode.lookAndFeel)
        {
            updateUI();
        }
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
            return true;
        }
        return false;
    }
    
    public JpxLocaleProvider getLocaleProvider()
    {
        if (_localeProvider != null)
        {
            return _localeProvider;
        }
        // Without an own provider, the search starts at the parent container.
        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    }
    
    public void setLocaleProvider(JpxLocaleProvider localeProvider)
    {
        _localeProvider = localeProvider;
        if (_constructed)
        {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }
    
    public JpxMenu add(JpxMenu menu)
    {
        // JMenuBar.add stores the menu; the same object is returned with its Jpx type.
        super.add(menu);
        return menu;
    }
    
    private final void _finishJpxMenuBarConstruction()
    {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }
    
    
    //// Fields /////////////////////////////////////////////////////////////////
    
    private boolean _refreshUnderway;
    private boolean _constructed;
    private JpxLocaleProvider _localeProvider;
}

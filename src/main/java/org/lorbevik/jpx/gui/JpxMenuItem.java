/*
 * A JMenuItem that joins the shared refresh and locale-provider scheme. Each constructor passes
 * its arguments to JMenuItem and then finishes construction: it resets the refresh flag and
 * provider, then marks the item constructed. From then on, setLocale and setLocaleProvider queue a
 * LOCALE refresh through the _JpxRefresher singleton, while performRefresh runs one through the
 * same singleton. refresh updates the UI for look-and-feel modes and then passes the children on.
 */
package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

//// Class //////////////////////////////////////////////////////////////////////

public class JpxMenuItem
extends JMenuItem
implements JpxRefreshableComponent, JpxLocaleConsumer
{
    public JpxMenuItem()
    {
        _finishJpxMenuItemConstruction();
    }
    
    public JpxMenuItem(Action action)
    {
        super(action);
        _finishJpxMenuItemConstruction();
    }
    
    public JpxMenuItem(Icon icon)
    {
        super(icon);
        _finishJpxMenuItemConstruction();
    }
    
    public JpxMenuItem(String text)
    {
        super(text);
        _finishJpxMenuItemConstruction();
    }
    
    public JpxMenuItem(String text, Icon icon)
    {
        super(text, icon);
        _finishJpxMenuItemConstruction();
    }
    
    public JpxMenuItem(String text, int mnemonic)
    {
        super(text, mnemonic);
        _finishJpxMenuItemConstruction();
    }
    
    public void setLocale(Locale locale)
    {
        super.setLocale(locale);
        // _constructed is false while the JMenuItem constructor runs, so locale changes made there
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
            // Returns false while a refresh is underway; only endRefresh clears the flag.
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
            // Only modes with the lookAndFeel flag rebuild this item's UI delegate.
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
        // A null provider is accepted; getLocaleProvider then falls back to searching from the
        // parent.
        _localeProvider = localeProvider;
        if (_constructed)
        {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }

    private final void _finishJpxMenuItemConstruction()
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

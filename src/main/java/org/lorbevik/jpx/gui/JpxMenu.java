/*
 * A JMenu whose item-adding methods create and return JpxMenuItem instances, plus the shared
 * refresh and locale-provider wiring. Adding or inserting an Action goes through the
 * createActionComponent factory. The item then passes to the JpxMenuItem overloads of add and
 * insert, which hand it to JMenu and return it with its Jpx type. Locale and provider changes
 * after construction queue a LOCALE refresh through the _JpxRefresher singleton.
 */
package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.JMenu;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

//// Class //////////////////////////////////////////////////////////////////////

public class JpxMenu
extends JMenu
implements JpxRefreshableComponent, JpxLocaleConsumer
{
    public JpxMenu()
    {
        _finishJpxMenuConstruction();
    }
    
    public JpxMenu(Action action)
    {
        super(action);
        _finishJpxMenuConstruction();
    }
    
    public JpxMenu(String text)
    {
        super(text);
        _finishJpxMenuConstruction();
    }

    public JpxMenu(String text, boolean tearOff)
    {
        super(text, tearOff);
        _finishJpxMenuConstruction();
    }

    public void setLocale(Locale locale)
    {
        super.setLocale(locale);
        // Calls made by the JMenu constructor happen while _constructed is still false, so they
        // queue no refresh.
        if (_constructed)
        {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }
    
    public JpxMenuItem add(Action action)
    {
        // createActionComponent can be overridden, so a subclass can supply a different
        // JpxMenuItem for the Action.
        JpxMenuItem menuItem = createActionComponent(action);
        return add(menuItem); // Use our own method.
    }
    
    public JpxMenuItem add(String text)
    {
        JpxMenuItem menuItem = new JpxMenuItem(text);
        return add(menuItem); // Use our own method.
    }
    
    protected JpxMenuItem createActionComponent(Action action)
    {
        return new JpxMenuItem(action);
    }
    
    public JpxMenuItem insert(Action action, int pos)
    {
        JpxMenuItem menuItem = createActionComponent(action);
        // JMenu.insert rejects a negative pos with an IllegalArgumentException.
        return insert(menuItem, pos); // Use our own method.
    }
    
    public boolean beginRefresh(JpxRefreshMode refreshMode)
    {
        if (_refreshUnderway)
        {
            // Refused while a refresh is underway; only endRefresh clears the flag.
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
        // A look-and-feel refresh updates this menu's own UI before its children are refreshed.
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
    
    /**
     * Delegates to JMenu.add and returns the same item, typed as JpxMenuItem, so callers need no
     * cast.
     */
    public JpxMenuItem add(JpxMenuItem menuItem)
    {
        super.add(menuItem);
        return menuItem;
    }
    
    public JpxMenuItem insert(JpxMenuItem menuItem, int pos)
    {
        super.insert(menuItem, pos);
        return menuItem;
    }

    private final void _finishJpxMenuConstruction()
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

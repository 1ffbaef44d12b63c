/*
 * A JLayeredPane that takes part in the shared refresh and locale-provider scheme. Changes to the
 * locale or to the locale provider queue a LOCALE refresh through the _JpxRefresher singleton.
 * refresh first updates the pane's own UI when the mode asks for look-and-feel, then hands the
 * children to that same singleton. A busy flag guards beginRefresh and endRefresh, and a
 * constructed flag stops setter calls made before construction ends from queueing refreshes.
 */
package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JLayeredPane;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

//// Class //////////////////////////////////////////////////////////////////////

public class JpxLayeredPane
extends JLayeredPane
implements JpxRefreshableComponent, JpxLocaleConsumer
{
    public JpxLayeredPane()
    {
        _finishJpxLayeredPaneConstruction();
    }
    
    public void setLocale(Locale newLocale)
    {
        JpxContract.ensureParameter(newLocale != null, "newLocale");
        super.setLocale(newLocale);
        // _constructed is still false while the JLayeredPane constructor runs, so a setLocale call
        // made from there sets the locale but requests no refresh.
        if (_constructed)
        {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }
    
    public boolean beginRefresh(JpxRefreshMode refreshMode)
    {
        // Returns false while a refresh is underway. Only endRefresh clears the flag, so each true
        // result must be paired with an endRefresh call, or every later refresh is refused.
        if (_refreshUnderway)
        {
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
        // The pane's own UI is updated before the children are refreshed.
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
        // Without an own provider, the lookup starts at the parent container, not at this pane.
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
    
    private final void _finishJpxLayeredPaneConstruction()
    {
        _refreshUnderway = false;
        _localeProvider = null;
        // Set last, so the flag becomes true only after the other fields are reset.
        _constructed = true;
    }
    
    
    //// Fields /////////////////////////////////////////////////////////////////
    
    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
}

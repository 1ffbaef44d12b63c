/*
 * Swing applet that joins the refresh and locale-provider scheme. Locale or provider changes queue
 * a LOCALE refresh through the shared _JpxRefresher. beginRefresh and endRefresh keep one refresh
 * from starting inside another, and refresh passes the work on to child components. Locale lookups
 * use the applet's own provider if one is set, otherwise the parent's.
 */
package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JApplet;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

public class JpxApplet extends JApplet implements JpxRefreshableComponent, JpxLocaleConsumer {

    public JpxApplet() {
	_finishJpxAppletConstruction();
    }

    @Override
    public void setLocale(Locale newLocale) {
	JpxContract.ensureParameter(newLocale != null, "newLocale");
	super.setLocale(newLocale);
	// If setLocale runs before this constructor body, for example from a superclass constructor,
	// _constructed is still false and no refresh is queued for the half-built applet.
	if(_constructed) {
	    requestRefresh(JpxRefreshMode.LOCALE);
	}
    }

    @Override
    public boolean beginRefresh(JpxRefreshMode refreshMode) {
	// A second begin while one is underway returns false, so a nested refresh is refused;
	// endRefresh clears the flag whatever mode it is given.
	if(_refreshUnderway) {
	    return false;
	} else {
	    _refreshUnderway = true;
	    return true;
	}
    }

    @Override
    public void endRefresh(JpxRefreshMode refreshMode) {
	_refreshUnderway = false;
    }

    @Override
    public void refresh(JpxRefreshMode refreshMode) {
	_JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    }

    @Override
    public void requestRefresh(JpxRefreshMode refreshMode) {
	JpxContract.ensureParameter(refreshMode != null, "refreshMode");
	_JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    }

    @Override
    public void requestRefresh() {
	requestRefresh(JpxRefreshMode.DEFAULT);
    }

    @Override
    public void performRefresh(JpxRefreshMode refreshMode) {
	JpxContract.ensureParameter(refreshMode != null, "refreshMode");
	_JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    }

    @Override
    public void performRefresh() {
	performRefresh(JpxRefreshMode.DEFAULT);
    }

    @Override
    public boolean hasOwnLocaleProvider() {
	if(_localeProvider != null) {
	    return true;
	} else {
	    return false;
	}
    }

    @Override
    public JpxLocaleProvider getLocaleProvider() {
	if(_localeProvider != null) {
	    return _localeProvider;
	} else {
	    // Without an own provider, the search starts at the parent, so the result depends on where
	    // the applet sits.
	    return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
	}
    }

    @Override
    public void setLocaleProvider(JpxLocaleProvider localeProvider) {
	// Passing null drops the own provider, so later lookups fall back to the parent.
	_localeProvider = localeProvider;
	if(_constructed) {
	    requestRefresh(JpxRefreshMode.LOCALE);
	}
    }

    /**
     * The fields have no initializers, so they keep whatever a superclass-triggered call set until
     * this method sets them and marks construction done.
     */
    private final void _finishJpxAppletConstruction() {
	_refreshUnderway = false;
	_localeProvider = null;
	_constructed = true;
    }

    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
}

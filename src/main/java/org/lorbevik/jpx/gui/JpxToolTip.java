package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JToolTip;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Jpx replacement implementation of the {@link JToolTip} Swing class.
 * <p>{@link JToolTip} specific features (or features that clash with the one implemented by Jpx)
 * are not exposed by Jpx. In their case, the user has no other choice
 * than to explicitly downcast this {@link JpxToolTip} to {@link JToolTip} before accessing them.
 * </p>
 * 
 */
public class JpxToolTip extends JToolTip implements JpxRefreshableComponent, JpxLocaleConsumer {
	
	/**
	 * Default constructor.
	 */
	public JpxToolTip() {
		// Marks construction done. Until this runs, _constructed is false, so a setLocale call
		// made from the superclass constructor requests no refresh.
		super();
		_finishJpxToolTipConstruction();
	}	
	
	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void setLocale(Locale l) {
		super.setLocale(l);
		// A refresh is requested only once construction has finished.
		if (_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public boolean beginRefresh(JpxRefreshMode refreshMode) {
		// Reentrancy guard. A second begin while a refresh is underway returns false and changes
		// nothing. endRefresh always clears the flag.
		if (_refreshUnderway)
			return false;
		else {
			_refreshUnderway = true;
			return true;
		} 
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void endRefresh(JpxRefreshMode refreshMode) {
		_refreshUnderway = false;
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void refresh(JpxRefreshMode refreshMode) {
		// The UI delegate is rebuilt only for modes with lookAndFeel set. Children are refreshed
		// in every mode.
		if(refreshMode.lookAndFeel)
			updateUI();
		_JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void requestRefresh(JpxRefreshMode refreshMode) {
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");
		_JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void requestRefresh() {
		requestRefresh(JpxRefreshMode.DEFAULT);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void performRefresh(JpxRefreshMode refreshMode) {
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");
		_JpxRefresher._getInstance()._performRefresh(this, refreshMode);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void performRefresh() {
		performRefresh(JpxRefreshMode.DEFAULT);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public boolean hasOwnLocaleProvider() {
		// True only for a provider set on this component, not one found through a parent.
		if(_localeProvider != null)
			return true;
		else
			return false;
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public JpxLocaleProvider getLocaleProvider() {
		// Without its own provider, the lookup starts at the parent container.
		if(_localeProvider != null)
			return _localeProvider;
		else
			return _JpxLocaleProviderHelpers._findComponentLocaleProvider(this.getParent());
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void setLocaleProvider(JpxLocaleProvider localeProvider) {
		_localeProvider = localeProvider;
		// Setting null also requests a refresh, after which the provider comes from the parent
		// lookup.
		if(_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	/*
	 * Jpx internals.
	 */


	private final void _finishJpxToolTipConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;
		_constructed = true;
	}
	
	private boolean _refreshUnderway;
	private boolean _constructed;
	private JpxLocaleProvider _localeProvider;
}

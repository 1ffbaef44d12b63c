package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JViewport;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Jpx replacement implementation of Swing's {@link JViewport} class.
 * <p>{@link JViewport} specific features (or features that clash with the one implemented by Jpx)
 * are not exposed by Jpx. In their case, the user has no other choice
 * than to explicitly downcast this {@link JpxViewport} to {@link JViewport} before accessing them.
 * </p>
 * 
 */
public class JpxViewport extends JViewport implements JpxRefreshableComponent, JpxLocaleConsumer {

	/**
	 * Default constructor.
	 */
	public JpxViewport() {
		super();
		// Runs after super(). Until then _constructed is false, so locale changes made during
		// superclass construction trigger no refresh.
		_finishJpxViewportConstruction();
	}
	
	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void setLocale(Locale l) {
		super.setLocale(l);
		// A refresh is requested only after construction is complete.
		if (_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public boolean beginRefresh(JpxRefreshMode refreshMode) {
		// Guards against a nested refresh. It returns false while one is underway, and endRefresh
		// resets the flag.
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
		// updateUI is called only when the mode carries lookAndFeel. Children are always
		// refreshed.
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
		// True only for a provider set directly on this viewport.
		if(_localeProvider != null)
			return true;
		else
			return false;
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public JpxLocaleProvider getLocaleProvider() {
		// Without its own provider, the lookup continues from the parent container.
		if(_localeProvider != null)
			return _localeProvider;
		else
			return _JpxLocaleProviderHelpers._findComponentLocaleProvider(this.getParent());
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void setLocaleProvider(JpxLocaleProvider localeProvider) {
		_localeProvider = localeProvider;
		// No refresh is requested before construction finishes. Passing null reverts to the parent
		// lookup.
		if(_constructed) 
			requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	/*
	 * Jpx internals.
	 */
	
	private final void _finishJpxViewportConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;
		_constructed = true;
	}

	private boolean _refreshUnderway;
	private boolean _constructed;
	private JpxLocaleProvider _localeProvider;

}

/*
 * Gives a Swing spinner the same jpx refresh and locale behaviour. Refresh calls are checked for a
 * null mode and then go to the shared _JpxRefresher. A busy flag, set by beginRefresh and cleared
 * by endRefresh, keeps refresh passes from overlapping. Locale or provider changes queue a LOCALE
 * refresh once construction is done.
 */
package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

public class JpxSpinner extends JSpinner implements JpxRefreshableComponent, JpxLocaleConsumer {

	public JpxSpinner() {
		super();
		_finishJpxSpinnerConstruction();
	}

	public JpxSpinner(SpinnerModel model) {
		super(model);
		_finishJpxSpinnerConstruction();
	}

	@Override
	public void setLocale(Locale newLocale) {
		JpxContract.ensureParameter(newLocale != null, "newLocale");
		super.setLocale(newLocale);
		// During the superclass constructor _constructed is false, so a locale set there queues
		// nothing.
		if (_constructed)
			this.requestRefresh(JpxRefreshMode.LOCALE);
	}

	@Override
	public boolean beginRefresh(JpxRefreshMode refreshMode) {
		if (_refreshUnderway)
			return false;
		else
			_refreshUnderway = true;
		return true;
	}

	@Override
	public void endRefresh(JpxRefreshMode refreshMode) {
		_refreshUnderway = false;
	}

	@Override
	public void refresh(JpxRefreshMode refreshMode) {
		// Only modes whose lookAndFeel flag is set rebuild the UI delegate; children are refreshed
		// with the same mode either way.
		if (refreshMode.lookAndFeel)
			updateUI();
		// Dispatch refresh to children...
		_JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
	}

	@Override
	public void requestRefresh(JpxRefreshMode refreshMode) {
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");
		_JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
	}

	@Override
	public void requestRefresh() {
		this.requestRefresh(JpxRefreshMode.DEFAULT);
	}

	@Override
	public void performRefresh(JpxRefreshMode refreshMode) {
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");
		_JpxRefresher._getInstance()._performRefresh(this, refreshMode);
	}

	@Override
	public void performRefresh() {
		this.performRefresh(JpxRefreshMode.DEFAULT);
	}

	@Override
	public boolean hasOwnLocaleProvider() {
		if (_localeProvider != null)
			return true;
		else
			return false;
	}

	@Override
	public JpxLocaleProvider getLocaleProvider() {
		if (_localeProvider != null)
			return _localeProvider;
		else
			return _JpxLocaleProviderHelpers._findComponentLocaleProvider(this.getParent());
	}

	@Override
	public void setLocaleProvider(JpxLocaleProvider localeProvider) {
		// Null is accepted here; it makes getLocaleProvider fall back to the provider found from
		// the parent, and hasOwnLocaleProvider return false.
		_localeProvider = localeProvider;
		if (_constructed)
			this.requestRefresh(JpxRefreshMode.LOCALE);
	}

	private final void _finishJpxSpinnerConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;
		// Set last, so setLocale and setLocaleProvider only begin requesting refreshes once the
		// other two fields are initialised.
		_constructed = true;
	}

	private boolean _constructed;
	private boolean _refreshUnderway;
	private JpxLocaleProvider _localeProvider;
}

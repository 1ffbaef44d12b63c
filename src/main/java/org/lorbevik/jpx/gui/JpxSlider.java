/*
 * Wraps a Swing slider so it can take part in the jpx refresh and locale scheme. Requests for a
 * refresh and immediate refreshes are handed, with this component, to the shared _JpxRefresher
 * instance. beginRefresh and endRefresh bracket a pass with a busy flag. refresh rebuilds the look
 * and feel when the mode asks for it, then passes the mode on to child components. Changes to the
 * locale or the locale provider queue a LOCALE refresh, but only once construction has finished.
 */
package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

public class JpxSlider extends JSlider implements JpxRefreshableComponent, JpxLocaleConsumer {

	public JpxSlider() {
		super();
		// Runs after super(), so the flag it sets is still false for any overridden setter that
		// the superclass constructor calls.
		_finishJpxSliderConstruction();
	}

	public JpxSlider(BoundedRangeModel brm) {
		super(brm);
		_finishJpxSliderConstruction();
	}

	public JpxSlider(int orientation) {
		super(orientation);
		_finishJpxSliderConstruction();
	}

	public JpxSlider(int min, int max) {
		super(min, max);
		_finishJpxSliderConstruction();
	}

	public JpxSlider(int min, int max, int value) {
		super(min, max, value);
		_finishJpxSliderConstruction();
	}

	public JpxSlider(int orientation, int min, int max, int value) {
		super(orientation, min, max, value);
		_finishJpxSliderConstruction();
	}

	@Override
	public void setLocale(Locale newLocale) {
		JpxContract.ensureParameter(newLocale != null, "newLocale");
		super.setLocale(newLocale);
		// Skipped while the JSlider constructor runs, because _constructed still holds its default
		// false at that point.
		if (_constructed)
			this.requestRefresh(JpxRefreshMode.LOCALE);
	}

	@Override
	public boolean beginRefresh(JpxRefreshMode refreshMode) {
		// A second begin while a pass is active returns false and leaves the flag set; only
		// endRefresh clears it.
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
		// With no provider of its own, the lookup starts at the parent, not at this component.
		if (_localeProvider != null)
			return _localeProvider;
		else
			return _JpxLocaleProviderHelpers._findComponentLocaleProvider(this.getParent());
	}

	@Override
	public void setLocaleProvider(JpxLocaleProvider localeProvider) {
		_localeProvider = localeProvider;
		if (_constructed)
			this.requestRefresh(JpxRefreshMode.LOCALE);
	}

	private final void _finishJpxSliderConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;
		_constructed = true;
	}

	private boolean _constructed;
	private boolean _refreshUnderway;
	private JpxLocaleProvider _localeProvider;
}

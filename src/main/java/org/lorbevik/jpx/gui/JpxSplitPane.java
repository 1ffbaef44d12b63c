/*
 * Adapts a Swing split pane to the jpx refresh and locale scheme. Each constructor passes its
 * arguments to JSplitPane and then marks the pane as constructed, which lets setLocale and
 * setLocaleProvider request refreshes. Refresh work is handed to the shared _JpxRefresher.
 * beginRefresh and endRefresh toggle a busy flag that rejects a nested begin. refresh updates the
 * UI for look-and-feel modes before passing the mode on to children.
 */
package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JSplitPane;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

public class JpxSplitPane extends JSplitPane implements JpxRefreshableComponent, JpxLocaleConsumer {

	public JpxSplitPane() {
		super();
		_finishJpxSplitPaneConstruction();
	}

	public JpxSplitPane(int newOrientation) {
		super(newOrientation);
		_finishJpxSplitPaneConstruction();
	}

	public JpxSplitPane(int newOrientation, boolean newContinuousLayout) {
		super(newOrientation, newContinuousLayout);
		_finishJpxSplitPaneConstruction();
	}

	public JpxSplitPane(int newOrientation, boolean newContinuousLayout, Component newLeftComponent,
			Component newRightComponent) {
		super(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
		_finishJpxSplitPaneConstruction();
	}

	public JpxSplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);
		_finishJpxSplitPaneConstruction();
	}

	@Override
	public void setLocale(Locale newLocale) {
		JpxContract.ensureParameter(newLocale != null, "newLocale");
		super.setLocale(newLocale);
		if (_constructed)
			this.requestRefresh(JpxRefreshMode.LOCALE);
	}

	@Override
	public boolean beginRefresh(JpxRefreshMode refreshMode) {
		// Returns true only for the call that sets the flag. Any later begin returns false until
		// endRefresh clears the flag, whatever the mode, since refreshMode is not consulted here.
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
		// Both this method and performRefresh only null-check the mode and pass this pane to a
		// different _JpxRefresher entry point; the no-argument forms use JpxRefreshMode.DEFAULT.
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
		// A provider of its own always wins. Otherwise the search starts at getParent(), which is
		// null for a pane not yet added to a container.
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

	private final void _finishJpxSplitPaneConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;
		_constructed = true;
	}

	private boolean _constructed;
	private boolean _refreshUnderway;
	private JpxLocaleProvider _localeProvider;
}

/*
 * Tabbed pane that takes part in the Jpx refresh and locale scheme. Changing the locale or the
 * locale provider requests a LOCALE refresh through _JpxRefresher. refresh reinstalls the UI when
 * the mode asks, passes children to _JpxRefresher, then copies each JpxTabPage's text, tooltip and
 * icon into its tab. A locale provider set here takes precedence over one found among the parents.
 */
package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JTabbedPane;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

public class JpxTabbedPane extends JTabbedPane implements JpxRefreshableComponent, JpxLocaleConsumer
{
	/**
	 * Stays false until the shared finishing step runs. setLocale or setLocaleProvider calls that
	 * arrive earlier, such as from the superclass constructor, therefore request no refresh.
	 */
	private boolean            _constructed;
	private boolean            _refreshUnderway;
	private JpxLocaleProvider  _localeProvider;

	public JpxTabbedPane()
	{
		super();
		_finishJpxTabbedPaneConstruction();
	}

	public JpxTabbedPane(int tabPlacement)
	{
		super(tabPlacement);
		_finishJpxTabbedPaneConstruction();
	}
	
	public JpxTabbedPane(int tabPlacement, int tabLayoutPolicy)
	{
		super(tabPlacement, tabLayoutPolicy);
		_finishJpxTabbedPaneConstruction();
	}
	
	public void setLocale(Locale new_locale)
	{
		JpxContract.ensureParameter(new_locale != null, "newLocale");
		
		super.setLocale(new_locale);
		if (_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}

	/**
	 * Sets the flag and returns true only when no refresh is underway. A second attempt gets false
	 * and leaves the flag set until endRefresh clears it.
	 */
	public boolean beginRefresh(JpxRefreshMode refresh_mode)
	{
		if (_refreshUnderway)
			return false;
		
		_refreshUnderway = true;
		return true;
	}

	public void endRefresh(JpxRefreshMode refresh_mode)
	{
		_refreshUnderway = false;
	}
	
	public void refresh(JpxRefreshMode refresh_mode)
	{
		if (refresh_mode.lookAndFeel)
			this.updateUI();
		
		_JpxRefresher._getInstance()._refreshChildren(this, refresh_mode);
		
		// Runs after the children are refreshed, so tab titles reflect the pages' current values.
		// Tabs whose component is not a JpxTabPage keep whatever title they were given.
		for (int i = 0; i < this.getTabCount(); ++i)
		{
			Component component = this.getComponentAt(i);
			if (component instanceof JpxTabPage)
			{
				JpxTabPage tab_page = (JpxTabPage) component;
				
				this.setTitleAt(i, tab_page.getTabText());
				this.setToolTipTextAt(i, tab_page.getTabTooltip());
				this.setIconAt(i, tab_page.getTabIcon());
			}
		}
	}

	public void requestRefresh(JpxRefreshMode refresh_mode)
	{
		JpxContract.ensureParameter(refresh_mode != null, "refreshMode");

		_JpxRefresher._getInstance()._requestRefresh(this, refresh_mode);
	}

	public void requestRefresh()
	{
		this.requestRefresh(JpxRefreshMode.DEFAULT);
	}

	public void performRefresh(JpxRefreshMode refresh_mode)
	{
		JpxContract.ensureParameter(refresh_mode != null, "refreshMode");
		
		_JpxRefresher._getInstance()._performRefresh(this, refresh_mode);
	}

	public void performRefresh()
	{
		this.performRefresh(JpxRefreshMode.DEFAULT);
	}

	public boolean hasOwnLocaleProvider()
	{
		if (_localeProvider != null)
			return true;
		
		return false;
	}
	
	public JpxLocaleProvider getLocaleProvider()
	{
		if (_localeProvider != null)
			return _localeProvider;
		
		return _JpxLocaleProviderHelpers._findComponentLocaleProvider(this.getParent());
	}

	public void setLocaleProvider(JpxLocaleProvider locale_provider)
	{
		_localeProvider = locale_provider;
		
		if (_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	public void addTab(JpxTabPage new_tab)
	{
		JpxContract.ensureParameter(new_tab != null, "tabPage");

		this.insertTab(new_tab, this.getTabCount());
	}
	
	public void insertTab(JpxTabPage tab_page, int index)
	{
		JpxContract.ensureParameter(tab_page != null, "tabPage");
		// index may equal the tab count, which appends. For example, with 3 tabs the indexes 0
		// through 3 are accepted.
		JpxContract.ensureParameter(index >= 0 && index <= this.getTabCount(), "index");
		
		super.insertTab(tab_page.getTabText(), tab_page.getTabIcon(), tab_page, tab_page.getTabTooltip(), index);
	}
	
	/**
	 * Shared tail of every constructor, run after the superclass constructor. It sets _constructed
	 * last because that flag is what enables refresh requests.
	 */
	private final void _finishJpxTabbedPaneConstruction()
	{
		this.setFocusable(false);
		
		_refreshUnderway = false;
		_localeProvider = null;

		_constructed = true;
	}
}

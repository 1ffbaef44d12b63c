/*
 * Holds the text, tooltip and icon that a tabbed pane shows for this page's tab. As a JpxControl,
 * the page is also the tab's content. Every constructor and setter requires non-null text; the
 * tooltip and icon may be null.
 */
package org.lorbevik.jpx.gui;

import java.awt.LayoutManager;

import javax.swing.Icon;

import org.lorbevik.jpx.util.JpxContract;

public class JpxTabPage extends JpxControl
{
	private String _tabText;
	private String _tabTooltip;
	private Icon   _tabIcon;
	
	public JpxTabPage(String tab_text, String tab_tooltip)
	{
		JpxContract.ensureParameter(tab_text != null, "tabText");
		
		_tabText = tab_text;
		_tabTooltip = tab_tooltip;
		_tabIcon = null;
	}

	public JpxTabPage(LayoutManager layout, String tab_text, String tab_tooltip)
	{
		super(layout);
		JpxContract.ensureParameter(tab_text != null, "tabText");
		
		_tabText = tab_text;
		_tabTooltip = tab_tooltip;
		_tabIcon = null;
	}

	public JpxTabPage(String tab_text, String tab_tooltip, Icon tab_icon)
	{
		JpxContract.ensureParameter(tab_text != null, "tabText");
		
		_tabText = tab_text;
		_tabTooltip = tab_tooltip;
		_tabIcon = tab_icon;
	}

	public JpxTabPage(LayoutManager layout, String tab_text, String tab_tooltip, Icon tab_icon)
	{
		super(layout);
		JpxContract.ensureParameter(tab_text != null, "tabText");
		
		_tabText = tab_text;
		_tabTooltip = tab_tooltip;
		_tabIcon = tab_icon;
	}

	public String getTabText()
	{
		return _tabText;
	}
	
	/**
	 * Each setter stores the new value first and only then requests a refresh. JpxTabbedPane
	 * copies these values into the tab in insertTab and in refresh, so after a change the tab
	 * updates only once its pane refreshes.
	 */
	public void setTabText(String tab_text)
	{
		JpxContract.ensureParameter(tab_text != null, "tabText");
		
		_tabText = tab_text;
		requestRefresh();
	}
	
	public String getTabTooltip()
	{
		return _tabTooltip;
	}

	public void setTabTooltip(String tab_tooltip)
	{
		_tabTooltip = tab_tooltip;
		requestRefresh();
	}
	
	public Icon getTabIcon()
	{
		return _tabIcon;
	}

	public void setTabIcon(Icon tab_icon)
	{
		_tabIcon = tab_icon;
		requestRefresh();
	}
}

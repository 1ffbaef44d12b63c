/*
 * Text area that joins the same refresh and locale scheme as the other Jpx components. Once
 * construction has finished, setLocale and setLocaleProvider request a LOCALE refresh. refresh
 * reinstalls the UI for look-and-feel modes and then passes the mode to _JpxRefresher for
 * children. Each constructor delegates to the matching JTextArea constructor and then runs one
 * shared finishing step.
 */
package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JTextArea;
import javax.swing.text.Document;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

public class JpxTextArea extends JTextArea implements JpxRefreshableComponent, JpxLocaleConsumer
{
	private boolean            _constructed;
	private boolean            _refreshUnderway;
	/**
	 * Null means the area has no provider of its own. In that case getLocaleProvider searches from
	 * the parent component, and hasOwnLocaleProvider reports false.
	 */
	private JpxLocaleProvider  _localeProvider;

	public JpxTextArea()
	{
		super();
		_finishJpxTextAreaConstruction();
	}

	public JpxTextArea(Document doc)
	{
		super(doc);
		_finishJpxTextAreaConstruction();
	}
	
	public JpxTextArea(Document doc, String text, int rows, int columns)
	{
		super(doc, text, rows, columns);
		_finishJpxTextAreaConstruction();
	}
	
	public JpxTextArea(int rows, int columns)
	{
		super(rows, columns);
		_finishJpxTextAreaConstruction();
	}
	
	public JpxTextArea(String text)
	{
		super(text);
		_finishJpxTextAreaConstruction();
	}
	
	public JpxTextArea(String text, int rows, int columns)
	{
		super(text, rows, columns);
		_finishJpxTextAreaConstruction();
	}
	
	public void setLocale(Locale new_locale)
	{
		JpxContract.ensureParameter(new_locale != null, "newLocale");
		
		super.setLocale(new_locale);
		if (_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}

	/**
	 * Only endRefresh clears this flag. A begin without a matching end leaves every later begin
	 * returning false.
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
	
	/**
	 * Unlike JpxTabbedPane, this step leaves the area focusable. _constructed is set last, so
	 * refresh requests are made only once the other fields are initialized.
	 */
	private final void _finishJpxTextAreaConstruction()
	{
		_refreshUnderway = false;
		_localeProvider = null;

		_constructed = true;
	}
}

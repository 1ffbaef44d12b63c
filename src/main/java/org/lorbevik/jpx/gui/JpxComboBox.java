/*
 * Narrows a raw Swing combo box to items of type T, a JpxListItem subtype, by casting values on
 * the way in and out, and ties it into the Jpx refresh and locale handling. Each constructor
 * installs a model and then calls _finishJpxComboBoxConstruction, which sets _constructed;
 * setLocale and setLocaleProvider request a LOCALE refresh only once that flag is set. Refresh
 * requests and runs are handed to the shared _JpxRefresher instance. beginRefresh and endRefresh
 * bracket a refresh with _refreshUnderway, so a second refresh cannot start inside the first.
 */
package org.lorbevik.jpx.gui;

import java.util.Collection;
import java.util.Locale;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * {@link JComboBox} extended with Jpx framework functionality.
 * 
 * @see JComboBox
 */
public class JpxComboBox<T extends JpxListItem> extends JComboBox
	implements JpxRefreshableComponent, JpxLocaleConsumer
{

	
	public JpxComboBox()
	{
		super(new JpxDefaultComboBoxModel());
		_finishJpxComboBoxConstruction();
	}
	
	
	public JpxComboBox(JpxComboBoxModel<T> dataModel)
	{
		super(dataModel);
		_finishJpxComboBoxConstruction();
	}
	
	
	public JpxComboBox(T... itemData)
	{
		super(new JpxDefaultComboBoxModel(itemData));
		_finishJpxComboBoxConstruction();
	}
	
	
	public JpxComboBox(Collection<? extends T> itemData)
	{
		super(new JpxDefaultComboBoxModel(itemData));
		_finishJpxComboBoxConstruction();
	}
	
	
	@Override
	public void setLocale(Locale newLocale)
	{
		JpxContract.ensureParameter(newLocale != null, "newLocale");
		// Until _finishJpxComboBoxConstruction has run, _constructed is still false, so a call
		// made while the superclass constructor runs changes the locale without requesting a
		// refresh.
		super.setLocale(newLocale);
		if (_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	
	@Override
	public void addItem(Object anObject)
	{
		// Null skips the cast and goes straight to the superclass. Any other object is cast to T,
		// whose erasure is JpxListItem, so a different type fails with ClassCastException before
		// the superclass sees it. configureEditor, insertItemAt, setPrototypeDisplayValue and
		// setSelectedItem follow the same pattern.
		if (anObject == null)
		{
			super.addItem(null);
		}
		else
		{
			@SuppressWarnings("unchecked")
			T item = (T) anObject;
			super.addItem(item);
		}
	}
	
	
	@Override
	public void configureEditor(ComboBoxEditor anEditor, Object anItem)
	{
		if (anItem == null)
		{
			super.configureEditor(anEditor, null);
		}
		else
		{
			@SuppressWarnings("unchecked")
			T item = (T) anItem;
			super.configureEditor(anEditor, item);
		}
	}
	
	
	@Override
	public T getItemAt(int index)
	{
		return ((T) super.getItemAt(index));
	}
	
	
	@Override
	public JpxComboBoxModel<T> getModel()
	{
		return (JpxComboBoxModel<T>) super.getModel();
	}
	
	
	@Override
	public T getPrototypeDisplayValue()
	{
		return ((T) super.getPrototypeDisplayValue());
	}
	
	
	@Override
	public T getSelectedItem()
	{
		return ((T) super.getSelectedItem());
	}
	
	
	@Override
	public T[] getSelectedObjects()
	{
		Object[] baseReturn = super.getSelectedObjects();
		// The copy has runtime type JpxListItem[] whatever T is, and the cast to T[] below is
		// unchecked.
		JpxListItem[] concreteReturn = new JpxListItem[baseReturn.length];
		for (int i = 0; i < baseReturn.length; i++)
			concreteReturn[i] = (JpxListItem) baseReturn[i];
		return ((T[]) concreteReturn);
	}
	
	
	@Override
	public void insertItemAt(Object anObject, int index)
	{
		if (anObject == null)
		{
			super.insertItemAt(null, index);
		}
		else
		{
			@SuppressWarnings("unchecked")
			T item = (T) anObject;
			super.insertItemAt(item, index);
		}
	}
		
	
	@Override
	public void setModel(ComboBoxModel aModel)
	{
		JpxContract.ensureParameter(aModel != null, "aModel");
		// Only a JpxComboBoxModel is accepted. Every non-null element is then cast to T before the
		// model is installed, so a model holding a non-JpxListItem throws ClassCastException and
		// the current model stays in place.
		JpxContract.ensureParameter(aModel instanceof JpxComboBoxModel, "aModel");
		int dummyResult = 0;
		for (int i = 0; i < aModel.getSize(); i++)
		{
			T item = (T) aModel.getElementAt(i); 
			if (item != null)
				dummyResult += item.hashCode(); // Null items are skipped; the cast checks the rest
		}
		super.setModel(aModel);
	}


	@Override
	public void setPrototypeDisplayValue(Object prototypeDisplayValue)
	{
		if (prototypeDisplayValue == null)
		{
			super.setPrototypeDisplayValue(null);
		}
		else
		{
			@SuppressWarnings("unchecked")
			T item = (T) prototypeDisplayValue;
			super.setPrototypeDisplayValue(item);
		}
	}


	@Override
	public void setSelectedItem(Object anObject)
	{
		if (anObject == null)
		{
			super.setSelectedItem(null);
		}
		else
		{
			@SuppressWarnings("unchecked")
			T item = (T) anObject;
			super.setSelectedItem(item);
		}
	}
	
	
	// JpxRefreshableComponent implementation
	
	
	/**
	 * Starts a refresh operation.
	 * 
	 * @return Whether the refresh operation should be continued; <code>false</code>
	 * if a refresh of this combo box is already underway
	 */
	public boolean beginRefresh(JpxRefreshMode refreshMode)
	{
		// A false return tells the caller to skip the refresh. After a true return, endRefresh
		// must be called, or every later beginRefresh returns false.
		if (_refreshUnderway)
			return false;
		_refreshUnderway = true;
		return true;
	}
	
	
	/**
	 * Finishes refresh operation.
	 */
	public void endRefresh(JpxRefreshMode refreshMode)
	{
		_refreshUnderway = false;
	}
	
	
	/**
	 * Performs a refresh of this combo box (including children).<br />
	 * 
	 * Current implementation performs the following steps:
	 * <ol>
	 * <li>replaces the combo box UI if <code>refreshMode.lookAndFeel</code> is set</li>
	 * <li>updates child components</li>
	 * </ol>
	 * 
	 * @param refreshMode
	 *            information about the reason for the refresh operation
	 * */
	public void refresh(JpxRefreshMode refreshMode)
	{
		if (refreshMode.lookAndFeel)
			updateUI();
		_JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
	}
	
	
	/**
	 * Requests a refresh operation.
	 * 
	 * @param refreshMode
	 *            information about the reason for the requested refresh operation
	 */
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
	

	// JpxLocaleConsumer implementation
	
	
	public boolean hasOwnLocaleProvider()
	{
		return (_localeProvider != null ? true : false);
	}
	


	public JpxLocaleProvider getLocaleProvider()
	{
		// Without an own provider, the search starts at the parent, so a box not yet added to a
		// container passes null to the helper.
		return (_localeProvider != null ? _localeProvider : _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent()));
	}
	

	public void setLocaleProvider(JpxLocaleProvider localeProvider)
	{
		// Null is accepted and clears the own provider, which makes getLocaleProvider fall back to
		// the parent search. As in setLocale, no refresh is requested during construction.
		_localeProvider = localeProvider;
		if (_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}


	/**
	 * Callers holding a typed JpxComboBoxModel reach this overload, so the element scan in
	 * setModel(ComboBoxModel) is not run.
	 */
	public void setModel(JpxComboBoxModel<T> model)
	{
		JpxContract.ensureParameter(model != null, "model");
		super.setModel(model);
	}


	private boolean _refreshUnderway;
	private JpxLocaleProvider _localeProvider;
	private boolean _constructed;
	/**
	 * Called as the last step of every constructor, after the superclass constructor has run; it
	 * resets both fields and only then sets _constructed.
	 */
	private final void _finishJpxComboBoxConstruction()
	{
		_refreshUnderway = false;
		_localeProvider = null;
		_constructed = true;
	}
	
	
}

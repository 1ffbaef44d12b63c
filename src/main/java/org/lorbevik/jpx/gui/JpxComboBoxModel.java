/*
 * Combo box model contract whose selected item is typed as T; the Object setter is deprecated in
 * favour of the T overload.
 */
package org.lorbevik.jpx.gui;

import javax.swing.ComboBoxModel;

/**
 * Improved combo box model class.
 */
public interface JpxComboBoxModel<T extends JpxListItem>
	extends JpxListModel<T>, ComboBoxModel
{


	public T getSelectedItem();
	
	
	@Override
	@Deprecated
	public void setSelectedItem(Object selectedItem);
		
	
	public void setSelectedItem(T selectedItem);
	
	
}

package org.lorbevik.jpx.gui;

import javax.swing.ListModel;

//// Interface //////////////////////////////////////////////////////////////////

public interface JpxListModel<T extends JpxListItem> extends ListModel
{
	/**
	 * The return type is narrowed so that callers get T with no cast.
	 */
	public T getElementAt(int index);  // Int type is consistent with javax.swing.ListModel.getElementAt().
}

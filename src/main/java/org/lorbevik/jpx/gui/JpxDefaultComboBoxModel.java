package org.lorbevik.jpx.gui;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

import org.lorbevik.jpx.util.JpxContract;

/**
 * <p>
 * <b>JPX implementation</b><br />
 * A {@link javax.swing.DefaultComboBoxModel DefaultComboBoxModel} that works with
 * data items of specific class types. This list model implements the
 * {@link javax.swing.ComboBoxModel ComboBoxModel} interface. This class
 * derives from {@link javax.swing.AbstractListModel AbstractListModel}.
 * </p>
 * 
 * <p>
 * <u>Example</u>
 * </p>
 *
 *<pre>
 *&nbsp;1 <code>JpxDefaultComboBoxModel&lt;JpxListDemoItem&gt; model = new JpxDefaultComboBoxModel&lt;JpxListDemoItem&gt;();</code>
 *&nbsp;2 <code>JpxListDemoItem item = new JpxListDemoItem("First item");</code>
 *&nbsp;3 <code>model.addElement(item);</code>
 *&nbsp;4 <code>item = model.getSelectedItem();</code>
 *</pre>
 * 
 * <p>
 * In line 1 a model is created that works with a data item of class type
 * <code>JpxListDemoItem</code>.
 * </p>
 * <p>
 * Line 2 shows how to create a new data item of class type
 * <code>JpxListDemoItem</code>.
 * </p>
 * <p>
 * In line 3 is demonstrated how the new element is added to the model.
 * </p>
 * <p>
 * Line 4 shows how to retrieve the currently selected item for further use.
 * Note that the returned data item will be of exactly the specified class type
 * so no need for casting is necessary here.
 * </p>
 *
 * @see javax.swing.ComboBoxModel
 * @see javax.swing.DefaultComboBoxModel
 * @see javax.swing.AbstractListModel
 * @see org.lorbevik.jpx.gui.JpxComboBoxModel
 * @see org.lorbevik.jpx.gui.JpxListItem
 * @see org.lorbevik.jpx.gui.JpxComboBox
 * @see org.lorbevik.jpx.gui.JpxDefaultListModel
 */
public class JpxDefaultComboBoxModel<T extends JpxListItem>
    extends DefaultComboBoxModel
    implements JpxComboBoxModel<T> {

    /**
     * <p>
     * (DEFINED IN API)<br />
     * Constructs an empty <code>JpxDefaultComboBoxModel</code>. The
     * initial list of items is empty.
     * </p>
     * 
     */

    public JpxDefaultComboBoxModel() {

        // nothing to do
    }




    /**
     * <p>
     * (DEFINED IN API)<br />
     * Constructs a <code>JpxDefaultComboBoxModel</code> associated
     * with the elements in the collection <code>pElements</code>. These
     * elements setup the initial list of data items in the combo box model.
     * </p>
     * 
     * @param pElements
     *            The elements to initially add to the model.
     */

    public JpxDefaultComboBoxModel(final Collection<? extends T> pElements) {

        super();

        // null test for pElements

        JpxContract.ensureParameter(pElements != null, "elements");

        // copy pElements into the model

        for (final T lItem : pElements) {
            // lItem has static type T, so this resolves to addElement(T) rather than the
            // deprecated Object overload. If the first element is non-null, the base class makes
            // it the selected item; an empty collection leaves the model empty with no selection.
            addElement(lItem);
        }
    }




    /**
     * <p>
     * (DEFINED IN API)<br />
     * Constructs a <code>JpxDefaultComboBoxModel</code> associated
     * with <code>pElements</code>. These elements setup the initial list of
     * data items in the combo box model.
     * </p>
     * 
     * @param pElements
     *            The elements to initially add to the model.
     */

    public JpxDefaultComboBoxModel(final T... pElements) {

        super();

        // copy pElements into the model

        for (final T lItem : pElements) {
            // There is no contract check here. Calling with no arguments gives an empty model, and
            // a null array reference throws NullPointerException in the loop.
            addElement(lItem);
        }

    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the data item at the specified <code>pIndex</code>.
     * </p>
     * 
     * @param pIndex
     *            The list index of the data item to return.
     * 
     * @return The data item at <code>pIndex</code>. If <code>pIndex</code>
     *         is not a valid index, <code>null</code> is returned.
     */

    public T getElementAt(final int pIndex) {

        // The base class returns null for an index outside 0..getSize()-1 instead of throwing.
        return (T) super.getElementAt(pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the currently selected item.
     * </p>
     * 
     * @return The currently selected data item.
     * 
     * @see #setSelectedItem(Object)
     * @see #setSelectedItem(JpxListItem)
     */

    public T getSelectedItem() {

        // This is null when nothing is selected, for example on an empty model.
        return (T) super.getSelectedItem();
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultComboBoxModel DefaultComboBoxModel}<br/>
     * Sets the currently selected item.
     * </p>
     * 
     * @param pAnObject
     *            The new selected data item.
     * 
     * @deprecated Use setSelectedItem(JpxListItem)
     * @see #setSelectedItem(JpxListItem)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void setSelectedItem(final Object pAnObject) {

        // redirect

        setSelectedItem((T) pAnObject);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Sets the data item to display as the selected list item.
     * </p>
     * 
     * @param pAnObject
     *            The new selected data item.
     * 
     * @see #getSelectedItem()
     * @see #setSelectedItem(Object)
     */

    public void setSelectedItem(final T pAnObject) {

        // call super implementation

        super.setSelectedItem(pAnObject);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultComboBoxModel DefaultComboBoxModel}<br/>
     * Adds a data item to the model.
     * </p>
     * 
     * @param pObj
     *            The data item to add.
     * 
     * @see #addElement(JpxListItem)
     * @see JpxDefaultListModel#add(int,JpxListItem)
     * @see JpxDefaultListModel#add(int,Object)
     * @see AbstractList#add(Object)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void addElement(final Object pObj) {

        // The final Object overloads cast to T and forward to their typed twins. An argument that
        // is not a JpxListItem fails here with ClassCastException, and null passes through.
        addElement((T) pObj);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultComboBoxModel DefaultComboBoxModel}<br/>
     * Returns the index of the specified data item in the list.
     * </p>
     * 
     * @return The index of the specified data item in the list. If
     *         <code>pAnObject</code> is not part of the list, returns
     *         <code>-1</code>.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final int getIndexOf(final Object pAnObject) {

        // A non-JpxListItem argument therefore raises ClassCastException instead of returning -1.
        return getIndexOf((T) pAnObject);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultComboBoxModel DefaultComboBoxModel}<br/>
     * Inserts the specified data item into the list at the specified
     * <code>pIndex</code>.
     * </p>
     * 
     * @param pObj
     *            The data item to insert into the list.
     * @param pIndex
     *            The index of where to insert the data item.
     * 
     * @see #addElement(JpxListItem)
     * @see #removeElement(JpxListItem)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void insertElementAt(final Object pObj,
                                      final int pIndex) {

        insertElementAt((T) pObj, pIndex);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultComboBoxModel DefaultComboBoxModel}<br/>
     * Removes the specified data item from the list.
     * </p>
     * 
     * @param pAnObject
     *            The data item to remove from the list.
     * 
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void removeElement(final Object pAnObject) {

        removeElement((T) pAnObject);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Adds a data item to the model.
     * </p>
     * 
     * @param pObj
     *            The data item to add.
     * 
     * @see AbstractList#add(Object)
     */

    public void addElement(final T pObj) {

        super.addElement(pObj);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the index of the specified data item in the list.
     * </p>
     * 
     * @return The index of the specified data item in the list. If
     *         <code>pAnObject</code> is not part of the list, returns
     *         <code>-1</code>.
     */

    public int getIndexOf(final T pAnObject) {

        return super.getIndexOf(pAnObject);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Inserts the specified data item into the list at the specified
     * <code>pIndex</code>.
     * </p>
     * 
     * @param pObj
     *            The data item to insert into the list.
     * @param pIndex
     *            The index of where to insert the data item.
     * 
     * @see #addElement(JpxListItem)
     * @see #removeElement(JpxListItem)
     */

    public void insertElementAt(final T pObj,
                                final int pIndex) {

        // pIndex may range from 0 to getSize(), and getSize() appends.
        super.insertElementAt(pObj, pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Removes the specified data item from the list.
     * </p>
     * 
     * @param pAnObject
     *            The data item to remove.
     * 
     */

    public void removeElement(final T pAnObject) {

        // If the removed item is selected, the base class moves the selection to the previous
        // element, or to the next one when the first element is removed. It clears the selection
        // when the list becomes empty, and an unknown item changes nothing.
        super.removeElement(pAnObject);
    }




}

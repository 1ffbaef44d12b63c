package org.lorbevik.jpx.gui;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Enumeration;

import javax.swing.DefaultListModel;

import org.lorbevik.jpx.util.JpxContract;

/**
 * <p>
 * <b>JPX implementation</b><br />
 * A {@link javax.swing.DefaultListModel DefaultListModel} that works with data
 * items of specific class types. This list model implement the
 * {@link javax.swing.ListModel ListModel} interface. This class uses
 * descendants of {@link java.util.Vector Vector} to store the objects of the
 * list. This class derives from {@link javax.swing.AbstractListModel AbstractListModel}.
 * </p>
 * 
 * <p>
 * <u>Example:</u>
 * </p>
 * <pre>
 *&nbsp;1 <code>JpxDefaultListModel&lt;JpxListDemoItem&gt; model = new JpxDefaultListModel&lt;JpxListDemoItem&gt;();</code>
 *&nbsp;2 <code>JpxListDemoItem item = new JpxListDemoItem("First item");</code>
 *&nbsp;3 <code>model.addElement(item);</code>
 *&nbsp;4 <code>item = model.getElementAt(0);</code>
 * </pre>
 * <p>
 * In line 1 a model is created that works with a data item of class type
 * &quot;<code>JpxListDemoItem</code>&quot;.
 * </p>
 * <p>
 * Line 2 shows how to create a new data item of class type
 * &quot;<code>JpxListDemoItem</code>&quot;.
 * </p>
 * <p>
 * In line 3 is demonstrated how the new element is added to the model.
 * </p>
 * <p>
 * Line 4 shows how to retrieve elements from the model for further use. Note
 * that the returned data item will be of exactly the specified class type so no
 * need for casting is necessary here.
 * </p>
 * 
 * @see javax.swing.ListModel
 * @see javax.swing.DefaultListModel
 * @see javax.swing.AbstractListModel
 * @see java.util.Vector
 * @see org.lorbevik.jpx.gui.JpxListModel
 * @see org.lorbevik.jpx.gui.JpxListItem
 * @see org.lorbevik.jpx.gui.JpxList
 * @see org.lorbevik.jpx.gui.JpxDefaultComboBoxModel
 */
public class JpxDefaultListModel<T extends JpxListItem>
    extends DefaultListModel
    implements JpxListModel<T> {

    /**
     * <p>
     * (DEFINED IN API)<br />
     * Constructs an empty <code>JpxDefaultListModel</code>. The initial list
     * of items is empty.
     * </p>
     * 
     */

    public JpxDefaultListModel() {

        // nothing to do
    }




    /**
     * <p>
     * (DEFINED IN API)<br />
     * Constructs a <code>JpxDefaultListModel</code> associated
     * with the elements in the collection <code>pElements</code>. These
     * elements setup the initial list of data items in the list model.
     * </p>
     * 
     * @param pElements
     *            The elements to initially add to the model.
     */

    public JpxDefaultListModel(final Collection<? extends T> pElements) {

        super();

        // null test for pElements

        JpxContract.ensureParameter(pElements != null, "elements");

        // copy pElements into the model

        for (final T lItem : pElements) {
            // lItem has static type T, so this resolves to addElement(T). Elements are added in
            // the collection's iteration order, and each one fires its own intervalAdded event.
            addElement(lItem);
        }
    }




    /**
     * <p>
     * (DEFINED IN API)<br />
     * Constructs a <code>JpxDefaultListModel</code> associated with
     * <code>pElements</code>. These elements setup the initial list of data
     * items in the list model.
     * </p>
     * 
     * @param pElements
     *            The elements to initially add to the model.
     */

    public JpxDefaultListModel(final T... pElements) {

        super();

        // copy pElements into the model

        for (final T lItem : pElements) {
            // There is no contract check here. No arguments give an empty model, and a null array
            // reference throws NullPointerException in the loop.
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
     * @return The data item at <code>pIndex</code>.
     */

    public T getElementAt(final int pIndex) {

        // Unlike JpxDefaultComboBoxModel, an index outside 0..getSize()-1 throws
        // ArrayIndexOutOfBoundsException here instead of yielding null.
        return (T) super.getElementAt(pIndex);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Inserts the specified data item into the list at the specified
     * <code>pIndex</code>.
     * </p>
     * 
     * @param pIndex
     *            The index of where to insert the data item.
     * @param pElement
     *            The data item to insert into the list.
     * 
     * @see #addElement(JpxListItem)
     * @see #get(int)
     * @see #remove(int)
     * @see #removeElement(JpxListItem)
     * @see #removeElement(Object)
     * @see #removeElementAt(int)
     * @see List#add(int, Object)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void add(final int pIndex,
                          final Object pElement) {

        // Each final Object overload casts to T and forwards to its typed twin. An argument that
        // is not a JpxListItem fails with ClassCastException, and null passes through.
        add(pIndex, (T) pElement);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Adds the specified <em>JPX list</em> data item to the end of this
     * list.
     * </p>
     * 
     * @param pObj
     *            The data item to add to this list.
     * 
     * @see #addElement(JpxListItem)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void addElement(final Object pObj) {

        addElement((T) pObj);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Tells if the specified <em>JPX list</em> data item exists in this list.
     * This method uses <code>equals</code> to test for equality.
     * </p>
     * 
     * @param pElem
     *            The data item to find.<br />
     * 
     * @return <code>true</code> if the object is found, <code>false</code>
     *         otherwise.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final boolean contains(final Object pElem) {

        // A foreign type therefore raises ClassCastException instead of returning false.
        return contains((T) pElem);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Copies the components of this list into the specified array. The array
     * must be big enough to hold the complete list of data items.
     * </p>
     * 
     * @param pAnArray
     *            The array into which this method can copy the data items of
     *            the list.
     * 
     * @exception IndexOutOfBoundsException
     *                if the specified array is not large enough to hold all
     *                of the list data items.
     * @exception NullPointerException
     *                if the specified array is <code>null</code>.
     */

    @Deprecated
    public final void copyInto(final Object[] pAnArray) {

        // This is the only Object overload without a cast. Any Object[] large enough is filled by
        // the base class in one step.
        super.copyInto(pAnArray);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the data item in the list at the specified <code>pIndex</code>.
     * </p>
     * 
     * @param pIndex
     *            The list index of the data item to return.
     * 
     * @return The data item at <code>pIndex</code>.
     */

    public T elementAt(final int pIndex) {

        // This throws ArrayIndexOutOfBoundsException for an index outside 0..getSize()-1.
        return (T) super.elementAt(pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns an enumeration of the data items in the list.
     * </p>
     * 
     * @return An enumeration of the data items.
     * 
     * @see #toArray()
     * @see #copyInto(JpxListItem[])
     * @see Vector#elements()
     */

    public Enumeration<T> elements() {

        // re-declare and call super

        return ((Enumeration<T>) super.elements());
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the first data item in the list.
     * </p>
     * 
     * @return The first item in the list.
     */

    public T firstElement() {

        // This throws NoSuchElementException on an empty list.
        return (T) super.firstElement();
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the data item in the list at the specified <code>pIndex</code>.
     * </p>
     * 
     * @param pIndex
     *            The list index of the data item to return.
     * 
     * @return The data item at <code>pIndex</code>.
     * 
     * @exception IndexOutOfBoundsException
     *                if the index is out of range (index < 0 ||
     *                index >= size())
     */

    public T get(final int pIndex) {

        return (T) super.get(pIndex);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Returns the index of the first occurrence of the specified list data
     * item, searching forwards from the beginning of the list, returning
     * <code>-1</code> if the data item is not found. This method uses
     * <code>equals</code> to test for equality.
     * </p>
     * 
     * @param pElem
     *            The data item to search for.
     * 
     * @return The index of the first occurrence of the data item in this
     *         list, or <code>-1</code> if this list does not contain the
     *         data item.
     * 
     * @see #indexOf(JpxListItem)
     * @see #lastIndexOf(Object)
     * @see Vector#indexOf(Object)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final int indexOf(final Object pElem) {

        // A foreign type raises ClassCastException instead of returning -1.
        return indexOf((T) pElem);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Returns the index of the first occurrence of the specified list data
     * item, searching forwards from the specified index, returning
     * <code>-1</code> if the object is not found. This method uses
     * <code>equals</code> to test for equality.
     * </p>
     * 
     * @param pElem
     *            The data item to search for.
     * @param pIndex
     *            Index to start searching from.
     * 
     * @return The index of the first occurrence of the data item in this
     *         list at position <code>index</code> or later in the list, or
     *         <code>-1</code> if list does not contain the data item.
     * 
     * @see #indexOf(JpxListItem, int)
     * @see #lastIndexOf(Object, int)
     * @see Vector#indexOf(Object,int)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final int indexOf(final Object pElem,
                             final int pIndex) {

        return indexOf((T) pElem, pIndex);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Inserts the given data item into the list at the given position.
     * </p>
     * 
     * @param pObj
     *            The data item to insert.
     * @param pIndex
     *            The index at which to insert the list data.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void insertElementAt(final Object pObj,
                                      final int pIndex) {

        insertElementAt((T) pObj, pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the last data item from the list.
     * </p>
     * 
     * @return The last data item from the list.
     */

    public T lastElement() {

        // This throws NoSuchElementException on an empty list.
        return (T) super.lastElement();
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Returns the index of the last occurrence of the specified list data
     * item, searching backwards from the end of the list, returning
     * <code>-1</code> if the object is not found. This method uses
     * <code>equals</code> to test for equality.
     * </p>
     * 
     * @param pElem
     *            The list data item to search for.
     * 
     * @return The index of the last occurrence of the data item in this
     *         list, or <code>-1</code> if this list does not contain the
     *         data item.
     * 
     * @see #indexOf(JpxListItem)
     * @see #lastIndexOf(JpxListItem, int)
     * @see List#lastIndexOf(Object)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final int lastIndexOf(final Object pElem) {

        return lastIndexOf((T) pElem);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Returns the index of the last occurrence of the specified list data
     * item, searching backwards from the specified index, returning
     * <code>-1</code> if the data item is not found. This method uses
     * <code>equals</code> to test for equality.
     * </p>
     * 
     * @param pElem
     *            The list data item to search for.
     * @param pIndex
     *            The index to start searching backwards from.
     * 
     * @return The index of the last occurrence of the data item in this
     *         list on or before position <code>index</code>, or <code>-1</code>
     *         if this list does not contain the data item.
     * 
     * @see #indexOf(JpxListItem)
     * @see #indexOf(JpxListItem, int)
     * @see #lastIndexOf(JpxListItem)
     * @see List#lastIndexOf(Object, int)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final int lastIndexOf(final Object pElem,
                                 final int pIndex) {

        return lastIndexOf((T) pElem, pIndex);
    }




    /**
     * <p>
     * (OVERWRITE).<br>
     * Removes the list data item at the given index position.
     * </p>
     * 
     * @param pIndex
     *            The index position to remove.
     * 
     * @exception IndexOutOfBoundsException
     *                if the index is out of range (index < 0 ||
     *                index >= size())
     * 
     * @return The remved data item.
     */

    public T remove(final int pIndex) {

        // Later items shift down one place, and the base class fires intervalRemoved for pIndex.
        return (T) super.remove(pIndex);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Removes the given data item from the list.
     * </p>
     * 
     * @param pObj
     *            The data child to remove.
     * 
     * @return <code>true</code> if the object was removed, <code>false</code>
     *         if it wasn't (<code>false</code> means that the item wasn't a
     *         member of the list).
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final boolean removeElement(final Object pObj) {

        return removeElement((T) pObj);
    }




    /**
     * <p>
     * (FINAL OVERRIDE from {@link DefaultListModel DefaultListModel})<br/>
     * Replaces the item specified by <code>pIndex</code> with a new list
     * data item. Returns the old item.
     * </p>
     * 
     * @param pIndex
     *            The index of the data item to replace.
     * @param pElement
     *            The data item to be stored at the specified position.
     * 
     * @exception IndexOutOfBoundsException
     *                if there is no element at <code>pIndex</code>
     * 
     * @return The data item previously at <code>pIndex</code>.
     * 
     * @deprecated Use set(int,JpxListItem) instead.
     * @see #set(int,JpxListItem)
     * @see #add(int,JpxListItem)
     * @see #addElement(JpxListItem)
     * @see #removeElement(JpxListItem)
     * @see #removeElement(Object)
     * @see #removeElementAt(int)
     * @see List#set(int, Object)
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final Object set(final int pIndex,
                            final Object pElement) {


        // The typed set returns T, which widens to Object for this signature.
        return set(pIndex, (T) pElement);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultListModel DefaultListModel})<br/>
     * Replaces the data item at the specified <code>pIndex</code> with
     * <code>pObj</code>.
     * </p>
     * 
     * @param pObj
     *            The new data item to insert into the list.
     * @param pIndex
     *            The index of the new data item.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void setElementAt(final Object pObj,
                                   final int pIndex) {

        setElementAt((T) pObj, pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns an array of the class type JpxListItem containing all of the
     * elements in this list in proper sequence.
     * </p>
     * 
     * @return The array of all data items in this list.
     * 
     * @see #elements()
     * @see #copyInto(JpxListItem[])
     * @see Vector#elements()
     * @see AbstractCollection#toArray()
     */

    public T[] toArray() {

        // The returned array's runtime class is JpxListItem[] for every T; the cast to T[] changes
        // only the static type. Example: three items give a new JpxListItem[3] that does not
        // follow later changes to the model.
        final JpxListItem[] lArray;
        final Object[]      lElements;

        // Obtain a pure Object array that is filled the regular way, i.e.
        // calling the regular super method implementation.

        lElements = super.toArray();

        // Create a JpxListItem array of the right length to hold the
        // data elements to return.

        lArray = new JpxListItem[lElements.length];

        // copy array

        for (int counter = 0;
             counter < lElements.length;
             counter++) {

            // Array.set rejects an element that is not a JpxListItem with
            // IllegalArgumentException. Null entries are copied as null.
            Array.set(lArray, counter, lElements[counter]);
        }

        // return the new array

        return (T[]) lArray;
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Inserts the data item into this list at the specified <code>pIndex</code>.
     * Items at or higher than <code>pIndex</code> are shifted up one
     * position.
     * </p>
     * 
     * @param pIndex
     *            The index where to insert the new data item.
     * @param pElement
     *            The data item to add to this list.
     * 
     * @exception ArrayIndexOutOfBoundsException
     *                if the index is out of range (index < 0 ||
     *                index > size())
     * 
     * @see #add(int,JpxListItem)
     * @see #addElement(JpxListItem)
     * @see #get(int)
     * @see #remove(int)
     * @see #removeElement(JpxListItem)
     * @see List#add(int, Object)
     */

    public void add(final int pIndex,
                    final T pElement) {

        super.add(pIndex, pElement);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Adds the specified <em>JPX list</em> data item to the end of this
     * list.
     * </p>
     * 
     * @param pObj
     *            The data item to add to this list.
     * 
     * @see #addElement(JpxListItem)
     * @see #add(int, JpxListItem)
     * @see List#add(Object)
     */

    public void addElement(final T pObj) {

        // This appends at index getSize() and fires intervalAdded for that single index.
        super.addElement(pObj);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Tells if the specified <em>JPX list</em> data item exists in this list.
     * This method uses <code>equals</code> to test for equality.
     * </p>
     * 
     * @param pElem
     *            The data item to find.<br />
     * 
     * @return <code>true</code> if the data item is found, <code>false</code>
     *         otherwise.
     */

    public boolean contains(final T pElem) {

        return super.contains(pElem);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Copies the components of this list into the specified array. The array
     * must be big enough to hold all the objects in this list.
     * </p>
     * 
     * @param pAnArray
     *            The array into which to copy the data items of the list.
     * 
     * @exception IndexOutOfBoundsException
     *                if the specified array is not large enough to hold all
     *                the data item of the list.
     * @exception NullPointerException
     *                if the specified array is <code>null</code>.
     */

    public void copyInto(final T[] pAnArray) {

        // copy item by item

        for (int counter = 0;
             counter < getSize();
             counter++) {

            // The array must hold at least getSize() items. Example: a 3-item list copied into a
            // 2-slot array writes slots 0 and 1 and then throws ArrayIndexOutOfBoundsException. A
            // longer array keeps its extra slots untouched. With an empty list the body never
            // runs, so even a null array is accepted.
            pAnArray[counter] = getElementAt(counter);
        }
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Searches for the first occurence of the specified data item starting
     * from the beginning of the list. This method uses <code>equals</code>
     * to test for equality.
     * </p>
     * 
     * @param pElem
     *            An object.
     * 
     * @return The index of the first occurrence of the argument in this
     *         vector; returns -1 if the object is not found.
     * 
     * @see JpxListItem
     * @see #indexOf(Object)
     * @see #indexOf(JpxListItem,int)
     * @see #indexOf(Object,int)
     * @see #lastIndexOf(JpxListItem)
     * @see Vector#indexOf(Object)
     */

    public int indexOf(final T pElem) {

        // A null argument matches the first null entry.
        return super.indexOf(pElem);
    }




    /**
     * <p>
     * Searches for the first occurence of the given argument, beginning the
     * search at <code>index</code>. This method uses <code>equals</code> to
     * test for equality.
     * </p>
     * 
     * @param pElem
     *            An object.
     * @param pIndex
     *            Index to start searching from.
     * 
     * @return The index of the first occurrence of the object argument in
     *         this vector at position <code>index</code> or later in this
     *         vector; returns -1 if the object is not found.
     * 
     * @see JpxListItem
     * @see #indexOf(Object)
     * @see #indexOf(JpxListItem)
     * @see #indexOf(Object,int)
     * @see #lastIndexOf( JpxListItem,int)
     * @see Vector#indexOf(Object,int)
     */

    public int indexOf(final T pElem,
                       final int pIndex) {

        // The search starts at pIndex. A start at or past getSize() returns -1, and a negative
        // start throws ArrayIndexOutOfBoundsException.
        return super.indexOf(pElem, pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Inserts the specified data item to this list at the specified
     * <code>pIndex</code>. Each component in this list with an index
     * greater or equal to the specified <code>pIndex</code> is shifted
     * upward to have an index one greater than the value it had previously.
     * </P>
     * 
     * @param pObj
     *            The data item to insert.
     * @param pIndex
     *            Where to insert the new data item.
     * 
     * @exception ArrayIndexOutOfBoundsException
     *                if the index is out of range (index < 0 ||
     *                index > size())
     * 
     * @see #addElement(JpxListItem)
     * @see #removeElement(JpxListItem)
     */

    public void insertElementAt(final T pObj,
                                final int pIndex) {

        // pIndex equal to getSize() appends. Items from pIndex on shift up one place.
        super.insertElementAt(pObj, pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Searches for the last occurence of the specified data item, searching
     * backwards from the end of the list. This method uses
     * <code>equals</code> to test for equality.
     * </p>
     * 
     * @param pElem
     *            The data item to find.
     * 
     * @return The index of the last occurrence of the argument in this
     *         vector; returns -1 if the object is not found.
     * 
     * @see JpxListItem
     * @see #indexOf(Object)
     * @see #indexOf(JpxListItem)
     * @see #indexOf(Object,int)
     * @see #lastIndexOf(JpxListItem)
     * @see Vector#indexOf(Object)
     */

    public int lastIndexOf(final T pElem) {

        return super.lastIndexOf(pElem);
    }




    /**
     * <p>
     * Searches for the last occurence of the given argument, searching
     * backwards from <code>pIndex</code>. This method uses
     * <code>equals</code> to test for equality.
     * </p>
     * 
     * @param pElem
     *            The data item to find.
     * @param pIndex
     *            The index to start searching backwards from.
     * 
     * @return The index of the last occurrence of the data item in this
     *         vector at position on or before <code>pIndex</code> in this
     *         vector; -1 if the object is not found.
     * @exception IndexOutOfBoundsException
     *                if pIndex is not in range.
     * 
     * @see JpxListItem
     * @see #indexOf(Object)
     * @see #indexOf(JpxListItem)
     * @see #indexOf(Object,int)
     * @see #indexOf(JpxListItem,int)
     * @see #lastIndexOf(JpxListItem)
     * @see Vector#lastIndexOf(Object,int)
     */

    public int lastIndexOf(final T pElem,
                           final int pIndex) {

        // A pIndex at or past getSize() throws IndexOutOfBoundsException, and a negative pIndex
        // returns -1.
        return super.lastIndexOf(pElem, pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Removes the first occurrence of the given data item from this list.
     * Each data item in this list with a higher index is shifted downward to
     * have an index one smaller than the value it had previously.
     * </p>
     * 
     * @param pObj
     *            The data item to remove.
     * 
     * @return <code>true</code> if the data item was removed,
     *         <code>false</code> if it was not a member of the list.
     * 
     * @see #addElement(JpxListItem)
     * @see #removeElement(Object)
     * @see #removeAllElements()
     */

    public boolean removeElement(final T pObj) {

        // Only the first equal occurrence is removed; later duplicates stay in the list.
        return super.removeElement(pObj);
    }




    /**
     * <p>
     * (OVERRIDE from {@link DefaultListModel DefaultListModel})<br/>
     * Replaces the item specified by <code>pIndex</code> with a new list
     * data item. Returns the old item.
     * </p>
     * 
     * @param pIndex
     *            The index of the data item to replace.
     * @param pElement
     *            The data item to be stored at the specified position.
     * 
     * @exception IndexOutOfBoundsException
     *                if there is no element at <code>pIndex</code>
     * 
     * @return The data item previously at <code>pIndex</code>.
     * 
     * @see #add(int,JpxListItem)
     * @see #addElement(JpxListItem)
     * @see #removeElement(JpxListItem)
     * @see #removeElement(Object)
     * @see #removeElementAt(int)
     * @see #set(int,Object)
     * @see List#set(int, Object)
     */

    public T set(final int pIndex,
                 final T pElement) {

        // The size is unchanged, and the base class fires contentsChanged for pIndex only.
        return (T) super.set(pIndex, pElement);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Replaces the data item at the specified <code>pIndex</code> with
     * <code>pObj</code>.
     * </p>
     * 
     * @param pObj
     *            The new data item to insert into the list.
     * @param pIndex
     *            The index of the new data item. The index must be in a
     *            valid range. Null is allowed as a value for <code>pObj</code>.
     * 
     * @see JpxDefaultListModel#addElement(JpxListItem)
     * @see JpxDefaultListModel#insertElementAt(JpxListItem,int)
     * @see JpxDefaultListModel#removeElement(Object)
     * @see JpxDefaultListModel#removeElement(JpxListItem)
     * @see JpxDefaultListModel#removeElementAt(int)
     */

    public void setElementAt(final T pObj,
                             final int pIndex) {

        // This works like set but returns nothing. null is stored as given.
        super.setElementAt(pObj, pIndex);
    }




}

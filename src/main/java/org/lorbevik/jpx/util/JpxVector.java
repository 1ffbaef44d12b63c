/*
 * List built on Vector that can be sealed. Each overridden method that changes the contents or the
 * capacity calls _checkNotSealed before it delegates to Vector. Once seal has set the flag,
 * JpxContract.ensure refuses those calls, while reads such as get and size are left as Vector
 * provides them. Nothing resets the flag, so sealing is one-way. The constructors mirror those of
 * Vector and add a varargs form.
 */
package org.lorbevik.jpx.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class JpxVector<E> extends Vector<E> implements JpxCollection<E>, JpxList<E>
{

    public JpxVector()
    {
    }

    /**
     * Presized to the argument count so that adding does not regrow the array. Each element goes
     * through the overridden add, which passes because a new vector is not yet sealed.
     */
    public JpxVector(E... elements)
    {
        super(elements.length);
        for (E element : elements)
        {
            add(element);
        }
    }

    public JpxVector(Collection<? extends E> c)
    {
        super(c);
    }

    public JpxVector(int initialCapacity)
    {
        super(initialCapacity);
    }

    public JpxVector(int initialCapacity, int capacityIncrement)
    {
        super(initialCapacity, capacityIncrement);
    }

    @Override
    public synchronized boolean add(E e)
    {
        _checkNotSealed();
        return super.add(e);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends E> c)
    {
        _checkNotSealed();
        return super.addAll(c);
    }

    @Override
    public void clear()
    {
        _checkNotSealed();
        super.clear();
    }

    @Override
    public boolean remove(Object o)
    {
        _checkNotSealed();
        return super.remove(o);
    }

    @Override
    public synchronized boolean removeAll(Collection<?> c)
    {
        _checkNotSealed();
        return super.removeAll(c);
    }

    @Override
    public synchronized boolean retainAll(Collection<?> c)
    {
        _checkNotSealed();
        return super.retainAll(c);
    }

    @Override
    public void add(int index, E element)
    {
        _checkNotSealed();
        super.add(index, element);
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends E> c)
    {
        _checkNotSealed();
        return super.addAll(index, c);
    }

    @Override
    public synchronized E remove(int index)
    {
        _checkNotSealed();
        return super.remove(index);
    }

    @Override
    public synchronized E set(int index, E element)
    {
        _checkNotSealed();
        return super.set(index, element);
    }

    @Override
    public synchronized boolean removeIf(Predicate<? super E> filter)
    {
        _checkNotSealed();
        return super.removeIf(filter);
    }

    @Override
    public synchronized void replaceAll(UnaryOperator<E> operator)
    {
        _checkNotSealed();
        super.replaceAll(operator);
    }

    @Override
    public synchronized void sort(Comparator<? super E> c)
    {
        _checkNotSealed();
        super.sort(c);
    }

    @Override
    @Deprecated
    public synchronized void addElement(E obj)
    {
        _checkNotSealed();
        super.addElement(obj);
    }

    @Override
    public synchronized void ensureCapacity(int minCapacity)
    {
        // Capacity changes count as mutations here, so ensureCapacity and trimToSize are refused
        // once sealed, even though they leave the elements as they are.
        _checkNotSealed();
        super.ensureCapacity(minCapacity);
    }

    @Override
    @Deprecated
    public synchronized void insertElementAt(E obj, int index)
    {
        _checkNotSealed();
        super.insertElementAt(obj, index);
    }

    @Override
    @Deprecated
    public synchronized void removeAllElements()
    {
        _checkNotSealed();
        super.removeAllElements();
    }

    @Override
    @Deprecated
    public synchronized boolean removeElement(Object obj)
    {
        _checkNotSealed();
        return super.removeElement(obj);
    }

    @Override
    @Deprecated
    public synchronized void removeElementAt(int index)
    {
        _checkNotSealed();
        super.removeElementAt(index);
    }

    @Override
    protected synchronized void removeRange(int fromIndex, int toIndex)
    {
        _checkNotSealed();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    @Deprecated
    public synchronized void setElementAt(E obj, int index)
    {
        _checkNotSealed();
        super.setElementAt(obj, index);
    }

    @Override
    public synchronized void setSize(int newSize)
    {
        _checkNotSealed();
        super.setSize(newSize);
    }

    @Override
    public synchronized void trimToSize()
    {
        _checkNotSealed();
        super.trimToSize();
    }

    @Override
    public boolean isSealed()
    {
        return _sealed;
    }

    @Override
    public void seal()
    {
        _sealed = true;
    }

    /**
     * Shared guard called first by every overridden mutator, so a refused call changes neither the
     * elements nor the capacity.
     */
    private final void _checkNotSealed()
    {
        JpxContract.ensure(!_sealed, "Vector is sealed");
    }

    /**
     * Starts false by default, and seal is its only writer.
     */
    private boolean _sealed;

}

/*
 * Hash set that becomes read-only through a one-way seal, with each overridden mutator checking
 * the flag before delegating to HashSet.
 */
package org.lorbevik.jpx.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.function.Predicate;

/**
 * HashSet whose add, addAll, remove, removeAll, retainAll, removeIf and clear throw JpxContractException
 * once sealed.
 */
@SuppressWarnings("unchecked")
public class JpxHashSet<E> extends HashSet<E> implements JpxSet<E> {

	/**
	 * Set only by seal; no method clears it once it is true.
	 */
	private boolean _sealed;

	public JpxHashSet() {
		_sealed = false;
	}

	public JpxHashSet(int initialCapacity) {
		super(initialCapacity);
		_sealed = false;
	}

	public JpxHashSet(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
		_sealed = false;
	}

	public JpxHashSet(Collection<? extends E> c) {
		super(c);
		_sealed = false;
	}

	/**
	 * Elements go through the overridden add while the field still holds its default false, so the
	 * check passes. Duplicates collapse: ("a", "b", "a") leaves two elements.
	 */
	public JpxHashSet(E... elements) {
		for(E e : elements) {
			add(e);
		}

		_sealed = false;
	}

	/**
	 * A clone copies the seal flag along with the elements.
	 */
	@Override
	public JpxHashSet<E> clone() {
		return (JpxHashSet<E>)super.clone();
	}

	@Override
	public boolean add(E e) {
		_checkNotSealed();
		return super.add(e);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		_checkNotSealed();
		return super.addAll(c);
	}

	@Override
	public void clear() {
		_checkNotSealed();
		super.clear();
	}

	@Override
	public boolean remove(Object o) {
		_checkNotSealed();
		return super.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		_checkNotSealed();
		return super.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		_checkNotSealed();
		return super.retainAll(c);
	}

	@Override
	public boolean removeIf(Predicate<? super E> filter) {
		_checkNotSealed();
		return super.removeIf(filter);
	}

	@Override
	public boolean isSealed() {
		return _sealed;
	}

	@Override
	public void seal() {
		_sealed = true;
	}

	/**
	 * Throws before HashSet is touched, so a refused change leaves the contents as they were.
	 */
	private final void _checkNotSealed() {
		JpxContract.ensure(!_sealed, "Hash set is sealed");
	}

}

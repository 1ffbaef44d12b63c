/*
 * HashMap with a one-way seal: once seal is called, put, putAll, remove and clear throw
 * JpxContractException, while reads keep working.
 */
package org.lorbevik.jpx.util;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class JpxHashMap<K, V> extends HashMap<K, V> implements JpxMap<K, V> {

	/**
	 * Starts false in every constructor, and no method sets it back.
	 */
	private boolean _sealed;

	public JpxHashMap() {
		_sealed = false;
	}

	public JpxHashMap(int initialCapacity) {
		super(initialCapacity);
		_sealed = false;
	}

	public JpxHashMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
		_sealed = false;
	}

	public JpxHashMap(Map<? extends K, ? extends V> m) {
		super(m);
		_sealed = false;
	}

	/**
	 * Object-level field copying carries _sealed over, so a copy of a sealed map is sealed too.
	 */
	@Override
	public JpxHashMap<K, V> clone() {
		return (JpxHashMap<K, V>)super.clone();
	}

	@Override
	public void clear() {
		_checkNotSealed();
		super.clear();
	}

	@Override
	public V put(K key, V value) {
		_checkNotSealed();
		return super.put(key, value);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		_checkNotSealed();
		super.putAll(m);
	}

	@Override
	public V remove(Object key) {
		_checkNotSealed();
		return super.remove(key);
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
	 * The check runs before the superclass call, so a rejected change leaves the map untouched.
	 */
	private final void _checkNotSealed() {
		JpxContract.ensure(!_sealed, "Hash map is sealed");
	}

}

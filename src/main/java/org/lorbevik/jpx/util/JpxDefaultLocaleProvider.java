/*
 * Process-wide locale provider backed by the JVM default locale. setLocale changes that default
 * and then passes the new locale to each live listener. resetLocale restores the default captured
 * when the single instance was first built. Listeners are held through weak references, so
 * registering one does not keep it alive, and collected ones are skipped or pruned.
 */
package org.lorbevik.jpx.util;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Vector;

public final class JpxDefaultLocaleProvider implements JpxLocaleProvider {

	private static JpxDefaultLocaleProvider _instance = null;

	/**
	 * The JVM default at the first getInstance call, and the value resetLocale goes back to.
	 */
	private Locale _systemLocale;
	private Vector<WeakReference<JpxLocaleChangeListener>> _localeChangeListeners;

	private JpxDefaultLocaleProvider() {
		_systemLocale = Locale.getDefault();
		_localeChangeListeners = new Vector<WeakReference<JpxLocaleChangeListener>>();
	}

	public static synchronized JpxDefaultLocaleProvider getInstance() {
		if(_instance == null) {
			_instance = new JpxDefaultLocaleProvider();
		}

		return _instance;
	}

	/**
	 * Reads the JVM default on each call, so Locale.setDefault calls made elsewhere show up here
	 * but notify no listener.
	 */
	@Override
	public Locale getLocale() {
		return Locale.getDefault();
	}

	@Override
	public void setLocale(Locale newLocale) {
		JpxContract.ensureParameter(newLocale != null, "newLocale");
		// The default is changed before listeners run, so a listener that calls getLocale sees the
		// new value.
		Locale.setDefault(newLocale);
		_notifyJpxDefaultLocaleProviderChangeListeners(newLocale);
	}

	@Override
	public void resetLocale() {
		setLocale(_systemLocale);
	}

	@Override
	public synchronized JpxLocaleChangeListener[] getLocaleChangeListeners() {
		// Only the listeners that are still alive are returned.
		Vector<JpxLocaleChangeListener> localeChangeListeners = new Vector<JpxLocaleChangeListener>();
		for(WeakReference<JpxLocaleChangeListener> reference : _localeChangeListeners) {
			JpxLocaleChangeListener localeChangeListener = reference.get();
			if(localeChangeListener != null) {
				localeChangeListeners.add(localeChangeListener);
			}
		}
		return localeChangeListeners.toArray(new JpxLocaleChangeListener[0]);
	}

	@Override
	public synchronized void addLocaleChangeListener(JpxLocaleChangeListener localeChangeListener) {
		JpxContract.ensureParameter(localeChangeListener != null, "localeChangeListener");

		// Pruning first stops collected entries from piling up and from being compared against.
		_clearDeadListeners();

		// Compares by identity, so adding the same object twice leaves one entry.
		for(int i = 0; i < _localeChangeListeners.size(); i++) {
			JpxLocaleChangeListener existingLocaleChangeListener = _localeChangeListeners.get(i).get();

			if(existingLocaleChangeListener == localeChangeListener) {
				return;
			}
		}

		_localeChangeListeners.add(new WeakReference<JpxLocaleChangeListener>(localeChangeListener));
	}

	@Override
	public synchronized void removeLocaleChangeListener(JpxLocaleChangeListener localeChangeListener) {
		JpxContract.ensureParameter(localeChangeListener != null, "localeChangeListener");

		// Walks backward so that removing index i does not shift entries still to be checked;
		// every copy of the listener is removed.
		for(int i = _localeChangeListeners.size() - 1; i >= 0; i--) {
			JpxLocaleChangeListener existingLocaleChangeListener = _localeChangeListeners.get(i).get();

			if(existingLocaleChangeListener == localeChangeListener) {
				_localeChangeListeners.remove(i);
			}
		}
	}

	private final void _notifyJpxDefaultLocaleProviderChangeListeners(Locale newLocale) {
		// Walks a copy of the live listeners taken under the lock, so listeners added or removed
		// meanwhile cannot shift the walk.
		for(JpxLocaleChangeListener localeChangeListener : getLocaleChangeListeners()) {
			localeChangeListener.localeChanged(newLocale);
		}
	}

	/**
	 * Walks backward for the same reason as removal; its one caller, addLocaleChangeListener,
	 * already holds the lock.
	 */
	private void _clearDeadListeners() {
		for(int i = _localeChangeListeners.size() - 1; i >= 0; i--) {
			if(_localeChangeListeners.get(i).get() == null) {
				_localeChangeListeners.remove(i);
			}
		}
	}

}

package org.lorbevik.jpx.gui;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.lorbevik.jpx.resource.JpxResourceFactory;
import org.lorbevik.jpx.util.JpxDefaultLocaleProvider;
import org.lorbevik.jpx.util.JpxLocaleChangeListener;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Un {@link JpxResourceAwareAction} è un'azione che più collegarsi ai resource
 * reader per prendere nome e descrizione.
 */

public abstract class JpxResourceAwareAction extends JpxAction implements JpxLocaleConsumer {

	private JpxResourceFactory _resourceFactory;
	private String _resourceKeyBase;
	private JpxLocaleProvider _localeProvider;
	private _LocaleChangeListener _localeChangeListener;
	
	private static final String _ACTION_NAME_SUFFIX = ".Name";
	private static final String _ACTION_DESCRIPTION_SUFFIX = ".Description";
	private static final String _ACTION_SMALL_ICON_SUFFIX = ".SmallIcon";
	private static final String _ACTION_LARGE_ICON_SUFFIX = ".LargeIcon";
	private static final String _ACTION_COMMAND_SUFFIX = ".Command";
	private static final String _ACTION_ACCELERATOR_SUFFIX = ".Accelerator";

	/**
	 * Crea un {@link JpxResourceAwareAction} collegando i campi
	 * dell'action ai risource key specificati partendo da
	 * <code>resourceKeyBase</code>. Avvisa il {@link JpxLocaleProvider}
	 * di essere interessato a ricevere eventi di cambiamento di locale
	 * e sincronizza il resource reader col locale corrente del
	 * {@link JpxLocaleProvider}.
	 * @param resourceReader il resource reader.
	 * @param resourceKeyBase la base dei risource key per
	 * 		le proprieta' dell'azione.
	 * @param localeProvider il locale provider, se null si
	 * 		utilizza il default (cfr. {@link JpxLocaleProvider}).
	 */
	protected JpxResourceAwareAction(
			JpxResourceFactory resourceReader, 
			String resourceKeyBase, 
			JpxLocaleProvider localeProvider) {
		// The locale provider is resolved here because fields cannot be set before super; the
		// name key must exist here, while the optional description is filled in below.
		super(
			resourceReader.getString(_resolveLocaleProvider(localeProvider).getLocale(),
				resourceKeyBase + _ACTION_NAME_SUFFIX),
			null
		);
			
		_resourceFactory = resourceReader;
		_resourceKeyBase = resourceKeyBase;
		_localeProvider = localeProvider;
		_localeChangeListener = new _LocaleChangeListener();
		
		// Properties are filled before the listener is registered, so the action is complete
		// before any locale event can reach it.
		_updateJpxResourceAwareActionProperties();
		getLocaleProvider().addLocaleChangeListener(_localeChangeListener);
	}

	/**
	 * Restituisce <code>true</code> se non si utilizza un locale provider
	 * di default.
	 * @return <code>true</code> se non si utilizza un locale provider
	 * 		di default.
	 */
	public boolean hasOwnLocaleProvider() {
		// A null field means the shared default provider is in use, so this reports whether one
		// was given explicitly.
		if (_localeProvider != null) return true;
		else return false;
	}
	
	/**
	 * Restituisce il locale provider utilizzato oppure quello di default.
	 * @return il locale provider utilizzato.
	 */
	public JpxLocaleProvider getLocaleProvider() {
		return _resolveLocaleProvider(_localeProvider);
	}

	/**
	 * Aggiorna il locale provider. Se si specifica <code>null</code>
	 * si utilizza il locale provider di default (cfr. {@link JpxLocaleProvider}).
	 * @param localeProvider il nuovo locale provider da utilizzare;
	 * 		se null si utilizza il default.
	 */
	public void setLocaleProvider(JpxLocaleProvider localeProvider) {
		// The listener is detached from the provider in use before the field changes; after the
		// swap it would resolve to the new one and the old provider would keep notifying this
		// action.
		getLocaleProvider().removeLocaleChangeListener(_localeChangeListener);
		_localeProvider = localeProvider;
		getLocaleProvider().addLocaleChangeListener(_localeChangeListener);
		
		_updateJpxResourceAwareActionProperties();
	}
	
	/**
	 * Restituisce il resource reader.
	 * @return il resource reader.
	 */
	public JpxResourceFactory getResourceFactory() {
		return _resourceFactory;
	}
	
	/**
	 * Restituisce il risource key base.
	 * @return il resource key base.
	 */
	public String getResourceKeyBase() {
		return _resourceKeyBase;
	}
	
	/**
	 * Effettua l'aggiornamento dei campi dell'action col locale
	 * corrente.
	 */
	final void _updateJpxResourceAwareActionProperties() {
		JpxLocaleProvider localeProvider = getLocaleProvider();

		// The name key is required: a missing name propagates MissingResourceException, unlike the
		// optional keys below.
		putValue(Action.NAME, _resourceFactory.getString(
						localeProvider.getLocale(), 
						_resourceKeyBase + _ACTION_NAME_SUFFIX));
		
		try {
			putValue(Action.SHORT_DESCRIPTION, _resourceFactory.getString(
						    localeProvider.getLocale(), 
						    _resourceKeyBase + _ACTION_DESCRIPTION_SUFFIX));
		} catch (MissingResourceException ex) {
			// Optional keys are reset to null when missing so a value from the previous locale
			// does not linger.
			putValue(Action.SHORT_DESCRIPTION, null);
		}

		try {
			putValue(Action.ACTION_COMMAND_KEY, _resourceFactory.getString(
						    localeProvider.getLocale(), 
						    _resourceKeyBase + _ACTION_COMMAND_SUFFIX));
		} catch (MissingResourceException ex) {
			// Without a command key the command falls back to the localized name, so it changes
			// with the locale.
			putValue(Action.ACTION_COMMAND_KEY, _resourceFactory.getString(
    			    localeProvider.getLocale(), 
    			    _resourceKeyBase + _ACTION_NAME_SUFFIX));
		}
		
		try {
			String acceleratorString = _resourceFactory.getString(
				    localeProvider.getLocale(),
				    _resourceKeyBase + _ACTION_ACCELERATOR_SUFFIX);
			// The accelerator text goes through KeyStroke.getKeyStroke; text it cannot parse gives
			// a null accelerator rather than an exception.
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorString));
		} catch (MissingResourceException ex) {
			putValue(Action.ACCELERATOR_KEY, null);
		}
		
		try {
			putValue(Action.SMALL_ICON, _resourceFactory.getIcon(
						    localeProvider.getLocale(), 
						    _resourceKeyBase + _ACTION_SMALL_ICON_SUFFIX));
		} catch (MissingResourceException ex) {
			putValue(Action.SMALL_ICON, null);
		}
		
		try {
			putValue(Action.LARGE_ICON_KEY, _resourceFactory.getIcon(
						    localeProvider.getLocale(), 
						    _resourceKeyBase + _ACTION_LARGE_ICON_SUFFIX));
		} catch (MissingResourceException ex) {
			putValue(Action.LARGE_ICON_KEY, null);
		}		
	}

	private static JpxLocaleProvider _resolveLocaleProvider(JpxLocaleProvider localeProvider) {
		return localeProvider != null ? localeProvider 
				: JpxDefaultLocaleProvider.getInstance();
	}
	
	/**
	 * Quando si scatena un evento di cambiamento di locale, allora
	 * l'azione aggiorna i propri campi con i nuovi valori.
	 */
	final class _LocaleChangeListener implements JpxLocaleChangeListener {
		
		public void localeChanged(Locale newLocale) {
			// Properties are updated at once on the notifying thread, with no queued refresh.
			_updateJpxResourceAwareActionProperties();
		}

	}
	
}

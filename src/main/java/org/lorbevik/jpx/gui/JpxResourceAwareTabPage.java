package org.lorbevik.jpx.gui;

import java.awt.LayoutManager;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Icon;

import org.lorbevik.jpx.resource.JpxResourceFactory;
import org.lorbevik.jpx.util.JpxLocaleChangeListener;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * <code>JpxTabPage</code> specializzata per la gestione del locale.
 * <p>
 * Come definito da <code>JpxTabPage</code>, tutte le sottoclassi dovrebbero
 * effettuare l'override di <code>refresh()</code> per aggiornare i
 * componenti interni.
 * <p>
 * Il locale virtualmente supportato da un <code>JpxResourceAwareTabPage</code>
 * e' rappresentato dal valore ritornato da <code>getLocale()</code>.
 * Se viene fatto <code>override</code>, allora la sottoclasse e' responsabile
 * per la propagazione delle richieste di refresh.
 * Se il locale non e' di default, allora una richiesta di refresh viene
 * effettuata chiamando <code>setLocaleProvider()</code>.
 */

public class JpxResourceAwareTabPage extends JpxTabPage {

	private JpxResourceFactory _resourceFactory;
	private String _resourceKeyBase;
	private _LocaleChangeListener _localeChangeListener;
	
	private static final String _TAB_TEXT_SUFFIX = ".TabText";
	private static final String _TAB_TOOLTIP_SUFFIX = ".TabTooltip";

	/**
	 * Costruttore per {@link JpxResourceAwareTabPage}.
	 * @param resourceFactory il resource factory.
	 * @param resourceKeyBase la base dei resource key.
	 * @param localeProvider il locale provider.
	 */
	public JpxResourceAwareTabPage(
			JpxResourceFactory resourceFactory, 
			String resourceKeyBase, 
			JpxLocaleProvider localeProvider) {
		// The tab text key is required and a missing key fails construction; the tooltip is
		// optional and becomes null. Here localeProvider must be non-null because getLocale is
		// called on it directly.
		super(	
			resourceFactory.getString(localeProvider.getLocale(),
				resourceKeyBase + _TAB_TEXT_SUFFIX),
			_getOptionalString(resourceFactory, 
				resourceKeyBase + _TAB_TOOLTIP_SUFFIX, localeProvider)
		);
		
		// Fields are set only after super returns, so super-class work during construction cannot
		// see them.
		_finishJpxResourceAwareTabPageConstruction(resourceFactory, resourceKeyBase, localeProvider);
	}

	/**
	 * Costruttore per {@link JpxResourceAwareTabPage}.
	 * @param layout il layout manager.
	 * @param resourceFactory il resource factory.
	 * @param resourceKeyBase la base dei resource key.
	 * @param localeProvider il locale provider.
	 */
	public JpxResourceAwareTabPage(
			LayoutManager layout,
			JpxResourceFactory resourceFactory, 
			String resourceKeyBase, 
			JpxLocaleProvider localeProvider) {
		super(
			layout,
			resourceFactory.getString(localeProvider.getLocale(),
				resourceKeyBase + _TAB_TEXT_SUFFIX),
			_getOptionalString(resourceFactory,
				resourceKeyBase + _TAB_TOOLTIP_SUFFIX, localeProvider)
		);
		
		_finishJpxResourceAwareTabPageConstruction(resourceFactory, resourceKeyBase, localeProvider);
	}

	/**
	 * Costruttore per {@link JpxResourceAwareTabPage}.
	 * @param resourceFactory il resource factory.
	 * @param resourceKeyBase la base dei resource key.
	 * @param localeProvider il locale provider.
	 * @param tabIcon l'icona del tab.
	 */
	public JpxResourceAwareTabPage(
			JpxResourceFactory resourceFactory, 
			String resourceKeyBase, 
			JpxLocaleProvider localeProvider,
			Icon tabIcon) {
		super(	
			resourceFactory.getString(localeProvider.getLocale(),
				resourceKeyBase + _TAB_TEXT_SUFFIX),
			_getOptionalString(resourceFactory, 
				resourceKeyBase + _TAB_TOOLTIP_SUFFIX, localeProvider),
			tabIcon
		);
		
		_finishJpxResourceAwareTabPageConstruction(resourceFactory, resourceKeyBase, localeProvider);
	}

	/**
	 * Costruttore per {@link JpxResourceAwareTabPage}.
	 * @param layout il layout manager.
	 * @param resourceFactory il resource factory.
	 * @param resourceKeyBase la base dei resource key.
	 * @param localeProvider il locale provider.
	 * @param tabIcon l'icona del tab.
	 */
	public JpxResourceAwareTabPage(
			LayoutManager layout,
			JpxResourceFactory resourceFactory, 
			String resourceKeyBase, 
			JpxLocaleProvider localeProvider,
			Icon tabIcon) {
		super( 
			layout,
			resourceFactory.getString(localeProvider.getLocale(),
				resourceKeyBase + _TAB_TEXT_SUFFIX),
			_getOptionalString(resourceFactory,
				resourceKeyBase + _TAB_TOOLTIP_SUFFIX, localeProvider),
			tabIcon
		);
		
		_finishJpxResourceAwareTabPageConstruction(resourceFactory, resourceKeyBase, localeProvider);
	}

	/** 
	 * Ridefinito per aggiornare il componente col locale aggiornato.
	 * @param rm RefreshMode.
	 */
	public void refresh(JpxRefreshMode rm) {
		super.refresh(rm);
		
		// Tab text and tooltip are reloaded only for refreshes that carry the locale flag.
		if (rm.locale) {
			_updateJpxResourceAwareTabPageProperties();
		}
	}

	/**
	 * Ridefinito per sganciare il listener di cambiamento locale
	 * dal vecchio locale provider e agganciarlo al nuovo.
	 */
	public void setLocaleProvider(JpxLocaleProvider localeProvider) {
		// Detach from the old provider before super changes it, then attach to the new one, so
		// exactly one provider notifies this page.
		getLocaleProvider().removeLocaleChangeListener(_localeChangeListener);
		super.setLocaleProvider(localeProvider);
		getLocaleProvider().addLocaleChangeListener(_localeChangeListener);
		// A locale refresh is requested because the new provider may report a different locale.
		requestRefresh(JpxRefreshMode.LOCALE);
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
	 * Restituisce la stringa se la risorsa esiste altrimenti null.
	 * @param resourceFactory il resource factory.
	 * @param resourceKey il resource key.
	 * @param localeProvider il locale provider.
	 * @return la stringa se la risorsa esiste altrimenti null.
	 */
	static String _getOptionalString(JpxResourceFactory resourceFactory,
			String resourceKey,
			JpxLocaleProvider localeProvider) {
		try {
			return resourceFactory.getString(localeProvider.getLocale(), resourceKey);
		} catch (MissingResourceException ex) {
			// A missing key gives null, so setTabTooltip clears any previous tooltip.
			return null;
		}
	}
	
	/**
	 * Effettua l'inizializzazione finale del {@link JpxResourceAwareTabPage}.
	 * @param resourceFactory il resource factory.
	 * @param resourceKeyBase la base dei resource key.
	 * @param localeProvider il locale provider.
	 */
	private final void _finishJpxResourceAwareTabPageConstruction(
			JpxResourceFactory resourceFactory,
			String resourceKeyBase,
			JpxLocaleProvider localeProvider)
	{
		_resourceFactory = resourceFactory;
		_resourceKeyBase = resourceKeyBase;
		_localeChangeListener = new _LocaleChangeListener();
		
		// The provider given is the page's own, and the page listens to it.
		super.setLocaleProvider(localeProvider);
		getLocaleProvider().addLocaleChangeListener(_localeChangeListener);
	}
	
	/**
	 * Aggiorna le proprieta' del {@link JpxResourceAwareTabPage} col locale
	 * corrente.
	 */
	private void _updateJpxResourceAwareTabPageProperties() {
		JpxLocaleProvider localeProvider = getLocaleProvider();
			
		setTabText(_resourceFactory.getString(
				localeProvider.getLocale(), 
				_resourceKeyBase + _TAB_TEXT_SUFFIX));
			
		setTabTooltip(_getOptionalString(_resourceFactory, 
				_resourceKeyBase + _TAB_TOOLTIP_SUFFIX, localeProvider));
	}
	
	/**
	 * Quando si scatena un evento di cambiamento di locale, allora
	 * il componente effettua il refresh.
	 */
	final class _LocaleChangeListener implements JpxLocaleChangeListener {
		
		public void localeChanged(Locale newLocale) {
			// Unlike the action, the page queues a refresh instead of updating in place, so
			// repeated events go through the refresher.
			requestRefresh(JpxRefreshMode.LOCALE);
		}

	}
	
}

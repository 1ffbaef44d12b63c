package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JSeparator;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * <code>JSeparator</code> con supporto per refresh e locale.
 * <p>
 * Come definito da <code>JpxSeparator</code>, tutte le sottoclassi
 * dovrebbero effettuare l'override di <code>refresh()</code> per aggiornare
 * i componenti interni.
 * <p>
 * Il locale virtualmente supportato da un <code>JpxSeparator</code> e' rappresentato
 * dal valore ritornato da <code>getLocale()</code>.
 * Se viene fatto <code>override</code>, allora la sottoclasse e' responsabile per la propagazione delle richieste di
 * refresh. 
 * Se il locale non e' di default, allora una richiesta di refresh viene
 * effettuata chiamando <code>setLocaleProvider()</code>.
 */

public class JpxSeparator extends JSeparator
						  implements JpxRefreshableComponent, JpxLocaleConsumer
{

	private boolean _constructed;
	private boolean _refreshUnderway;
	private JpxLocaleProvider _localeProvider;	

	/**
	 * Costruttore.
	 */
	public JpxSeparator() {
		super();		

		_finishJpxSeparatorConstruction();
	}

	/**
	 * Costruttore.
	 * @param orientation orientation.
	 */
	public JpxSeparator(int orientation) {
		super(orientation);
		
		_finishJpxSeparatorConstruction();
	}
	
	/**
	 * Ridefinito per aggiornare il locale e forzare refresh.
	 * @param newLocale nuovo locale.
	 */
	public void setLocale(Locale newLocale) {
		JpxContract.ensureParameter(newLocale != null, "newLocale");

		super.setLocale(newLocale);
		
		// setLocale can run inside the super constructor; until _constructed is set no refresh is
		// requested.
		if (_constructed) requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	/**
	 * Callback per l'inizio del refresh.
	 * @param rm il refresh mode.
	 * @return <code>false</code> se c'e' un refresh gia' in corso.
	 */
	public boolean beginRefresh(JpxRefreshMode rm) {
		// Refuses nested refreshes; the flag is cleared only by endRefresh.
		if (_refreshUnderway) return false;
		
		_refreshUnderway = true;
		return true;
	}
	
	/**
	 * Callback per la fine del refresh.
	 * @param rm il refresh mode.
	 */
	public void endRefresh(JpxRefreshMode rm) {
		_refreshUnderway = false;
	}
	
	/**
	 * Effettua l'operazione di refresh.
	 * @param rm il refresh mode.
	 */
	public void refresh(JpxRefreshMode rm) {
		// updateUI only when the look and feel flag is set; children are refreshed in every mode.
		if (rm.lookAndFeel) updateUI();
		_JpxRefresher._getInstance()._refreshChildren(this, rm);
	}
	
	/**
	 * Richiede un'operazione di refresh.
	 * @param rm il refresh mode.
	 */
	public void requestRefresh(JpxRefreshMode rm) {
		JpxContract.ensureParameter(rm != null, "refreshMode");
		_JpxRefresher._getInstance()._requestRefresh(this, rm);
	}
	
	/**
	 * Richiede un'operazione di refresh con il refresh mode DEFAULT.
	 * @see JpxRefreshMode
	 */
	public void requestRefresh() {
		requestRefresh(JpxRefreshMode.DEFAULT);
	}

	/**
	 * Effettua l'operazione di refresh immediatamente.
	 * @param rm il refresh mode.
	 */
	public void performRefresh(JpxRefreshMode rm) {
		JpxContract.ensureParameter(rm != null, "refreshMode");
		_JpxRefresher._getInstance()._performRefresh(this, rm);
	}
	
	/**
	 * Effettua l'operazione di refresh immediatamente con DEFAULT refresh mode.
	 * @see JpxRefreshMode
	 */
	public void performRefresh() {
		performRefresh(JpxRefreshMode.DEFAULT);
	}

	/**
	 * Ritorna <code>true</code> se il componente usa un locale provider utente.
	 * @return <code>true</code> se il componente usa un locale provider utente.
	 */
	public boolean hasOwnLocaleProvider() {
		if (_localeProvider != null) return true;
		else return false;
	}
	
	/**
	 * Restituisce il locale provider da usare.
	 * @return il locale provider proprio oppure quello trovato a partire dal componente padre.
	 */
	public JpxLocaleProvider getLocaleProvider() {
		// A null own provider defers to the provider found from the parent, which depends on where
		// the separator sits.
		if (_localeProvider != null) return _localeProvider;
		else return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
	}

	/**
	 * Aggiorna il locale provider da utilizzare.
	 * Se il nuovo locale provider e' null, allora si utilizza quello trovato a partire dal componente padre.
	 * Viene richiesta un'operazione di refresh.
	 * @param localeProvider nuovo locale provider.
	 */
	public void setLocaleProvider(JpxLocaleProvider localeProvider) {
		_localeProvider = localeProvider;				
		// Requests a locale refresh only after construction has finished.
		if (_constructed) requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	private final void _finishJpxSeparatorConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;

		// Set last so the overridden setters begin requesting refreshes only on a fully built
		// separator.
		_constructed = true;
	}
	
}

package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JScrollBar;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * <code>JScrollBar</code> con supporto per refresh e locale.
 * <p>
 * Come definito da <code>JpxScrollBar</code>, tutte le sottoclassi
 * dovrebbero effettuare l'override di <code>refresh()</code> per aggiornare
 * i componenti interni.
 * <p>
 * Il locale virtualmente supportato da un <code>JpxScrollBar</code> e' rappresentato
 * dal valore ritornato da <code>getLocale()</code>.
 * Se viene fatto <code>override</code>, allora la sottoclasse e' responsabile per la propagazione delle richieste di
 * refresh. 
 * Se il locale non e' di default, allora una richiesta di refresh viene
 * effettuata chiamando <code>setLocaleProvider()</code>.
 */

public class JpxScrollBar extends JScrollBar
						  implements JpxRefreshableComponent, JpxLocaleConsumer
{

	private boolean _constructed;
	private boolean _refreshUnderway;
	private JpxLocaleProvider _localeProvider;	

	/**
	 * Costruttore.
	 */
	public JpxScrollBar() {
		super();		

		_finishJpxScrollBarConstruction();
	}

	/**
	 * Costruttore.
	 * @param orientation orientation.
	 */
	public JpxScrollBar(int orientation) {
		super(orientation);
		
		_finishJpxScrollBarConstruction();
	}
	
	/**
	 * Costruttore.
	 * @param orientation orientation.
	 * @param value value.
	 * @param extent extent.
	 * @param min min.
	 * @param max max.
	 */
	public JpxScrollBar(int orientation, int value, int extent, int min, int max) {
		super(orientation, value, extent, min, max);
		
		_finishJpxScrollBarConstruction();
	}

	/**
	 * Ridefinito per aggiornare il locale e forzare refresh.
	 * @param newLocale nuovo locale.
	 */
	public void setLocale(Locale newLocale) {
		JpxContract.ensureParameter(newLocale != null, "newLocale");

		super.setLocale(newLocale);
		
		// Swing may call setLocale during the super constructor; _constructed is still false then,
		// so no refresh is queued on a half-built object.
		if (_constructed) requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	/**
	 * Callback per l'inizio del refresh.
	 * @param rm il refresh mode.
	 * @return <code>false</code> se c'e' un refresh gia' in corso.
	 */
	public boolean beginRefresh(JpxRefreshMode rm) {
		// Guards against re-entrant refresh: a second begin while one runs is refused until
		// endRefresh clears the flag.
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
		// updateUI runs only for look-and-feel refreshes; children are refreshed for every mode.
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
		// With no own provider the lookup starts from the parent, so the result can change when
		// the component is moved in the hierarchy.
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
		// Same construction guard as setLocale: refresh is requested only once construction has
		// finished.
		if (_constructed) requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	private final void _finishJpxScrollBarConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;

		// Set last so setLocale and setLocaleProvider start requesting refreshes only after the
		// fields above are initialised.
		_constructed = true;
	}
	
}

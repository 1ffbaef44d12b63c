package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JScrollPane;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * <code>JScrollPane</code> con supporto per refresh e locale.
 * <p>
 * Come definito da <code>JpxScrollPane</code>, tutte le sottoclassi
 * dovrebbero effettuare l'override di <code>refresh()</code> per aggiornare
 * i componenti interni.
 * <p>
 * Il locale virtualmente supportato da un <code>JpxScrollPane</code> e' rappresentato
 * dal valore ritornato da <code>getLocale()</code>.
 * Se viene fatto <code>override</code>, allora la sottoclasse e' responsabile per la propagazione delle richieste di
 * refresh. 
 * Se il locale non e' di default, allora una richiesta di refresh viene
 * effettuata chiamando <code>setLocaleProvider()</code>.
 */

public class JpxScrollPane extends JScrollPane
						   implements JpxRefreshableComponent, JpxLocaleConsumer
{

	private boolean _constructed;
	private boolean _refreshUnderway;
	private JpxLocaleProvider _localeProvider;	

	/**
	 * Costruttore.
	 */
	public JpxScrollPane() {
		super();		

		_finishJpxScrollPaneConstruction();
	}

	/**
	 * Costruttore.
	 * @param view componente.
	 */
	public JpxScrollPane(Component view) {
		super(view);
		
		_finishJpxScrollPaneConstruction();
	}
	
	/**
	 * Costruttore.
	 * @param view componente.
	 * @param vsbPolicy policy.
	 * @param hsbPolicy policy.
	 */
	public JpxScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		
		_finishJpxScrollPaneConstruction();
	}

	/**
	 * Costruttore.
	 * @param vsbPolicy policy.
	 * @param hsbPolicy policy.
	 */
	public JpxScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		
		_finishJpxScrollPaneConstruction();
	}

	/**
	 * Ridefinito per aggiornare il locale e forzare refresh.
	 * @param newLocale nuovo locale.
	 */
	public void setLocale(Locale newLocale) {
		JpxContract.ensureParameter(newLocale != null, "newLocale");

		super.setLocale(newLocale);

		// Swing may call setLocale during the super constructor; the _constructed guard keeps
		// refresh requests off the half-built pane.
		if (_constructed) requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	
	/**
	 * Callback per l'inizio del refresh.
	 * @param rm il refresh mode.
	 * @return <code>false</code> se c'e' un refresh gia' in corso.
	 */
	public boolean beginRefresh(JpxRefreshMode rm) {
		// A refresh already under way makes this return false; the flag stays set until
		// endRefresh.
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
		// updateUI runs only for look-and-feel refreshes, but the children of the pane are passed
		// on every mode.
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
		// Without an own provider the one found from the parent is used, so reparenting can change
		// the locale source.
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
		// No refresh during construction; afterwards any change, including back to null, requests
		// a locale refresh.
		if (_constructed) requestRefresh(JpxRefreshMode.LOCALE);
	}
	
	private final void _finishJpxScrollPaneConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;

		// Marks construction done last, enabling the refresh requests in the setters.
		_constructed = true;
	}
	
}

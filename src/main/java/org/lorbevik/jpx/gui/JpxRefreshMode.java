package org.lorbevik.jpx.gui;

import org.lorbevik.jpx.util.JpxContract;

/**
 * Raccoglie tutte le informazioni necessarie per eseguire un processo di
 * aggiornamento di una parte della GUI.
 */
public class JpxRefreshMode {

    /** Modalita' di aggiornamento normale */
	public static final JpxRefreshMode DEFAULT = new JpxRefreshMode(false, false);
	
	/** Modalita' di aggiornamento per propagazione del cambio di locale */
	public static final JpxRefreshMode LOCALE = new JpxRefreshMode(true, false);
	
	/** Modalita' di aggiornamento per propagazione del cambio di look and feel */
	public static final JpxRefreshMode LOOK_AND_FEEL = new JpxRefreshMode(false, true);
	
	/** Modalita' di aggiornamento per propagazione sia del cambio di locale sia del cambio di look and feel */
	public static final JpxRefreshMode ALL = new JpxRefreshMode(true, true);
	
	
	/** <code>true</code> se l'aggiornamento deve eseguire anche l'aggiornamento del locale */
	public final boolean locale;
	
	/** <code>true</code> se l'aggiornamento deve eseguire anche l'aggiornamento del look and feel */
	public final boolean lookAndFeel;

	
	/**
	 * Crea un JpxRefreshMode con i flag <code>locale</code> e
	 * <code>lookAndFeel</code> specificati.
	 * @param locale il flag.
	 * @param lookAndFeel il flag.
	 */
	public JpxRefreshMode(boolean locale, boolean lookAndFeel) {
		// Both flags are final, so a mode never changes once built and the shared constants can be
		// passed around freely.
		this.locale = locale;
		this.lookAndFeel = lookAndFeel;
	}
	
	/**
	 * Crea un nuovo JpxRefreshMode combinando i valori di questo e di quello
	 * specificato da <code>delta</code>.
	 * @param delta il refresh mode aggiuntivo.
	 * @return il nuovo refresh mode.
	 */
	public JpxRefreshMode add(JpxRefreshMode delta) {
		JpxContract.ensureParameter(delta != null, "delta");
		
		// Each flag is OR-ed, so the result asks for every kind of refresh either side asked for;
		// adding DEFAULT leaves the flags unchanged, and LOCALE plus LOOK_AND_FEEL gives the same
		// flags as ALL.
		return new JpxRefreshMode(this.locale || delta.locale, this.lookAndFeel || delta.lookAndFeel);
	}
	
	/**
	 * Combina i valori di <code>rm1</code> e <code>rm2</code>.
	 * @param rm1 un JpxRefreshMode opzionale.
	 * @param rm2 un JpxRefreshMode opzionale.
	 * @return la combinazione di <code>rm1</code> e <code>rm2</code> oppure
	 * 		null se sia <code>rm1</code>, sia <code>rm2</code> sono null.
	 */
	public static JpxRefreshMode combine(JpxRefreshMode rm1, JpxRefreshMode rm2) {
		// When only one argument is non-null it is returned as is rather than copied; null comes
		// back only when both are null.
		if (rm1 == null) return rm2;
		else if (rm2 == null) return rm1;
		else return rm1.add(rm2);
	}
	
}

package org.lorbevik.jpx.gui;

/**
 * Interfaccia per i componenti che vengono aggiornati durante
 * un'operazione di refresh.
 */

public interface JpxRefreshableComponent {

	/**
	 * Returns false when a refresh of this component is already under way.
	 */
	boolean beginRefresh(JpxRefreshMode rm);
	
	void endRefresh(JpxRefreshMode rm);
	
	void refresh(JpxRefreshMode rm);
	
	void performRefresh(JpxRefreshMode rm);
	
	void performRefresh();
	
	void requestRefresh(JpxRefreshMode rm);

	void requestRefresh();
	
}

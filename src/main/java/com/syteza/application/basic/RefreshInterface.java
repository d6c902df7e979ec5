package com.syteza.application.basic;

/**
 * This interface is used for those objects that can refresh their HTML view.
 */
public interface RefreshInterface {

	/**
	 * Rebuilds the implementer's HTML view from its current state.
	 */
	public void refreshHTMLView();

}

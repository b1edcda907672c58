package com.gallador.view;

/**
 * Interface for all sorts of ViewFlow indicators that want to display titles
 * information.
 */
public interface TitleProvider {
	/**
	 * Get the title for the view at position.
	 */
	String getTitle(int position);
}

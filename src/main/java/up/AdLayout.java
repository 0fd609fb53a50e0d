/*
 * Base for one ad: it holds the view a provider created, its size in dp and its placement, and
 * toggles its visibility. hide uses GONE, so a hidden ad takes no space. Subclasses load content
 * in requery.
 */
package up;

import android.view.View;

/**
 * An ad of the overlay: its view, size and place.
 */
abstract class AdLayout {
	/** AdPos flags; 0 places the ad at x, y */
	public int adPos;
	/** position in pixels from the top left, when no AdPos flag is set */
	protected int x, y;
	/** size in dp */
	protected int width, height;
	/** the provider's view, null when no provider is set */
	protected View view;
	
	public void show() {
		if (view != null) view.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		if (view != null) view.setVisibility(View.GONE);
	}
	
	/** Loads a fresh ad. */
	public abstract void requery();
}

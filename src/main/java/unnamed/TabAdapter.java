package unnamed;

import android.content.Context;

/**
 * Filas del menu de transferencias, como las de MenuAdapter (tag: el TabItem).
 */
public class TabAdapter extends MenuAdapter {

	public TabAdapter(Context context, int layout, TabItem[] items) {
		super(context, layout, items);
	}
}

package unnamed;

import android.content.Context;

/**
 * Filas de informacion de BloqueoActivity (layout info_two_row_layout): las mismas de InfoRowAdapter.
 */
public class InfoAdapter extends InfoRowAdapter {

	public InfoAdapter(Context context, int layout, InfoRow[] rows) {
		super(context, layout, rows);
	}
}

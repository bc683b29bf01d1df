package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Filas de informacion de BloqueoActivity (layout info_two_row_layout): las mismas de InfoRowAdapter.
 */
public class InfoAdapter extends InfoRowAdapter {

	public InfoAdapter(Context context, int layout, InfoRow[] rows) {
		super(context, layout, rows);
	}

	public InfoAdapter(Context context, int layout, InfoRow[] rows, View.OnClickListener listener, int screen) {
		super(context, layout, rows, listener, screen);
	}

	/** Tag de cada fila: la fila que muestra. */
	public static class ViewHolder {
		public InfoRow row;
	}
}

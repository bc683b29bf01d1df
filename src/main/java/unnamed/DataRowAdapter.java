package unnamed;

import android.content.Context;

/**
 * Filas de datos de un QR personalizado.
 */
public class DataRowAdapter extends ConfirmAdapter {

	public DataRowAdapter(Context context, int layout, DataRow[] rows) {
		super(context, layout, rows);
	}
}

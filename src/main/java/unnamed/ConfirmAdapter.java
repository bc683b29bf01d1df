package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Filas de una verificacion o un comprobante (layout confir_row: etiqueta y valor).
 */
public class ConfirmAdapter extends ArrayAdapter<ConfirmRow> {
	private final int layout;

	public ConfirmAdapter(Context context, int layout, ConfirmRow[] rows) {
		super(context, layout, rows);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		ConfirmRow row = getItem(position);
		((TextView) view.getChildAt(0)).setText(row.label);
		((TextView) view.getChildAt(1)).setText(row.value);
		return view;
	}
}

/*
 * Shows each ConfirmRow as a label and value pair in a freshly inflated layout, without reusing
 * convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Filas etiqueta y valor de una verificacion o comprobante.
 */
public class ConfirmAdapter extends ArrayAdapter<ConfirmRow> {
	private final int layout;

	public ConfirmAdapter(Context context, int layout, ConfirmRow[] rows) {
		super(context, layout, rows);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a ViewGroup whose first two children are TextViews, holding
		// the label first and then the value.
		ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((TextView) view.getChildAt(0)).setText(getItem(position).label);
		((TextView) view.getChildAt(1)).setText(getItem(position).value);
		return view;
	}
}

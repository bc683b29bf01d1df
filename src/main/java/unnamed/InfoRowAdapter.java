package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Filas de informacion (layout info_two_row_layout: titulo, contenido, telefono).
 */
public class InfoRowAdapter extends ArrayAdapter<InfoRow> {
	private final int layout;

	public InfoRowAdapter(Context context, int layout, InfoRow[] rows) {
		super(context, layout, rows);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		InfoRow row = getItem(position);
		((TextView) view.getChildAt(0)).setText(row.title);
		((TextView) view.getChildAt(1)).setText(row.content);
		((TextView) view.getChildAt(2)).setText(row.phoneInfo);
		return view;
	}
}

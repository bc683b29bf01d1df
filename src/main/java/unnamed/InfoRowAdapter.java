package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Filas de informacion (layout info_two_row_layout: titulo, contenido, telefono; inforow: titulo,
 * valor, texto y valor de la primera fila del detalle).
 */
public class InfoRowAdapter extends ArrayAdapter<InfoRow> {
	private final int layout;

	public InfoRowAdapter(Context context, int layout, InfoRow[] rows) {
		super(context, layout, rows);
		this.layout = layout;
	}

	/** Filas del detalle (layout inforow); las que se pueden tocar llegan al OnItemClickListener de la lista. */
	public InfoRowAdapter(Context context, int layout, InfoRow[] rows, View.OnClickListener listener, int screen) {
		this(context, layout, rows);
	}

	/** Cada texto de la fila en su hijo del layout (los que tenga); sin texto, el hijo no se ve. La fila lleva su ViewHolder. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		InfoRow row = getItem(position);
		String[] texts = { row.title, row.content, row.phoneInfo, row.extra };
		for (int i = 0; i < view.getChildCount(); i++) {
			((TextView) view.getChildAt(i)).setText(texts[i]);
			view.getChildAt(i).setVisibility(texts[i] == null ? View.GONE : View.VISIBLE);
		}
		InfoAdapter.ViewHolder holder = new InfoAdapter.ViewHolder();
		holder.row = row;
		view.setTag(holder);
		return view;
	}
}

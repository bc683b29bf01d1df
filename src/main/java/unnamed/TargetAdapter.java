package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Filas de tarjetas para bloquear: marca, nombre y apodo. La fila lleva un AccountTag (tipo +
 * id) y sus clics van al listener.
 */
public class TargetAdapter extends ArrayAdapter<BlockTargetRow> {
	private final int layout;
	private final View.OnClickListener listener;

	public TargetAdapter(Context context, int layout, BlockTargetRow[] rows, View.OnClickListener listener) {
		super(context, layout, rows);
		this.layout = layout;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		BlockTargetRow row = getItem(position);
		view.getChildAt(0).setBackgroundResource(row.icon);
		((TextView) view.getChildAt(1)).setText(row.name);
		((TextView) view.getChildAt(2)).setText(row.alias);
		view.setTag(new AccountTag(row.type, row.id));
		view.setOnClickListener(listener);
		return view;
	}
}

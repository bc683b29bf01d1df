/*
 * Fills each balance row by inflating a new RelativeLayout and setting its children by position:
 * title, info button with the row icon, number, balance. The button and the row both carry the
 * AccountRow as tag and share one listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.ui.helpers.ButtonList;

/**
 * Filas de Saldos (layout cuentarow): nombre, boton de informacion (hijo 1), numero y saldo. La
 * fila y el boton llevan la AccountRow y avisan al listener.
 */
public class AccountRowAdapter extends ArrayAdapter<AccountRow> {
	private final int layout;
	private final View.OnClickListener listener;

	public AccountRowAdapter(Context context, int layout, AccountRow[] rows, View.OnClickListener listener) {
		super(context, layout, rows);
		this.layout = layout;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh view.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		AccountRow row = getItem(position);
		// A null item returns the bare inflated layout, with no text, tag or listener.
		if (row != null) {
			((TextView) view.getChildAt(0)).setText(row.title);
			ButtonList info = (ButtonList) view.getChildAt(1);
			info.setBackgroundResource(row.icon);
			info.setTag(row);
			info.setOnClickListener(listener);
			((TextView) view.getChildAt(2)).setText(row.number);
			((TextView) view.getChildAt(3)).setText(row.balance);
			view.setTag(row);
			view.setOnClickListener(listener);
		}
		return view;
	}
}

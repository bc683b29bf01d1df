/*
 * Inflates each FiduActivity row anew without reusing convertView, and fills it by child position:
 * child 0 holds three texts, child 1 the ButtonList and child 2 the arrow. The row and its button
 * share one Holder as their tag, so the listener can reach the FundRow from either view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelia.mobile.ui.helpers.ButtonList;

/**
 * Filas de FiduActivity (layout fidurowlayout): titulo, texto y saldo, boton de detalle y flecha.
 * La fila y su boton llevan un Holder; los encargos avisan al listener.
 */
public class FundRowAdapter extends ArrayAdapter<FundRow> {
	private final int layout;
	private final View.OnClickListener listener;

	public static class Holder {
		public FundRow row;
	}

	public FundRowAdapter(Context context, int layout, FundRow[] rows, View.OnClickListener listener) {
		super(context, layout, rows);
		this.layout = layout;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		Holder holder = new Holder();
		holder.row = getItem(position);
		// The ButtonList shows the row's icon as its background.
		ButtonList info = (ButtonList) view.getChildAt(1);
		info.setBackgroundResource(holder.row.icon);
		LinearLayout texts = (LinearLayout) view.getChildAt(0);
		((TextView) texts.getChildAt(0)).setText(holder.row.title);
		((TextView) texts.getChildAt(1)).setText(holder.row.detail);
		((TextView) texts.getChildAt(2)).setText(holder.row.value);
		// The detail line is hidden when it is null, so rows without setDetail show only the title
		// and value.
		texts.getChildAt(1).setVisibility(holder.row.detail == null ? View.GONE : View.VISIBLE);
		((ImageView) view.getChildAt(2)).setImageResource(holder.row.arrowIcon);
		view.setTag(holder);
		info.setTag(holder);
		// Non-clickable rows, such as the fund itself, get no listener from this adapter.
		if (holder.row.clickable) {
			view.setOnClickListener(listener);
			info.setOnClickListener(listener);
		}
		return view;
	}
}

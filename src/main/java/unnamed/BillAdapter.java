package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Lista de facturas: el titulo (layout de titulo: icono y texto) y las facturas (marca,
 * convenio y descripcion), cada una con su ViewHolder como tag.
 */
public class BillAdapter extends ArrayAdapter<BillRow> {
	private final int rowLayout, headerLayout;

	public static class ViewHolder {
		public Bill bill;
	}

	public BillAdapter(Context context, BillRow[] rows, int rowLayout, int headerLayout) {
		super(context, rowLayout, rows);
		this.rowLayout = rowLayout;
		this.headerLayout = headerLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillRow row = getItem(position);
		ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(row instanceof HeaderRow ? headerLayout : rowLayout, parent, false);
		view.getChildAt(0).setBackgroundResource(row.icon);
		((TextView) view.getChildAt(1)).setText(row.title);
		if (!(row instanceof HeaderRow)) {
			((TextView) view.getChildAt(2)).setText(row.subtitle);
			ViewHolder holder = new ViewHolder();
			holder.bill = row.bill;
			view.setTag(holder);
		}
		return view;
	}
}

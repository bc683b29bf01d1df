package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

/**
 * Filas de una verificacion o un comprobante: etiqueta y valor en el layout de la fila; con un
 * layout de titulo, la primera fila es el titulo (textview_title). El valor "@*" (como "NO_FEE",
 * que ConfirmRow ya deja vacio) marca una fila que es solo su etiqueta.
 */
public class ConfirmRowAdapter extends ArrayAdapter<ConfirmRow> {
	private final int rowLayout, titleLayout;

	public ConfirmRowAdapter(Context context, int rowLayout, int titleLayout, ConfirmRow[] rows) {
		super(context, rowLayout, rows);
		this.rowLayout = rowLayout;
		this.titleLayout = titleLayout;
	}

	public ConfirmRowAdapter(Context context, int rowLayout, ConfirmRow[] rows, View.OnClickListener listener, boolean buttonActive, boolean expanded) {
		this(context, rowLayout, 0, rows);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		ConfirmRow row = getItem(position);
		if (position == 0 && titleLayout != 0) {
			View title = inflater.inflate(titleLayout, parent, false);
			((TextView) title.findViewById(R.id.textview_title)).setText(row.title);
			return title;
		}
		LinearLayout view = (LinearLayout) inflater.inflate(rowLayout, parent, false);
		((TextView) view.getChildAt(0)).setText(row.label);
		((TextView) view.getChildAt(1)).setText("@*".equals(row.value) ? "" : row.value);
		return view;
	}
}

/*
 * Fills a freshly inflated view for each ConceptRow from its four texts. The click listener passed
 * to the constructor is not used.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Conceptos de la verificacion de una factura (dos filas de dos textos cada uno).
 */
public class ConceptAdapter extends ArrayAdapter<ConceptRow> {
	private final int layout;

	public ConceptAdapter(Context context, int layout, ConceptRow[] rows, View.OnClickListener listener) {
		super(context, layout, rows);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		// Index i goes to child i%2 of group i/2. So i=0 and i=1 fill the first line's label and
		// name, and i=2 and i=3 fill the second line's label and value.
		for (int i = 0; i < 4; i++) {
			((TextView) ((ViewGroup) view.getChildAt(i / 2)).getChildAt(i % 2)).setText(getItem(position).texts[i]);
		}
		return view;
	}
}

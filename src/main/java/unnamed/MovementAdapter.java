/*
 * Builds each row from scratch. A SummaryRow fills the info layout's children in order and hides
 * those whose text is null. Any other item gets the content layout, with its date line first and
 * then one new TextView per non-null text. Rows the caller adds to its list show up after
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Filas de movimientos sobre la lista del llamador (que sigue agregandole filas): el resumen en
 * el layout de informacion; cada movimiento en el de contenido, con su fecha en el de subtitulo.
 */
public class MovementAdapter extends ArrayAdapter<MovementItem> {
	private final int infoLayout, subtitleLayout, contLayout;

	public MovementAdapter(Context context, int infoLayout, ArrayList<MovementItem> rows, int subtitleLayout, int contLayout, boolean search) {
		// contLayout is passed to the superclass, but getView inflates its own layouts.
		super(context, contLayout, rows);
		this.infoLayout = infoLayout;
		this.subtitleLayout = subtitleLayout;
		this.contLayout = contLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		MovementItem item = getItem(position);
		String[] texts = item.texts();
		LinearLayout view;
		if (item instanceof SummaryRow) {
			view = (LinearLayout) inflater.inflate(infoLayout, parent, false);
			// The info layout needs at least as many children as texts. Otherwise getChildAt
			// returns null and setText throws.
			for (int i = 0; i < texts.length; i++) {
				((TextView) view.getChildAt(i)).setText(texts[i]);
				view.getChildAt(i).setVisibility(texts[i] == null ? View.GONE : View.VISIBLE);
			}
			return view;
		}
		// convertView is ignored, so every call inflates a new row.
		view = (LinearLayout) inflater.inflate(contLayout, parent, false);
		// Inflated against the row for its layout params but not attached, so addView attaches it
		// once.
		TextView date = (TextView) inflater.inflate(subtitleLayout, view, false);
		date.setText(item.date);
		view.addView(date);
		// For example, a MovementRow whose valueLabel and unitsLabel are null shows only the date,
		// amount, description, leftValue and detail.
		for (String text : texts) {
			if (text != null) {
				TextView line = new TextView(getContext());
				line.setText(text);
				view.addView(line);
			}
		}
		return view;
	}
}

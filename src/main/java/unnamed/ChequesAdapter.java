/*
 * Renders the steps of the cheque stop-order list, choosing a layout for each row by its type. An
 * account row gets the account layout with its number and status icon. Any other row gets the
 * single-cheque and range options. Both kinds share the numbered icon and title through bind, and
 * listen sets whether each clickable row is enabled and, if so, hands its clicks and focus changes
 * to the shared listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

/**
 * Pasos de la contraorden de cheques: la cuenta (primer layout, fila linear_normalpstep) y el tipo
 * (segundo layout, filas linear_cheques2 y linear_cheques3). Los clics y el foco de las filas van
 * al listener.
 */
public class ChequesAdapter extends ArrayAdapter<StepRow> {
	private final int accountLayout, typeLayout;
	private final View.OnClickListener listener;

	public ChequesAdapter(Context context, int accountLayout, int typeLayout, StepRow[] steps, View.OnClickListener listener) {
		super(context, accountLayout, steps);
		this.accountLayout = accountLayout;
		this.typeLayout = typeLayout;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StepRow step = getItem(position);
		// Any row that is not an AccountRow must be a ChequeTypeRow, or the cast below throws.
		if (step instanceof AccountRow) {
			AccountRow row = (AccountRow) step;
			// A fresh view is inflated on every call, so convertView is never reused.
			View view = LayoutInflater.from(getContext()).inflate(accountLayout, parent, false);
			bind(view, row.icon, row.title);
			((TextView) view.findViewById(R.id.textview_step_valor)).setText(row.number);
			view.findViewById(R.id.imageview_step_estado).setBackgroundResource(row.statusIcon);
			// The account row is always enabled and clickable.
			listen(view.findViewById(R.id.linear_normalpstep), true);
			return view;
		}
		ChequeTypeRow row = (ChequeTypeRow) step;
		View view = LayoutInflater.from(getContext()).inflate(typeLayout, parent, false);
		bind(view, row.icon, row.title);
		((TextView) view.findViewById(R.id.textview_cheques_uno)).setText(row.singleLabel);
		((ImageView) view.findViewById(R.id.imageview_cheques_uno)).setBackgroundResource(row.singleIcon);
		((TextView) view.findViewById(R.id.textview_cheques_rango)).setText(row.rangeLabel);
		((ImageView) view.findViewById(R.id.imageview_cheques_rango)).setBackgroundResource(row.rangeIcon);
		// Both options follow the row's one enabled flag, so they are offered or blocked together.
		listen(view.findViewById(R.id.linear_cheques2), row.enabled);
		listen(view.findViewById(R.id.linear_cheques3), row.enabled);
		return view;
	}

	private static void bind(View view, int icon, String title) {
		view.findViewById(R.id.imageview_step_numero).setBackgroundResource(icon);
		((TextView) view.findViewById(R.id.textview_step_titulo)).setText(title);
	}

	private void listen(View row, boolean enabled) {
		row.setEnabled(enabled);
		row.setFocusable(enabled);
		if (enabled) {
			row.setOnClickListener(listener);
			// The listener must also implement OnFocusChangeListener, or this cast throws.
			row.setOnFocusChangeListener((View.OnFocusChangeListener) listener);
		}
	}
}

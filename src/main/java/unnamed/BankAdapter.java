/*
 * Adapts a bank list whose visible rows can be narrowed by a text filter. The full array stays in
 * all, and the filter publishes into items the rows whose account name contains the query,
 * ignoring case, so getCount and getItem follow the current filter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lista de bancos con busqueda: items son las filas que se ven, las que contienen el texto
 * buscado (sin distinguir mayusculas).
 */
public class BankAdapter extends AccountAdapter {
	private final AccountTypeBase[] all;
	public AccountTypeBase[] items;

	public BankAdapter(Context context, int titleLayout, AccountTypeBase[] rows, int rowLayout, View.OnClickListener listener) {
		super(context, titleLayout, rows, rowLayout);
		all = items = rows;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public AccountTypeBase getItem(int position) {
		return items[position];
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				// Locale.ROOT keeps lowercasing independent of the device language, and an empty
				// query matches every row.
				String wanted = text.toString().toLowerCase(Locale.ROOT);
				ArrayList<AccountTypeBase> found = new ArrayList<AccountTypeBase>();
				for (AccountTypeBase row : all) {
					if (((AccountType) row).accountName.toLowerCase(Locale.ROOT).contains(wanted)) {
						found.add(row);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found.toArray(new AccountTypeBase[found.size()]);
				results.count = found.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence text, FilterResults results) {
				// Replacing items and then notifying makes the list redraw with only the matches.
				items = (AccountTypeBase[]) results.values;
				notifyDataSetChanged();
			}
		};
	}
}

/*
 * Builds one list row per tip, inflating a new view from the given layout each time and showing
 * the tip's number in the first child and its text in the second.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Tips de un tema (layout row_home2): el numero del tip y su texto.
 */
public class TipsAdapter extends ArrayAdapter<AccountTypeBase> {
	private final int layout;

	public TipsAdapter(Context context, int layout, AccountTypeBase[] tips) {
		super(context, layout, tips);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup row = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		// Items are cast to AccountType, so every element of the array passed in must be one; its
		// int index is shown as text, so 3 becomes "3".
		AccountType tip = (AccountType) getItem(position);
		((TextView) row.getChildAt(0)).setText(String.valueOf(tip.index));
		((TextView) row.getChildAt(1)).setText(tip.name);
		return row;
	}
}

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
 * Tipos de cuenta para elegir uno: la fila (LinearLayout con su AccountType) marca el elegido y
 * sus clics van al contexto.
 */
public class AccountTypeAdapter extends ArrayAdapter<AccountTypeBase> {
	private final int rowLayout;
	private final String selected;

	public AccountTypeAdapter(Context context, AccountTypeBase[] rows, int rowLayout, String selected) {
		super(context, rowLayout, rows);
		this.rowLayout = rowLayout;
		this.selected = selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountType type = (AccountType) getItem(position);
		LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		row.getChildAt(0).setBackgroundResource(type.name.equals(selected) ? R.drawable.chulo : 0);
		((TextView) row.getChildAt(1)).setText(type.name);
		row.setTag(type);
		row.setOnClickListener((View.OnClickListener) getContext());
		return row;
	}
}

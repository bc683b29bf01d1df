package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

/**
 * Tipos de cuenta para elegir uno: la fila (LinearLayout con su AccountType) marca el elegido y
 * sus clics van al contexto. Listas de contacto y de A un clic: titulos (layout del titulo) y
 * filas con icono y texto, como AccountAdapter.
 */
public class AccountTypeAdapter extends AccountAdapter {
	private final String selected;

	public AccountTypeAdapter(Context context, AccountTypeBase[] rows, int rowLayout, String selected) {
		super(context, rowLayout, rows, rowLayout);
		this.selected = selected;
	}

	public AccountTypeAdapter(Context context, int rowLayout, int headerLayout, ArrayList<AccountTypeBase> rows, int headerType, int rowType) {
		super(context, headerLayout, rows.toArray(new AccountTypeBase[0]), rowLayout);
		this.selected = null;
	}

	public AccountTypeAdapter(Context context, int rowLayout, ArrayList<AccountTypeBase> rows, int headerType, int rowType) {
		this(context, rowLayout, rowLayout, rows, headerType, rowType);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (selected == null) {
			return super.getView(position, convertView, parent);
		}
		AccountType type = (AccountType) getItem(position);
		LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		row.getChildAt(0).setBackgroundResource(type.name.equals(selected) ? R.drawable.chulo : 0);
		((TextView) row.getChildAt(1)).setText(type.name);
		row.setTag(type);
		row.setOnClickListener((View.OnClickListener) getContext());
		return row;
	}
}

package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Listas de contacto y de A un clic: titulos (layout del titulo) y filas con icono y texto, como
 * AccountAdapter.
 */
public class AccountTypeAdapter extends AccountAdapter {

	public AccountTypeAdapter(Context context, int rowLayout, int headerLayout, ArrayList<AccountTypeBase> rows, int headerType, int rowType) {
		super(context, headerLayout, rows.toArray(new AccountTypeBase[0]), rowLayout);
	}

	public AccountTypeAdapter(Context context, int rowLayout, ArrayList<AccountTypeBase> rows, int headerType, int rowType) {
		this(context, rowLayout, rowLayout, rows, headerType, rowType);
	}
}

package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Lista de una sola eleccion (tipos de cuenta, productos, tipos de documento): filas AccountType
 * con su nombre, como la lista de productos.
 */
public class AccountListAdapter extends AccountAdapter {

	public AccountListAdapter(Context context, int titleLayout, AccountTypeBase[] rows, int rowLayout, View.OnClickListener listener) {
		super(context, titleLayout, rows, rowLayout);
	}
}

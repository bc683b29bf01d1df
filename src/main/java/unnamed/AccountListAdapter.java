package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lista de productos a debitar de un pago de facturas (AccountActivityPF): como AccountAdapter,
 * con el numero del producto, que alli es el tercer valor de AccountType. Con un listener, una
 * lista de una sola eleccion (tipos de cuenta, productos, tipos de documento): solo el nombre.
 */
public class AccountListAdapter extends AccountAdapter {
	private boolean numbered;

	public AccountListAdapter(Context context, int titleLayout, AccountTypeBase[] rows, int rowLayout) {
		super(context, titleLayout, rows, rowLayout);
		numbered = true;
	}

	public AccountListAdapter(Context context, int titleLayout, AccountTypeBase[] rows, int rowLayout, View.OnClickListener listener) {
		super(context, titleLayout, rows, rowLayout);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (numbered && view instanceof LinearLayout) {
			((TextView) ((LinearLayout) view).getChildAt(2)).setText(((AccountType) getItem(position)).name);
		}
		return view;
	}
}

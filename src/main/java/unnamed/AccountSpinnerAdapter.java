/*
 * Spinner adapter over the fast-pay items: each entry shows the item's toString, its label, and
 * the drop-down uses its own layout.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lista desplegable de los pagos rapidos registrados.
 */
public class AccountSpinnerAdapter extends ArrayAdapter<AccountSpinnerItem> {

	public AccountSpinnerAdapter(Context context, int layout, int dropDownLayout, ArrayList<AccountSpinnerItem> items) {
		super(context, layout, items);
		setDropDownViewResource(dropDownLayout);
	}
}

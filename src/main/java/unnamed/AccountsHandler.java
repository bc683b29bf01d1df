package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.PagosObligaciones;
import com.zalrelia.mobile.ui.nopropia.PagoTarjetaNoPropia;
import com.zalrelia.mobile.ui.pagofacturas.ConValidacionActivity;
import com.zalrelia.mobile.ui.pagofacturas.PagaCuentas;

/**
 * Cuentas del usuario listas (del servidor, o ya guardadas): cada pago abre su lista, la del
 * producto a pagar (pago de productos) o la del producto a debitar.
 */
public class AccountsHandler extends ResponseHandler {

	public AccountsHandler(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		if (activity instanceof PagosObligaciones) {
			((PagosObligaciones) activity).showMessage(3, activity.getString(R.string.txtProductoAPagar), R.drawable.uno_amarillo);
		} else if (activity instanceof ConValidacionActivity) {
			((ConValidacionActivity) activity).showProductDialog();
		} else if (activity instanceof PagaCuentas) {
			PagaCuentas.openDebitDialog((PagaCuentas) activity);
		} else if (activity instanceof PagoTarjetaNoPropia) {
			ActivityCloser.getInstance().showMessageDialog(activity.getString(R.string.txtTituloNoPropia), activity.getString(R.string.producto_debitar), 1,
					R.drawable.tres_amarillo, activity);
		}
	}
}

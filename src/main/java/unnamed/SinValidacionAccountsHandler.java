package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.ui.pagofacturas.SinValidacion;

/**
 * Cuentas del usuario listas: el pago sin validacion muestra las que se pueden debitar.
 */
public class SinValidacionAccountsHandler extends ResponseHandler {

	public SinValidacionAccountsHandler(SinValidacion activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		((SinValidacion) activity).showProductDialog();
	}
}

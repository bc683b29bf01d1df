package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.pagofacturas.PagaCuentas;

/**
 * Costo del pago con pagador local recibido: su verificacion con los conceptos.
 */
public class PaymentHandler extends ResponseHandler {

	public PaymentHandler(PagaCuentas activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		PagaCuentas.openConfirmation((PagaCuentas) activity, activity.getString(R.string.titleFactura));
	}
}

package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.nopropia.PagoTarjetaNoPropia;

/**
 * Costo del pago de la tarjeta de otra persona recibido: su verificacion.
 */
public class CardPaymentHandler extends ResponseHandler {

	public CardPaymentHandler(PagoTarjetaNoPropia activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		PagoTarjetaNoPropia.showConfirmationFor((PagoTarjetaNoPropia) activity, activity.getString(R.string.txtTituloNoPropia));
	}
}

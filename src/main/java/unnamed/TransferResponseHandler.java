package unnamed;

import com.zalrelia.mobile.ui.qr.PaymentQRActivity;

import org.json.JSONObject;

/**
 * Costo del pago con QR consultado (o pago rapido, que no lo consulta): muestra la verificacion.
 */
public class TransferResponseHandler extends ResponseHandler {

	public TransferResponseHandler(PaymentQRActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		PaymentQRActivity.showConfirmation((PaymentQRActivity) activity);
	}
}

package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.pagofacturas.InfoConfirmActivityPF;

/**
 * Factura pagada (fecha y comprobante en el pago en curso): el comprobante.
 */
public class CallbackHandler extends ResponseHandler {

	public CallbackHandler(InfoConfirmActivityPF activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		InfoConfirmActivityPF.showConfirmationFor((InfoConfirmActivityPF) activity, activity.getString(R.string.titleFactura));
	}
}

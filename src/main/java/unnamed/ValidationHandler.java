/*
 * When the cost answer for a payment with validation arrives, the JSON itself is not read: the
 * screen opens its verification under the invoice title.
 */
package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.pagofacturas.ConValidacionActivity;

/**
 * Costo del pago con validacion recibido: su verificacion.
 */
public class ValidationHandler extends ResponseHandler {

	public ValidationHandler(ConValidacionActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		ConValidacionActivity.showConfirmationFor((ConValidacionActivity) activity, activity.getString(R.string.titleFactura));
	}
}

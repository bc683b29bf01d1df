/*
 * Reacts to a server answer for a no-validation payment by asking the SinValidacion screen to
 * request confirmation.
 */
package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.pagofacturas.SinValidacion;

/**
 * Costo del pago sin validacion recibido: su verificacion.
 */
public class SinValidacionResponseHandler extends ResponseHandler {

	public SinValidacionResponseHandler(SinValidacion activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		// The answer's content is not read; the cast holds because the constructor only accepts a
		// SinValidacion.
		SinValidacion.requestConfirmation((SinValidacion) activity, activity.getString(R.string.titleFactura));
	}
}

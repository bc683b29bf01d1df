package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.PagosObligaciones;

/**
 * Costo del pago de un producto propio recibido: su verificacion.
 */
public class ConfirmHandler extends ResponseHandler {

	public ConfirmHandler(PagosObligaciones activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		PagosObligaciones.refreshSteps((PagosObligaciones) activity, activity.getString(R.string.titlePay));
	}
}

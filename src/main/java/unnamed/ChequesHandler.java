package unnamed;

import com.zalrelia.mobile.ui.ChequesActivity;

import org.json.JSONObject;

/**
 * Respuesta a las cuentas de la contraorden de cheques: abre la lista de cuentas corrientes.
 */
public class ChequesHandler extends ResponseHandler {

	public ChequesHandler(ChequesActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		((ChequesActivity) activity).showAccountSelector();
	}
}

package unnamed;

import com.zalrelia.mobile.ui.transferenciasp2p.InfoConfirmP2P;

import org.json.JSONObject;

/**
 * Respuesta a la transferencia a un celular: su comprobante.
 */
public class ConfirmHandler extends ResponseHandler {

	public ConfirmHandler(InfoConfirmP2P activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		((InfoConfirmP2P) activity).loadConfirmData();
	}
}

package unnamed;

import com.zalrelia.mobile.ui.transferenciasp2p.TransferenciaP2PActivity;

import org.json.JSONObject;

/**
 * Productos de la sesion listos para la transferencia a un celular: la lista del origen muestra
 * los que sirven de origen.
 */
public class AccountHandler extends ResponseHandler {

	public AccountHandler(TransferenciaP2PActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		TransferenciaP2PActivity.getTransfer((TransferenciaP2PActivity) activity).accounts = NavigationHelper.getInstance().getAccountFilter(1);
		((TransferenciaP2PActivity) activity).openOrigin();
	}
}

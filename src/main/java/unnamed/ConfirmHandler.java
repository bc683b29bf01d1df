package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.PagosObligaciones;
import com.zalrelia.mobile.ui.transferenciasp2p.InfoConfirmP2P;

/**
 * Costo del pago de un producto propio recibido: su verificacion. Transferencia a un celular
 * hecha: su comprobante.
 */
public class ConfirmHandler extends ResponseHandler {

	public ConfirmHandler(PagosObligaciones activity) {
		super(activity);
	}

	public ConfirmHandler(InfoConfirmP2P activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		if (activity instanceof InfoConfirmP2P) {
			((InfoConfirmP2P) activity).loadConfirmData();
			return;
		}
		PagosObligaciones.openConfirmation((PagosObligaciones) activity, activity.getString(R.string.titlePay));
	}
}

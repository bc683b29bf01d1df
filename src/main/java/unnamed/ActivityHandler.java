package unnamed;

import com.zalrelia.mobile.ui.inscripcion.InfoConfirmInscription;

import org.json.JSONObject;

/**
 * Respuesta a la inscripcion: el comprobante; un rechazo muestra el mensaje del servidor.
 */
public class ActivityHandler extends ResponseHandler {

	public ActivityHandler(InfoConfirmInscription activity) {
		super(activity);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		NavigationHelper.actionInProgress = false;
		super.handleMessage(msg);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		((InfoConfirmInscription) activity).loadData();
	}
}

package unnamed;

import android.content.res.Resources;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.BloqueoActivity;

import org.json.JSONObject;

/**
 * Respuesta al bloqueo de la clave (posicion 1) o de las claves de las tarjetas (2): el comprobante
 * (mensaje del servidor, numero, fecha y hora), sin otra operacion.
 */
public class KeyHandler extends ResponseHandler {
	private final Resources res;

	public KeyHandler(BloqueoActivity activity, Resources res) {
		super(activity);
		this.res = res;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		BloqueoActivity screen = (BloqueoActivity) activity;
		String title = res.getString(BloqueoActivity.position == 1 ? R.string.tituloBloqueoClaves : R.string.tituloBloqueoClaveTarjeta);
		BloqueoActivity.showConfirmation(screen, screen.buildRows(answer.optString("message")), title, null, false);
	}
}

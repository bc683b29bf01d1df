package unnamed;

import android.content.Intent;

import com.zalrelia.mobile.ui.inscripcion.InscripcionMenuActivity;
import com.zalrelia.mobile.ui.inscripcion.ListBanks;

import org.json.JSONObject;

/**
 * Bancos listos (del servidor o ya cargados): abre su lista.
 */
public class BankHandler extends ResponseHandler {

	public BankHandler(InscripcionMenuActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		activity.startActivity(new Intent(activity, ListBanks.class));
	}
}

package unnamed;

import android.content.Intent;

import com.zalrelia.mobile.ui.CuentasTabActivity;
import com.zalrelia.mobile.ui.FiduActivity;

import org.json.JSONObject;

/**
 * Respuesta de saldos de una cartera colectiva: abre su detalle.
 */
public class ActionHandler extends ResponseHandler {

	public ActionHandler(CuentasTabActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		activity.startActivity(new Intent(activity, FiduActivity.class));
	}
}

package unnamed;

import android.content.Intent;

import com.zalrelia.mobile.ui.BloqueoActivity;
import com.zalrelia.mobile.ui.ChequesActivity;
import com.zalrelia.mobile.ui.SeguridadTabActivity;

import org.json.JSONObject;

/**
 * Respuesta a la opcion del menu de seguridad: los bloqueos (0 tarjeta, 1 clave, 2 claves de las
 * tarjetas) siguen en BloqueoActivity y la contraorden de cheques (3) en ChequesActivity, sin
 * tarjeta ni cuenta elegidas.
 */
public class SeguridadHandler extends ResponseHandler {

	public SeguridadHandler(SeguridadTabActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		int option = SeguridadTabActivity.selectedOption;
		NavigationHelper.getInstance().resetFlow();
		activity.startActivity(option == 3 ? new Intent(activity, ChequesActivity.class)
				: new Intent(activity, BloqueoActivity.class).putExtra("position", option));
	}
}

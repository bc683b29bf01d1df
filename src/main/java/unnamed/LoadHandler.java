package unnamed;

import com.zalrelia.mobile.ui.CuentasTabActivity;

import org.json.JSONObject;

/**
 * Respuesta de saldos: muestra las cuentas y carteras.
 */
public class LoadHandler extends ResponseHandler {
	private final CuentasTabActivity screen;

	public LoadHandler(CuentasTabActivity activity) {
		super(activity);
		screen = activity;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		screen.showAccounts();
	}
}

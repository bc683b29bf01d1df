package unnamed;

import com.zalrelia.mobile.ui.CuentasTabActivity;

import org.json.JSONObject;

/**
 * Respuesta de movimientos de una cuenta: abre los movimientos.
 */
public class StatusHandler extends ResponseHandler {
	private final CuentasTabActivity screen;

	public StatusHandler(CuentasTabActivity activity) {
		super(activity);
		screen = activity;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		screen.navigateTo(CuentasTabActivity.accountsTabId);
	}
}

package unnamed;

import com.zalrelia.mobile.ui.FiduActivity;

import org.json.JSONObject;

/**
 * Respuesta de movimientos de un encargo: abre sus movimientos.
 */
public class FundHandler extends ResponseHandler {
	private final FiduActivity screen;

	public FundHandler(FiduActivity activity) {
		super(activity);
		screen = activity;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		screen.navigateToAccounts();
	}
}

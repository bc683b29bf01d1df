package unnamed;

import com.zalrelia.mobile.ui.CuentasTabActivity;

import org.json.JSONObject;

/**
 * Respuesta del detalle de una cuenta: abre el detalle con el nombre del producto.
 */
public class QueryHandler extends ResponseHandler {
	private final CuentasTabActivity screen;

	public QueryHandler(CuentasTabActivity activity) {
		super(activity);
		screen = activity;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		screen.navigateWithTitle(CuentasTabActivity.detailTabId, answer.optString("productName"));
	}
}

package unnamed;

import com.zalrelia.mobile.ui.CuentasTabActivity;

import org.json.JSONObject;

/**
 * Respuesta del detalle de una cuenta: abre el detalle con el nombre del producto; el de un producto
 * que trae sus datos como pares titulo/valor (info), en la pantalla generica.
 */
public class QueryHandler extends ResponseHandler {
	private final CuentasTabActivity screen;

	public QueryHandler(CuentasTabActivity activity) {
		super(activity);
		screen = activity;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		if (answer.has("info")) {
			screen.navigateTo(CuentasTabActivity.detailTabId);
		} else {
			screen.navigateWithTitle(CuentasTabActivity.detailTabId, answer.optString("productName"));
		}
	}
}

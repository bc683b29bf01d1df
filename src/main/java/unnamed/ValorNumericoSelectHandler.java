package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.ui.pagofacturas.ValorNumerico;

/**
 * La factura elegida por su referencia: el pago con validacion pasa a su ultimo paso.
 */
public class ValorNumericoSelectHandler extends ResponseHandler {

	public ValorNumericoSelectHandler(ValorNumerico activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		NavigationHelper.flowState = 3;
		ActivityCloser.getInstance().close(activity);
	}
}

package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.ui.pagofacturas.ValorNumerico;

/**
 * El convenio dio el pagador y el valor de la referencia: el pago con validacion pasa a su ultimo paso.
 */
public class ValorNumericoConsultHandler extends ResponseHandler {

	public ValorNumericoConsultHandler(ValorNumerico activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		NavigationHelper.flowState = 3;
		ActivityCloser.getInstance().close(activity);
	}
}

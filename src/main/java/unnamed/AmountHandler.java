package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.ui.PagosObligaciones;

/**
 * Valores a pagar del producto elegido recibidos: se muestran para elegir uno.
 */
public class AmountHandler extends ResponseHandler {

	public AmountHandler(PagosObligaciones activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		((PagosObligaciones) activity).showOption(0);
	}
}

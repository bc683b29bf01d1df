package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.ui.pagofacturas.ValorNumerico;

/**
 * El convenio actualizado: se elige la factura de la referencia escrita.
 */
public class ValorNumericoUpdateHandler extends ResponseHandler {

	public ValorNumericoUpdateHandler(ValorNumerico activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		((ValorNumerico) activity).saveAndSelect();
	}
}

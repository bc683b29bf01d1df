package unnamed;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.PagosObligaciones;

/**
 * Paso 3 del pago de productos: la lista de cuentas a debitar.
 */
public class DebitHandler extends ResponseHandler {

	public DebitHandler(PagosObligaciones activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		((PagosObligaciones) activity).showMessage(1, activity.getString(R.string.producto_debitar), R.drawable.tres_amarillo);
	}
}

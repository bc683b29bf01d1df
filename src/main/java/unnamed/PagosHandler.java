package unnamed;

import android.content.Intent;

import org.json.JSONObject;

import com.zalrelia.mobile.ui.PagosObligaciones;
import com.zalrelia.mobile.ui.PagosTabMenuActivity;
import com.zalrelia.mobile.ui.nopropia.PagoTarjetaNoPropia;
import com.zalrelia.mobile.ui.pagofacturas.SeleccionActivity;

/**
 * Respuesta a la opcion del menu de pagos: abre su flujo (0 productos propios, 1 facturas, 2
 * tarjeta de otra persona).
 */
public class PagosHandler extends ResponseHandler {
	private static final Class<?>[] FLOWS = { PagosObligaciones.class, SeleccionActivity.class, PagoTarjetaNoPropia.class };

	public PagosHandler(PagosTabMenuActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		int option = PagosTabMenuActivity.selectedOption;
		activity.startActivity(new Intent(activity, FLOWS[option]).putExtra("tipoPago", option));
	}
}

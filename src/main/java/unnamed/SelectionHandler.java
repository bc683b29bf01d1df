/*
 * Handles the server's answer to the bill-list request by opening the bill-list screen; the answer
 * itself is not read, and the screen gets its title, product title and image as extras.
 */
package unnamed;

import org.json.JSONObject;

import android.content.Intent;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.pagofacturas.ListaFacturasActivity;
import com.zalrelia.mobile.ui.pagofacturas.SeleccionActivity;

/**
 * Respuesta a la lista de facturas (guardada en NavigationHelper): abre la lista.
 */
public class SelectionHandler extends ResponseHandler {

	public SelectionHandler(SeleccionActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		activity.startActivity(new Intent(activity, ListaFacturasActivity.class).putExtra("titulo", activity.getString(R.string.title_factura))
				.putExtra("title", activity.getString(R.string.producto_pagar_factura_title)).putExtra("img", R.drawable.uno_amarillo));
	}
}

package unnamed;

import com.zalrelia.mobile.ui.InfoConfirmActivity;

import org.json.JSONObject;

/**
 * Respuesta a la operacion de un flujo autorizada con la segunda clave: su comprobante (las filas
 * verificadas, el numero, la fecha y la hora) en InfoConfirmActivity, en lugar de la segunda clave.
 */
public class ReceiptHandler extends ResponseHandler {
	private final int again;

	/** again: el texto del boton del comprobante que empieza otra operacion. */
	public ReceiptHandler(BaseActivity activity, int again) {
		super(activity);
		this.again = again;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		InfoConfirmActivity.showReceipt(activity, activity.getString(again));
		activity.finish();
	}
}

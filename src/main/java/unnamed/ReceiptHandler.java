package unnamed;

import com.zalrelia.mobile.ui.InfoConfirmActivity;

import org.json.JSONObject;

/**
 * Respuesta a la operacion de un flujo autorizada con la segunda clave: su comprobante (las filas
 * verificadas, el numero, la fecha y la hora) en InfoConfirmActivity, en lugar de la segunda clave.
 */
public class ReceiptHandler extends ResponseHandler {
	private final int again;
	private final String type;

	public ReceiptHandler(BaseActivity activity, int again) {
		this(activity, again, null);
	}

	/**
	 * again: el texto del boton del comprobante que empieza otra operacion; type: el tipo de
	 * operacion (ActionType.TransactionType) con que el comprobante se envia por correo, o null.
	 */
	public ReceiptHandler(BaseActivity activity, int again, String type) {
		super(activity);
		this.again = again;
		this.type = type;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		InfoConfirmActivity.showReceipt(activity, activity.getString(again), type);
		activity.finish();
	}
}

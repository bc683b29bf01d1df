package unnamed;

import com.zalrelia.mobile.ui.PagosTabMenuActivity;

/**
 * Respuesta a la opcion del menu de pagos; los flujos de pago llegan con su issue.
 */
public class PagosHandler extends ResponseHandler {

	public PagosHandler(PagosTabMenuActivity activity) {
		super(activity);
	}
}

package unnamed;

import com.zalrelia.mobile.ui.LoginPassActivity;

/**
 * Transaccion pendiente que se completa despues del ingreso.
 */
public class PendingHandler extends ResponseHandler {

	public PendingHandler(LoginPassActivity activity) {
		super(activity);
	}
}

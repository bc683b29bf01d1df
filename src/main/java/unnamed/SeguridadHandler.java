package unnamed;

import com.zalrelia.mobile.ui.SeguridadTabActivity;

/**
 * Respuesta a la opcion del menu de seguridad; los bloqueos y cheques llegan con su issue.
 */
public class SeguridadHandler extends ResponseHandler {

	public SeguridadHandler(SeguridadTabActivity activity) {
		super(activity);
	}
}

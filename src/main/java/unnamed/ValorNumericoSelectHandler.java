package unnamed;

import com.zalrelia.mobile.ui.pagofacturas.ValorNumerico;

/**
 * La factura elegida por su referencia: el pago con validacion pasa a su ultimo paso, como en
 * ValorNumericoConsultHandler.
 */
public class ValorNumericoSelectHandler extends ValorNumericoConsultHandler {

	public ValorNumericoSelectHandler(ValorNumerico activity) {
		super(activity);
	}
}

package unnamed;

import com.zalrelia.mobile.ui.BusquedaMovimientosActivity;

/**
 * Respuesta de los resultados siguientes de la busqueda: como la primera (LoadHandler); un
 * error muestra el mensaje y la lista puede volver a pedir.
 */
public class ErrorHandler extends LoadHandler {

	public ErrorHandler(BusquedaMovimientosActivity activity) {
		super(activity);
	}
}

package unnamed;

import com.google.android.gms.wearable.DataMap;

/**
 * Manejador de los data items del reloj que llegan por una ruta.
 */
public interface DataHandler {

	boolean matches(String url);

	void handle(DataMap data);
}

package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Registro y posicion del telefono para el servicio de puntos de atencion.
 */
public class AppUtils {

	public static void log(String message, LogSeverity.Level level) {
		Formatter.log(message, ActionType.LogLevel.valueOf(level.name()));
	}

	/**
	 * Ultima posicion conocida del telefono {latitud, longitud}; quien llama ya comprobo el permiso.
	 */
	@SuppressLint("MissingPermission")
	public static double[] getLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			return new double[] { 0, 0 };
		}
		return new double[] { location.getLatitude(), location.getLongitude() };
	}
}

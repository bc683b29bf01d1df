package unnamed;

import android.app.Activity;

/**
 * Pide permisos al usuario; la respuesta llega a onRequestPermissionsResult de la pantalla.
 */
public class PermissionRequester {

	public static void requestPermissions(Activity activity, String[] permissions, int code) {
		activity.requestPermissions(permissions, code);
	}

	public static void request(Activity activity, String[] permissions, int code) {
		requestPermissions(activity, permissions, code);
	}
}

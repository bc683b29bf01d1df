package unnamed;

import android.app.Activity;

/**
 * Permiso concedido o no (PackageManager.PERMISSION_GRANTED / DENIED).
 */
public class PermissionHelper {

	public static int checkPermission(Activity activity, String permission) {
		return PermissionUtils.check(activity, permission);
	}
}

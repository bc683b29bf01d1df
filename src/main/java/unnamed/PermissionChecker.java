package unnamed;

import android.app.Activity;

/**
 * Permiso concedido o no (PackageManager.PERMISSION_GRANTED / DENIED).
 */
public class PermissionChecker {

	public static int check(Activity activity, String permission) {
		return PermissionUtils.check(activity, permission);
	}
}

/*
 * Returns PERMISSION_GRANTED or PERMISSION_DENIED for one permission through ContextCompat;
 * PermissionChecker and PermissionHelper forward here.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Permiso concedido o no (PackageManager.PERMISSION_GRANTED / DENIED).
 */
public class PermissionUtils {

	public static int check(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}
}

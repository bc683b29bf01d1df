package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Deja el QR generado: vuelve al menu QR con los datos de nuevo.
 */
public class QuitQrPositiveListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public QuitQrPositiveListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityCloser.getInstance().openQrMenu(activity, -1);
		NavigationHelper.getInstance().clearQrData();
	}
}

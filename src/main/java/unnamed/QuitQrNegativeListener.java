/*
 * Dialog answer that only closes the dialog; the activity passed to the constructor is not kept.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Se queda en el QR generado.
 */
public class QuitQrNegativeListener implements DialogInterface.OnClickListener {

	public QuitQrNegativeListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

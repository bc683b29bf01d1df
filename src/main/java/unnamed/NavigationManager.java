package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zalrelia.mobile.ui.contenido.mas.qr.ConfirmQRCustomActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.EnterAccountQRActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.EnterNameQRActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.EnterReferenceQRActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.EnterValueTransferQRActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.GenerateQRCustomActivity;

/**
 * Navegador de las pantallas previas al ingreso y de contenido.
 */
public class NavigationManager {
	private static NavigationManager instance;

	public static NavigationManager getInstance() {
		if (instance == null) {
			instance = new NavigationManager();
		}
		return instance;
	}

	/** El ingreso del centro de mensajes se abrio desde el: volver es cerrar esta pantalla. */
	public void backToMessageCenter(Activity activity) {
		ActivityCloser.getInstance().close(activity);
	}

	/** El menu QR (desde Mas). */
	public void openQrReader(Activity activity) {
		ActivityCloser.getInstance().openQrTransfer(activity, -1);
	}

	/**
	 * Vuelve al asistente del QR personalizado (al continuar o al volver de una de sus pantallas),
	 * en el paso mas avanzado: el suyo o el que alcanzaron sus pantallas.
	 */
	public void navigate(Activity activity) {
		activity.startActivity(new Intent(activity, GenerateQRCustomActivity.class)
				.putExtra("state", Math.max(NavigationHelper.qrStep, NavigationHelper.progressStep)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		activity.finish();
	}

	public void exitQRFlow(Activity activity) {
		ActivityCloser.getInstance().openQrMenu(activity, -1);
	}

	public void goToQRConfirmation(Activity activity, boolean buttonActive) {
		activity.startActivity(new Intent(activity, ConfirmQRCustomActivity.class));
	}

	public void goToQRName(Activity activity) {
		activity.startActivity(new Intent(activity, EnterNameQRActivity.class));
	}

	public void goToQRDestination(Activity activity) {
		activity.startActivity(new Intent(activity, EnterAccountQRActivity.class));
	}

	public void goToQRFixedValue(Activity activity) {
		activity.startActivity(new Intent(activity, EnterValueTransferQRActivity.class));
	}

	public void goToQRReference(Activity activity) {
		activity.startActivity(new Intent(activity, EnterReferenceQRActivity.class));
	}
}

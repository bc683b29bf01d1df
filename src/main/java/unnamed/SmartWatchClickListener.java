package unnamed;

import android.view.View;

import com.zalrelia.mobile.ui.contenido.mas.qr.ConfirmQRCustomActivity;

/**
 * Boton del reloj: guarda el QR personalizado y lo envia al reloj.
 */
public class SmartWatchClickListener implements View.OnClickListener {
	private final ConfirmQRCustomActivity activity;

	public SmartWatchClickListener(ConfirmQRCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ConfirmQRCustomActivity.submitQr(activity);
	}
}

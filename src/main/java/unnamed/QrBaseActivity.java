package unnamed;

import android.os.Bundle;

/**
 * Pantalla de un QR que se puede enviar al reloj.
 */
public class QrBaseActivity extends BaseActivity {
	public QrSyncHelper syncHelper = new QrSyncHelper();
	// Envio al reloj en curso, o su error, al volver a la pantalla
	public boolean hasPendingSync, hasPendingError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncHelper.attach(this);
	}

	public void showPendingError() {
		showErrorDialog();
	}

	/** El boton del reloj se muestra solo si hay un reloj enlazado. */
	public void refreshLayout() {
		if (this instanceof ShareLayoutCallback) {
			((ShareLayoutCallback) this).setShareLayout(syncHelper.hasWatch());
		}
	}
}

package unnamed;

import android.app.Activity;

/**
 * Enlace de la pantalla de un QR personalizado con el reloj (por DataManager).
 */
public class QrSyncHelper {
	private DataManager dataManager;

	public void attach(Activity activity) {
		if (dataManager == null) {
			dataManager = new DataManager(activity.getApplicationContext());
		}
	}

	/** Hay un reloj enlazado. */
	boolean hasWatch() {
		return dataManager.hasWatch();
	}

	/** Publica al reloj la lista de QR guardados en el telefono. */
	void sync() {
		new QrMessageHandler(dataManager).handleRequest("/getQrList");
	}
}

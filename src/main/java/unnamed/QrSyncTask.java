package unnamed;

import android.os.AsyncTask;

/**
 * Envia al reloj, fuera del hilo principal, los QR guardados en el telefono.
 */
public class QrSyncTask extends AsyncTask<Void, Void, Void> {
	private final QrSyncHelper helper;

	public QrSyncTask(QrSyncHelper helper) {
		this.helper = helper;
	}

	@Override
	protected Void doInBackground(Void... nothing) {
		helper.sync();
		return null;
	}
}

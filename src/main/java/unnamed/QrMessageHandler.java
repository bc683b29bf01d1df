/*
 * Answers watch requests about QR codes saved on the phone: a "/getQrList" request or a deletion
 * republishes the whole stored list through the DataManager as one DataMap under that same path.
 */
package unnamed;

import com.google.android.gms.wearable.DataMap;
import com.zalrelia.mobile.business.contenido.entities.Qr;

/**
 * Atiende las peticiones del reloj sobre los QR guardados en el telefono.
 */
public class QrMessageHandler extends MessageHandler {

	private static final String QR_LIST = "/getQrList";

	private final DataManager dataManager;

	public QrMessageHandler(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	@Override
	public void handleRequest(String path) {
		if (QR_LIST.equals(path)) {
			publishQrList();
		}
	}

	@Override
	public void handleDelete(String id) {
		// The id arrives as text; a non-numeric id makes parseLong throw before anything is
		// deleted.
		new QrStorage(dataManager.getContext()).delete(Long.parseLong(id));
		publishQrList();
	}

	private void publishQrList() {
		DataMap qrList = new DataMap();
		for (Qr qr : new QrStorage(dataManager.getContext()).getQrList()) {
			DataMap item = new DataMap();
			item.putLong("id", qr.getId());
			item.putString("detail", qr.getDetail());
			// Each entry is keyed by its id as text, so id 3 goes under "3".
			qrList.putDataMap(String.valueOf(qr.getId()), item);
		}
		// A fresh timestamp makes every published map differ, even when the list itself is
		// unchanged.
		qrList.putLong("timestamp", System.currentTimeMillis());
		dataManager.putDataMap(QR_LIST, qrList);
	}
}

/*
 * Keeps the user's QR codes in private SharedPreferences as a JSON array of id/detail objects,
 * next to a counter for the next id. save and delete each read the whole list through getQrList,
 * change it in memory, then rewrite list and counter together through store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrelia.mobile.business.contenido.entities.Qr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * QR del usuario guardados en el telefono (id y contenido codificado).
 */
public class QrStorage {

	private static final String QR_LIST = "qrList";
	private static final String NEXT_ID = "nextId";

	private final SharedPreferences preferences;

	public QrStorage(Context context) {
		preferences = context.getSharedPreferences("qr_storage", Context.MODE_PRIVATE);
	}

	public List<Qr> getQrList() {
		List<Qr> list = new ArrayList<>();
		try {
			// A missing key reads as an empty array; a malformed entry stops the loop and is
			// logged, returning the entries read before it.
			JSONArray stored = new JSONArray(preferences.getString(QR_LIST, "[]"));
			for (int i = 0; i < stored.length(); i++) {
				JSONObject item = stored.getJSONObject(i);
				list.add(new Qr(item.getLong("id"), item.getString("detail")));
			}
		} catch (JSONException e) {
			Formatter.log("QrStorage " + e, ActionType.LogLevel.ERROR);
		}
		return list;
	}

	public void save(Qr qr) {
		// Ids start at 1 and only grow: after saving ids 1 and 2, deleting 2 leaves the counter at
		// 3, so ids are not reused.
		long id = preferences.getLong(NEXT_ID, 1);
		qr.setId(id);
		List<Qr> list = getQrList();
		list.add(qr);
		store(list, id + 1);
	}

	public void delete(long id) {
		List<Qr> list = getQrList();
		// Walking backward lets remove(i) run without skipping the next entry; every entry with
		// that id goes.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getId() == id) {
				list.remove(i);
			}
		}
		store(list, preferences.getLong(NEXT_ID, 1));
	}

	private void store(List<Qr> list, long nextId) {
		JSONArray stored = new JSONArray();
		try {
			for (Qr qr : list) {
				stored.put(new JSONObject().put("id", qr.getId()).put("detail", qr.getDetail()));
			}
		} catch (JSONException e) {
			Formatter.log("QrStorage " + e, ActionType.LogLevel.ERROR);
		}
		preferences.edit().putString(QR_LIST, stored.toString()).putLong(NEXT_ID, nextId).apply();
	}
}

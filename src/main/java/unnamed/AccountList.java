package unnamed;

import org.json.JSONArray;

/**
 * Lista de productos que dio el servidor (cuentas, o las de las carteras colectivas).
 */
public class AccountList {
	private final Account[] list;

	AccountList(JSONArray json) {
		list = new Account[json == null ? 0 : json.length()];
		for (int i = 0; i < list.length; i++) {
			list[i] = new Account(json.optJSONObject(i));
		}
	}

	public Account[] getList() {
		return list;
	}

	public Account[] getAccountList() {
		return getList();
	}
}

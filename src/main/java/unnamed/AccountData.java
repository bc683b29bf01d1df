/*
 * Reads one account entry of a balances answer into fixed fields at construction: missing string
 * keys become empty strings, and balances becomes one AccountAmount per array element. The raw
 * JSON stays reachable in a package field.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Una cuenta de la lista de saldos.
 */
public class AccountData {
	private final String type, name, alias, number, fundId;
	private final AccountAmount[] balances;
	final JSONObject json;

	AccountData(JSONObject json) {
		this.json = json;
		type = json.optString("type");
		name = json.optString("name");
		alias = json.optString("alias");
		number = json.optString("number");
		fundId = json.optString("fundId");
		JSONArray list = json.optJSONArray("balances");
		// No "balances" key gives a zero-length array, never null.
		balances = new AccountAmount[list == null ? 0 : list.length()];
		for (int i = 0; i < balances.length; i++) {
			balances[i] = new AccountAmount(list.optJSONObject(i));
		}
	}

	public AccountAmount[] getBalances() {
		return balances;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public boolean hasAlias() {
		return alias.length() > 0;
	}

	public String getNumber() {
		return number;
	}

	public String getFundId() {
		return fundId;
	}

	/** Su clave en la sesion: fondo + numero. */
	public String getAccountKey() {
		// No separator is added: fund "7" and number "123" give "7123".
		return fundId + number;
	}
}

package unnamed;

import org.json.JSONObject;

/**
 * Un saldo del detalle de un producto: codigo, moneda y valor.
 */
public class AccountField {
	private final String key, currency, amount;

	AccountField(JSONObject json) {
		key = json.optString("code");
		currency = json.optString("currency");
		amount = json.optString("value");
	}

	public String getKey() {
		return key;
	}

	public String getCurrency() {
		return currency;
	}

	public String getAmount() {
		return amount;
	}
}

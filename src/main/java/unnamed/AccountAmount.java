/*
 * Balance read from a JSON object; optString turns any missing field into an empty string instead
 * of throwing.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Un saldo: codigo, moneda y valor.
 */
public class AccountAmount {
	private final String code, currency, value;

	AccountAmount(JSONObject json) {
		code = json.optString("code");
		currency = json.optString("currency");
		value = json.optString("value");
	}

	public String getCode() {
		return code;
	}

	public String getCurrency() {
		return currency;
	}

	public String getValue() {
		return value;
	}
}

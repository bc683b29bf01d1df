package unnamed;

import org.json.JSONObject;

/**
 * Un atributo del detalle de un producto (por ejemplo FIFECVEN, la fecha de vencimiento).
 */
public class AccountAttribute {
	private final String key, value;

	AccountAttribute(JSONObject json) {
		key = json.optString("key");
		value = json.optString("value");
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}

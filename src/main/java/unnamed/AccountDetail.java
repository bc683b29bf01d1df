package unnamed;

import org.json.JSONObject;

/**
 * Un saldo de un producto de las listas: su codigo es la clave.
 */
public class AccountDetail extends AccountAmount {

	AccountDetail(JSONObject json) {
		super(json);
	}

	public String getKey() {
		return getCode();
	}
}

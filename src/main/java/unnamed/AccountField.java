package unnamed;

import org.json.JSONObject;

/**
 * Un saldo del detalle de un producto: clave, moneda y valor (amount).
 */
public class AccountField extends AccountDetail {

	AccountField(JSONObject json) {
		super(json);
	}

	public String getAmount() {
		return getValue();
	}
}

package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Un producto de las listas de cuentas (origen o destino de una transferencia o un pago): su
 * tipo es a la vez el producto y la clase que deciden en que pasos sirve.
 */
public class Account {
	final String number, name, type, alias;
	boolean selected;
	private final AccountDetail[] details;

	Account(JSONObject json) {
		number = json.optString("number");
		name = json.optString("name");
		type = json.optString("type");
		alias = json.optString("alias");
		JSONArray balances = json.optJSONArray("balances");
		details = new AccountDetail[balances == null ? 0 : balances.length()];
		for (int i = 0; i < details.length; i++) {
			details[i] = new AccountDetail(balances.optJSONObject(i).optString("code"), balances.optJSONObject(i).optString("value"));
		}
	}

	public String getType() {
		return type;
	}

	/** Sus saldos: codigo y valor. */
	public AccountDetail[] getDetails() {
		return details;
	}

	/** El valor de su primer saldo ("" si no tiene). */
	public String getBalance() {
		return details.length == 0 ? "" : details[0].getValue();
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getProduct() {
		return type;
	}

	public String getKind() {
		return type;
	}

	public String getSubtype() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getAccountId() {
		return number;
	}

	public String getDescription() {
		return alias;
	}

	/** Clave del producto: su numero. */
	public String getCode() {
		return number;
	}

	public void markSelected() {
		selected = true;
	}
}

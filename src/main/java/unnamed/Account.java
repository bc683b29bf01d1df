package unnamed;

import org.json.JSONObject;

/**
 * Un producto de las listas de cuentas (origen o destino de una transferencia o un pago): su
 * tipo es a la vez el producto y la clase que deciden en que pasos sirve.
 */
public class Account {
	final String number, name, type, alias;
	boolean selected;

	Account(JSONObject json) {
		number = json.optString("number");
		name = json.optString("name");
		type = json.optString("type");
		alias = json.optString("alias");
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

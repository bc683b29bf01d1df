package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Detalle de un producto: tipo, numero, nombre, descripcion, sus saldos (campos) y atributos, y
 * los datos extra ("COP"/"USD" → codigo → valor; los demas codigos, su valor). Tambien la
 * transferencia a un celular en curso: producto origen, tipo de cuenta y numero destino (destination
 * y destinationProduct son la misma cuenta), valor.
 */
public class AccountInfo {
	private final String type, number, productName, description;
	private final AccountField[] fields;
	private final AccountAttribute[] attributes;
	private final HashMap<String, Object> extraData;
	/** Un producto sin pantalla de detalle propia: sus datos como pares titulo, valor, titulo, valor... */
	private final String[] info;
	public String sourceName = "", sourceNumber = "", accountType = "", destinationNumber = "";
	public Account sourceProduct = new Account(new JSONObject()), sourceAccount = sourceProduct;
	public Account destination = new Account(new JSONObject()), destinationProduct = destination;
	public Account[] accounts = new Account[0], accountFilter = accounts;
	public long amount;

	/** Una transferencia a un celular nueva. */
	public AccountInfo() {
		this(new JSONObject());
	}

	/** Del detalle que da el servidor o de una cuenta de la lista de saldos. */
	AccountInfo(JSONObject json) {
		type = json.optString("type");
		number = json.optString("number");
		productName = json.optString("productName", json.optString("name"));
		description = json.optString("description", json.optString("alias"));
		JSONArray list = json.optJSONArray("balances");
		fields = new AccountField[list == null ? 0 : list.length()];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new AccountField(list.optJSONObject(i));
		}
		list = json.optJSONArray("attributes");
		attributes = new AccountAttribute[list == null ? 0 : list.length()];
		for (int i = 0; i < attributes.length; i++) {
			attributes[i] = new AccountAttribute(list.optJSONObject(i));
		}
		extraData = map(json.optJSONObject("extraData"));
		list = json.optJSONArray("info");
		info = list == null ? null : new String[list.length()];
		for (int i = 0; info != null && i < info.length; i++) {
			info[i] = list.optString(i);
		}
	}

	/** Un objeto JSON como HashMap: los objetos anidados tambien, los demas valores como texto. */
	static HashMap<String, Object> map(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = json == null ? null : json.keys(); keys != null && keys.hasNext();) {
			String key = keys.next();
			JSONObject inner = json.optJSONObject(key);
			map.put(key, inner != null ? map(inner) : json.optString(key));
		}
		return map;
	}

	public String getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}

	public String getProductName() {
		return productName;
	}

	public String getDescription() {
		return description;
	}

	public AccountField[] getFields() {
		return fields;
	}

	public AccountAttribute[] getAttributes() {
		return attributes;
	}

	public String[] getInfo() {
		return info;
	}

	public HashMap<String, Object> getExtraData() {
		return extraData;
	}
}

package unnamed;

import org.json.JSONObject;

/**
 * Un producto o un banco de las listas que da el servidor.
 */
public class Product {
	final String name;

	Product(JSONObject json) {
		name = json.optString("name");
	}

	public String getName() {
		return name;
	}
}

package unnamed;

import org.json.JSONObject;

/**
 * Tarjeta que se puede bloquear. El nombre llega con la lista; load() lee el resto.
 */
public class BlockTarget {
	private final JSONObject json;
	private final String name;
	private String id, alias, status, type;

	BlockTarget(JSONObject json) {
		this.json = json;
		name = json.optString("name");
	}

	public void load() {
		id = json.optString("id");
		alias = json.optString("alias");
		status = json.optString("status");
		type = json.optString("type");
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	/** El numero de la tarjeta es su id. */
	public String getNumber() {
		return getId();
	}

	public String getAlias() {
		return alias;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}
}

package unnamed;

/**
 * Un saldo de un producto de las listas: codigo y valor.
 */
public class AccountDetail {
	private final String key, value;

	AccountDetail(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}

package unnamed;

/**
 * El cliente de la sesion: su nombre y las cuentas que dio el servidor. Es tambien el usuario
 * (id: el nombre; token: el de las cuentas ya pedidas, null si no; su perfil) y su dispositivo.
 */
public class Customer {
	private final Account[] accounts;

	Customer(AccountList accounts) {
		this.accounts = accounts.getList().length == 0 ? null : accounts.getList();
	}

	public Account[] getAccounts() {
		return accounts;
	}

	public String getDocument() {
		return "";
	}

	public String getFullName() {
		return SessionManager.userName == null ? "" : SessionManager.userName;
	}

	public String getId() {
		return getFullName();
	}

	public String getToken() {
		return accounts == null ? null : "ALLACCOUNTS";
	}

	public String getProfileType() {
		return SessionManager.getInstance().profileType;
	}
}

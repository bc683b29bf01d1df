package unnamed;

import java.util.Date;

/**
 * Datos de la sesion del usuario. getInstance() y getSession() son la misma sesion.
 */
public class SessionManager {
	private static SessionManager instance;

	public static boolean simulationMode;
	/** Modulo de la clave publica del servidor (hexadecimal), del paso de usuario. */
	public static String publicKey;
	public static String userName, userIp;
	public static Date lastAccessDate;
	/** Consultas de saldos: todas las cuentas, filtro, y la de una cartera colectiva. */
	public static String[] serverParams = { "BALANCES", "ALL", "FUND" };

	/** Filtros de la busqueda de puntos de atencion. */
	public SearchFilters searchFilters = new SearchFilters();
	private AccountsData accountsData, funds;
	private AccountData selectedAccount;
	private FundData selectedFund;
	private FeeInfo feeInfo;
	private TransactionResult transactionResult;

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public static SessionManager getSession() {
		return getInstance();
	}

	/** Olvida los datos al cerrar la sesion. */
	public void clear() {
		instance = new SessionManager();
		userName = userIp = publicKey = null;
		lastAccessDate = null;
		AppState.getInstance().sessionToken = null;
	}

	public ErrorInfo getError(String code) {
		return new ErrorInfo(code);
	}

	public FeeInfo getFeeInfo() {
		return feeInfo;
	}

	public TransactionResult getTransactionResult() {
		return transactionResult;
	}

	public AccountsData getAccountsData() {
		return accountsData;
	}

	void setAccountsData(AccountsData data) {
		accountsData = data;
	}

	void setFunds(AccountsData data) {
		funds = data;
	}

	/** La cuenta cuya clave es fondo + numero. */
	public AccountData findAccount(String key) {
		for (AccountData account : accountsData.getAccounts()) {
			if (key.equals(account.getFundId() + account.getNumber())) {
				return account;
			}
		}
		return null;
	}

	public void selectAccount(AccountData account) {
		selectedAccount = account;
	}

	AccountData getSelectedAccountData() {
		return selectedAccount;
	}

	public FundData getSelectedFund() {
		return selectedFund;
	}

	public void setSelectedFund(FundData fund) {
		selectedFund = fund;
	}
}

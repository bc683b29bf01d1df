package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Datos de la sesion del usuario. getInstance() y getSession() son la misma sesion.
 */
public class SessionManager {
	private static SessionManager instance;

	public static boolean simulationMode, skipEncryption;
	/** Tipos de transferencia que da el menu de transferencias: en el banco y a otros bancos. */
	public static String[] transferTypes = new String[2];
	/** Modulo de la clave publica del servidor (hexadecimal), del paso de usuario. */
	public static String publicKey;
	public static String userName, userIp;
	public static Date lastAccessDate;
	/** Consultas de saldos: todas las cuentas, filtro, y la de una cartera colectiva. */
	public static String[] serverParams = { "BALANCES", "ALL", "FUND" };
	/** Consulta de las cuentas de la contraorden de cheques: todas, filtro. */
	public static String[] pendingParams = { "ALLACCOUNTS", "ALL" };

	/** Filtros de la busqueda de puntos de atencion. */
	public SearchFilters searchFilters = new SearchFilters();
	private AccountsData accountsData, funds;
	private AccountData selectedAccount;
	private FundData selectedFund;
	private FeeInfo feeInfo;
	private TransactionResult transactionResult;
	/** Productos para transferir y pagar: cuentas y encargos de carteras; origen y destino elegidos. */
	private AccountList accounts = new AccountList(null), fiduciaryAccounts = new AccountList(null);
	private Account source = new Account(new JSONObject()), destination = source;
	private P2PRequest p2pRequest;
	private BlockTarget[] blockTargets;
	/** Detalle del producto elegido en Saldos y del encargo elegido en una cartera. */
	private AccountInfo selectedInfo, alternateInfo;
	/** Extracto de la cuenta elegida (las paginas que llegaron) y resultados de la busqueda. */
	private Movement[] history, found;
	private Account account;
	/** Perfil del usuario (FIDUCIARIO: cliente de carteras colectivas). */
	String profileType = "";
	private BlockTarget card;
	private final ChequeContext context = new ChequeContext();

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

	/** Costo consultado; sin consulta (pago rapido), ninguno. */
	public FeeInfo getFee() {
		return feeInfo != null ? feeInfo : new FeeInfo();
	}

	public TransactionResult getTransactionResult() {
		return transactionResult;
	}

	public TransactionResult getLastResponse() {
		return getTransactionResult();
	}

	void setFee(double fee) {
		feeInfo = new FeeInfo();
		feeInfo.fee = fee;
	}

	void setTransactionResult(String number, String dateTime) {
		transactionResult = new TransactionResult();
		transactionResult.confirmationNumber = number;
		transactionResult.fields.put("DATETIME_TX", dateTime);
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

	public AccountsData getFunds() {
		return funds;
	}

	/** Elige el encargo de la cartera con esa clave: para sus movimientos o para su detalle. */
	public void setSelectedKey(String key, int which) {
		for (AccountData candidate : funds.getAccounts()) {
			if (key.equals(candidate.getAccountKey())) {
				if (which == NavigationHelper.fundSelectKey) {
					selectAccount(candidate);
				} else {
					alternateInfo = new AccountInfo(candidate.json);
				}
			}
		}
	}

	public AccountInfo getSelectedAccount() {
		return selectedInfo;
	}

	void setSelectedAccount(AccountInfo info) {
		selectedInfo = info;
	}

	public AccountInfo getAlternateAccount() {
		return alternateInfo;
	}

	/** Movimientos: los de la busqueda mientras hay una (AppState.searchParams), si no el extracto. */
	public Movement[] getHistory() {
		String[] search = AppState.getInstance().searchParams;
		return search != null && search[0] != null ? found : history;
	}

	/** Pagina de movimientos: la primera (from 0) empieza el extracto, las siguientes se le agregan. */
	void addHistory(int from, JSONObject answer) {
		Map<String, Object> extras = AccountInfo.map(answer.optJSONObject("extraData"));
		ArrayList<Movement> all = new ArrayList<Movement>();
		if (from > 0) {
			all.addAll(Arrays.asList(history));
		}
		JSONArray page = answer.optJSONArray("movements");
		for (int i = 0; page != null && i < page.length(); i++) {
			all.add(new Movement(page.optJSONObject(i), extras));
		}
		history = all.toArray(new Movement[all.size()]);
		if (from == 0) {
			account = new Account(answer.optJSONObject("account"));
		}
	}

	/** Pagina de resultados de la busqueda. */
	void setFound(JSONObject answer) {
		JSONArray page = answer.optJSONArray("movements");
		found = new Movement[page == null ? 0 : page.length()];
		for (int i = 0; i < found.length; i++) {
			found[i] = new Movement(page.optJSONObject(i), null);
		}
	}

	/** La cuenta del extracto. */
	public Account getAccount() {
		return account;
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

	public AccountList getAccounts() {
		return accounts;
	}

	public AccountList getFiduciaryAccounts() {
		return fiduciaryAccounts;
	}

	void setAccounts(AccountList accounts, AccountList fiduciaryAccounts) {
		this.accounts = accounts;
		this.fiduciaryAccounts = fiduciaryAccounts;
	}

	/** Elige el producto prefijo + numero como origen (modos 1 y 3) o destino (modo 2), o la tarjeta tipo + numero. */
	void selectTarget(String id, int mode) {
		for (BlockTarget target : blockTargets == null ? new BlockTarget[0] : blockTargets) {
			target.load();
			if (id.equals(target.getType() + target.getId())) {
				card = target;
			}
		}
		for (AccountList list : new AccountList[] { accounts, fiduciaryAccounts }) {
			for (Account account : list.getList()) {
				if (id.equals(account.getProduct() + account.getNumber())) {
					if (mode == 2) {
						destination = account;
					} else {
						source = account;
					}
				}
			}
		}
	}

	public Account getSourceAccount() {
		return source;
	}

	public Account getMainAccount() {
		return getSourceAccount();
	}

	/** La cuenta de la contraorden de cheques: la elegida como origen. */
	public Account getCurrentAccount() {
		return getSourceAccount();
	}

	public ChequeContext getContext() {
		return context;
	}

	public Account getDestinationAccount() {
		return destination;
	}

	public Account getSecondAccount() {
		return getDestinationAccount();
	}

	/** El apodo de la cuenta de ese codigo, para anteponerlo a su nombre, o "". */
	public String getAlias(String code) {
		for (Account account : accounts.getList()) {
			if (account.getCode().equals(code) && account.alias.length() > 0) {
				return account.alias + " - ";
			}
		}
		return "";
	}

	/** La cuenta de la lista con el numero de la dada, o null. */
	public static Account findAccount(Account account, ArrayList<Account> list) {
		for (Account candidate : list) {
			if (candidate.getNumber().equals(account.getNumber())) {
				return candidate;
			}
		}
		return null;
	}

	public void setP2PRequest(P2PRequest request) {
		p2pRequest = request;
	}

	public void setRequest(P2PRequest request) {
		setP2PRequest(request);
	}

	public BlockTarget[] getBlockTargets() {
		return blockTargets;
	}

	/** Las tarjetas del estado de bloqueo que aun se pueden bloquear. */
	void setBlockTargets(JSONArray cards) {
		ArrayList<BlockTarget> targets = new ArrayList<BlockTarget>();
		for (int i = 0; i < cards.length(); i++) {
			if (!"BLOQUEADA".equals(cards.optJSONObject(i).optString("status"))) {
				targets.add(new BlockTarget(cards.optJSONObject(i)));
			}
		}
		blockTargets = targets.toArray(new BlockTarget[targets.size()]);
	}

	/** La tarjeta elegida para bloquear. */
	public BlockTarget getCard() {
		return card;
	}

	/** La tarjeta de ese nombre ya esta bloqueada. */
	public boolean isTargetBlocked(String name) {
		for (BlockTarget target : blockTargets) {
			if (target.getName().equals(name)) {
				target.load();
				return "BLOQUEADA".equals(target.getStatus());
			}
		}
		return false;
	}

	// Pagos
	/** El cliente, con las cuentas que dio el servidor (null mientras no las haya pedido). */
	public Customer getCustomer() {
		return new Customer(accounts);
	}

	/** Nombre del banco de la cuenta: las del usuario son de este banco. */
	public String getBankName(String bankCode) {
		return "";
	}

	/** El usuario; su token es el de las cuentas ya pedidas (null si no). */
	public Customer getUser() {
		return getCustomer();
	}

	public PaymentData getPaymentData() {
		return getTransaction();
	}

	public Transaction getTransaction() {
		return AppState.getInstance().transaction;
	}

	// Valor digitado: el de un pago y el resumen de la transferencia
	private PaymentInfo paymentInfo = new PaymentInfo();

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	/** El otro valor escrito (GenericAddMountActivity), que es tambien el del pago en curso. */
	public void setPaymentAmount(String code, String label, String amount, String currency) {
		paymentInfo = new PaymentInfo();
		paymentInfo.code = code;
		paymentInfo.label = label;
		paymentInfo.amount = Formatter.parseAmount(amount);
		paymentInfo.currency = currency;
		Transaction payment = AppState.getInstance().transaction;
		payment.amount = paymentInfo.amount;
		payment.currency = currency;
		payment.code = "";
	}

	/** La transferencia en curso (la misma de AppState). */
	public TransferData getTransferData() {
		if (AppState.getInstance().transferData == null) {
			AppState.getInstance().transferData = new TransferData();
		}
		return AppState.getInstance().transferData;
	}
}

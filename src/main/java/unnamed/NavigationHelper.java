package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.PagosObligaciones;
import com.zalrelia.mobile.ui.nopropia.PagoTarjetaNoPropia;
import com.zalrelia.mobile.ui.pagofacturas.ConValidacionActivity;
import com.zalrelia.mobile.ui.pagofacturas.PagaCuentas;
import com.zalrelia.mobile.ui.pagofacturas.SinValidacion;
import com.zalrelia.mobile.ui.AccountsActivity;
import com.zalrelia.mobile.ui.BloqueoActivity;
import com.zalrelia.mobile.ui.ChequesActivity;
import com.zalrelia.mobile.ui.TransferirActivity;

import com.google.zxing.WriterException;
import com.zalrelia.mobile.utilities.GenerateQR;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Estado de los flujos: banderas de ocupado, origen del ingreso, imagenes del ingreso y los
 * clasificadores de tipos de producto.
 */
public class NavigationHelper {
	private static NavigationHelper instance;

	// Banderas de ocupado: una peticion al servidor en curso
	public static boolean requestInProgress, requestPending, busy, loginInProgress, actionInProgress, processing;
	// El ingreso viene del centro de mensajes
	public static boolean fromMessageCenter;
	// Envio del comprobante en curso; el flujo viene del lector QR
	public static boolean sendingNotification, qrFlow;
	// Modo de la ultima lista de productos (1 origen, 2 destino, 3 debito especial) y paso de la transferencia
	public static int selectedMode, currentStep;
	// Lo que se digito en la pantalla de valor: 2 un pago, 3 una transferencia
	public static int operationKind;
	// Contraorden de cheques: lo elegido (0 nada, 1 cuenta, 2 un cheque, 3 un rango) y el tipo que da la entrada
	public static int initialMode, chequeType;
	// Inscripcion: paso alcanzado (0 banco, 1 cuenta, 2 beneficiario) y linea del paso de la cuenta
	public static int level, subLevel;
	// Pasos de los asistentes QR: pago rapido (step), QR personalizado (qrStep y el de sus pantallas)
	public static int step, qrStep, progressStep;
	// Cuentas pedidas para un asistente QR; pago rapido con su cuenta ya elegida
	public static boolean accountsRequested, accountPreselected;
	// Clases de cuenta: ahorros y corriente
	public static final int ACCOUNT_TYPE_SAVINGS = 1, ACCOUNT_TYPE_CHECKING = 2;
	public static final int accountTypeHao = ACCOUNT_TYPE_SAVINGS, accountTypeCte = ACCOUNT_TYPE_CHECKING, savingsType = ACCOUNT_TYPE_SAVINGS, checkingType = ACCOUNT_TYPE_CHECKING;
	// Clases de producto del detalle (getProductType): las de Pagos y CDT, rotativo, inversion y encargo
	public static final int CREDIT_CARD = 10, LOAN = 11, SAVINGS = ACCOUNT_TYPE_SAVINGS, DEPOSIT = 12, REVOLVING = 13, INVESTMENT = 14, FUND = 15;
	// Para que se elige un encargo de una cartera (SessionManager.setSelectedKey): movimientos o detalle
	public static final int fundSelectKey = 1, accountDetailKey = 2;

	/** Imagenes del paso de usuario; la de seguridad es la primera. */
	public Vector<Object> loginImages = new Vector<Object>();
	/** Bancos para inscribir productos, del servidor. */
	Product[] banks;

	public static NavigationHelper getInstance() {
		if (instance == null) {
			instance = new NavigationHelper();
		}
		return instance;
	}

	public void backToLogin(Activity activity) {
		ActivityCloser.getInstance().navigateToMenu(activity);
	}

	/** Los bancos que dio el servidor. */
	public Product[] getBanks() {
		return banks;
	}

	/** Productos de la sesion que sirven de origen (modo 1: ahorros y corriente). */
	public Account[] getAccountFilter(int mode) {
		return getAccounts(mode);
	}

	/** Cierra la sesion y vuelve al inicio. */
	public void logoutNow(Activity activity) {
		ActivityCloser.getInstance().cancelOperation(activity);
	}

	public void closeSession(Activity activity) {
		logoutNow(activity);
	}

	public void goBack(Activity activity) {
		ActivityCloser.getInstance().goBack(activity);
	}

	public void showError(ErrorInfo info, Activity activity) {
		showError(info.code, activity);
	}

	/** Muestra el texto del error de la clave dada (recurso error_clave). */
	public void showError(String key, Activity activity) {
		int id = activity.getResources().getIdentifier("error_" + key, "string", activity.getPackageName());
		((BaseActivity) activity).showErrorDialog(activity.getString(id != 0 ? id : R.string.genericError));
	}

	/** El producto elegido en una lista (prefijo + numero), para el modo de la lista. */
	public void setTarget(String id) {
		SessionManager.getInstance().selectTarget(id, selectedMode);
		if (ActivityCloser.getInstance().getFlowId() == 14) {
			choosePayment();
		}
		// La tarjeta a bloquear (pantalla 3) o la cuenta de los cheques (pantalla 0) vuelven a su paso
		int flow = ActivityCloser.getInstance().getPreviousScreen();
		if (flow == 3) {
			reopen(BloqueoActivity.class, 0);
		} else if (flow == 0) {
			initialMode = 1;
			String[] label = AccountsActivity.accountLabel(SessionManager.getInstance().getCurrentAccount());
			ChequesActivity.blockLabel = label[0] + " " + label[1];
			reopen(ChequesActivity.class, 0);
		}
	}

	/**
	 * El producto de ese numero, elegido en la lista de una transferencia como su origen (1) o
	 * destino (2): la transferencia vuelve a mostrarse, en el paso siguiente.
	 */
	public void selectAccount(String number, int state) {
		SessionManager session = SessionManager.getInstance();
		for (AccountList list : new AccountList[] { session.getAccounts(), session.getFiduciaryAccounts() }) {
			for (Account account : list.getList()) {
				if (account.getNumber().equals(number)) {
					session.selectTarget(account.getProduct() + number, state);
				}
			}
		}
		String[] label = AccountsActivity.accountLabel(state == 2 ? session.getDestinationAccount() : session.getSourceAccount());
		if (state == 2) {
			TransferirActivity.destinoLabel = label[0] + " " + label[1];
			currentStep = 3;
		} else {
			TransferirActivity.origenLabel = label[0] + " " + label[1];
			currentStep = 2;
		}
		reopen(TransferirActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/** El cheque, o el rango "desde>hasta" seguido del numero de la cuenta, que se digito: vuelve a la contraorden. */
	public void setChequeFilter(String filter) {
		initialMode = chequeType;
		String account = SessionManager.getSession().getCurrentAccount().getAccountId();
		String[] range = (chequeType == 3 ? filter.substring(0, filter.length() - account.length()) : filter).split(">");
		ChequeContext context = SessionManager.getInstance().getContext();
		context.start = ChequesActivity.chequeNumber = range[0];
		context.end = ChequesActivity.chequeEnd = range.length > 1 ? range[1] : "";
		reopen(ChequesActivity.class, 0);
	}

	/** Vuelve a la pantalla del flujo (con esas banderas de Intent) desde la pantalla actual; la pantalla lee lo elegido. */
	private static void reopen(Class<? extends Activity> screen, int flags) {
		Activity current = ActivityCloser.getInstance().currentActivity;
		current.startActivity(new Intent(current, screen).addFlags(flags));
	}

	/**
	 * Pagos: el producto elegido en la lista (modo 3 el que se paga, modo 1 el que se debita) es el
	 * del pago en curso y completa el paso de quien abrio la lista (36 tarjeta de otra persona).
	 */
	private void choosePayment() {
		Account chosen = SessionManager.getInstance().getSourceAccount();
		if (selectedMode == 3) {
			getTransaction().target = chosen;
		} else {
			getTransaction().debitAccount = chosen;
		}
		String[] label = AccountsActivity.accountLabel(chosen);
		if (ActivityCloser.getInstance().getPreviousScreen() == 36) {
			PagoTarjetaNoPropia.product = label[0] + " " + label[1];
			flowStep = 3;
		} else if (selectedMode == 3) {
			PagosObligaciones.productLabel = label[0] + " " + label[1];
			paymentState = 2;
			PagosObligaciones.amountRequested = false;
		} else {
			PagosObligaciones.debitLabel = label[0] + " " + label[1];
			paymentState = 4;
		}
	}

	/**
	 * El valor elegido en el detalle para pagar (DetalleActivity guarda codigo, titulo, valor y
	 * moneda): es el del pago en curso, que sigue en el paso del producto a debitar; el de una
	 * tarjeta de otra persona lo guarda PagoTarjetaNoPropia.amount, y el pago lleva la opcion
	 * (1/4 minimo, 2/5 total), que cobra el banco.
	 */
	public void startPayment(String code, String title, String amount, String currency, boolean foreignCard) {
		getTransaction().currency = currency;
		getTransaction().code = code;
		if (foreignCard) {
			getTransaction().amount = 0;
			flowStep = 2;
		} else {
			getTransaction().amount = Formatter.parseAmount(amount);
			PagosObligaciones.amountLabel = title + ": " + amount;
			paymentState = 3;
		}
	}

	public void setError(Activity activity) {
		busy = false;
		showError("", activity);
	}

	/** La hora de "aaaa/MM/dd HH:mm:ss". */
	public String formatTime(Context context, String dateTime) {
		return dateTime.substring(11);
	}

	/** Todas las cuentas del usuario se muestran en Saldos. */
	public AccountData[] filterAccounts(AccountData[] accounts) {
		return accounts;
	}

	public boolean isNumeric(String text) {
		return text.matches("[0-9]+");
	}

	// Reinicios al volver a un menu
	public void resetFlags() {
		requestInProgress = requestPending = busy = loginInProgress = processing = false;
		isBusy = requestInFlight = false;
	}

	public void refresh() {
		resetFlags();
	}

	public void onTabResumed() {
		resetFlags();
	}

	public void resetSelection() {
		SessionManager.getSession().selectAccount(null);
		SessionManager.getSession().setSelectedFund(null);
	}

	public void resetAccounts() {
		AppState.getInstance().transferData = null;
		currentStep = 0;
	}

	/**
	 * Resumen del paso del valor; el de una transferencia la deja lista para enviar (paso 4); el
	 * otro valor de un pago de productos (2) pasa al producto a debitar, de vuelta en su pantalla.
	 */
	public void setSummary(String summary) {
		if (operationKind == 3) {
			currentStep = 4;
			reopen(TransferirActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (operationKind == 2) {
			PagosObligaciones.amountLabel = summary + Formatter.formatAmount(getTransaction().amount);
			paymentState = 3;
			reopen(PagosObligaciones.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
	}

	/** Otro valor escrito: el del pago en curso; el de la tarjeta de otra persona (card) pasa al producto a debitar. */
	public void setPaymentAmount(String code, String label, String amount, String currency, boolean card) {
		SessionManager.getInstance().setPaymentAmount(code, label, amount, currency);
		if (card) {
			flowStep = 2;
		}
	}

	/** Termina el flujo y la sesion. */
	public void finishFlow(Activity activity) {
		ActivityCloser.getInstance().cancelOperation(activity);
	}

	/** La pantalla que espera la respuesta de una transaccion. */
	public void setCallerActivity(Activity activity) {
		ActivityCloser.getInstance().currentActivity = activity;
	}

	/** Una operacion nueva: la transferencia, y el pago de la tarjeta de otra persona, empiezan en su primer paso, sin tarjeta ni cuenta de cheques elegidas. */
	public void resetFlow() {
		currentStep = selectedMode = initialMode = 0;
		resetFlags();
		AppState.getInstance().transaction = new Transaction();
		flowStep = 0;
		PagoTarjetaNoPropia.cardNumber = PagoTarjetaNoPropia.amount = PagoTarjetaNoPropia.product = "";
		PagosObligaciones.amountRequested = false;
	}

	public void resetAmounts() {
		AppState.getInstance().transferData = null;
	}

	// Tipos de producto (campo "type" de las cuentas del servidor)
	/** Cuentas con extracto: ahorros y corriente; dado un numero, solo si es de ahorros. */
	public static boolean isSavingsType(String type) {
		return "AHORROS".equals(kindOf(type)) || "CORRIENTE".equals(type);
	}

	/** La cuenta de ese numero es corriente. */
	public static boolean isCheckingType(String number) {
		return "CORRIENTE".equals(kindOf(number));
	}

	/** El tipo de la cuenta de Saldos con ese numero; si no hay ninguna, el texto dado (ya es un tipo). */
	private static String kindOf(String typeOrNumber) {
		AccountsData data = SessionManager.getInstance().getAccountsData();
		for (AccountData account : data == null ? new AccountData[0] : data.getAccounts()) {
			if (account.getNumber().equals(typeOrNumber)) {
				return account.getType();
			}
		}
		return typeOrNumber;
	}

	public static boolean isCheckingAccount(String type) {
		return "CORRIENTE".equals(type);
	}

	public static boolean isSavingsAccount(String type) {
		return "AHORROS".equals(type);
	}

	public static int getCategory(String type) {
		return getProductType(type);
	}

	public static int getRowType(String type) {
		return getProductType(type);
	}

	/** Los encargos de la cartera: la consulta de saldos de la cartera solo trae los suyos. */
	public static boolean matchesFund(String accountType, String fundId) {
		return isTrustType(accountType);
	}

	public static boolean isLoanType(String type) {
		return "PRESTAMO".equals(type);
	}

	public static boolean isTrustType(String type) {
		return "FIDUCIARIO".equals(type);
	}

	public static boolean isPrimaryType(String type) {
		return "HIPOTECARIO".equals(type);
	}

	public static boolean isChequeType(String type) {
		return "CDT".equals(type);
	}

	public static boolean isFundType(String type) {
		return "INVERSION".equals(type);
	}

	public static boolean isSpecialType(String type) {
		return "TARJETA".equals(type);
	}

	public static int typeOf(String typeCode) {
		return accountKind(typeCode);
	}

	public static int accountKind(String kind) {
		return "AHORROS".equals(kind) ? ACCOUNT_TYPE_SAVINGS : "CORRIENTE".equals(kind) ? ACCOUNT_TYPE_CHECKING : 0;
	}

	/** Clase de la cuenta de ese numero entre los productos de la sesion. */
	public static int getAccountType(String number) {
		SessionManager session = SessionManager.getInstance();
		for (AccountList list : new AccountList[] { session.getAccounts(), session.getFiduciaryAccounts() }) {
			for (Account account : list.getList()) {
				if (account.getNumber().equals(number)) {
					return accountKind(account.getKind());
				}
			}
		}
		return 0;
	}

	// Los cheques son de cuentas corrientes; el pago de productos propios, de tarjetas y creditos
	public static boolean isTargetable(String kind) {
		return "CORRIENTE".equals(kind);
	}

	public static boolean isSpecial(String kind) {
		return getProductType(kind) == TYPE_CARD || getProductType(kind) == TYPE_LOAN;
	}

	// Transferencias en el banco (Cb), a carteras colectivas (Cc) y a otros bancos (Ob); One es el
	// origen y Two el destino. Sale de una cuenta de ahorros o corriente; llega en el banco a otra de
	// ellas, a carteras a una inversion y a otros bancos a una cuenta inscrita. Los encargos de las
	// carteras (lista fiduciaria) salen y llegan dentro del banco.
	public static boolean isCbOne(String kind) {
		return isSavingsType(kind);
	}

	public static boolean isCcOne(String kind) {
		return isSavingsType(kind);
	}

	public static boolean isObOne(String kind) {
		return isSavingsType(kind);
	}

	public static boolean isCbTwo(String kind) {
		return isSavingsType(kind);
	}

	public static boolean isCcTwo(String kind) {
		return isFundType(kind);
	}

	public static boolean isObTwo(String kind) {
		return "INSCRITA".equals(kind);
	}

	public static boolean isCbFidu1(Account account) {
		return isTrustType(account.getKind());
	}

	public static boolean isCcFidu1(Account account) {
		return isTrustType(account.getKind());
	}

	public static boolean isObFidu1(Account account) {
		return false;
	}

	public static boolean isCbFidu2(Account account) {
		return isTrustType(account.getKind());
	}

	public static boolean isCcFidu2(Account account) {
		return isTrustType(account.getKind());
	}

	public static boolean isObFidu2(Account account) {
		return false;
	}

	/** Cuentas de la sesion que sirven al filtro: 1, las de ahorros y corrientes. */
	public Account[] getAccounts(int filter) {
		ArrayList<Account> list = new ArrayList<Account>();
		for (Account account : SessionManager.getInstance().getAccounts().getList()) {
			if (isSavingsType(account.getKind())) {
				list.add(account);
			}
		}
		return list.toArray(new Account[list.size()]);
	}

	/** El cliente de la sesion. */
	public User getUser() {
		return new User();
	}

	public static class User {
		public String getName() {
			return SessionManager.userName;
		}
	}

	/** Imagen del codigo QR del texto (tipo TEXT_TYPE); null si no cabe en un QR. */
	public Bitmap generateQr(Context context, String type, String data) {
		try {
			return GenerateQR.generateBitmap(data, 400, 400, 2, Color.BLACK, Color.WHITE);
		} catch (WriterException e) {
			Formatter.log("QR: " + e, ActionType.LogLevel.ERROR);
			return null;
		}
	}

	// Pago rapido: la cuenta registrada elegida antes del ingreso
	private AccountSelection selection;

	public void setAccountSelection(AccountSelection selection) {
		this.selection = selection;
	}

	public AccountSelection getSelectedAccount() {
		return selection;
	}

	public void clearSelection() {
		selection = null;
		accountPreselected = false;
	}

	public void clearFastPayData() {
		clearSelection();
	}

	/** Los asistentes QR empiezan de nuevo: pasos, banderas y datos. */
	public void resetState() {
		resetFlags();
		step = currentStep = qrStep = progressStep = 0;
		accountsRequested = false;
		AppState.getInstance().newQrData();
	}

	public void clearTransaction() {
		resetState();
	}

	public void clearQrData() {
		resetState();
	}

	public void resetQRFlow() {
		resetState();
	}

	/** Cierra la sesion y vuelve al inicio. */
	public void logout(Activity activity) {
		ActivityCloser.getInstance().cancelOperation(activity);
	}

	public void openHome(Activity activity) {
		ActivityCloser.getInstance().navigateToMenu(activity);
	}

	// Pagos: banderas y pasos de sus flujos (currentStep: sin validacion y pagador local;
	// flowState: con validacion; flowStep: tarjeta de otra persona; paymentState: productos propios)
	public static boolean hideAccountList, requestInFlight, noBillsFound, isBusy;
	public static int selectedState, flowState, flowStep, paymentState;
	public static final int TYPE_CARD = CREDIT_CARD, TYPE_LOAN = LOAN, CARD_SAVINGS = ACCOUNT_TYPE_SAVINGS, CARD_CHECKING = ACCOUNT_TYPE_CHECKING;
	Bill[] bills;
	private Bill selectedBill;
	private InvoiceRequest request = new InvoiceRequest();

	/** Se puede debitar de cuentas de ahorros y corrientes. */
	public static boolean hasPermission(String type) {
		return isSavingsType(type);
	}

	public static boolean isPayable(String status) {
		return "PENDIENTE".equals(status);
	}

	/** Tipo del producto de ese numero (o de ese tipo): tarjeta, credito, CDT, rotativo, inversion, encargo, o la clase de la cuenta. */
	public static int getProductType(String number) {
		String type = number;
		for (Account account : SessionManager.getInstance().getAccounts().getList()) {
			if (account.getNumber().equals(number)) {
				type = account.getKind();
			}
		}
		return isSpecialType(type) ? TYPE_CARD : isLoanType(type) || isPrimaryType(type) ? TYPE_LOAN : isChequeType(type) ? DEPOSIT
				: "ROTATIVO".equals(type) ? REVOLVING : isFundType(type) ? INVESTMENT : isTrustType(type) ? FUND : accountKind(type);
	}

	public SessionManager getUserSession() {
		return SessionManager.getInstance();
	}

	/** El producto a debitar elegido en AccountActivityPF (clave: su numero); el asistente pasa al paso dado. */
	public void setSelectedAccount(String code) {
		for (Account account : SessionManager.getInstance().getAccounts().getList()) {
			if (account.getCode().equals(code)) {
				getTransaction().debitAccount = account;
			}
		}
		if (ActivityCloser.getInstance().getCurrentScreen() == 17) {
			flowState = selectedState;
		} else {
			currentStep = selectedState;
		}
	}

	public Invoice getInvoice() {
		return AppState.getInstance().invoice;
	}

	public void setInvoice(Invoice invoice) {
		AppState.getInstance().invoice = invoice;
	}

	public Transaction getTransaction() {
		return AppState.getInstance().transaction;
	}

	public Payment getPayment() {
		return getTransaction();
	}

	public void setPayment(Payment payment) {
		AppState.getInstance().transaction = (Transaction) payment;
	}

	public PaymentData getPaymentData() {
		return getTransaction();
	}

	public void setPaymentData(PaymentData data) {
		setPayment(data);
	}

	public Bill[] getBills() {
		return bills;
	}

	public void selectBill(Bill bill) {
		selectedBill = bill;
		setInvoice(bill);
	}

	public Bill getSelectedBill() {
		return selectedBill;
	}

	public Bill getBill() {
		return selectedBill;
	}

	public ConceptItem[] getConcepts() {
		return AppState.getInstance().conceptItems;
	}

	public void setConcepts(ConceptItem[] concepts) {
		AppState.getInstance().conceptItems = concepts;
	}

	public InvoiceRequest getRequest() {
		return request;
	}

	public void setRequest(InvoiceRequest request) {
		this.request = request;
	}

	/** Abre el asistente de la factura elegida segun su validacion: 0 sin, 2 con consulta, 1 pagador local y conceptos. */
	public void navigateToDetail(Activity activity) {
		AppState.getInstance().transaction = new Transaction();
		AppState.getInstance().conceptItems = null;
		SinValidacion.enteredValue = "";
		int mode = selectedBill.getBiller().getValidationMode();
		if (mode == 2) {
			flowState = 1;
		} else {
			currentStep = 1;
		}
		activity.startActivity(new Intent(activity, mode == 0 ? SinValidacion.class : mode == 2 ? ConValidacionActivity.class : PagaCuentas.class));
	}

	// Referencias (solo digitos) y valores (con hasta dos decimales, mayores que cero)
	public boolean isInvalidReference(String reference) {
		return !isNumeric(reference);
	}

	public boolean isReferenceUsed(String reference) {
		return isInvalidReference(reference);
	}

	public boolean isInvalidValue(String value) {
		return !value.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(value) == 0;
	}

	/**
	 * Valor escrito en ValorNumerico (estado 1 referencia, 2 valor): la referencia sigue (0); en el
	 * pago con validacion el valor es la referencia a consultar (2); en el pago sin validacion es
	 * el valor a pagar: se guarda, el asistente pasa al paso 3 y la pantalla se cierra (3).
	 */
	public int validateValue(int state, String value, Activity activity) {
		if (state < 2) {
			return 0;
		} else if (ActivityCloser.getInstance().getCurrentScreen() == 17) {
			return 2;
		} else if (isInvalidValue(value)) {
			((BaseActivity) activity).showError(activity.getString(R.string.txtValorInvalido));
			return 1;
		}
		getTransaction().amount = Double.parseDouble(value);
		currentStep = Math.max(3, currentStep);
		ActivityCloser.getInstance().close(activity);
		return 3;
	}

	public void closeActivity(Activity activity) {
		ActivityCloser.getInstance().close(activity);
	}

	public String formatDate(Context context, String dateTime) {
		return Formatter.formatDate(dateTime);
	}

	/** Si a cerrar la sesion. */
	public void confirm(Activity activity) {
		ActivityCloser.getInstance().cancelOperation(activity);
	}

	// Un pago nuevo
	public void reset() {
		AppState.getInstance().transaction = new Transaction();
		paymentState = 0;
	}

	public void startTransfer() {
		currentStep = 0;
	}

	/** Al continuar: se debita el producto elegido en la lista. */
	public void startTransaction() {
		getTransaction().debitAccount = SessionManager.getInstance().getSourceAccount();
	}

	public void setCardNumber(String number) {
		getTransaction().cardNumber = number;
	}
}

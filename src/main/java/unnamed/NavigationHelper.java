package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;

import com.zalrelia.mobile.R;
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
	public static boolean requestInProgress, requestPending, busy, loginInProgress, processing;
	// El ingreso viene del centro de mensajes
	public static boolean fromMessageCenter;
	// Modo de la ultima lista de productos (1 origen, 2 destino, 3 debito especial) y paso de la transferencia
	public static int selectedMode, currentStep;
	// Contraorden de cheques: lo elegido (0 nada, 1 cuenta, 2 un cheque, 3 un rango) y el tipo que da la entrada
	public static int initialMode, chequeType;
	// Pasos de los asistentes QR: pago rapido (step), QR personalizado (qrStep y el de sus pantallas)
	public static int step, qrStep, progressStep;
	// Cuentas pedidas para un asistente QR; pago rapido con su cuenta ya elegida
	public static boolean accountsRequested, accountPreselected;
	// Clases de cuenta: ahorros y corriente
	public static final int KIND_ONE = 1, KIND_TWO = 2, ACCOUNT_TYPE_SAVINGS = KIND_ONE, ACCOUNT_TYPE_CHECKING = KIND_TWO;
	public static int savingsType = KIND_ONE, checkingType = KIND_TWO;

	/** Imagenes del paso de usuario; la de seguridad es la primera. */
	public Vector<Object> loginImages = new Vector<Object>();

	public static NavigationHelper getInstance() {
		if (instance == null) {
			instance = new NavigationHelper();
		}
		return instance;
	}

	public void backToLogin(Activity activity) {
		ActivityCloser.getInstance().navigateToMenu(activity);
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
		BaseActivity screen = (BaseActivity) activity;
		screen.setErrorMessage(activity.getString(id != 0 ? id : R.string.genericError));
		screen.showErrorDialog();
	}

	/**
	 * El producto elegido en una lista (prefijo + numero), para el modo de la lista. En una
	 * transferencia queda como su origen o destino y la transferencia vuelve a mostrarse en el paso
	 * siguiente.
	 */
	public void setTarget(String id) {
		SessionManager.getInstance().selectTarget(id, selectedMode);
		if (ActivityCloser.getInstance().getPreviousScreen() == 1) {
			SessionManager session = SessionManager.getInstance();
			String[] label = AccountsActivity.accountLabel(selectedMode == 2 ? session.getDestinationAccount() : session.getSourceAccount());
			if (selectedMode == 2) {
				TransferirActivity.destinoLabel = label[0] + " " + label[1];
				currentStep = 3;
			} else {
				TransferirActivity.origenLabel = label[0] + " " + label[1];
				currentStep = 2;
			}
			Activity list = ActivityCloser.getInstance().currentActivity;
			list.startActivity(new Intent(list, TransferirActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		// La tarjeta a bloquear (pantalla 3) o la cuenta de los cheques (pantalla 0) vuelven a su paso
		int flow = ActivityCloser.getInstance().getPreviousScreen();
		if (flow == 3) {
			reopen(BloqueoActivity.class);
		} else if (flow == 0) {
			initialMode = 1;
			String[] label = AccountsActivity.accountLabel(SessionManager.getInstance().getCurrentAccount());
			ChequesActivity.blockLabel = label[0] + " " + label[1];
			reopen(ChequesActivity.class);
		}
	}

	/** El cheque, o el rango "desde>hasta" seguido del numero de la cuenta, que se digito: vuelve a la contraorden. */
	public void setChequeFilter(String filter) {
		initialMode = chequeType;
		String account = SessionManager.getSession().getCurrentAccount().getAccountId();
		String[] range = (chequeType == 3 ? filter.substring(0, filter.length() - account.length()) : filter).split(">");
		ChequeContext context = SessionManager.getInstance().getContext();
		context.start = ChequesActivity.chequeNumber = range[0];
		context.end = ChequesActivity.chequeEnd = range.length > 1 ? range[1] : "";
		reopen(ChequesActivity.class);
	}

	/** Abre de nuevo la pantalla del flujo, que lee lo elegido al crearse, sobre la pantalla actual. */
	private static void reopen(Class<? extends Activity> screen) {
		Activity current = ActivityCloser.getInstance().currentActivity;
		current.startActivity(new Intent(current, screen));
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

	// Reinicios al volver a un menu
	public void resetFlags() {
		requestInProgress = requestPending = busy = loginInProgress = processing = false;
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

	/** Una operacion nueva: la transferencia empieza en su primer paso, sin tarjeta ni cuenta de cheques elegidas. */
	public void resetFlow() {
		currentStep = selectedMode = initialMode = 0;
		resetFlags();
	}

	public void resetAmounts() {
		AppState.getInstance().transferData = null;
	}

	// Tipos de producto (campo "type" de las cuentas del servidor)
	public static boolean isSavingsType(String type) {
		return "AHORROS".equals(type) || "CORRIENTE".equals(type);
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
		return "AHORROS".equals(kind) ? KIND_ONE : "CORRIENTE".equals(kind) ? KIND_TWO : 0;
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

	// Los cheques son de cuentas corrientes; el debito especial, de tarjetas
	public static boolean isTargetable(String kind) {
		return "CORRIENTE".equals(kind);
	}

	public static boolean isSpecial(String kind) {
		return isSpecialType(kind);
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

	public void reset() {
		resetState();
	}

	/** Cierra la sesion y vuelve al inicio. */
	public void logout(Activity activity) {
		ActivityCloser.getInstance().cancelOperation(activity);
	}

	public void openHome(Activity activity) {
		ActivityCloser.getInstance().navigateToMenu(activity);
	}
}

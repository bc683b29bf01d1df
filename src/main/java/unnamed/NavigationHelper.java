package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalrelia.mobile.R;

import java.util.Vector;

/**
 * Estado de los flujos: banderas de ocupado, origen del ingreso, imagenes del ingreso y los
 * clasificadores de tipos de producto.
 */
public class NavigationHelper {
	private static NavigationHelper instance;

	// Banderas de ocupado: una peticion al servidor en curso
	public static boolean requestInProgress, requestPending, busy, loginInProgress;
	// El ingreso viene del centro de mensajes
	public static boolean fromMessageCenter;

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
		requestInProgress = requestPending = busy = loginInProgress = false;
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
}

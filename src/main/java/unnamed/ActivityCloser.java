package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zalrelia.mobile.ui.AccountsActivity;
import com.zalrelia.mobile.ui.ChequesInputActivity;
import com.zalrelia.mobile.ui.DialogActivity;
import com.zalrelia.mobile.ui.InfoConfirmActivity;
import com.zalrelia.mobile.ui.ResetQuestion;

/**
 * Navegador de las pantallas: pantalla actual, cierre, menus y pantallas de informacion.
 */
public class ActivityCloser {
	private static ActivityCloser instance;
	public Activity currentActivity;
	private int currentScreen = -1, previousScreen = -1;

	public static ActivityCloser getInstance() {
		if (instance == null) {
			instance = new ActivityCloser();
		}
		return instance;
	}

	// Identificador de la pantalla actual; la anterior es la ultima con otro identificador
	public void setCurrentScreen(int screen) {
		if (screen != currentScreen) {
			previousScreen = currentScreen;
			currentScreen = screen;
		}
	}

	public void setView(int screen) {
		setCurrentScreen(screen);
	}

	public void setFlowId(int screen) {
		setCurrentScreen(screen);
	}

	public void setFlowStep(int screen) {
		setCurrentScreen(screen);
	}

	public void showScreen(int screen) {
		setCurrentScreen(screen);
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public int getPreviousScreen() {
		return previousScreen;
	}

	public void close(Activity activity) {
		activity.finish();
	}

	public void removeActivity(Activity activity) {
		close(activity);
	}

	public void goBack(Activity activity) {
		close(activity);
	}

	public void navigate(Activity activity) {
		close(activity);
	}

	/** Vuelve al inicio previo al ingreso. */
	public void navigateToMenu(Activity activity) {
		activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		activity.finish();
	}

	/** Abandona las preguntas de seguridad: el ingreso empieza de nuevo. */
	public void closeQuestions(Activity activity) {
		navigateToMenu(activity);
	}

	/** El menu posterior al ingreso. */
	public void showMenu(Activity activity) {
		activity.startActivity(new Intent(activity, MainMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/** Cierra la sesion en el servidor y en el telefono, y vuelve al inicio. */
	public void cancelOperation(Activity activity) {
		ServerRequest.getInstance().logout(null);
		SessionManager.getInstance().clear();
		activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		activity.finish();
	}

	public void confirmDialog(Activity activity) {
		cancelOperation(activity);
	}

	public void clearActivity(Activity activity) {
		cancelOperation(activity);
	}

	public void showInfoDialog(Activity activity, String top, String title, String info, int msgType) {
		activity.startActivity(new Intent(activity, DialogActivity.class).putExtra("top", top).putExtra("title", title)
				.putExtra("info", info).putExtra("msgType", msgType));
	}

	public void showResetInfo(String top, String title, String text, String button, String phoneInfo, Activity activity, boolean forward) {
		activity.startActivity(new Intent(activity, ResetQuestion.class).putExtra("titleYellow", top).putExtra("titleCont", title)
				.putExtra("txtCont", text).putExtra("txtButton", button).putExtra("txtPhoneInfo", phoneInfo));
	}

	/** Comprobante: las filas van en InfoConfirmActivity.confirmationRows. */
	public void showResult(String title, String button, Activity activity, boolean forward) {
		activity.startActivity(new Intent(activity, InfoConfirmActivity.class).putExtra("title", title).putExtra("button", button));
	}

	public void showConfirmDialog(String title, String button, Activity activity, boolean forward) {
		showResult(title, button, activity, forward);
	}

	public void startConfirmation(String title, String button, Activity activity, boolean forward) {
		showResult(title, button, activity, forward);
	}

	public void showAlert(String title, String button, Activity activity, boolean forward) {
		showResult(title, button, activity, forward);
	}

	/** Cierra las pantallas del flujo. */
	public void closeAll(Activity activity) {
		close(activity);
	}

	/** Lista de productos (AccountsActivity) del paso dado: titulo, texto e icono del paso. */
	public void showStatusDialog(String title, String subtitle, int state, int icon, Activity activity) {
		activity.startActivity(new Intent(activity, AccountsActivity.class).putExtra("title", title).putExtra("titulo", subtitle)
				.putExtra("state", state).putExtra("img", icon));
	}

	/** Tarjetas para bloquear (pantalla anterior 3). */
	public void showMessageDialog(String title, String subtitle, int state, int icon, Activity activity) {
		showStatusDialog(title, subtitle, state, icon, activity);
	}

	/** Cuentas corrientes de la contraorden de cheques (pantalla anterior 0). */
	public void showSelector(String title, String subtitle, int state, int icon, Activity activity) {
		showStatusDialog(title, subtitle, state, icon, activity);
	}

	/** Numero de un cheque (ChequesInputActivity.TYPE_SINGLE) o desde y hasta de un rango (TYPE_RANGE). */
	public void showInput(int type, String title, String label1, String label2, Activity activity) {
		activity.startActivity(new Intent(activity, ChequesInputActivity.class).putExtra("type", type).putExtra("title", title)
				.putExtra("lbltext1", label1).putExtra("lbltext2", label2));
	}

	// Pantallas de cuenta que llegan con sus propios issues; se abren por nombre
	/** Pestana de cuentas (CuentasTabActivity.detailTabId 0: detalle; accountsTabId 1: movimientos). */
	public void openScreen(Activity activity, int state) {
		String screen = state == 0 ? "DetalleActivity" : "MovementActivity";
		activity.startActivity(new Intent().setClassName(activity, "com.zalrelia.mobile.ui." + screen).putExtra("state", state));
	}

	public void openScreenWithTitle(Activity activity, int state, String title) {
		activity.startActivity(new Intent().setClassName(activity, "com.zalrelia.mobile.ui.DetalleActivity").putExtra("state", state)
				.putExtra("titleyellow", title));
	}

	/** Valor de la transferencia. */
	public void showMessageDialog(Activity activity, String title, boolean activeRadio) {
		activity.startActivity(new Intent().setClassName(activity, "com.zalrelia.mobile.ui.GenericAddMountActivity").putExtra("title", title)
				.putExtra("activeRadio", activeRadio));
	}

	public void openQrTransfer(Activity activity, int amount) {
	}
}

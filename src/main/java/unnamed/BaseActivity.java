package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.zalrelia.mobile.R;

/**
 * Base de las pantallas del telefono: botones del encabezado, tipos de letra, dialogos de carga,
 * error y salida, y el fin de la sesion.
 */
public class BaseActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	// Tipos de letra: los del sistema (la app no trae fuentes propias)
	public static Typeface regularFont = Typeface.DEFAULT, typeface = regularFont, textTypeface = regularFont, subtitleTypeface = regularFont;
	public static Typeface boldFont = Typeface.DEFAULT_BOLD, buttonTypeface = boldFont, titleTypeface = boldFont, boldTypeface = boldFont;

	// Botones del encabezado, con los nombres que usan las pantallas
	public Button backButton, exitButton, topBackButton, topExitButton, btnBack, btnSalir;

	public String errorMessage, cancelLabel, message, alertText;
	// Dialogo pendiente: se vuelve a mostrar en onResume
	public boolean pendingLoading, refreshPending, progressPending, reloadPending, shouldRefresh, checkSession, pendingError, resultPending, loadPending, isFlowActive;
	// Pregunta de cancelar de ChequesActivity (showConfirm)
	public Dialog pendingDialog;
	private DialogInterface.OnClickListener cancelListener;
	private Dialog dialog;
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ServerRequest.init(this);
		ActivityCloser.getInstance().push(this);
	}

	@Override
	public void finish() {
		ActivityCloser.getInstance().remove(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		ActivityCloser.getInstance().remove(this);
		super.onDestroy();
	}

	public void registerActivity(Activity activity) {
		ActivityCloser.getInstance().currentActivity = activity;
	}

	public void bindActivity(Activity activity) {
		registerActivity(activity);
	}

	public void applyLayout(Activity activity) {
		registerActivity(activity);
	}

	public void attachTo(Activity activity) {
		registerActivity(activity);
	}

	/** Muestra el dialogo de carga mientras el servidor responde. */
	public void showLoading() {
		pendingLoading = refreshPending = progressPending = reloadPending = shouldRefresh = checkSession = loadPending = true;
		if (loading == null || !loading.isShowing()) {
			loading = ProgressDialog.show(this, null, getString(R.string.txtLoading), true, false);
		}
	}

	public void refreshScreen() {
		showLoading();
	}

	public void reloadScreen() {
		showLoading();
	}

	public void openTransferScreen() {
		showLoading();
	}

	public void showProgress() {
		showLoading();
	}

	public void handleSessionCheck() {
		showLoading();
	}

	public void hideLoading() {
		pendingLoading = refreshPending = progressPending = reloadPending = shouldRefresh = checkSession = loadPending = false;
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}

	public void setErrorMessage(String message) {
		errorMessage = message;
	}

	public void showErrorDialog() {
		hideLoading();
		pendingError = true;
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setMessage(errorMessage)
				.setPositiveButton(R.string.acceptButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						pendingError = false;
					}
				}).show();
	}

	/** Pregunta si se cierra la sesion; la respuesta llega a onClick(DialogInterface, int). */
	public void requestExit() {
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setMessage(R.string.txtExitSession)
				.setPositiveButton(R.string.txtSi, this).setNegativeButton(R.string.txtNo, this).show();
	}

	/** Prepara la pregunta de cancelar el flujo; hideProgress() la muestra y su respuesta va al listener. */
	public void setBottomButton(String title, DialogInterface.OnClickListener listener) {
		cancelLabel = title;
		cancelListener = listener;
	}

	public void hideProgress() {
		resultPending = true;
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setTitle(cancelLabel).setMessage(R.string.txtCancelFlow)
				.setPositiveButton(R.string.txtSi, cancelListener).setNegativeButton(R.string.txtNo, cancelListener).show();
	}

	public void clearDialogs() {
		resultPending = false;
	}

	public void setFooterButton(String title, DialogInterface.OnClickListener listener) {
		setBottomButton(title, listener);
	}

	/** Muestra la pregunta de cancelar preparada (y la vuelve a mostrar en onResume mientras siga). */
	public void resumeFlow() {
		isFlowActive = true;
		hideProgress();
	}

	public void finishStep() {
		isFlowActive = false;
	}

	public void dismissPending() {
		releaseDialog();
	}

	/** Pregunta si se cancela el flujo, con su propio dialogo (pendingDialog). */
	public void showConfirm(String title, DialogInterface.OnClickListener listener) {
		pendingDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(R.string.txtCancelFlow)
				.setPositiveButton(R.string.txtSi, listener).setNegativeButton(R.string.txtNo, listener).show();
	}

	public void refreshState() {
		pendingDialog = null;
	}

	public void resetLayout() {
		clearDialogs();
	}

	/** Tras abrir otra pantalla: la fila tocada pierde el foco y la carga se cierra. */
	public void resetSelection() {
		getWindow().getDecorView().clearFocus();
	}

	public void refreshView() {
		hideLoading();
	}

	/** Muestra un aviso; reload() deja la pantalla lista para corregir. */
	public void showAlert(String text) {
		setErrorMessage(text);
		showErrorDialog();
	}

	public void reload() {
		hideLoading();
	}

	/** Cierra la pantalla y las demas de su flujo. */
	public void closeActivity(Activity activity) {
		ActivityCloser.getInstance().closeAll(activity);
	}

	public void exitApp() {
		requestExit();
	}

	public void closeTab() {
		requestExit();
	}

	/** Olvida el error pendiente y vuelve a la pantalla anterior. */
	public void clearFieldsAndGoBack(Activity activity) {
		errorMessage = null;
		pendingError = false;
		ActivityCloser.getInstance().goBack(activity);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void clearDialog() {
		dialog = null;
	}

	public void releaseDialog() {
		clearDialog();
	}

	public void finishFlow() {
		clearDialog();
	}

	public void onDialogConfirmed() {
	}

	public void cancelOperation() {
	}

	/** Modo del boton atras: 1 atras, 2 cancelar (flujo iniciado), 3 cerrar. */
	public void setupBackButton(int mode, Button button) {
		button.setVisibility(View.VISIBLE);
		button.setText(mode == 2 ? R.string.lbl_cancel : mode == 3 ? R.string.lbl_close : R.string.lbl_back);
	}

	public void setupTopButton(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void setButtonMode(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void setBackButtonMode(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void configureButton(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void highlightStep(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * Las pantallas atienden BACK y luego llaman aqui: si ya se cierran o dejaron un dialogo
	 * abierto (la pregunta de salida), BACK queda atendido y la pantalla sigue.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && (isFinishing() || (dialog != null && dialog.isShowing()))) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Lista de productos de una transferencia
	public boolean needsReload;

	public void attach(Activity activity) {
		registerActivity(activity);
	}

	public void refresh() {
		showLoading();
	}


	// Aviso y pregunta de cierre de sesion pendientes (se vuelven a mostrar en onResume)
	public boolean alertPending, logoutPending;
	public String dialogMessage;
	private DialogInterface.OnClickListener logoutListener;

	public void initScreen() {
		registerActivity(this);
	}

	public void setAlertMessage(String message) {
		dialogMessage = message;
	}

	/** El aviso: su boton solo lo cierra (respuesta neutral a onClick(DialogInterface, int)). */
	public void showAlertDialog() {
		hideLoading();
		alertPending = true;
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setMessage(dialogMessage).setNeutralButton(R.string.acceptButton, this).show();
	}

	/** Prepara la pregunta de cerrar la sesion; su respuesta va al listener. */
	public void prepareLogoutDialog(String message, DialogInterface.OnClickListener listener) {
		dialogMessage = message;
		logoutListener = listener;
	}

	public void showLogoutDialog() {
		logoutPending = true;
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setMessage(dialogMessage).setPositiveButton(R.string.txtSi, logoutListener)
				.setNegativeButton(R.string.txtNo, logoutListener).show();
	}

	public void dismissDialogs() {
		dismissDialog();
	}

	public void clearDialogFlags() {
		alertPending = logoutPending = false;
	}
}

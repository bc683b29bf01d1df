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
import android.view.WindowManager;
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
	public static Typeface boldFont = Typeface.DEFAULT_BOLD, buttonTypeface = boldFont, titleTypeface = boldFont;

	public static Typeface regularTypeface = regularFont, boldTypeface = boldFont;

	// Botones del encabezado, con los nombres que usan las pantallas
	public Button backButton, exitButton, topBackButton, topExitButton;

	public String errorMessage, cancelLabel;
	// Dialogo pendiente: se vuelve a mostrar en onResume
	public boolean pendingLoading, refreshPending, progressPending, reloadPending, shouldRefresh, checkSession, pendingError, resultPending;
	// Pantallas de contenido: recarga pendiente, tiempo de sesion en pausa (la app salio a otra)
	public boolean refreshOnResume, pendingRefresh, pendingUpdate, sessionPaused, sessionCheckPending, showingProgress;
	public String alertMessage;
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

	/** Muestra el dialogo de carga mientras el servidor responde. */
	public void showLoading() {
		pendingLoading = refreshPending = progressPending = reloadPending = shouldRefresh = checkSession = true;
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
		pendingLoading = refreshPending = progressPending = reloadPending = shouldRefresh = checkSession = false;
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

	public void highlightStep(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void refresh() {
		refreshScreen();
	}

	public void update() {
		refreshScreen();
	}

	public void checkSession() {
		sessionCheckPending = false;
	}

	public void startScreen() {
		registerActivity(this);
	}

	/** Al salir de la pantalla se quita la carga que quedara. */
	public void endScreen() {
		hideLoading();
	}

	/** Boton del encabezado (6: salir): se muestra con su texto. */
	public void styleButton(int kind, Button button) {
		button.setVisibility(View.VISIBLE);
	}

	public void animateButton(int kind, Button button) {
		styleButton(kind, button);
	}

	public void setButtonIcon(int kind, Button button) {
		styleButton(kind, button);
	}

	public void setButtonStyle(int kind, Button button) {
		styleButton(kind, button);
	}

	public void pauseSessionTimer() {
		sessionPaused = true;
	}

	public void resumeSessionTimer() {
		sessionPaused = false;
	}

	public void stopSessionTimer() {
		sessionPaused = false;
	}

	public void enableFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Cierra la pantalla que ya abrio la siguiente. */
	public void finishNavigation() {
		finish();
	}

	public void showAlert(String message) {
		setErrorMessage(message);
		showErrorDialog();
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
	 * abierto (la pregunta de salida), BACK queda atendido y la pantalla sigue. Una pantalla con su
	 * propio onKeyDown ya hizo lo suyo con BACK (Mas solo oculta su panel): tampoco se cierra aqui.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && (isFinishing() || (dialog != null && dialog.isShowing()) || handlesBack())) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean handlesBack() {
		try {
			return getClass().getMethod("onKeyDown", int.class, KeyEvent.class).getDeclaringClass() != BaseActivity.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}

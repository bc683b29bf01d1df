package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.zalrelia.mobile.R;

/**
 * Base de las pantallas del telefono: botones del encabezado, tipos de letra, dialogos de carga,
 * error y salida, y el fin de la sesion.
 */
public class BaseActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	// Tipos de letra: los del sistema (la app no trae fuentes propias)
	public static Typeface regularFont = Typeface.DEFAULT, typeface = regularFont, textTypeface = regularFont, subtitleTypeface = regularFont;
	public static Typeface boldFont = Typeface.DEFAULT_BOLD, buttonTypeface = boldFont, titleTypeface = boldFont, boldTypeface = boldFont;
	public static Typeface regularTypeface = regularFont;

	// Botones del encabezado, con los nombres que usan las pantallas
	public Button backButton, exitButton, topBackButton, topExitButton, btnBack, btnSalir;

	public String errorMessage, cancelLabel, message, alertText;
	// Dialogo pendiente: se vuelve a mostrar en onResume
	public boolean pendingLoading, refreshPending, progressPending, reloadPending, shouldRefresh, checkSession, pendingError, resultPending, loadPending, isFlowActive;
	public boolean loading, refreshOnResume, progressVisible, errorAlertVisible;
	public boolean alertPending, pendingReload;
	// Pregunta de cancelar de ChequesActivity (showConfirm)
	public Dialog pendingDialog;
	// Pantallas de contenido: recarga pendiente, tiempo de sesion en pausa (la app salio a otra)
	public boolean pendingRefresh, pendingUpdate, sessionPaused, sessionCheckPending, showingProgress;
	public String cancelMessage;
	// Los mismos pendientes con los nombres de las pantallas QR: carga, pregunta de si o no, aviso
	public boolean pendingAction, cancelPending, confirmDialogVisible, alertVisible, errorOnResume;
	private AlertDialog.Builder single;
	private static Activity current;
	private DialogInterface.OnClickListener cancelListener;
	private Dialog dialog;
	private ProgressDialog progress;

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

	public void registerScreen(Activity activity) {
		registerActivity(activity);
	}

	public void registerView(Activity activity) {
		registerActivity(activity);
	}

	public Context getActivityContext() {
		return this;
	}

	public void bindActivity(Activity activity) {
		registerActivity(activity);
	}

	public void attachTo(Activity activity) {
		registerActivity(activity);
	}

	public void trackActivity(Activity activity) {
		registerActivity(activity);
	}

	/** Muestra el dialogo de carga mientras el servidor responde. */
	public void showLoading() {
		pendingLoading = refreshPending = progressPending = reloadPending = shouldRefresh = checkSession = loadPending = true;
		loading = refreshOnResume = progressVisible = pendingAction = true;
		isLoading = loadingPending = progressShown = dialogVisible = pendingReload = true;
		if (progress == null || !progress.isShowing()) {
			progress = ProgressDialog.show(this, null, getString(R.string.txtLoading), true, false);
		}
	}

	public void resumeProgress() {
		showLoading();
	}

	/** Vuelve a mostrar lo pendiente: la pregunta preparada, o la carga. */
	public void refreshScreen() {
		if (question != null) {
			showConfirmDialog();
		} else {
			showLoading();
		}
	}

	public void showProgress() {
		showLoading();
	}

	public void hideLoading() {
		pendingLoading = refreshPending = progressPending = reloadPending = shouldRefresh = checkSession = loadPending = false;
		loading = refreshOnResume = progressVisible = pendingAction = false;
		isLoading = loadingPending = progressShown = dialogVisible = pendingReload = false;
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	// El error que se mostrara si hace falta
	public void setErrorMessage(String message) {
		errorMessage = message;
	}

	/** Muestra el aviso pendiente (message) en lugar del dialogo que este a la vista. */
	public void showAlert() {
		alertPending = true;
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.acceptButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				alertPending = alertVisible = false;
			}
		}).show();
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

	/** Prepara la pregunta de cancelar el flujo; showCancelQuestion() la muestra y su respuesta va al listener. */
	public void prepareCancelQuestion(String title, DialogInterface.OnClickListener listener) {
		cancelLabel = title;
		cancelListener = listener;
	}

	/** Muestra la pregunta de cancelar preparada; sin ella, la carga. */
	public void showCancelQuestion() {
		if (cancelListener == null) {
			showLoading();
			return;
		}
		resultPending = true;
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setTitle(cancelLabel).setMessage(R.string.txtCancelFlow)
				.setPositiveButton(R.string.txtSi, cancelListener).setNegativeButton(R.string.txtNo, cancelListener).show();
	}

	/** El aviso que mostrara showAlert(). */
	public void buildErrorAlert(String text) {
		message = text;
	}

	/** El aviso pendiente; el de createDialog (AlertDialogActivity), con su propio boton. */
	public void showDialog() {
		if (single != null) {
			dismissDialog();
			dialog = pendingDialog = single.show();
			return;
		}
		showError();
	}

	public void showErrorAlert() {
		showError();
	}

	public void resetState() {
		clearState();
	}

	public void clearStoredData() {
		clearState();
	}

	public void clearDialogs() {
		resultPending = false;
	}

	/** Muestra la pregunta de cancelar preparada (y la vuelve a mostrar en onResume mientras siga). */
	public void resumeFlow() {
		isFlowActive = true;
		showCancelQuestion();
	}

	public void finishStep() {
		isFlowActive = false;
	}

	public void dismissPending() {
		releaseDialog();
	}

	/** Pregunta si se cancela el flujo, con su propio dialogo. */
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

	/** Tras abrir otra pantalla: la fila tocada pierde el foco (las pantallas cierran la carga con hideLoading). */
	public void resetSelection() {
		getWindow().getDecorView().clearFocus();
	}

	/** Muestra un aviso; hideLoading() deja la pantalla lista para corregir. */
	public void showAlert(String text) {
		showErrorDialog(text);
	}

	/** Cierra la pantalla y las demas de su flujo. */
	public void closeActivity(Activity activity) {
		ActivityCloser.getInstance().closeAll(activity);
	}

	public void exitApp() {
		requestExit();
	}

	public void exitActivity() {
		requestExit();
	}

	public void exitFlow() {
		requestExit();
	}

	public void exitSession(Activity activity) {
		requestExit();
	}

	public void goBack(Activity activity) {
		ActivityCloser.getInstance().goBack(activity);
	}

	/** La pantalla del pago es la que abrio el detalle: queda a la vista al cerrarse este. */
	public void openPaymentScreen() {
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

	public void dismissDialogs() {
		dismissDialog();
	}

	public void resetFlags() {
		hasError = pendingError = false;
	}

	public void finishFlow() {
		clearDialog();
	}

	public void onDialogConfirmed() {
	}

	public void cancelOperation() {
	}

	/** Texto de un boton del encabezado segun su modo: 1 atras, 2 cancelar (flujo iniciado), 3 cerrar, 6 salir. */
	public void setupBackButton(int mode, Button button) {
		button.setVisibility(View.VISIBLE);
		button.setText(mode == 2 ? R.string.lbl_cancel : mode == 3 ? R.string.lbl_close : mode == 6 ? R.string.btnSalir : R.string.lbl_back);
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

	public void closeDialog() {
		dismissDialog();
	}

	public void dismissConfirmDialog() {
		dismissDialog();
	}

	/** Dialogo de un boton (Aceptar) que AlertDialogActivity muestra con showDialog(). */
	public void createDialog(String text, DialogInterface.OnClickListener listener) {
		single = new AlertDialog.Builder(this).setMessage(text).setPositiveButton(R.string.acceptButton, listener);
	}

	public void clearErrors() {
		pendingDialog = null;
		errorMessage = null;
	}

	/** Cierra la sesion en el servidor y en el telefono, y vuelve al inicio. */
	public void endSession() {
		ActivityCloser.getInstance().cancelOperation(this);
	}

	// Avisos de un boton con el mensaje dado
	public void buildAlert(String text) {
		message = text;
		alertVisible = true;
	}

	public void showErrorDialog(String text) {
		setErrorMessage(text);
		showErrorDialog();
	}

	/** Aviso breve (Toast): no queda pendiente. */
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void resetInput() {
		errorOnResume = false;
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

	public void setButtonStyle(int kind, Button button) {
		setupBackButton(kind, button);
	}

	public void pauseSessionTimer() {
		sessionPaused = true;
	}

	public void resumeSessionTimer() {
		sessionPaused = false;
	}

	public void stopSessionTimer() {
		resumeSessionTimer();
	}

	public void enableFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Cierra la pantalla que ya abrio la siguiente. */
	public void finishNavigation() {
		finish();
	}

	public void setBackButtonStyle(int mode, Button button) {
		setupBackButton(mode, button);
	}

	/** La pantalla que se mostro de ultima. */
	public static Activity getCurrentActivity() {
		return current;
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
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

	// Pagos: los nombres que usan sus pantallas para lo mismo que lo de arriba
	public static Typeface titleFont = boldFont, buttonFont = boldFont, appFont = regularFont;
	public Button userButton;
	public String alertMessage, closeSessionText;
	public Dialog errorDialog, activeDialog;
	// Carga y pregunta pendientes: se vuelven a mostrar en onResume
	public boolean isLoading, loadingPending, progressShown, dialogVisible;
	public boolean retryPending, hasFailed, dialogPending, pendingConfirm, sessionEnded, isPending, hasError, hasWarning;
	private String question;
	private DialogInterface.OnClickListener questionListener;

	public void setCurrentActivity(Activity activity) {
		registerActivity(activity);
	}

	public void setupNavigation(Activity activity) {
		registerActivity(activity);
	}

	public void restoreProgress() {
		showLoading();
	}

	public void styleButton(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void styleBackButton(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void setupButton(int mode, Button button) {
		setupBackButton(mode, button);
	}

	public void setButtonState(int mode, Button button) {
		setupBackButton(mode, button);
	}

	/** Prepara una pregunta (Si / No) cuya respuesta va al listener; la muestra showConfirmDialog(). */
	public void buildConfirmDialog(String text, DialogInterface.OnClickListener listener) {
		question = text;
		questionListener = listener;
	}

	/** Muestra la pregunta preparada; "Cancelar" pregunta si se cancela la operacion. */
	private void showQuestion() {
		retryPending = hasFailed = dialogPending = pendingConfirm = sessionEnded = isPending = hasWarning = true;
		pendingRefresh = cancelPending = confirmDialogVisible = true;
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setMessage(question.equals(getString(R.string.lbl_cancel)) ? getString(R.string.txtCancelFlow) : question)
				.setPositiveButton(R.string.txtSi, questionListener).setNegativeButton(R.string.txtNo, questionListener).show();
	}

	public void showConfirmDialog() {
		showQuestion();
	}

	/** Respondida la pregunta: se cierra y deja de estar pendiente. */
	private void endQuestion() {
		retryPending = hasFailed = dialogPending = pendingConfirm = sessionEnded = isPending = hasWarning = false;
		pendingRefresh = cancelPending = confirmDialogVisible = false;
		question = null;
		dismissDialog();
	}

	public void resetDialogState() {
		endQuestion();
	}

	public void clearPendingState() {
		endQuestion();
	}

	public void resetFields() {
		endQuestion();
	}

	public void reloadFields() {
		endQuestion();
	}

	public void resetDialog() {
		endQuestion();
	}

	public void hideDialog() {
		endQuestion();
	}

	public void clearState() {
		endQuestion();
	}

	public void resetDebit() {
		endQuestion();
	}

	public void resetCard() {
		endQuestion();
	}

	public void resetPending() {
		endQuestion();
	}

	public void finishPaymentFlow() {
		endQuestion();
	}

	/** Un aviso con el texto dado y Aceptar. */
	public void showError(String text) {
		alertMessage = text;
		String waiting = question;
		question = null;
		showError();
		question = waiting;
	}

	/** El aviso de alertMessage; una pregunta preparada y sin responder (buildConfirmDialog), en su lugar. */
	public void showError() {
		if (question != null) {
			showQuestion();
			return;
		}
		hasError = true;
		dismissDialog();
		dialog = errorDialog = activeDialog = new AlertDialog.Builder(this).setMessage(alertMessage)
				.setPositiveButton(R.string.acceptButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						hasError = false;
					}
				}).show();
	}

	public void showMessage(CharSequence text) {
		showError(text.toString());
	}

	public void buildAlertDialog(String text) {
		setAlertMessage(text);
	}

	public void showAlertDialog() {
		showError();
	}

	public void showErrorState() {
	}

	public void clearInput() {
	}

	/** La pantalla termina su flujo (PagosObligaciones). */
	public void confirmAction() {
		ActivityCloser.getInstance().close(this);
	}

	// Lista de productos de una transferencia; aviso pendiente de la pantalla de valor
	public boolean needsReload;
	public String pendingMessage;

	public void attach(Activity activity) {
		registerActivity(activity);
	}

	// Aviso y pregunta de cierre de sesion pendientes (se vuelven a mostrar en onResume)
	public boolean logoutPending;
	public String dialogMessage;
	private DialogInterface.OnClickListener logoutListener;

	public void initScreen() {
		registerActivity(this);
	}

	/** El texto del aviso que muestra showAlertDialog. */
	public void setAlertMessage(String message) {
		alertMessage = message;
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

	public void clearDialogFlags() {
		alertPending = logoutPending = false;
	}
}

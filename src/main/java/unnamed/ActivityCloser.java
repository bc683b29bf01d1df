package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrelia.mobile.ui.AccountActivityForBean;
import com.zalrelia.mobile.ui.AccountsActivity;
import com.zalrelia.mobile.ui.BusquedaMovimientosActivity;
import com.zalrelia.mobile.ui.DetalleActivity;
import com.zalrelia.mobile.ui.ChequesInputActivity;
import com.zalrelia.mobile.ui.CuentasTabActivity;
import com.zalrelia.mobile.ui.DialogActivity;
import com.zalrelia.mobile.ui.GenericAddMountActivity;
import com.zalrelia.mobile.ui.GenericInfoActivity;
import com.zalrelia.mobile.ui.InfoConfirmActivity;
import com.zalrelia.mobile.ui.MovementActivity;
import com.zalrelia.mobile.ui.ResetQuestion;
import com.zalrelia.mobile.ui.TransferenciasTabActivity;
import com.zalrelia.mobile.ui.inscripcion.EnterData;
import com.zalrelia.mobile.ui.inscripcion.InfoConfirmInscription;
import com.zalrelia.mobile.ui.inscripcion.ListData;
import com.zalrelia.mobile.ui.transferenciasp2p.AccTypeList;
import com.zalrelia.mobile.ui.transferenciasp2p.AccountList;
import com.zalrelia.mobile.ui.transferenciasp2p.AddAccountDestination;
import com.zalrelia.mobile.ui.transferenciasp2p.AddAmountActivity;
import com.zalrelia.mobile.ui.transferenciasp2p.InfoConfirmP2P;
import com.zalrelia.mobile.ui.transferenciasp2p.TransferenciaP2PActivity;
import com.zalrelia.mobile.ui.notificaciones.Notificaciones;
import com.zalrelia.mobile.ui.nopropia.InputTarjetaNoPropia;
import com.zalrelia.mobile.ui.nopropia.PagoTarjetaNoPropia;
import com.zalrelia.mobile.ui.pagofacturas.AccountActivityPF;
import com.zalrelia.mobile.ui.pagofacturas.ConValidacionActivity;
import com.zalrelia.mobile.ui.pagofacturas.ConceptoValor;
import com.zalrelia.mobile.ui.pagofacturas.InfoConfirmActivityPF;
import com.zalrelia.mobile.ui.pagofacturas.InfoConfirmPagaCuentaActivity;
import com.zalrelia.mobile.ui.pagofacturas.PagaCuentas;
import com.zalrelia.mobile.ui.pagofacturas.PagadorLocal;
import com.zalrelia.mobile.ui.pagofacturas.SeleccionActivity;
import com.zalrelia.mobile.ui.pagofacturas.SinValidacion;
import com.zalrelia.mobile.ui.pagofacturas.ValorNumerico;
import com.zalrelia.mobile.ui.qr.ConfigurateFastPayActivity;
import com.zalrelia.mobile.ui.qr.ConfirmGenerateQRActivity;
import com.zalrelia.mobile.ui.qr.EnterValueActivity;
import com.zalrelia.mobile.ui.qr.GenerateQRActivity;
import com.zalrelia.mobile.ui.qr.PaymentQRActivity;

import java.util.ArrayList;

/**
 * Navegador de las pantallas: pantalla actual, cierre, menus y pantallas de informacion.
 */
public class ActivityCloser {
	private static ActivityCloser instance;
	public Activity currentActivity;
	// Pila de pantallas: cada una con su identificador (-1 si no puso ninguno) y si ya abrio otra
	private final ArrayList<Screen> screens = new ArrayList<Screen>();

	private static class Screen {
		Activity activity;
		int id = -1;
		boolean opened;
	}

	public static ActivityCloser getInstance() {
		if (instance == null) {
			instance = new ActivityCloser();
		}
		return instance;
	}

	/** BaseActivity.onCreate: la pantalla nueva entra sin identificador; la de debajo ya abrio otra. */
	void push(Activity activity) {
		if (!screens.isEmpty()) {
			screens.get(screens.size() - 1).opened = true;
		}
		Screen screen = new Screen();
		screen.activity = activity;
		screens.add(screen);
	}

	/** La pantalla se cierra: sale de la pila. */
	void remove(Activity activity) {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (screens.get(i).activity == activity) {
				screens.remove(i);
			}
		}
	}

	// Todos los nombres ponen el identificador de la pantalla mas nueva
	public void setCurrentScreen(int screen) {
		if (screens.isEmpty()) {
			push(null);
		}
		screens.get(screens.size() - 1).id = screen;
	}

	public void setFlowId(int screen) {
		setCurrentScreen(screen);
	}

	public void setFlowStep(int screen) {
		setCurrentScreen(screen);
	}

	public void setMode(int screen) {
		setCurrentScreen(screen);
	}

	public void setStep(int screen) {
		setCurrentScreen(screen);
	}

	/** La pantalla actual: la mas nueva con identificador que ya abrio otra (la que abrio a la que pregunta). */
	public int getCurrentScreen() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (screens.get(i).opened && screens.get(i).id != -1) {
				return screens.get(i).id;
			}
		}
		return -1;
	}

	public int getStep() {
		return getCurrentScreen();
	}

	public int getFlowType() {
		return getCurrentScreen();
	}

	/** La anterior: el identificador que esta debajo del mas nuevo. */
	public int getPreviousScreen() {
		boolean newest = false;
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (screens.get(i).id != -1) {
				if (newest) {
					return screens.get(i).id;
				}
				newest = true;
			}
		}
		return -1;
	}

	public int getMode() {
		return getPreviousScreen();
	}

	public int getFlowState() {
		return getPreviousScreen();
	}

	public int getOperationType() {
		return getPreviousScreen();
	}

	/** La posicion en la pila de la primera pantalla encima del menu mas nuevo (inicio o menu posterior al ingreso). */
	private int rootIndex() {
		int root = 0;
		for (int i = 0; i < screens.size(); i++) {
			if (screens.get(i).activity instanceof HomeActivity || screens.get(i).activity instanceof MainMenuActivity) {
				root = i + 1;
			}
		}
		return root;
	}

	/** El flujo: el primer identificador encima del menu mas nuevo. */
	public int getFlowId() {
		for (int i = rootIndex(); i < screens.size(); i++) {
			if (screens.get(i).id != -1) {
				return screens.get(i).id;
			}
		}
		return -1;
	}

	public void close(Activity activity) {
		activity.finish();
	}

	public void closeTablet(Activity activity) {
		close(activity);
	}

	/** Sale de la aplicacion: se cierran todas las pantallas. */
	public void closeApplication(Activity activity) {
		for (Screen screen : new ArrayList<Screen>(screens)) {
			if (screen.activity != null) {
				screen.activity.finish();
			}
		}
		activity.finish();
	}

	public void exit(Activity activity) {
		closeApplication(activity);
	}

	public void removeActivity(Activity activity) {
		close(activity);
	}

	public void closeActivity(Activity activity) {
		close(activity);
	}

	public void goBack(Activity activity) {
		close(activity);
	}

	public void navigate(Activity activity) {
		close(activity);
	}

	/** Vuelve al pago de la tarjeta de otra persona con el valor digitado. */
	public void navigateToCardPayment(Activity activity) {
		activity.startActivity(new Intent(activity, PagoTarjetaNoPropia.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		activity.finish();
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

	public void goToMenu(Activity activity) {
		showMenu(activity);
		activity.finish();
	}

	/** Vuelve a la seccion del flujo: su primera pantalla encima del menu mas nuevo (la pestana). */
	public void openSection(String title, Object data, Activity activity, boolean forward) {
		Activity root = null;
		for (int i = rootIndex(); i < screens.size() && root == null; i++) {
			root = screens.get(i).activity;
		}
		if (root == null) {
			showMenu(activity);
		} else {
			activity.startActivity(new Intent(activity, root.getClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
		activity.finish();
	}

	public void openBillSection(String title, Object data, Activity activity, boolean forward) {
		openSection(title, data, activity, forward);
	}

	public void openUnregisteredTransfer(Object data, Activity activity) {
		openSection(null, data, activity, false);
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

	/** La pantalla en la que el usuario eligio salir. */
	public Activity getSelection() {
		return currentActivity;
	}

	/** Salir, elegido en esa pantalla: cierra la sesion. */
	public void applySelection(Activity activity) {
		cancelOperation(activity);
	}

	/** Busqueda en los movimientos de la cuenta. */
	public void showSearch(Activity activity) {
		activity.startActivity(new Intent(activity, BusquedaMovimientosActivity.class));
	}

	public void showInfoDialog(Activity activity, String top, String title, String info, int msgType) {
		activity.startActivity(new Intent(activity, DialogActivity.class).putExtra("top", top).putExtra("title", title)
				.putExtra("info", info).putExtra("msgType", msgType));
	}

	public void showResetInfo(String top, String title, String text, String button, String phoneInfo, Activity activity, boolean forward) {
		activity.startActivity(new Intent(activity, ResetQuestion.class).putExtra("titleYellow", top).putExtra("titleCont", title)
				.putExtra("txtCont", text).putExtra("txtButton", button).putExtra("txtPhoneInfo", phoneInfo));
	}

	/**
	 * Verificacion (forward: su boton lleva a la segunda clave) o comprobante (button: el de otra
	 * operacion) de un flujo; las filas van en uno de los arreglos de InfoConfirmActivity.
	 */
	public void showResult(String title, String button, Activity activity, boolean forward) {
		InfoConfirmActivity.open(activity, title, button, forward);
	}

	public void showConfirmDialog(String title, String button, Activity activity, boolean forward) {
		if (activity instanceof ConValidacionActivity) {
			InfoConfirmActivityPF.confirmationRows = InfoConfirmActivity.confirmationRows;
			InfoConfirmActivity.confirmationRows = null;
			showBillConfirmation(title, button, activity, forward);
			return;
		}
		showResult(title, button, activity, forward);
	}

	public void startConfirmation(String title, String button, Activity activity, boolean forward) {
		showResult(title, button, activity, forward);
	}

	public void openInfoConfirm(String title, String button, Activity activity, boolean forward) {
		showResult(title, button, activity, forward);
	}

	public void openConfirmation(String title, String button, Activity activity, boolean forward) {
		showResult(title, button, activity, forward);
	}

	// Informacion de privacidad, recuperacion de clave y seguridad: la pagina de informacion
	public void openPrivacyInfo(Activity activity) {
		activity.startActivity(new Intent(activity, DialogActivity.class));
	}

	public void openRecovery(Activity activity) {
		openPrivacyInfo(activity);
	}

	public void openSecurityInfo(Activity activity) {
		openPrivacyInfo(activity);
	}

	/** Cierra las pantallas del flujo: las que estan encima de su raiz (la primera encima del menu mas nuevo). */
	public void closeAll(Activity activity) {
		int root = rootIndex();
		for (Screen screen : new ArrayList<Screen>(screens.subList(Math.min(root + 1, screens.size()), screens.size()))) {
			if (screen.activity != null) {
				close(screen.activity);
			}
		}
		close(activity);
	}

	/** Lista de productos de una transferencia (AccountActivityForBean) del paso dado: titulo, texto e icono del paso. */
	public void showStatusDialog(String title, String subtitle, int state, int icon, Activity activity) {
		activity.startActivity(new Intent(activity, AccountActivityForBean.class).putExtra("titulo", title).putExtra("descripcion", subtitle)
				.putExtra("state", state).putExtra("imagenDescripcion", icon));
	}

	/** Lista de productos (AccountsActivity) del paso dado: titulo, texto e icono; tarjetas para bloquear (pantalla anterior 3). */
	public void showMessageDialog(String title, String subtitle, int state, int icon, Activity activity) {
		activity.startActivity(new Intent(activity, AccountsActivity.class).putExtra("title", title).putExtra("titulo", subtitle)
				.putExtra("state", state).putExtra("img", icon));
	}

	/** Cuentas corrientes de la contraorden de cheques (pantalla anterior 0). */
	public void showSelector(String title, String subtitle, int state, int icon, Activity activity) {
		showMessageDialog(title, subtitle, state, icon, activity);
	}

	/** Numero de un cheque (ChequesInputActivity.TYPE_SINGLE) o desde y hasta de un rango (TYPE_RANGE). */
	public void showInput(int type, String title, String label1, String label2, Activity activity) {
		activity.startActivity(new Intent(activity, ChequesInputActivity.class).putExtra("type", type).putExtra("title", title)
				.putExtra("lbltext1", label1).putExtra("lbltext2", label2));
	}

	/**
	 * Pestana de cuentas: CuentasTabActivity.detailTabId 0, el detalle de un producto sin pantalla
	 * propia (GenericInfoActivity: pares titulo/valor); accountsTabId 1, los movimientos.
	 */
	public void openScreen(Activity activity, int state) {
		if (state == CuentasTabActivity.detailTabId) {
			AccountInfo account = SessionManager.getInstance().getSelectedAccount();
			activity.startActivity(new Intent(activity, GenericInfoActivity.class).putExtra("state", state).putExtra("acountInfo", account.getInfo())
					.putExtra("yellowbartxt", account.getProductName()));
		} else {
			activity.startActivity(new Intent(activity, MovementActivity.class).putExtra("state", state));
		}
	}

	public void openScreenWithTitle(Activity activity, int state, String title) {
		activity.startActivity(new Intent(activity, DetalleActivity.class).putExtra("state", state).putExtra("titleyellow", title));
	}

	/** Otro valor a pagar del producto del detalle. */
	public void openPaymentDialog(Activity activity, String title, boolean activeRadio) {
		showMessageDialog(activity, title, activeRadio);
	}

	/** Valor de la transferencia. */
	public void showMessageDialog(Activity activity, String title, boolean activeRadio) {
		activity.startActivity(new Intent(activity, GenericAddMountActivity.class).putExtra("title", title)
				.putExtra("activeRadio", activeRadio));
	}

	/** El menu QR, desde un menu que queda debajo (Transferencias, Mas). */
	public void openQrTransfer(Activity activity, int amount) {
		activity.startActivity(new Intent(activity, QrMenuActivity.class));
	}

	// Pantallas QR. Volver a un asistente desde una de sus pantallas la cierra y abre el asistente
	// en el paso dado ("state"; -1 deja el que tenia), en lugar del que quedo debajo.
	private void openStep(Context context, Class<?> screen, int state) {
		context.startActivity(new Intent(context, screen).putExtra("state", state).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/** Vuelve al menu QR desde una pantalla QR. */
	public void openQrMenu(Context context, int state) {
		openStep(context, QrMenuActivity.class, state);
	}

	/** El lector QR en pago rapido: paga con la cuenta elegida antes del ingreso. */
	public void openFastPay(Activity activity) {
		activity.startActivity(new Intent(activity, QrReaderActivity.class).putExtra("fastPay", true));
	}

	public void openFastPayConfig(Activity activity, int state) {
		openStep(activity, ConfigurateFastPayActivity.class, state);
	}

	public void openPaymentWizard(Activity activity, int state) {
		openFastPayConfig(activity, state);
	}

	public void openTransferQr(Context context, int state) {
		openStep(context, PaymentQRActivity.class, state);
	}

	public void openAmountWizard(Context context, int state) {
		openTransferQr(context, state);
	}

	public void openGenerateQr(Context context, int state) {
		openStep(context, GenerateQRActivity.class, state);
	}

	/** Pantalla de un valor de un asistente QR: paso (iStep), icono del paso, subtitulo y titulo. */
	public void openValueInput(Activity activity, int icon, String subtitle, String title, int step) {
		activity.startActivity(new Intent(activity, EnterValueActivity.class).putExtra("iStepNumber", icon).putExtra("sYellowTitle", subtitle)
				.putExtra("sTitle", title).putExtra("iStep", step));
	}

	public void openEnterValue(Activity activity, int icon, String subtitle, String title, int step) {
		openValueInput(activity, icon, subtitle, title, step);
	}

	/** Revision (btnActive) o codigo generado de un QR de cuenta propia. */
	public void openConfirmGenerateQr(Activity activity, boolean btnActive) {
		activity.startActivity(new Intent(activity, ConfirmGenerateQRActivity.class).putExtra("btnActive", btnActive));
	}

	/** Sale del pago con QR: vuelve al menu QR. */
	public void closeWithResult(Context context, int state) {
		openQrMenu(context, state);
	}

	// Pagos: identificadores de pantalla con los nombres que usan sus pantallas
	public Activity activeScreen, activeActivity;

	public void setScreenId(int screen) {
		setCurrentScreen(screen);
	}

	public void setScreen(int screen) {
		setCurrentScreen(screen);
	}

	/** 1 si la pantalla mas nueva aun no abrio otra (llega de nuevo: su flujo empieza), 0 si vuelve a ella. */
	public int getResumeAction() {
		return screens.isEmpty() || screens.get(screens.size() - 1).opened ? 0 : 1;
	}

	// Cerrar una pantalla de pagos
	public void close(Activity activity, boolean done) {
		close(activity);
	}

	public void closeScreen(Activity activity) {
		close(activity);
	}

	/** Cierra el flujo: la pantalla; desde su comprobante (InfoConfirmActivity), tambien la del flujo que quedo debajo. */
	public void closeFlow(Activity activity) {
		int below = screens.size() - 2;
		if (activity instanceof InfoConfirmActivity && below >= 0 && screens.get(below).activity != null) {
			close(screens.get(below).activity);
		}
		close(activity);
	}

	public void finishActivity(Activity activity) {
		close(activity);
	}

	public void navigateBack(Activity activity) {
		close(activity);
	}

	public void finishWithResult(Activity activity, boolean confirmed) {
		close(activity);
	}

	/** Sin productos a debitar: la lista se cierra. */
	public void openAccountStatement(int state, Activity activity) {
		close(activity);
	}

	public void openAccountBalance(int state, Activity activity) {
		close(activity);
	}

	/** El asistente pasa al paso dado (si no iba mas adelante) y la pantalla del paso se cierra. */
	public void openStep(int step, Activity activity) {
		NavigationHelper.currentStep = Math.max(step, NavigationHelper.currentStep);
		close(activity);
	}

	/** Informacion de un paso (DialogActivity): titulo arriba, titulo y texto. */
	public void showInfoDialog(int icon, String top, String title, String text, int checkIcon, Activity activity) {
		showInfoDialog(activity, top, title, text, 1);
	}

	public void showStepInfo(int icon, String top, String title, String text, int checkIcon, Activity activity) {
		showInfoDialog(icon, top, title, text, checkIcon, activity);
	}

	public void showStepDialog(int icon, String top, String title, String text, int checkIcon, Activity activity) {
		showInfoDialog(icon, top, title, text, checkIcon, activity);
	}

	/** Ingreso de la referencia (estado 1) o del valor (estado 2) de una factura (ValorNumerico). */
	public void openValueInput(int icon, String label, int state, Activity activity, boolean addAmount) {
		activity.startActivity(new Intent(activity, ValorNumerico.class).putExtra("imagen", icon).putExtra("texto", label).putExtra("state", state)
				.putExtra("addAmmount", addAmount));
	}

	public void showOptionsDialog(int icon, String label, int state, Activity activity, boolean addAmount) {
		openValueInput(icon, label, state, activity, addAmount);
	}

	public void showTextDialog(int icon, String text, Activity activity) {
		activity.startActivity(new Intent(activity, PagadorLocal.class).putExtra("imagen", icon).putExtra("texto", text));
	}

	public void showOptionDialog(int icon, String text, Activity activity) {
		activity.startActivity(new Intent(activity, ConceptoValor.class).putExtra("imagen", icon).putExtra("texto", text));
	}

	/** Productos a debitar de un pago de facturas (AccountActivityPF); elegido uno, el asistente pasa a su ultimo paso. */
	public void openProductSelection(Activity activity, String title, int icon) {
		activity.startActivity(new Intent(activity, AccountActivityPF.class).putExtra("titulo", title).putExtra("img", icon)
				.putExtra("state", activity instanceof ConValidacionActivity ? 2 : 4));
	}

	public void showListDialog(Activity activity, String title, int icon) {
		openProductSelection(activity, title, icon);
	}

	public void showMessage(Activity activity, String title, int icon) {
		openProductSelection(activity, title, icon);
	}

	/** Lista de productos de un pago propio (AccountsActivity) en el modo dado: 3 el que se paga, 1 el que se debita. */
	public void showMessage(String title, String text, int icon, int mode, Activity activity) {
		showMessageDialog(title, text, mode, icon, activity);
	}

	/** Los valores a pagar del producto elegido (DetalleActivity). */
	public void showOption(Activity activity, int state, String title) {
		openScreenWithTitle(activity, state, title);
	}

	public void openAmountInput(Activity activity, int step, String title) {
		openScreenWithTitle(activity, step, title);
	}

	public void openCardNumberInput(Activity activity) {
		activity.startActivity(new Intent(activity, InputTarjetaNoPropia.class));
	}

	/**
	 * Verificacion de un pago de facturas sin validacion (filas en InfoConfirmActivity.infoRows) en
	 * InfoConfirmActivityPF, como la del pago con validacion (showConfirmDialog); la de los demas
	 * pagos, en InfoConfirmActivity.
	 */
	public void showConfirmation(String top, String button, Activity activity, boolean active) {
		if (activity instanceof SinValidacion) {
			InfoConfirmActivityPF.confirmationRows = InfoConfirmActivity.infoRows;
			InfoConfirmActivity.infoRows = null;
			showBillConfirmation(top, button, activity, active);
		} else {
			showConfirmDialog(top, button, activity, active);
		}
	}

	private void showBillConfirmation(String top, String button, Activity activity, boolean active) {
		activity.startActivity(new Intent(activity, InfoConfirmActivityPF.class).putExtra("top", top).putExtra("button", button)
				.putExtra("buttonActive", active));
	}

	/** Comprobante de un pago de facturas: la misma pantalla, sin boton de confirmar. */
	public void showSimpleDialog(String top, Object data, Activity activity) {
		showBillConfirmation(top, null, activity, false);
		activity.finish();
	}

	/** Verificacion de una factura con conceptos (InfoConfirmPagaCuentaActivity); la de los pagos propios, en InfoConfirmActivity. */
	public void showConfirm(String top, String button, Activity activity, boolean active) {
		if (activity instanceof PagaCuentas) {
			activity.startActivity(new Intent(activity, InfoConfirmPagaCuentaActivity.class).putExtra("top", top).putExtra("button", button)
					.putExtra("buttonActive", active).putExtra("IS_CENTERED", "TRUE"));
		} else {
			showConfirmDialog(top, button, activity, active);
		}
	}

	/** Comprobante de una factura con conceptos. */
	public void showMessage(String top, String button, Activity activity, boolean active) {
		activity.startActivity(new Intent(activity, InfoConfirmPagaCuentaActivity.class).putExtra("top", top).putExtra("button", button)
				.putExtra("buttonActive", active));
		activity.finish();
	}

	/** Otro pago de facturas: de nuevo la entrada. */
	public void openTransferForm(Activity activity) {
		activity.startActivity(new Intent(activity, SeleccionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		activity.finish();
	}

	public void openTransferActivity(Activity activity) {
		openTransferForm(activity);
	}

	/** Enviar el comprobante (AppState.transferRequest) por correo, con el tipo de la operacion. */
	public void showPaymentSheet(Activity activity, String type) {
		AppState.getInstance().transferRequest.type = type;
		activity.startActivity(new Intent(activity, Notificaciones.class));
	}

	public void navigate(Activity activity, String type) {
		showPaymentSheet(activity, type);
	}

	/** La operacion en curso (una sola a la vez). */
	public int getTransactionId() {
		return 0;
	}

	/** Si a cerrar la sesion desde el comprobante de una factura. */
	public void confirmTransaction(int transactionId) {
		cancelOperation(currentActivity);
	}

	public void setCurrentState(int screen) {
		setCurrentScreen(screen);
	}

	/** El identificador de la pantalla mas nueva que puso uno: la que pregunta por el suyo (ListData, EnterData). */
	public int getScreen() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (screens.get(i).id != -1) {
				return screens.get(i).id;
			}
		}
		return -1;
	}

	public int getCurrentState() {
		return getScreen();
	}

	// Inscripcion de productos: el menu abre las listas (ListData) y los campos (EnterData) de cada
	// paso; al elegir o escribir un valor se vuelve al menu, que se actualiza al reanudarse
	public void openStep(Activity activity, int state, int subState) {
		activity.startActivity(new Intent(activity, ListData.class).putExtra("estado", state).putExtra("subEstado", subState));
	}

	public void openSubStep(Activity activity, int state, int subState) {
		activity.startActivity(new Intent(activity, EnterData.class).putExtra("estado", state).putExtra("subEstado", subState));
	}

	public void refresh(Activity activity, boolean forward) {
		close(activity);
	}

	public void exitScreen(Activity activity) {
		close(activity);
	}

	public void navigate(Activity activity, boolean forward) {
		close(activity);
	}

	public void cancelFlow(Activity activity) {
		close(activity);
	}

	/** Verificacion de la inscripcion, con el boton del texto dado. */
	public void showMessage(String button, Activity activity) {
		activity.startActivity(new Intent(activity, InfoConfirmInscription.class).putExtra("button", button).putExtra("buttonActive", true));
	}

	/** Comprobante de la inscripcion en lugar de su verificacion. */
	public void openNext(Object data, Activity activity) {
		activity.startActivity(new Intent(activity, InfoConfirmInscription.class).putExtra("buttonActive", false));
		activity.finish();
	}

	// Transferencia a un celular: el asistente abre cada paso; el paso vuelve a un asistente nuevo
	// con el estado alcanzado ("state"; -1 lo deja igual)
	public void openOrigin(Activity activity) {
		activity.startActivity(new Intent(activity, AccountList.class));
	}

	public void openDestination(Activity activity) {
		activity.startActivity(new Intent(activity, AccTypeList.class));
	}

	public void openDestinationNumber(Activity activity) {
		activity.startActivity(new Intent(activity, AddAccountDestination.class));
	}

	public void openAmount(Activity activity) {
		activity.startActivity(new Intent(activity, AddAmountActivity.class));
	}

	public void finishStep(Activity activity, int state) {
		activity.startActivity(new Intent(activity, TransferenciaP2PActivity.class).putExtra("state", state).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		activity.finish();
	}

	/** Vuelve al menu de transferencias. */
	public void openTransfers(Activity activity) {
		activity.startActivity(new Intent(activity, TransferenciasTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		activity.finish();
	}

	/** Verificacion de la transferencia a un celular: las filas van en InfoConfirmP2P.confirmRows. */
	public void openVerification(String title, String button, Activity activity, boolean buttonActive) {
		activity.startActivity(new Intent(activity, InfoConfirmP2P.class).putExtra("button", button).putExtra("buttonActive", buttonActive));
	}

	/** Su comprobante, en lugar de la verificacion. */
	public void showConfirmation(String button, Activity activity) {
		activity.startActivity(new Intent(activity, InfoConfirmP2P.class).putExtra("button", button).putExtra("buttonActive", false));
		activity.finish();
	}

	/** Desde la verificacion vuelve al asistente; desde el comprobante, al menu de transferencias. */
	public void navigateBack(Activity activity, boolean buttonActive, int step) {
		if (buttonActive) {
			close(activity);
		} else {
			openTransfers(activity);
		}
	}

	/** Envio del comprobante (Notificaciones) de la transaccion del tipo dado. */
	public void openAction(Activity activity, String type) {
		showPaymentSheet(activity, type);
	}
}

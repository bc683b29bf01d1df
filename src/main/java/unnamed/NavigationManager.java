/*
 * Routes the app's content screens and its hand-offs to outside apps, and its QR screens. Each
 * public method either builds extras and passes them to open, starts a system intent (dial, view,
 * send), or delegates to ActivityCloser. Screen layer numbers are not stored here: every setter
 * and getter forwards to the ActivityCloser singleton, so all of them share one value. Many public
 * methods are aliases that call another one. The QR wizard screens are started without flags, and
 * navigate returns to the wizard at the step kept in NavigationHelper.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.contenido.InfoWeb;
import com.zalrelia.mobile.ui.contenido.contacto.LineActivity;
import com.zalrelia.mobile.ui.contenido.contacto.SucursalTelefonica;
import com.zalrelia.mobile.ui.contenido.demo.DemoActivity;
import com.zalrelia.mobile.ui.contenido.mas.MasActivity;
import com.zalrelia.mobile.ui.contenido.mas.infoeconomica.noticias.PdfActivity;
import com.zalrelia.mobile.ui.contenido.mensajes.LoginCentroMensajes;
import com.zalrelia.mobile.ui.contenido.unclic.DetalleWeb;
import com.zalrelia.mobile.ui.contenido.unclic.SolicitaDocumentos;
import com.zalrelia.mobile.ui.contenido.mas.qr.ConfirmQRCustomActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.EnterAccountQRActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.EnterNameQRActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.EnterReferenceQRActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.EnterValueTransferQRActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.GenerateQRCustomActivity;

/**
 * Navegador de las pantallas previas al ingreso y de contenido. Volver a una pantalla que ya esta
 * debajo la trae de nuevo y cierra las de encima; las aplicaciones de fuera se abren por intents.
 */
public class NavigationManager {
	/**
	 * Created on the first getInstance call. The class has no other fields, so every caller shares
	 * an instance that holds no state of its own.
	 */
	private static NavigationManager instance;

	public static NavigationManager getInstance() {
		if (instance == null) {
			instance = new NavigationManager();
		}
		return instance;
	}

	// Identificador de pantalla: el de ActivityCloser
	public void setLayer(int id) {
		// setCurrentWindow, setCurrentScreen, setCurrentMenu and setOption all write this same
		// slot in ActivityCloser, so the last write wins whichever name was used.
		ActivityCloser.getInstance().setCurrentScreen(id);
	}

	public void setCurrentWindow(int id) {
		setLayer(id);
	}

	public void setCurrentScreen(int id) {
		setLayer(id);
	}

	public void setCurrentMenu(int id) {
		setLayer(id);
	}

	public void setOption(int id) {
		setLayer(id);
	}

	/**
	 * Reads back whatever value any of the setters above wrote last.
	 */
	public int getLayer() {
		return ActivityCloser.getInstance().getCurrentScreen();
	}

	public int getCurrentWindow() {
		return getLayer();
	}

	public int getOption() {
		return getLayer();
	}

	public int getOrigin() {
		// The origin is ActivityCloser's previous screen, not a value kept in this class.
		return ActivityCloser.getInstance().getPreviousScreen();
	}

	public int getPreviousMenu() {
		return getOrigin();
	}

	/** Abre la pantalla; si la que llama no es de la misma clase, una que ya este debajo vuelve al frente. */
	private void open(Activity activity, Class<?> screen, Intent extras) {
		// The extras Intent is only a holder. putExtras copies its extras into the intent that
		// actually starts the screen.
		Intent intent = new Intent(activity, screen).putExtras(extras);
		// Example: a MasActivity opening DetalleWeb gets CLEAR_TOP|SINGLE_TOP, so a DetalleWeb
		// lower in the stack comes back and the screens above it close. A DetalleWeb opening
		// DetalleWeb gets no flags, so a new copy stacks on top. isInstance is also true for
		// subclasses of the target.
		if (!screen.isInstance(activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		activity.startActivity(intent);
	}

	private static Intent extras(String title) {
		// Screens opened with these extras read their title under the key "title".
		return new Intent().putExtra("title", title);
	}

	private static Intent list(int kind, String title, int labels, int values) {
		// kind picks the ContentListActivity mode, and labels and values are array resource ids.
		// Callers pass 0 where a list has no such array, for example the Visa list's values or
		// both arrays of the news list.
		return extras(title).putExtra("kind", kind).putExtra("labels", labels).putExtra("values", values);
	}

	/** Una direccion en la pagina interna InfoWeb, con su boton atras (capa 12). */
	public void openUri(Activity activity, Uri uri) {
		// Layer 12 is recorded before the screen starts. A null uri would throw at toString.
		setLayer(12);
		open(activity, InfoWeb.class, new Intent().putExtra("url", uri.toString()));
	}

	public void closeInfoWeb(Activity activity) {
		// navigateBack, goBack and leaveVideo all end here, so they close the screen the same way
		// through ActivityCloser.
		ActivityCloser.getInstance().close(activity);
	}

	public void navigateBack(Activity activity) {
		closeInfoWeb(activity);
	}

	public void goBack(Activity activity) {
		closeInfoWeb(activity);
	}

	public void leaveVideo(Activity activity) {
		closeInfoWeb(activity);
	}

	public void dial(Activity activity, Uri uri) {
		// ACTION_DIAL only fills in the number in the dialer. No call is placed, so no call
		// permission is needed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}

	public void showPhoneBranches(Activity activity, String title) {
		open(activity, SucursalTelefonica.class, extras(title));
	}

	public void showEthicsLine(Activity activity, String title) {
		open(activity, LineActivity.class, extras(title));
	}

	public void openInfo(Activity activity, String title) {
		showEthicsLine(activity, title);
	}

	public void showVisaInfinite(Activity activity, String title) {
		open(activity, ContentListActivity.class, list(ContentListActivity.VISA, title, R.array.arrayVisaInfinite, 0));
	}

	/** Pagina del banco en DetalleWeb. */
	public void openWebContent(Activity activity, String url, String title) {
		// DetalleWeb receives both the title and the url. showWebPage and openProductRequest reach
		// it through this method.
		open(activity, DetalleWeb.class, extras(title).putExtra("url", url));
	}

	public void showWebPage(Activity activity, String url, String title) {
		openWebContent(activity, url, title);
	}

	public void openProductRequest(Activity activity, String url, String product) {
		openWebContent(activity, url, product);
	}

	/** Temas de productos o de seguridad: cada uno abre sus tips en TipsList. */
	public void openContentMenu(Activity activity, String title) {
		// Security topics are chosen by an exact match with the titleTipsSeguridad string. Any
		// other title gets the product arrays, and a null title throws.
		boolean security = title.equals(activity.getString(R.string.titleTipsSeguridad));
		// Example: if title equals titleTipsSeguridad, the list shows arrayTemasSeguridad with
		// arrayTipsSeguridad. Otherwise it shows arrayTemasProductos with arrayTipsProductos.
		open(activity, ContentListActivity.class, list(ContentListActivity.TIPS, title, security ? R.array.arrayTemasSeguridad : R.array.arrayTemasProductos,
				security ? R.array.arrayTipsSeguridad : R.array.arrayTipsProductos));
	}

	public void openSimulators(Activity activity) {
		open(activity, ContentListActivity.class, list(ContentListActivity.SIMULATORS, activity.getString(R.string.titleSimuladores),
				R.array.arraySimuladores, R.array.arraySimuladoresMsg));
	}

	public void goToSimulators(Activity activity, int position) {
		openSimulators(activity);
	}

	public void openSocialNetworks(Activity activity) {
		open(activity, ContentListActivity.class, list(ContentListActivity.VIDEOS, activity.getString(R.string.titleRedes),
				R.array.arrayVideos, R.array.arrayVideosUrl));
	}

	public void openNewsList(Activity activity) {
		// The news list is opened with 0 for both array ids, so it receives only its kind and
		// title.
		open(activity, ContentListActivity.class, list(ContentListActivity.NEWS, activity.getString(R.string.titleNoticias), 0, 0));
	}

	public void openPdf(Activity activity, String location) {
		open(activity, PdfActivity.class, new Intent().putExtra("location", location));
	}

	public void openDemo(Activity activity, ActionType.DemoType type) {
		// The demo type travels as an extra under demoType.
		open(activity, DemoActivity.class, new Intent().putExtra("demoType", type));
	}

	public void openMessageCenter(Activity activity) {
		open(activity, LoginCentroMensajes.class, new Intent());
	}

	/** El ingreso del centro de mensajes se abrio desde el: vuelve a el. */
	public void backToMessageCenter(Activity activity) {
		// Goes through open. The caller is not a LoginCentroMensajes, so an existing one below
		// comes back with the screens above it closed.
		openMessageCenter(activity);
	}

	/** Vuelve al menu Mas. */
	public void navigateToMenu(Activity activity) {
		// goBackToMenu uses this too. A MasActivity lower in the stack is reused and everything
		// above it is closed.
		open(activity, MasActivity.class, new Intent());
	}

	public void goBackToMenu(Activity activity) {
		navigateToMenu(activity);
	}

	public void openHome(Activity activity, String user, String message, int state) {
		// Home is reached through ActivityCloser's own navigateToMenu, not through open.
		ActivityCloser.getInstance().navigateToMenu(activity);
	}

	/** Opciones de A un clic: documentos (2, 39), solicitud de productos (1) y sus listas (15, 16, 51). */
	public void openOption(Activity activity, String title) {
		// Holds the four titles to match. Entry 0 is the request-products text, and entries 1 to 3
		// are each the first label of their own list, which acts as that list's title.
		String[] lists = { activity.getString(R.string.txtSolicitaProductos), activity.getResources().getStringArray(R.array.arraySolicitaProducto)[0],
				activity.getResources().getStringArray(R.array.arrayCrediAgil)[0], activity.getResources().getStringArray(R.array.arraySeguros)[0] };
		// Row i pairs with lists[i] as {labels, links}. Row 0 has no links array, so its second id
		// is 0.
		int[][] arrays = { { R.array.arrayOpcionesProductos, 0 }, { R.array.arraySolicitaProducto, R.array.arrayLinksSolicitaProducto },
				{ R.array.arrayCrediAgil, R.array.arrayLinksCrediAgil }, { R.array.arraySeguros, R.array.arrayLinksSeguros } };
		// The first match wins. Example: a title equal to the first entry of arrayCrediAgil
		// matches at i = 2 and opens a LINKS list of arrayCrediAgil with arrayLinksCrediAgil.
		for (int i = 0; i < lists.length; i++) {
			if (title.equals(lists[i])) {
				// Only index 0 opens in OPTIONS mode; indexes 1 to 3 open in LINKS mode.
				open(activity, ContentListActivity.class, list(i == 0 ? ContentListActivity.OPTIONS : ContentListActivity.LINKS, title, arrays[i][0], arrays[i][1]));
				return;
			}
		}
		// Any title that matches none of the four, such as the document options, opens
		// SolicitaDocumentos with no extras.
		open(activity, SolicitaDocumentos.class, new Intent());
	}

	/** Texto legal en un dialogo. */
	public void showLegalInfo(Activity activity, String message) {
		((BaseActivity) activity).showAlert(message);
	}

	public void openRateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.appStoreBancolombia))));
	}

	public void shareOnFacebook(Activity activity, String text) {
		// Plain-text ACTION_SEND with no target package, so the system lets the user pick the app.
		// shareOnTwitter sends the same intent.
		activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
	}

	public void shareOnTwitter(Activity activity, String text) {
		shareOnFacebook(activity, text);
	}

	public void shareByEmail(Activity activity, String text) {
		// The mailto: scheme with no address limits the choice to email apps. The subject is the
		// app name.
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
				.putExtra(Intent.EXTRA_TEXT, text));
	}

	public void shareBySms(Activity activity, String text) {
		// The smsto: scheme with no number leaves the recipient to the user, and the body goes
		// under "sms_body".
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text));
	}

	/** El menu QR (desde Mas). */
	public void openQrMenu(Activity activity) {
		// The QR menu is opened by ActivityCloser with -1 as its second argument.
		ActivityCloser.getInstance().openQrTransfer(activity, -1);
	}

	/**
	 * Vuelve al asistente del QR personalizado (al continuar o al volver de una de sus pantallas),
	 * en el paso mas avanzado: el suyo o el que alcanzaron sus pantallas.
	 */
	public void navigate(Activity activity) {
		// Example: qrStep 2 and progressStep 3 give state 3. CLEAR_TOP without SINGLE_TOP closes a
		// GenerateQRCustomActivity already in the stack and the screens above it, and in the
		// default launch mode a new one starts and reads this state.
		activity.startActivity(new Intent(activity, GenerateQRCustomActivity.class)
				.putExtra("state", Math.max(NavigationHelper.qrStep, NavigationHelper.progressStep)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// Finishes the caller so it does not stay above the wizard.
		activity.finish();
	}

	public void exitQRFlow(Activity activity) {
		ActivityCloser.getInstance().openQrMenu(activity, -1);
	}

	public void goToQRConfirmation(Activity activity, boolean buttonActive) {
		// The wizard's field screens start with no flags or extras and stack on top of the wizard,
		// which navigate later returns to.
		activity.startActivity(new Intent(activity, ConfirmQRCustomActivity.class));
	}

	public void goToQRName(Activity activity) {
		activity.startActivity(new Intent(activity, EnterNameQRActivity.class));
	}

	public void goToQRDestination(Activity activity) {
		activity.startActivity(new Intent(activity, EnterAccountQRActivity.class));
	}

	public void goToQRFixedValue(Activity activity) {
		activity.startActivity(new Intent(activity, EnterValueTransferQRActivity.class));
	}

	public void goToQRReference(Activity activity) {
		activity.startActivity(new Intent(activity, EnterReferenceQRActivity.class));
	}
}

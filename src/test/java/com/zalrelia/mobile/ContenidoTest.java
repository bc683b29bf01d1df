/*
 * Drives the launcher's public screens end to end under Robolectric, against a local bank server
 * started before each test. Helpers build the home screen, tap a button or list row, and take the
 * activity it starts through next() from PhoneTest. Each test walks a chain of screens and checks
 * their text, loaded pages and started intents. started() takes the next intent off the
 * application's queue, so a later call does not see it again.
 */
package com.zalrelia.mobile;

import static com.zalrelia.mobile.PhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.ui.LoginPassActivity;
import com.zalrelia.mobile.ui.contenido.InfoWeb;
import com.zalrelia.mobile.ui.contenido.contacto.LineActivity;
import com.zalrelia.mobile.ui.contenido.contacto.SucursalTelefonica;
import com.zalrelia.mobile.ui.contenido.demo.DemoActivity;
import com.zalrelia.mobile.ui.contenido.demo.DemoContActivity;
import com.zalrelia.mobile.ui.contenido.demo.DemoTransActivity;
import com.zalrelia.mobile.ui.contenido.mas.MasActivity;
import com.zalrelia.mobile.ui.contenido.mas.infoeconomica.noticias.DetalleNoticia;
import com.zalrelia.mobile.ui.contenido.mas.infoeconomica.noticias.PdfActivity;
import com.zalrelia.mobile.ui.contenido.mas.productos.TipsList;
import com.zalrelia.mobile.ui.contenido.mas.redesSociales.VideoActivity;
import com.zalrelia.mobile.ui.contenido.mas.simuladores.DetalleSimulacion;
import com.zalrelia.mobile.ui.contenido.unclic.DetalleWeb;
import com.zalrelia.mobile.ui.contenido.unclic.SolicitaDocumentos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;
import unnamed.ContentListActivity;
import unnamed.Formatter;
import unnamed.HomeActivity;

/** Public content from the launcher: Más, Contáctenos, A un clic, message center, demos, news, tips, simulators and videos. */
@RunWith(RobolectricTestRunner.class)
public class ContenidoTest {
    @Before
    public void setUp() throws Exception {
        // The server listens at the app's own configured bank URL, so the screens' requests are
        // answered locally; it is started again before every test.
        BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Each call builds and fully sets up a new home activity, and doing so can start a demo
     * screen, as demosShowUntilLeft checks.
     */
    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The home (its demo seen) and one of its entries. */
    static Activity entry(int button) throws Exception {
        // The demos are marked seen first, so the screen next() returns is the one the button
        // opens rather than a demo.
        demosSeen();
        home().findViewById(button).performClick();
        return next();
    }

    /** Taps row i of the screen's list and launches what it opens. */
    static Activity row(Activity a, int list, int i) throws Exception {
        ListView l = a.findViewById(list);
        // The adapter can arrive after an asynchronous load, so this polls up to 250 times, idling
        // the main looper every 20 ms, about five seconds in all; without an adapter the tap below
        // cannot be made.
        for (int w = 0; w < 250 && l.getAdapter() == null; w++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row view is built by the adapter and passed with its index as both position and id,
        // so the list's click listener gets the same arguments a user tap gives.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        return next();
    }

    static String url(Activity a, int web) {
        return shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates the demo the screen started, and stops its slideshow (it steps on for ever, frame by frame). */
    static Activity demo() throws Exception {
        // The intent is the next one started; its class is loaded by name and only created, not
        // resumed, with that intent.
        Intent i = started();
        Activity demo = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).create().get();
        demo.findViewById(R.id.imgDemo).clearAnimation();
        return demo;
    }

    @Test
    public void masListsItsEntriesAndRecommendsTheApp() throws Exception {
        // Every label of the Más array must appear in the screen text followed by the field
        // separator.
        MasActivity mas = (MasActivity) entry(R.id.button_home_mas);
        String s = screen(mas);
        for (String label : mas.getResources().getStringArray(R.array.arrayMas)) {
            assertTrue(label + " in " + s, s.contains(label + "|"));
        }
        ListView list = mas.findViewById(R.id.listviewData);
        // Position 9 opens the social panel; a full back key press then hides it instead of
        // finishing the screen.
        list.performItemClick(null, 9, 9);
        View panel = mas.findViewById(R.id.containerRedes);
        assertEquals(View.VISIBLE, panel.getVisibility());
        mas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(mas.isFinishing());
        // The panel is opened again so its e-mail button can be tapped, which starts a SENDTO
        // intent with an empty mailto address and the recommendation text.
        list.performItemClick(null, 9, 9);
        mas.findViewById(R.id.btnEmail).performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(text(R.string.msgRecomiendo), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void economicInfoAndNewsWithTheirPdf() throws Exception {
        Activity mas = entry(R.id.button_home_mas);
        // Row 2 of the Más list opens the economic information page in a web screen.
        Activity web = row(mas, R.id.listviewData, 2);
        assertTrue(web instanceof DetalleWeb);
        assertEquals(text(R.string.webInfoEconomica), url(web, R.id.webviewMsg));
        WebView view = web.findViewById(R.id.webviewMsg);
        // Calling the page's WebView client directly with the news URL must return true, meaning
        // the client took over the load, and the news list is the screen it started.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, text(R.string.webNoticias)));
        Activity news = next();
        assertTrue(news instanceof ContentListActivity);
        Activity detail = row(news, R.id.listviewData, 0);
        assertTrue(detail instanceof DetalleNoticia);
        assertTrue(screen(detail), screen(detail).contains("La inflación de noviembre cerró en 4,1 %|Informe mensual|Los precios"));
        detail.findViewById(R.id.imbPdf).performClick();
        Activity pdf = next();
        assertTrue(pdf instanceof PdfActivity);
        // The PDF viewer URL is the viewer prefix, then the file name, then the embedded flag.
        assertEquals(text(R.string.webVisorPdf) + "inflacion-noviembre.pdf&embedded=true", url(pdf, R.id.webviewMsg));
    }

    @Test
    public void tipsSimulatorsAndVideos() throws Exception {
        Activity mas = entry(R.id.button_home_mas);
        // Row 4 opens the tip topics and topic 0 opens its tips; the expected text joins the
        // title, the exit label, the tip number and its text with the separator.
        Activity tips = row(row(mas, R.id.listviewData, 4), R.id.listviewData, 0);
        assertTrue(tips instanceof TipsList);
        assertTrue(screen(tips), screen(tips).contains(text(R.string.titleTipsCV) + "|Salir|1|Compare la cuota"));
        // security tips: their list goes back to the security topics (window 53)
        Activity security = row(row(mas, R.id.listviewData, 4), R.id.listviewData, 2);
        Activity cashiers = row(security, R.id.listviewData, 3);
        assertTrue(screen(cashiers).contains("Cubra el teclado"));
        back(cashiers);
        // Back from the cashier tips starts a new screen, and its intent carries the security tips
        // title as its title extra.
        assertEquals(text(R.string.titleTipsSeguridad), started().getStringExtra("title"));

        Activity simulation = row(row(mas, R.id.listviewData, 5), R.id.listviewData, 0);
        assertTrue(simulation instanceof DetalleSimulacion);
        simulation.findViewById(R.id.imbSolicitar).performClick();
        Activity request = next();
        assertTrue(request instanceof DetalleWeb);
        assertEquals(text(R.string.webLeasingSolicitud), url(request, R.id.webviewMsg));
        back(request); // opened by the simulator (3): it only closes
        assertTrue(request.isFinishing());
        // That back started no other screen.
        assertNull(started());

        Activity video = row(row(mas, R.id.listviewData, 6), R.id.listviewData, 0);
        assertTrue(video instanceof VideoActivity);
        // The video page is loaded as data, so its HTML comes from the last loadData call and must
        // hold the video URL as a src attribute.
        String html = shadowOf((WebView) video.findViewById(R.id.webFullScreen)).getLastLoadData().data;
        assertTrue(html, html.contains("src=\"" + text(R.string.webVideo) + "zlMovil2026?rel=0\""));
    }

    @Test
    public void demosShowUntilLeft() throws Exception {
        // A plain home launch shows the first tooltip demo. The see-later button finishes it but
        // the next home shows a demo again; the exit button finishes it and the following home
        // starts nothing.
        home();
        DemoContActivity first = (DemoContActivity) demo();
        assertEquals(R.drawable.tooltip1, shadowOf(first.findViewById(R.id.imgDemo).getBackground()).getCreatedFromResId());
        first.findViewById(R.id.imbVerDespues).performClick();
        assertTrue(first.isFinishing());
        home();
        Activity again = demo();
        assertTrue(again instanceof DemoContActivity);
        again.findViewById(R.id.imbSalirDemo).performClick();
        assertTrue(again.isFinishing());
        home();
        assertNull(started());

        ((ListView) entry(R.id.button_home_mas).findViewById(R.id.listviewData)).performItemClick(null, 7, 7);
        Activity demo = demo();
        assertTrue(demo instanceof DemoActivity);
        assertEquals(View.GONE, demo.findViewById(R.id.imbVerDespues).getVisibility());
        assertNotNull(demo.findViewById(R.id.imgDemo).getBackground());
        demo.findViewById(R.id.imbSalirDemo).performClick();
        assertTrue(demo.isFinishing());

        // the menu after login shows its demo while activeDemoGen holds
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // The flag goes into the app's preferences through Formatter before the home screen is
        // built.
        Formatter.getInstance(RuntimeEnvironment.getApplication()).putBoolean("activeDemoGen", true);
        HomeActivity home = home();
        type(home, R.id.edittext_usuario, "ana");
        home.findViewById(R.id.button_btnusuario).performClick();
        Activity pass = next();
        type(pass, R.id.edittext_pass_clave, "2468");
        pass.findViewById(R.id.button_pass_ingresar).performClick();
        // After the PIN the next screen opens, and the demo it starts is the next queued intent.
        next();
        assertTrue(demo() instanceof DemoTransActivity);
    }

    @Test
    public void contactChatBranchesAndEthicsLine() throws Exception {
        Activity contact = entry(R.id.button_home_contacto);
        // Row 1 of the contact list opens the chat page with its back button visible.
        Activity chat = row(contact, R.id.listData, 1);
        assertTrue(chat instanceof InfoWeb);
        assertEquals(text(R.string.webChat), url(chat, R.id.webviewMsg));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btnBack).getVisibility());

        Activity branches = row(contact, R.id.listData, 6);
        assertTrue(branches instanceof SucursalTelefonica);
        ListView cities = branches.findViewById(R.id.listData);
        // The first city starts an ACTION_DIAL intent, which opens the dialer with the branch
        // number rather than placing the call.
        cities.performItemClick(null, 0, 0);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6013430000", dial.getDataString());

        Activity line = row(contact, R.id.listData, 10);
        assertTrue(line instanceof LineActivity);
        // The form layout opens the ethics-line web page; the call layout dials the line.
        line.findViewById(R.id.LayoutForm).performClick();
        Activity form = next();
        assertEquals(text(R.string.webLineaEtica), url(form, R.id.webviewMsg));
        line.findViewById(R.id.LayoutCall).performClick();
        assertEquals("tel:018000000000", started().getDataString());
    }

    @Test
    public void oneClickDocumentsForPeopleAndBusinesses() throws Exception {
        Activity oneClick = entry(R.id.button_home_unclic);
        // Row 1 of the one-click list is for people and row 2 for businesses; each shows its own
        // text and opens its own chat page.
        Activity people = row(oneClick, R.id.listviewInfo, 1);
        assertTrue(people instanceof SolicitaDocumentos);
        assertTrue(screen(people).contains(text(R.string.txtSolicitaDocumentos) + "|"));
        people.findViewById(R.id.btnChat).performClick();
        Activity chat = next();
        assertTrue(chat instanceof InfoWeb);
        assertEquals(text(R.string.webChat), url(chat, R.id.webviewMsg));
        // Back on the chat and then on the documents screen finishes both of them.
        back(chat);
        back(people);
        assertTrue(chat.isFinishing() && people.isFinishing());

        Activity business = row(oneClick, R.id.listviewInfo, 2);
        assertTrue(screen(business).contains(text(R.string.txtSolicitaDocumentosEmp) + "|"));
        business.findViewById(R.id.btnChat).performClick();
        assertEquals(text(R.string.webChatEmp), url(next(), R.id.webviewMsg));
    }

    @Test
    public void oneClickChatToggleShowsAndHidesItsMessage() throws Exception {
        Activity oneClick = entry(R.id.button_home_unclic);
        // Each tap on the chat icon toggles whether the chat message is shown.
        oneClick.findViewById(R.id.imbChatI).performClick();
        assertTrue(oneClick.findViewById(R.id.textviewMsgChat).isShown());
        oneClick.findViewById(R.id.imbChatI).performClick();
        assertFalse(oneClick.findViewById(R.id.textviewMsgChat).isShown());
    }

    @Test
    public void messageCenterRefusesAZeroIdAndGoesOnToThePin() throws Exception {
        // Row 1 of Más opens the message-center login. The first id typed is refused with the E001
        // message; a known user's id goes on to the PIN screen, titled for the message center and
        // showing that user's content.
        Activity login = row(entry(R.id.button_home_mas), R.id.listviewData, 1);
        type(login, R.id.etxtUser, "0123");
        login.findViewById(R.id.btnUser).performClick();
        assertEquals(text(R.string.E001), dialog());
        type(login, R.id.etxtUser, "ana");
        login.findViewById(R.id.btnUser).performClick();
        Activity pass = next();
        assertTrue(pass instanceof LoginPassActivity);
        assertEquals(text(R.string.txtCentroMensajes), ((TextView) pass.findViewById(R.id.textview_subtitulo)).getText().toString());
        assertTrue(screen(pass).contains("El café de la abuela"));
    }
}

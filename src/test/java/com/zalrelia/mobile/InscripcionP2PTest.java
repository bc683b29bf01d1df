/*
 * Runs the Transferencias tab flows end to end under Robolectric against a local bank server,
 * logged in as a test user. option logs in, opens the tab and taps an entry, keeping the
 * controller of the wizard it opens. The tests pause and resume that wizard after each step screen
 * closes, just as when a step screen closes over it. Helpers tap wizard lines by tag, pick list
 * rows, type values and wait for text. Tests then check the receipt text and the JSON the server
 * stores for enrolments, balances and sent notifications.
 */
package com.zalrelia.mobile;

import static com.zalrelia.mobile.PhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrelia.mobile.ui.inscripcion.InfoConfirmInscription;
import com.zalrelia.mobile.ui.inscripcion.InscripcionMenuActivity;
import com.zalrelia.mobile.ui.inscripcion.ListBanks;
import com.zalrelia.mobile.ui.transferenciasp2p.InfoConfirmP2P;
import com.zalrelia.mobile.ui.transferenciasp2p.TransferenciaP2PActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import bankserver.BankServer;

/** Transferencias tab: enrolment of another person's product and the transfer to a phone (P2P), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class InscripcionP2PTest {
    /**
     * Kept so a test can read the users' stored JSON after a flow.
     */
    BankServer bank;
    /**
     * The tab screen from the last login, static so a test can open another entry from the same
     * tab.
     */
    static Activity tab;

    @Before
    public void setUp() throws Exception {
        bank = BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        // A fixed device id is written before any login.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
    }

    /** Ana's Transferencias tab option at that position, and the screen it opens. */
    static ActivityController<? extends Activity> option(int position) throws Exception {
        Activity menu = login("ana", "2468");
        menu.findViewById(R.id.button_menu_transferencias).performClick();
        tab = next();
        return option(tab, position);
    }

    static ActivityController<? extends Activity> option(Activity tab, int position) throws Exception {
        ListView list = tab.findViewById(R.id.listView_lista_transferencias);
        ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1).performClick();
        return controller();
    }

    /** Like PhoneTest.next, keeping the controller to resume the screen when the next one closes. */
    static ActivityController<? extends Activity> controller() throws Exception {
        // Polls up to 250 times, idling the main looper and sleeping 20 ms, about five seconds;
        // the first started intent's class is built with setup() and its controller returned.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    /** Taps the wizard line whose tag is that index (layout stepsrow3). */
    static void line(Activity wizard, int index) {
        ListView list = wizard.findViewById(R.id.listData);
        // Builds every row view and searches it for a view tagged with the boxed index;
        // findViewWithTag compares with equals, and the first match is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View line = list.getAdapter().getView(i, null, list).findViewWithTag(index);
            if (line != null) {
                line.performClick();
                return;
            }
        }
        throw new AssertionError("no line " + index);
    }

    /** Picks the row at that position of the screen's list (its header counts). */
    static void pick(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Types the value in a value screen and continues; an alert's text, or null when the screen closed. */
    static String enter(Activity screen, String value) throws Exception {
        // The alert shadow is reset first, so any alert read afterwards comes from this attempt
        // only.
        ShadowAlertDialog.reset();
        type(screen, R.id.edittext_btnusuario, value);
        screen.findViewById(R.id.button_btnusuario).performClick();
        // A finishing screen means the value was accepted and gives null; otherwise the text of
        // the alert shown is returned.
        return screen.isFinishing() ? null : dialog();
    }

    static void resume(ActivityController<? extends Activity> c) {
        // Pausing and then resuming runs the wizard's onResume, as when a step screen closes over
        // it.
        c.pause().resume();
    }

    static void waitFor(Activity screen, String text) throws Exception {
        // Polls about five seconds for the text, since the screen fills in from a server answer.
        for (int i = 0; i < 250 && !screen(screen).contains(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen(screen), screen(screen).contains(text));
    }

    @Test
    public void enrolsAProductOnceAndAsksForItsNumber() throws Exception {
        // Entry 5 of the tab is the product enrolment wizard.
        ActivityController<? extends Activity> menuC = option(5);
        Activity menu = menuC.get();
        assertTrue(menu instanceof InscripcionMenuActivity);
        line(menu, 0);
        Activity banks = next();
        assertTrue(banks instanceof ListBanks);
        // The search button shows the filter field, and the list is polled until the filter leaves
        // exactly one row.
        banks.findViewById(R.id.imagebutton_find_banks).performClick();
        type(banks, R.id.edittext_bank_tittle2, "zal");
        ListView list = banks.findViewById(R.id.listview_banks);
        for (int i = 0; i < 250 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Zalrelia||", texts(list));
        pick(banks, R.id.listview_banks, 0);
        // Picking a bank finishes the bank list; resuming the wizard then shows the chosen bank.
        assertTrue(banks.isFinishing());
        resume(menuC);
        assertTrue(screen(menu).contains("Zalrelia"));

        line(menu, 1);
        Activity types = next();
        assertTrue(screen(types).contains("Ahorros|") && screen(types).contains("Cartera colectiva|"));
        pick(types, R.id.listData, 3);
        resume(menuC);
        line(menu, 2);
        pick(next(), R.id.listData, 2);
        resume(menuC);
        line(menu, 3);
        Activity number = next();
        // A blank number is refused with an alert; the accepted number closes the screen, so null
        // is returned.
        assertEquals("Ingrese el número de la cuenta.", enter(number, " "));
        assertNull(enter(number, "99887766"));
        resume(menuC);
        line(menu, 4);
        assertNull(enter(next(), "Carlos Pérez"));
        resume(menuC);
        line(menu, 5);
        pick(next(), R.id.listData, 1);
        resume(menuC);
        line(menu, 6);
        assertNull(enter(next(), "80123456"));
        resume(menuC);
        // The continue button is enabled once every line has been filled.
        assertTrue(menu.findViewById(R.id.btnUser).isEnabled());

        menu.findViewById(R.id.btnUser).performClick();
        Activity confirm = next();
        assertTrue(confirm instanceof InfoConfirmInscription);
        confirm.findViewById(R.id.info_confir_button).performClick();
        String receipt = screen(next());
        // The receipt must show each label immediately followed by its value.
        for (String t : new String[] { "Banco:|Zalrelia|", "Tipo de cuenta|Cartera colectiva|", "Producto:|Cartera Acciones Globales|", "Número de la cuenta:|99887766|",
                "Titular de la cuenta:|Carlos Pérez|", "Tipo de documento:|Cédula de ciudadanía|", "Número de documento:|80123456|" }) {
            assertTrue(t + " in " + receipt, receipt.contains(t));
        }
        // The receipt number is generated, so it is matched as any run of digits.
        assertTrue(receipt, receipt.matches(".*Número de comprobante\\|[0-9]+\\|.*"));
        // The server's first enrolled entry must hold exactly the values entered in the wizard.
        JSONObject enrolled = bank.user("ana").getJSONArray("enrolled").getJSONObject(0);
        assertEquals("Zalrelia 99887766 Carlos Pérez Cédula de ciudadanía 80123456", enrolled.getString("bank") + " " + enrolled.getString("number") + " "
                + enrolled.getString("alias") + " " + enrolled.getString("documentType") + " " + enrolled.getString("document"));

        // A second enrolment of the same product is refused with an already-enrolled alert, and
        // the server still holds one entry.
        menu.findViewById(R.id.btnUser).performClick();
        next().findViewById(R.id.info_confir_button).performClick();
        assertEquals("El producto 99887766 ya está inscrito.", dialog());
        assertEquals(1, bank.user("ana").getJSONArray("enrolled").length());
    }

    @Test
    public void enrolmentBackAsksOnceSomethingIsChosenAndANewEnrolmentStartsClean() throws Exception {
        ActivityController<? extends Activity> menuC = option(5);
        Activity menu = menuC.get();
        // Once a bank has been chosen, back asks whether to cancel the flow; the positive button
        // finishes the wizard.
        line(menu, 0);
        pick(next(), R.id.listview_banks, 1);
        resume(menuC);
        back(menu);
        assertEquals(menu.getString(R.string.txtCancelFlow), dialog());
        assertFalse(menu.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler run before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());

        // A new enrolment from the same tab starts without the earlier bank, and back with nothing
        // chosen finishes at once with no alert.
        menu = option(tab, 5).get();
        assertFalse(screen(menu).contains("Banco Andino"));
        ShadowAlertDialog.reset();
        back(menu);
        assertTrue(menu.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Ana's transfer of 50.000 to Luis's checking account by its 11 digits, up to its verification. */
    static Activity p2pConfirmation() throws Exception {
        // Entry 0 of the tab is the phone transfer wizard.
        Activity wizard = option(0).get();
        assertTrue(wizard instanceof TransferenciaP2PActivity);
        line(wizard, 0);
        Activity origin = next();
        assertTrue(screen(origin), screen(origin).contains("Cuenta de Ahorros|4021-8837-112|"));
        pick(origin, R.id.listData, 1);
        wizard = next();
        line(wizard, 1);
        Activity types = next();
        ListView list = types.findViewById(R.id.listData);
        // The account type row at position 2, later shown as Corriente, is clicked on its own
        // view.
        list.getAdapter().getView(2, null, list).performClick();
        wizard = next();
        line(wizard, 2);
        Activity number = next();
        // Ten digits are refused as incomplete. Eleven are accepted and later shown grouped 3-6-2,
        // so 66502210907 becomes 665-022109-07.
        assertEquals(number.getString(R.string.txtAccIncompleta), enter(number, "6650221090"));
        assertNull(enter(number, "66502210907"));
        wizard = next();
        line(wizard, 3);
        Activity amount = next();
        // An empty amount is refused; 50000 is accepted and the wizard later shows it as
        // $50.000,00.
        assertEquals(amount.getString(R.string.msgEmptyAmmount), enter(amount, ""));
        assertNull(enter(amount, "50000"));
        wizard = next();
        // The amount appears only after the wizard loads it, so the test waits for it.
        waitFor(wizard, "$50.000,00");
        assertTrue(screen(wizard), screen(wizard).contains("Número: 665-022109-07"));

        // Continue opens the verification screen, which callers check or confirm.
        wizard.findViewById(R.id.btnUser).performClick();
        return next();
    }

    @Test
    public void transfersToAPhoneAccountAndChecksNumberAndAmount() throws Exception {
        Activity confirm = p2pConfirmation();
        assertTrue(confirm instanceof InfoConfirmP2P);
        String rows = screen(confirm);
        // Each label must be followed by its value in the verification rows.
        for (String t : new String[] { confirm.getString(R.string.txtCantTransaction) + "||Producto origen|", "Cuenta de Ahorros|4021-8837-112|", "Producto destino|665-022109-07|", "Tipo de cuenta|Corriente|", "Valor a transferir|$50.000,00|" }) {
            assertTrue(t + " in " + rows, rows.contains(t));
        }
        confirm.findViewById(R.id.info_confir_button).performClick();
        String receipt = screen(next());
        assertTrue(receipt, receipt.matches(".*Valor transferido\\|\\$50.000,00\\|Comprobante:\\|[0-9]+\\|.*"));
        // Balances are read back from the server as strings; the sender's first balance and the
        // receiver's first balance must hold these values after the transfer.
        assertEquals("1200000.50", bank.user("ana").getJSONArray("accounts").getJSONObject(0).getJSONArray("balances").getJSONObject(0).getString("value"));
        assertEquals("895300", bank.user("luis").getJSONArray("accounts").getJSONObject(0).getJSONArray("balances").getJSONObject(0).getString("value"));
    }

    @Test
    public void p2pReceiptIsSentByMailWithItsAmount() throws Exception {
        p2pConfirmation().findViewById(R.id.info_confir_button).performClick();
        // The receipt's mail entry opens the mail form, titled for the phone transfer.
        next().findViewById(R.id.linearComprobante).performClick();
        Activity mail = next();
        assertTrue(screen(mail), screen(mail).contains("Transferir a un celular|"));
        type(mail, R.id.edittextPara, "luis@correo.co");
        mail.findViewById(R.id.buttonEnviar).performClick();
        next();
        JSONObject sent = bank.user("ana").getJSONArray("notifications").getJSONObject(0);
        // The first notification stored for the sender holds the type code, the formatted amount
        // and the JSON array of recipients.
        assertEquals("T_ACC_NO_INSC 50.000,00 [\"luis@correo.co\"]", sent.getString("type") + " " + sent.getString("amount") + " " + sent.getJSONArray("recipients"));
    }
}

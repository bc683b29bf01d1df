/*
 * Drives transfers through the app's screens for the user logged in at setUp. chooseAccounts walks
 * the tab option and the origin and destination pickers, and typeAmount fills the amount step.
 * send accepts the transfer screen, and confirmation and secondPass carry it through the last two
 * screens. Each step clicks a view and takes the screen it opens with next(), so the helpers must
 * run in that order on the screen the previous one returned. Results are checked in the screen
 * text, on the balances screen reached from the same menu, and in the user's record on the
 * BankServer.
 */
package com.zalrelia.mobile;

import static com.zalrelia.mobile.PhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrelia.mobile.ui.InfoConfirmActivity;
import com.zalrelia.mobile.ui.SecondPassActivity;
import com.zalrelia.mobile.ui.TransferenciasTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import bankserver.BankServer;

/** Transfers from the launcher: steps, confirmation, second PIN and receipt, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {
    BankServer bank;
    /**
     * The menu screen returned by the login in setUp; chooseAccounts and balances both start from
     * it, so each flow in a test goes through this one login.
     */
    Activity menu;

    @Before
    public void setUp() throws Exception {
        bank = BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        // The device id is set before the login below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        menu = login("marta", "3579");
    }

    /** Picks the row of the list that shows the text. */
    static void pick(Activity list, String text) {
        // Builds each adapter row without recycling and clicks the first one whose texts contain
        // the given text, through performItemClick so the item listener gets position i. No match
        // fails the test and prints the screen text.
        ListView view = list.findViewById(R.id.listview_movement);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            if (texts(row).contains(text)) {
                view.performItemClick(row, i, i);
                return;
            }
        }
        fail(text + " not in " + screen(list));
    }

    static void step(Activity transfer, int row) {
        ListView steps = transfer.findViewById(R.id.listview_lista_transferir);
        // The row argument counts steps, so the header count is added to reach the adapter
        // position: with one header, step 2 is adapter row 3.
        steps.getAdapter().getView(row + steps.getHeaderViewsCount(), null, steps).performClick();
    }

    /** The tab's option, its origin and destination picked: the transfer screen at the amount step. */
    Activity chooseAccounts(int option, String origin, String destination) throws Exception {
        // Opens the transfers tab from the menu, then clicks the child at index 1 of the chosen
        // option's row.
        menu.findViewById(R.id.button_menu_transferencias).performClick();
        Activity tab = next();
        ListView list = tab.findViewById(R.id.listView_lista_transferencias);
        ((ViewGroup) list.getAdapter().getView(option, null, list)).getChildAt(1).performClick();
        Activity transfer = next();
        // Step 0 opens the origin picker and step 1 the destination picker; each pick returns to a
        // new transfer screen, taken with next() before the following step.
        step(transfer, 0);
        pick(next(), origin);
        transfer = next();
        step(transfer, 1);
        pick(next(), destination);
        return next();
    }

    /** The amount typed in the amount screen of the transfer: the screen. */
    static Activity typeAmount(Activity transfer, String amount) throws Exception {
        // Step 2 opens the amount screen. The screen is returned rather than what accepting it
        // opens, so a refusal dialog can be checked while it stays open.
        step(transfer, 2);
        Activity screen = next();
        type(screen, R.id.edittext_add_money, amount);
        screen.findViewById(R.id.button_add_mount).performClick();
        return screen;
    }

    /** The transfer of the amount sent: what it opens. */
    Activity send(int option, String origin, String destination, String amount) throws Exception {
        typeAmount(chooseAccounts(option, origin, destination), amount);
        Activity transfer = next();
        // The expected value uses German grouping, with dots for thousands and a comma for
        // decimals: 50000 becomes $50.000,00.
        assertTrue(screen(transfer), screen(transfer).contains("Valor|$" + String.format(java.util.Locale.GERMANY, "%,.2f", Double.parseDouble(amount)) + "|"));
        // Returns the accepted transfer screen; confirmation takes the screen it opens, and a
        // refusal shows as a dialog instead.
        transfer.findViewById(R.id.button_btnusuario).performClick();
        return transfer;
    }

    /** Up to the confirmation of a transfer of the amount. */
    Activity confirmation(int option, String origin, String destination, String amount) throws Exception {
        send(option, origin, destination, amount);
        return next();
    }

    Activity secondPass(Activity confirmation, String pin) throws Exception {
        // Accepts the confirmation, types the PIN on the required SecondPassActivity and submits;
        // the pass screen is returned so a refusal can be checked on it.
        confirmation.findViewById(R.id.button_btnusuario).performClick();
        Activity pass = next();
        assertTrue(pass instanceof SecondPassActivity);
        type(pass, R.id.editext_secondpass_clave, pin);
        pass.findViewById(R.id.button_btnusuario).performClick();
        return pass;
    }

    String balances() throws Exception {
        menu.findViewById(R.id.button_menu_saldos).performClick();
        Activity saldos = next();
        // Polls up to 250 times, 20 ms apart with the main looper idled, until the list adapter is
        // set, about five seconds at most. The text is read even if the list never fills, so a
        // failing assertion shows the empty screen.
        for (int i = 0; i < 250 && ((AdapterView<?>) saldos.findViewById(R.id.listView_lista_cuentas)).getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen(saldos);
    }

    static JSONArray movements(BankServer bank, int account) throws Exception {
        // Reads account index 0 or 1 of the user's record on the server, in the order the record
        // stores them.
        return bank.user("marta").getJSONArray("accounts").getJSONObject(account).getJSONArray("movements");
    }

    static String balance(BankServer bank, int account) throws Exception {
        // The value of the first balance entry as the server stores it, a plain decimal string
        // such as 2000000.00.
        return bank.user("marta").getJSONArray("accounts").getJSONObject(account).getJSONArray("balances").getJSONObject(0).getString("value");
    }

    @Test
    public void sameBankTransferShowsReceiptAndMovesTheMoney() throws Exception {
        Activity confirm = confirmation(TransferenciasTabActivity.tabSameBank, "3101-4400-215", "3101-4400-870", "50000");
        assertTrue(confirm instanceof InfoConfirmActivity);
        String s = screen(confirm);
        assertTrue(s, s.contains("Transferir a cuentas Zalrelia|Verifique la información|Transacción sin costo|Producto origen|Cuenta de Ahorros|3101-4400-215|"
                + "Producto destino|Cuenta Corriente|3101-4400-870|Valor:|$50.000,00|Aceptar|"));

        secondPass(confirm, "9753");
        Activity receipt = next();
        s = screen(receipt);
        assertTrue(s, s.contains("Operación realizada|Transacción sin costo|Producto origen|Cuenta de Ahorros|3101-4400-215|"));
        // The first receipt number in this test is 700001, and date and time follow it in the same
        // form as the security receipts.
        assertTrue(s, s.matches("(?s).*Número de comprobante\\|700001\\|Fecha\\|\\d{4}/\\d\\d/\\d\\d\\|Hora\\|\\d\\d:\\d\\d:\\d\\d\\|.*"));
        // On the receipt the main button is disabled, and another transfer returns to the origin
        // step.
        assertFalse(receipt.findViewById(R.id.button_btnusuario).isEnabled());
        assertTrue(s, s.contains("Enviar comprobante|Otra transferencia|"));
        receipt.findViewById(R.id.button_otra).performClick();
        assertTrue(screen(next()).contains("Elija el producto origen"));

        s = balances();
        // Origin 2.000.000,00 less 50.000,00 gives 1.950.000,00, and destination 150.000,00 plus
        // 50.000,00 gives 200.000,00.
        assertTrue(s, s.contains("Cuenta de Ahorros|i|3101-4400-215|$1.950.000,00|") && s.contains("|3101-4400-870|$200.000,00|"));
        // Movements are stored as signed amounts: negative on the origin and positive on the
        // destination.
        assertEquals("-50000", movements(bank, 0).getJSONObject(0).getString("amount"));
        assertEquals("50000", movements(bank, 1).getJSONObject(0).getString("amount"));
    }

    @Test
    public void otherBankAndFundTransfersDebitTheOrigin() throws Exception {
        Activity confirm = confirmation(TransferenciasTabActivity.tabOtros, "3101-4400-215", "9001-5566-12", "100000");
        // A transfer to another bank costs 7.500,00, so the origin drops by 107.500,00, from
        // 2000000.00 to 1892500.00.
        assertTrue(screen(confirm), screen(confirm).contains("Costo|$7.500,00|"));
        secondPass(confirm, "9753");
        assertTrue(next() instanceof InfoConfirmActivity);
        assertEquals("1892500.00", balance(bank, 0));

        // The fund is picked by the code its destination row shows.
        confirm = confirmation(TransferenciasTabActivity.tabInversion, "3101-4400-215", "002", "100000");
        assertTrue(screen(confirm), screen(confirm).contains("Producto destino|Encargo 002|002|"));
        secondPass(confirm, "9753");
        assertTrue(next() instanceof InfoConfirmActivity);
        String s = balances();
        // A further 100.000,00 leaves 1.792.500,00, so the fund transfer took no cost from the
        // origin.
        assertTrue(s, s.contains("|3101-4400-215|$1.792.500,00|") && s.contains("Cartera Ahorro Futuro|i|CAF02|$900.000,00"));
        // The new fund movement sits at index 1 of the fund account's movements, with the amount
        // sent and the unit value it was taken at.
        JSONObject movement = bank.user("marta").getJSONArray("funds").getJSONObject(0).getJSONArray("accounts").getJSONObject(0)
                .getJSONArray("movements").getJSONObject(1);
        assertEquals("100000", movement.getString("amount"));
        assertEquals("16000.00", movement.getString("unitValue"));
    }

    @Test
    public void wrongSecondPinAmountAboveBalanceAndEmptyAmountAreRefused() throws Exception {
        // 1111 is not the second PIN, so the dialog appears and the pass screen stays open.
        Activity pass = secondPass(confirmation(TransferenciasTabActivity.tabSameBank, "3101-4400-215", "3101-4400-870", "50000"), "1111");
        assertEquals("La segunda clave no es correcta. Verifíquela e intente de nuevo.", dialog());
        assertFalse(pass.isFinishing());

        // The destination account holds 150.000,00, so 150001 is one over its balance and is
        // refused before any confirmation opens.
        send(TransferenciasTabActivity.tabSameBank, "3101-4400-870", "3101-4400-215", "150001");
        assertEquals("El valor supera el saldo disponible del producto origen.", dialog());
        ShadowAlertDialog.reset();

        // An empty amount is refused on the amount screen itself.
        Activity amount = typeAmount(chooseAccounts(TransferenciasTabActivity.tabSameBank, "3101-4400-215", "3101-4400-870"), "");
        assertEquals("Ingrese el valor de la transferencia.", dialog());
        assertFalse(amount.isFinishing());
        // None of the three attempts changed either balance, and the origin account has no
        // movements list at all.
        assertEquals("2000000.00", balance(bank, 0));
        assertEquals("150000.00", balance(bank, 1));
        assertFalse(bank.user("marta").getJSONArray("accounts").getJSONObject(0).has("movements"));
    }

    @Test
    public void receiptIsSentByMail() throws Exception {
        secondPass(confirmation(TransferenciasTabActivity.tabSameBank, "3101-4400-215", "3101-4400-870", "50000"), "9753");
        next().findViewById(R.id.button_enviar).performClick();
        Activity mail = next();
        assertTrue(screen(mail), screen(mail).contains("Transferir a cuentas Zalrelia|"));
        // A recipient list with malformed addresses is refused with the infoEmail text.
        type(mail, R.id.edittextPara, "pedro@, @correo.co");
        mail.findViewById(R.id.buttonEnviar).performClick();
        assertEquals(mail.getString(R.string.infoEmail), dialog());
        ShadowAlertDialog.reset();

        // Three valid addresses separated by commas without spaces are shown back joined by comma
        // and space, and are stored as a three-item array in the same order.
        type(mail, R.id.edittextPara, "ana@correo.co,pedro@correo.co,luz@mi-correo.com.co");
        type(mail, R.id.edittextComentario, "Pago del arriendo");
        mail.findViewById(R.id.buttonEnviar).performClick();
        String s = screen(next());
        assertTrue(s, s.contains("Transferir a cuentas Zalrelia|Salir|Comprobante enviado|El comprobante 700001 fue enviado.|ana@correo.co, pedro@correo.co, luz@mi-correo.com.co|"));
        // The sent receipt is the first entry of the user's notifications on the server, with the
        // subject and the typed comment.
        JSONObject sent = bank.user("marta").getJSONArray("notifications").getJSONObject(0);
        assertEquals("[\"ana@correo.co\",\"pedro@correo.co\",\"luz@mi-correo.com.co\"]", sent.getJSONArray("recipients").toString());
        assertEquals("Comprobante de su transacción en Zalrelia Móvil", sent.getString("subject"));
        assertEquals("Pago del arriendo", sent.getString("comment"));
    }
}

/*
 * Drives the security menu end to end in Robolectric. Each test logs in through the PhoneTest
 * helpers and opens one option of the security list. It then walks that option's screens by
 * clicking views and reading the screen text. Finally it checks both the receipt and the user's
 * record held by the BankServer started in setUp. option reaches the chosen screen, row builds a
 * list row to click, and authorise clears the confirmation and second-PIN screens; chequeAccount
 * and cheques add the extra steps a cheque stop needs.
 */
package com.zalrelia.mobile;

import static com.zalrelia.mobile.PhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrelia.mobile.ui.AccountsActivity;
import com.zalrelia.mobile.ui.BloqueoActivity;
import com.zalrelia.mobile.ui.ChequesActivity;
import com.zalrelia.mobile.ui.InfoConfirmActivity;
import com.zalrelia.mobile.ui.SecondPassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import bankserver.BankServer;

/** The Seguridad tab from the launcher: card block, key blocks and cheque stops, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SeguridadTest {
    /**
     * Matches screen text holding a receipt block anywhere in it: a six-digit receipt number, a
     * date as yyyy/MM/dd and a time as HH:mm:ss, each field ended by |. (?s) lets .* cross line
     * breaks, so text before and after the block does not stop the match.
     */
    static final String RECEIPT = "(?s).*Número de comprobante\\|\\d{6}\\|Fecha\\|\\d{4}/\\d\\d/\\d\\d\\|Hora\\|\\d\\d:\\d\\d:\\d\\d\\|.*";
    /**
     * Started in setUp at the URL the app reads from its bank_url resource; the tests read user
     * records from it to check what each operation changed on the server side.
     */
    BankServer bank;

    @Before
    public void setUp() throws Exception {
        bank = BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        // A fixed device id is written before any login; a test that needs another device calls
        // device again before option.
        device("a1b2c3d4e5f60789");
    }

    /**
     * Overwrites Settings.Secure.ANDROID_ID of the test application; it is called before option so
     * the id is in place when that login runs.
     */
    static void device(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Logs in and opens option i of the Seguridad tab. */
    static Activity option(String user, String pin, int i) throws Exception {
        // Clicks the security button on the menu that login returns and takes the security tab
        // with next(). Row i is then built from the adapter, and its child at index 1 is clicked
        // rather than the row itself.
        login(user, pin).findViewById(R.id.button_menu_seguridad).performClick();
        ListView list = next().findViewById(R.id.listView_lista_seguridad);
        ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1).performClick();
        return next();
    }

    /**
     * Builds row i from the adapter with no recycled view, so the returned view is not attached to
     * the ListView; clicking it runs only the listeners the adapter set on that view.
     */
    static View row(Activity a, int list, int i) {
        ListView view = a.findViewById(list);
        return view.getAdapter().getView(i, null, view);
    }

    /** Accepts the verification and types the second PIN. */
    static Activity authorise(Activity confirmation, String pin) throws Exception {
        // Accepts the confirmation and requires the next screen to be SecondPassActivity, where
        // the PIN is typed and submitted. The pass screen is returned so a caller can check a
        // refusal dialog or that the screen stays open; a success is read with next().
        confirmation.findViewById(R.id.button_btnusuario).performClick();
        Activity pass = next();
        assertTrue(pass instanceof SecondPassActivity);
        type(pass, R.id.editext_secondpass_clave, pin);
        pass.findViewById(R.id.button_btnusuario).performClick();
        return pass;
    }

    @Test
    public void cardBlockIsVerifiedAuthorisedAndNotOfferedAgain() throws Exception {
        Activity block = option("sofia", "8642", 0);
        assertTrue(screen(block), screen(block).contains("Bloqueo de tarjeta|Tarjeta a bloquear|Elija la tarjeta|Verificación|"));
        // Accept stays disabled while no card is chosen.
        assertFalse(block.findViewById(R.id.button_btnusuario).isEnabled());
        row(block, R.id.listview_lista_transferir, 0).performClick();
        Activity cards = next();
        assertTrue(cards instanceof AccountsActivity);
        assertTrue(screen(cards), screen(cards).contains("Elija la tarjeta|Tarjeta Débito Clásica|Gastos|Tarjeta de Crédito Oro|Viajes|"));
        // Row index 2 of the card list is the card that the block screen then shows as the one to
        // block; picking it finishes the list and returns to a new block screen.
        row(cards, R.id.listview_movement, 2).performClick();
        assertTrue(cards.isFinishing());
        block = next();
        assertTrue(screen(block), screen(block).contains("Tarjeta a bloquear|5412-8800-1234 Viajes|"));

        block.findViewById(R.id.button_btnusuario).performClick();
        Activity confirm = next();
        assertTrue(screen(confirm), screen(confirm).contains("Bloqueo de tarjeta|Verifique la información|Tarjeta a bloquear:|5412-8800-1234|Viajes|"));
        authorise(confirm, "2580");
        Activity receipt = next();
        String s = screen(receipt);
        assertTrue(s, s.contains("Operación realizada|Tarjeta a bloquear:|5412-8800-1234|Viajes|") && s.matches(RECEIPT));
        // The picked card is index 1 of the user's cards on the server, and its status must now
        // read BLOQUEADA.
        assertEquals("BLOQUEADA", bank.user("sofia").getJSONArray("cards").getJSONObject(1).getString("status"));

        // Another operation opens a new block screen whose card list no longer offers the blocked
        // card but still offers the debit card.
        receipt.findViewById(R.id.button_otra).performClick();
        block = next();
        assertTrue(block instanceof BloqueoActivity);
        row(block, R.id.listview_lista_transferir, 0).performClick();
        s = screen(next());
        assertTrue(s, s.contains("Tarjeta Débito Clásica|Gastos|") && !s.contains("Viajes"));
    }

    @Test
    public void withNoCardToBlockTheListSaysSo() throws Exception {
        // A different device id, set before the login of a user for whom the card list must report
        // nothing to block.
        device("tableta-luis-0001");
        Activity block = option("luis", "1357", 0);
        row(block, R.id.listview_lista_transferir, 0).performClick();
        Activity cards = next();
        assertEquals("No tiene tarjetas para bloquear.", dialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the dialog click before the check that the cards
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cards.isFinishing());
    }

    /** Picks the checking account of the cheque stop. */
    static Activity chequeAccount(Activity cheques) throws Exception {
        // Row 0 opens the account picker, which must list the checking account and not the other
        // account. Row 1 is then clicked through performItemClick so the list's item listener
        // runs, unlike the direct view clicks used elsewhere.
        row(cheques, R.id.listview_lista_transferir, 0).performClick();
        Activity accounts = next();
        String s = screen(accounts);
        assertTrue(s, s.contains("Cuenta Corriente|3310-4452-018|") && !s.contains("4021-9911-305"));
        ListView list = accounts.findViewById(R.id.listview_movement);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        cheques = next();
        assertTrue(screen(cheques), screen(cheques).contains("Cuenta corriente|Cuenta Corriente 3310-4452-018|"));
        return cheques;
    }

    /** Types a single cheque (to null) or a range and accepts; answers the input screen. */
    static Activity cheques(Activity cheques, String from, String to) throws Exception {
        // Row 1 holds both choices: linear_cheques2 opens the single-cheque input when to is null,
        // and linear_cheques3 opens the range input.
        row(cheques, R.id.listview_lista_transferir, 1).findViewById(to == null ? R.id.linear_cheques2 : R.id.linear_cheques3).performClick();
        Activity input = next();
        type(input, R.id.edittext_desde, from);
        // The last field is typed only for a range, so a single cheque leaves it untouched.
        if (to != null) {
            type(input, R.id.edittext_hasta, to);
        }
        input.findViewById(R.id.button_generic_acept).performClick();
        // Returns the input screen itself, not what it opens, so a test can read a refusal dialog
        // and retype on the same screen.
        return input;
    }

    @Test
    public void singleChequeIsStoppedAndAStoppedOneRefused() throws Exception {
        // Option 3 of the security list is the cheque stop.
        Activity cheques = chequeAccount(option("sofia", "8642", 3));
        cheques(cheques, "", null);
        assertEquals("Ingrese el número del cheque.", dialog());
        // Clears the dialog just read so the next dialog() call sees the one shown after it.
        ShadowAlertDialog.reset();
        cheques(cheques, "101", null);
        cheques = next();
        assertTrue(screen(cheques), screen(cheques).contains("Cheque número: 101|"));
        cheques.findViewById(R.id.info_confir_button).performClick();
        Activity confirm = next();
        assertTrue(screen(confirm), screen(confirm).contains("Contraorden de cheques|Verifique la información|Cuenta:|Cuenta de la casa|3310-4452-018|Un cheque|Número:|101|"));
        authorise(confirm, "2580");
        Activity receipt = next();
        String s = screen(receipt);
        assertTrue(s, s.contains("Operación realizada|Cuenta:|Cuenta de la casa|3310-4452-018|Un cheque|Número:|101|") && s.matches(RECEIPT));
        // Account 0 already held 120 as stopped, so 101 is appended after it: [120,101].
        assertEquals("[120,101]", bank.user("sofia").getJSONArray("accounts").getJSONObject(0).getJSONArray("stopped").toString());

        receipt.findViewById(R.id.button_otra).performClick();
        // Stopping 120 again passes the input and the confirmation and is refused only after the
        // second PIN, with the pass screen left open.
        cheques(chequeAccount(next()), "120", null);
        next().findViewById(R.id.info_confir_button).performClick();
        Activity pass = authorise(next(), "2580");
        assertEquals("El cheque 120 ya tiene contraorden.", dialog());
        assertFalse(pass.isFinishing());
    }

    @Test
    public void rangeIsStoppedAfterItsAlerts() throws Exception {
        Activity cheques = chequeAccount(option("sofia", "8642", 3));
        // 115 to 110 is refused because the first number must be lower than the last.
        Activity input = cheques(cheques, "115", "110");
        assertEquals("El primer número del rango debe ser menor que el último.", dialog());
        ShadowAlertDialog.reset();
        // Clearing the last field on the same screen gives the other message, for a range with a
        // missing end.
        type(input, R.id.edittext_hasta, "");
        input.findViewById(R.id.button_generic_acept).performClick();
        assertEquals("Ingrese el primer y el último número del rango.", dialog());
        type(input, R.id.edittext_desde, "110");
        type(input, R.id.edittext_hasta, "115");
        input.findViewById(R.id.button_generic_acept).performClick();
        cheques = next();
        assertTrue(cheques instanceof ChequesActivity);
        assertTrue(screen(cheques), screen(cheques).contains("Cheques desde 110 hasta 115|"));
        cheques.findViewById(R.id.info_confir_button).performClick();
        authorise(next(), "2580");
        String s = screen(next());
        assertTrue(s, s.contains("Rango de cheques|Desde:|110|Hasta:|115|") && s.matches(RECEIPT));
        // After 120 come the six numbers 110 through 115 in order, so both ends of the range are
        // stopped.
        assertEquals("[120,110,111,112,113,114,115]", bank.user("sofia").getJSONArray("accounts").getJSONObject(0).getJSONArray("stopped").toString());
    }

    @Test
    public void keyBlocksGiveReceiptsAndThenTheLoginIsRefused() throws Exception {
        // Each entry holds login, PIN and the text expected on the receipt; p is both the option
        // index in the security list and one more than the entry index.
        String[][] blocks = { { "sofia", "8642", "Bloqueo de clave|Su clave quedó bloqueada.|" },
                { "ana", "2468", "Bloqueo de tarjeta y clave|Las claves de sus tarjetas quedaron bloqueadas.|" } };
        for (int p = 1; p <= 2; p++) {
            String[] u = blocks[p - 1];
            Activity block = option(u[0], u[1], p);
            block.findViewById(R.id.button_btnusuario).performClick();
            Activity receipt = next();
            String s = screen(receipt);
            assertTrue(s, s.contains(u[2]) && s.matches(RECEIPT));
            // After a key block the receipt offers no other operation.
            assertFalse(receipt.findViewById(R.id.button_otra).getVisibility() == View.VISIBLE);
            // Logging in again with the same PIN is now refused with the blocked-key message.
            Activity pass = enterUser(u[0]);
            type(pass, R.id.edittext_pass_clave, u[1]);
            pass.findViewById(R.id.button_pass_ingresar).performClick();
            assertEquals("Su clave está bloqueada. Comuníquese con la línea de atención para desbloquearla.", dialog());
        }
    }
}

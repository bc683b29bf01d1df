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
import com.zalrelia.mobile.ui.TransferirActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;
import unnamed.NavigationHelper;

/** Transfers from the launcher: steps, confirmation, second PIN and receipt, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {
    BankServer bank;
    Activity menu;

    @Before
    public void setUp() throws Exception {
        bank = BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        menu = login("marta", "3579");
    }

    /** Picks the row of the list that shows the text. */
    static void pick(Activity list, String text) {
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
        steps.getAdapter().getView(row, null, steps).performClick();
    }

    /** The tab's option, its origin and destination picked: the transfer screen at the amount step. */
    Activity chooseAccounts(int option, String origin, String destination) throws Exception {
        menu.findViewById(R.id.button_menu_transferencias).performClick();
        Activity tab = next();
        ListView list = tab.findViewById(R.id.listView_lista_transferencias);
        ((ViewGroup) list.getAdapter().getView(option, null, list)).getChildAt(1).performClick();
        Activity transfer = next();
        step(transfer, 0);
        pick(next(), origin);
        transfer = next();
        step(transfer, 1);
        pick(next(), destination);
        return next();
    }

    /** Up to the confirmation of a transfer of the amount. */
    Activity confirmation(int option, String origin, String destination, String amount) throws Exception {
        chooseAccounts(option, origin, destination);
        TransferirActivity.amount = amount;
        NavigationHelper.currentStep = 4;
        Activity transfer = Robolectric.buildActivity(TransferirActivity.class).setup().get();
        transfer.findViewById(R.id.button_btnusuario).performClick();
        return next();
    }

    Activity secondPass(Activity confirmation, String pin) throws Exception {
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
        for (int i = 0; i < 250 && ((AdapterView<?>) saldos.findViewById(R.id.listView_lista_cuentas)).getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen(saldos);
    }

    static JSONArray movements(BankServer bank, int account) throws Exception {
        return bank.user("marta").getJSONArray("accounts").getJSONObject(account).getJSONArray("movements");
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
        assertTrue(s, s.matches("(?s).*Número de comprobante\\|700001\\|Fecha\\|\\d{4}/\\d\\d/\\d\\d\\|Hora\\|\\d\\d:\\d\\d:\\d\\d\\|.*"));
        assertFalse(receipt.findViewById(R.id.button_btnusuario).isEnabled());
        assertTrue(s, s.contains("Enviar comprobante|Otra transferencia|"));

        s = balances();
        assertTrue(s, s.contains("Cuenta de Ahorros|i|3101-4400-215|$1.950.000,00|") && s.contains("|3101-4400-870|$200.000,00|"));
        assertEquals("-50000", movements(bank, 0).getJSONObject(0).getString("amount"));
        assertEquals("50000", movements(bank, 1).getJSONObject(0).getString("amount"));
    }

    @Test
    public void wrongSecondPinIsRefusedAndNothingMoves() throws Exception {
        Activity pass = secondPass(confirmation(TransferenciasTabActivity.tabSameBank, "3101-4400-215", "3101-4400-870", "50000"), "1111");
        assertEquals("La segunda clave no es correcta. Verifíquela e intente de nuevo.", dialog());
        assertFalse(pass.isFinishing());
        assertEquals("2000000.00", bank.user("marta").getJSONArray("accounts").getJSONObject(0).getJSONArray("balances").getJSONObject(0).getString("value"));
        assertFalse(bank.user("marta").getJSONArray("accounts").getJSONObject(0).has("movements"));
    }
}

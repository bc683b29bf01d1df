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
import com.zalrelia.mobile.ui.ChequesInputActivity;
import com.zalrelia.mobile.ui.InfoConfirmActivity;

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
    BankServer bank;

    @Before
    public void setUp() throws Exception {
        bank = BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
    }

    /** Logs in and opens option i of the Seguridad tab. */
    static Activity option(String user, String pin, int i) throws Exception {
        login(user, pin).findViewById(R.id.button_menu_seguridad).performClick();
        ListView list = next().findViewById(R.id.listView_lista_seguridad);
        ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1).performClick();
        return next();
    }

    static View row(Activity a, int id, int i) {
        ListView list = a.findViewById(id);
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void cardIsPickedAndVerified() throws Exception {
        Activity block = option("marta", "8642", 0);
        assertTrue(screen(block), screen(block).contains("Bloqueo de tarjeta|Tarjeta a bloquear|Elija la tarjeta|Verificación|"));
        assertFalse(block.findViewById(R.id.button_btnusuario).isEnabled());
        row(block, R.id.listview_lista_transferir, 0).performClick();
        Activity cards = next();
        assertTrue(cards instanceof AccountsActivity);
        assertTrue(screen(cards), screen(cards).contains("Elija la tarjeta|Tarjeta Débito Clásica|Gastos|Tarjeta de Crédito Oro|Viajes|"));
        row(cards, R.id.listview_movement, 2).performClick();
        assertTrue(cards.isFinishing());
        Activity picked = next();
        assertTrue(picked instanceof BloqueoActivity);
        assertTrue(screen(picked), screen(picked).contains("Tarjeta a bloquear|5412-8800-1234 Viajes|"));
        picked.findViewById(R.id.button_btnusuario).performClick();
        assertTrue(next() instanceof InfoConfirmActivity);
        assertArrayEquals(new String[] { "5412-8800-1234", "Viajes" }, InfoConfirmActivity.confirmRows[2]);
    }

    @Test
    public void withNoCardToBlockTheListSaysSo() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "tableta-luis-0001");
        Activity block = option("luis", "1357", 0);
        row(block, R.id.listview_lista_transferir, 0).performClick();
        Activity cards = next();
        assertEquals("No tiene tarjetas para bloquear.", dialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cards.isFinishing());
    }

    @Test
    public void keyBlocksGiveReceiptsAndRefuseTheLogin() throws Exception {
        for (int position = 2; position >= 1; position--) {
            Activity block = option("marta", "8642", position);
            assertTrue(screen(block), screen(block).contains(position == 1 ? "Bloqueo de clave|" : "Bloqueo de tarjeta y clave|"));
            block.findViewById(R.id.button_btnusuario).performClick();
            assertTrue(next() instanceof InfoConfirmActivity);
            String[][] rows = InfoConfirmActivity.confirmRows;
            assertEquals(position == 1 ? "Su clave quedó bloqueada." : "Las claves de sus tarjetas quedaron bloqueadas.", rows[0][0]);
            assertEquals("Número de comprobante", rows[1][0]);
            assertTrue(rows[2][0].matches("\\d{6}"));
            assertTrue(rows[3][1].matches("\\d{4}/\\d\\d/\\d\\d") && rows[4][1].matches("\\d\\d:\\d\\d:\\d\\d"));
            if (position == 2) {
                assertTrue(bank.user("marta").has("keyBlock"));
                bank.user("marta").remove("keyBlock");
            }
        }
        Activity pass = enterUser("marta");
        type(pass, R.id.edittext_pass_clave, "8642");
        pass.findViewById(R.id.button_pass_ingresar).performClick();
        assertEquals("Su clave está bloqueada. Comuníquese con la línea de atención para desbloquearla.", dialog());
    }

    @Test
    public void singleChequeAndRangeReachTheConfirmation() throws Exception {
        Activity cheques = option("marta", "8642", 3);
        assertTrue(screen(cheques), screen(cheques).contains("Contraorden de cheques|Cuenta corriente|Elija la cuenta corriente|"));
        row(cheques, R.id.listview_lista_transferir, 0).findViewById(R.id.linear_normalpstep).performClick();
        Activity accounts = next();
        String s = screen(accounts);
        assertTrue(s, s.contains("Cuenta Corriente|3310-4452-018|") && !s.contains("4021-9911-305"));
        ListView list = accounts.findViewById(R.id.listview_movement);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        cheques = next();
        assertTrue(screen(cheques), screen(cheques).contains("Cuenta Corriente 3310-4452-018|"));

        row(cheques, R.id.listview_lista_transferir, 1).findViewById(R.id.linear_cheques3).performClick();
        Activity input = next();
        assertTrue(input instanceof ChequesInputActivity);
        type(input, R.id.edittext_desde, "110");
        type(input, R.id.edittext_hasta, "110");
        input.findViewById(R.id.button_generic_acept).performClick();
        assertEquals("El primer número del rango debe ser menor que el último.", dialog());
        type(input, R.id.edittext_hasta, "");
        input.findViewById(R.id.button_generic_acept).performClick();
        assertEquals("Ingrese el primer y el último número del rango.", dialog());
        type(input, R.id.edittext_hasta, "115");
        input.findViewById(R.id.button_generic_acept).performClick();
        cheques = next();
        assertTrue(screen(cheques), screen(cheques).contains("Cheques desde 110 hasta 115|"));
        cheques.findViewById(R.id.info_confir_button).performClick();
        assertTrue(next() instanceof InfoConfirmActivity);
        assertArrayEquals(new String[] { "Hasta:", "115" }, InfoConfirmActivity.rows[5]);
    }
}

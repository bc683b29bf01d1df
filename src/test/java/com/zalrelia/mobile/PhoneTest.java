/*
 * Helpers and tests for login, balances and the menu tabs, driven from the launcher through
 * Robolectric. next() and dialog() poll the main looper while requests run, and return the next
 * started screen or the message of the newest dialog. texts() and screen() turn a view tree into
 * one '|'-separated string that the tests match. The helpers chain as enterUser → login → next,
 * and PagosTest reuses them by static import.
 */
package com.zalrelia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.ui.CuentasTabActivity;
import com.zalrelia.mobile.ui.LoginPassActivity;
import com.zalrelia.mobile.ui.PagosTabMenuActivity;
import com.zalrelia.mobile.ui.QuestionsActivity;
import com.zalrelia.mobile.ui.ResetQuestion;
import com.zalrelia.mobile.ui.SeguridadTabActivity;
import com.zalrelia.mobile.ui.TransferenciasTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import bankserver.BankServer;
import unnamed.Formatter;
import unnamed.HomeActivity;
import unnamed.MainMenuActivity;

/** The phone's login, balances and menu, from the launcher, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    BankServer bank;

    @Before
    public void setUp() throws Exception {
        // Started before every test so each test reads and changes the server's data through
        // bank.user(...).
        bank = BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        demosSeen();
    }

    /** The demos of the home and of the menu were seen and left (their flags off). */
    static void demosSeen() {
        // Both flags are set false so the home and menu demos do not show and get in the way of
        // the screens under test.
        Formatter.getInstance(RuntimeEnvironment.getApplication()).putBoolean("activeDemo", false);
        Formatter.getInstance(RuntimeEnvironment.getApplication()).putBoolean("activeDemoGen", false);
    }

    /** Runs the main looper until the screen starts another one, and launches it. */
    static Activity next() throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s. Each round idles the looper first, so callbacks
        // from server answers can run and start the next screen.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                // The started intent is only recorded, so the activity it names is built here with
                // that intent, making its extras visible to the new screen.
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    /** Waits for the server's answer to show in a dialog, and returns its text. */
    static String dialog() throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Progress dialogs shown while a request runs are skipped; only a dialog with a
            // message counts, and the newest one wins.
            if (d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
                return shadowOf(d).getMessage().toString();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Depth-first over the view tree; each visible TextView, including buttons and edit fields,
     * adds its text followed by '|'.
     */
    static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) s.append(((TextView) v).getText()).append('|');
        // An adapter view is read from its adapter, one fresh row per item, so rows that are not
        // laid out are still included.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(texts(list.getAdapter().getView(i, null, list)));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static String screen(Activity a) {
        // Starts at the decor view so the window's title and all content are included.
        return texts(a.getWindow().getDecorView());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Activity enterUser(String user) throws Exception {
        // Clears dialogs left by earlier steps so dialog() cannot return a stale message.
        ShadowAlertDialog.reset();
        // Set again here because enterUser can run after setUp in the same test, as in PagosTest
        // and camiloProducts.
        demosSeen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        type(home, R.id.edittext_usuario, user);
        home.findViewById(R.id.button_btnusuario).performClick();
        // The PIN screen started by the user-name button.
        return next();
    }

    static Activity login(String user, String pin) throws Exception {
        Activity pass = enterUser(user);
        type(pass, R.id.edittext_pass_clave, pin);
        pass.findViewById(R.id.button_pass_ingresar).performClick();
        // The screen after the PIN depends on the user and the device: the main menu or the
        // security questions.
        return next();
    }

    static void back(Activity a) {
        // Sends the back key to the screen's own handler, which these tabs answer with a
        // close-session dialog.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void launcherShowsHomeAndRefusesEmptyUser() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(screen(home).contains("Bienvenido a Zalrelia"));
        home.findViewById(R.id.button_btnusuario).performClick();
        // An empty user is refused with the app's error_A001 text, and no screen is started.
        assertEquals(home.getString(R.string.error_A001), dialog());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void knownUserOnKnownDeviceSeesBalances() throws Exception {
        // The device id the server knows for this user; with it, the PIN leads straight to the
        // menu.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        Activity pass = enterUser("ana");
        assertTrue(pass instanceof LoginPassActivity);
        // The PIN screen shows a phrase the server keeps for this user.
        assertTrue(screen(pass).contains("El café de la abuela"));
        type(pass, R.id.edittext_pass_clave, "2468");
        pass.findViewById(R.id.button_pass_ingresar).performClick();
        Activity menu = next();
        assertTrue(menu instanceof MainMenuActivity);
        menu.findViewById(R.id.button_menu_saldos).performClick();
        Activity saldos = next();
        // The balances list fills when the server answers; polls until an adapter is set.
        for (int i = 0; i < 250 && ((AdapterView<?>) saldos.findViewById(R.id.listView_lista_cuentas)).getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String s = screen(saldos);
        // Each item joins the product name, the "i" info button, the number and the balance. The
        // card shows two currencies on one line, separated by a newline.
        for (String t : new String[] { "Ana María Restrepo", "Cuenta de Ahorros|i|4021-8837-112|$1.250.000,50", "Mi tarjeta|i|5412-7500-0093|$3.800.000,00\nUS$950,00",
                "Crédito de Vivienda|i|7730-0001-458|$1.870.000,00|", "Cartera Renta Fija Plus|i|CRF01|$5.300.000,00" }) {
            assertTrue(t + " in " + s, s.contains(t));
        }
    }

    @Test
    public void wrongPinIsRefusedAndCanBeTypedAgain() throws Exception {
        LoginPassActivity pass = (LoginPassActivity) enterUser("ana");
        type(pass, R.id.edittext_pass_clave, "1111");
        pass.loginButton.performClick();
        // The button is disabled while the PIN is being checked and enabled again after the error,
        // with the field cleared for a new try.
        assertFalse(pass.loginButton.isEnabled());
        assertEquals("La clave no es correcta. Verifíquela e intente de nuevo.", dialog());
        assertTrue(pass.loginButton.isEnabled());
        assertEquals("", pass.passwordInput.getText().toString());
        assertFalse(pass.isFinishing());
    }

    @Test
    public void unknownDeviceAnswersQuestionsAndCanAskReset() throws Exception {
        // This user's login leads to the security questions instead of the menu.
        Activity questions = login("luis", "1357");
        assertTrue(questions instanceof QuestionsActivity);
        assertTrue(screen(questions).contains("¿Cuál es el nombre de su colegio?|"));
        type(questions, R.id.etxtQuestion1, "San José");
        type(questions, R.id.etxtQuestion2, "Sancocho");
        questions.findViewById(R.id.btnAnswer).performClick();
        assertEquals("Las respuestas no son correctas.", dialog());

        questions.findViewById(R.id.btnSalir).performClick();
        Activity reset = next();
        assertTrue(reset instanceof ResetQuestion);
        // Clears the wrong-answers dialog so dialog() waits for the reset answer.
        ShadowAlertDialog.reset();
        reset.findViewById(R.id.button_btnusuario).performClick();
        assertTrue(dialog().startsWith("Su solicitud de reinicio"));
        // The reset request is stored on the server as a flag on the user.
        assertTrue(bank.user("luis").optBoolean("resetRequested"));

        // The questions screen is still alive; an answer with spaces around it is expected to be
        // accepted.
        type(questions, R.id.etxtQuestion2, " ajiaco ");
        questions.findViewById(R.id.btnAnswer).performClick();
        assertTrue(next() instanceof MainMenuActivity);
    }

    @Test
    public void singleSecurityQuestionIsReportedNotACrash() throws Exception {
        // Removes the second question from the server data before login, so the screen gets only
        // one.
        bank.user("luis").getJSONArray("questions").remove(1);
        Activity questions = login("luis", "1357");
        assertTrue(questions instanceof QuestionsActivity);
        // The screen must report the missing question in a dialog rather than fail.
        assertEquals("No se pudieron cargar las preguntas de seguridad.", dialog());
    }

    @Test
    public void tabsShowTheirOptionsAndLeavingClosesTheSession() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        Activity menu = login("ana", "2468");
        int[] buttons = { R.id.button_menu_saldos, R.id.button_menu_transferencias, R.id.button_menu_pagos, R.id.button_menu_seguridad };
        String[] options = { "Cuenta de Ahorros", "i|Transferir a un celular (P2P)|i|Transferir con código QR|i|Transferir a cuentas Zalrelia|i|Transferir a carteras colectivas|i|Transferir a otros bancos|i|Inscribir productos",
                "i|Pagar productos|i|Pagar facturas|i|Pagar tarjeta de otra persona", "i|Bloquear tarjeta|i|Bloquear clave|i|Bloquear tarjeta y clave|i|Contraorden de cheques" };
        Class<?>[] tabs = { CuentasTabActivity.class, TransferenciasTabActivity.class, PagosTabMenuActivity.class, SeguridadTabActivity.class };
        for (int i = 0; i < 4; i++) {
            menu.findViewById(buttons[i]).performClick();
            Activity tab = next();
            assertEquals(tabs[i], tab.getClass());
            // A tab's options can load asynchronously, so this polls up to 250 times at 20 ms
            // until the expected text appears.
            for (int w = 0; w < 250 && !screen(tab).contains(options[i]); w++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(screen(tab), screen(tab).contains(options[i]));
            if (i == 1) { // same-bank transfer: its origin step lists the accounts the server gives
                ListView list = tab.findViewById(R.id.listView_lista_transferencias);
                ((ViewGroup) list.getAdapter().getView(TransferenciasTabActivity.tabSameBank, null, list)).getChildAt(1).performClick();
                Activity transfer = next();
                ListView steps = transfer.findViewById(R.id.listview_lista_transferir);
                steps.getAdapter().getView(0, null, steps).performClick();
                String accounts = screen(next());
                // The origin step lists the accounts the server returns, each with its label and
                // number.
                assertTrue(accounts, accounts.contains("Cuenta de Ahorros|4021-8837-112|Encargo 001|001|"));
            }
            back(tab);
            assertEquals("¿Desea cerrar la sesión?", dialog());
            assertFalse(tab.isFinishing());
            // The first three tabs answer "no" and stay open; the last answers "yes", closing the
            // session.
            ShadowAlertDialog.getLatestAlertDialog().getButton(i < 3 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Clears the answered dialog so the next tab's dialog() does not return it.
            ShadowAlertDialog.reset();
        }
        // Closing the session from the last tab goes back to the home screen.
        assertTrue(next() instanceof HomeActivity);
    }
}

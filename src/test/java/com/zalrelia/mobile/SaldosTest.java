/*
 * Exercises the Saldos tab through Robolectric against a bank server started before each test:
 * product details, account statements with paging, movement search and collective fund accounts.
 * setUp clears the static navigator instance and any saved movement search so nothing of an
 * earlier test leaks in. Helpers log in, open the tab and wait for its list to load. waitFor polls
 * a condition while running main-thread work, and pull imitates dragging past the last row to load
 * older movements. Screens are checked as the "|"-joined text PhoneTest.screen produces.
 */
package com.zalrelia.mobile;

import static com.zalrelia.mobile.PhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalrelia.mobile.ui.BusquedaMovimientosActivity;
import com.zalrelia.mobile.ui.DetalleActivity;
import com.zalrelia.mobile.ui.FiduActivity;
import com.zalrelia.mobile.ui.GenericInfoActivity;
import com.zalrelia.mobile.ui.MovementActivity;
import com.zalrelia.mobile.ui.helpers.refreshablelist.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import bankserver.BankServer;
import unnamed.ActivityCloser;
import unnamed.AppState;

/** The Saldos tab in depth: product detail, movements with paging and search, collective funds. */
@RunWith(RobolectricTestRunner.class)
public class SaldosTest {

    @Before
    public void setUp() throws Exception {
        // A new run of the app: no screens of earlier tests left in the navigator's stack
        Field screens = ActivityCloser.class.getDeclaredField("instance");
        // The field is private and static, so access is opened and it is set to null with no
        // target object.
        screens.setAccessible(true);
        screens.set(null, null);
        AppState.getInstance().searchParams = null; // nor a movement search of an earlier test
        // The returned server is not kept, since these tests only check what the app shows.
        BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
    }

    /** Ana's Saldos tab with its products listed. */
    static ListView saldos() throws Exception {
        return saldos("ana", "2468");
    }

    static ListView saldos(String user, String pin) throws Exception {
        Activity menu = login(user, pin);
        menu.findViewById(R.id.button_menu_saldos).performClick();
        ListView list = next().findViewById(R.id.listView_lista_cuentas);
        // The product list fills after the server answers, so its adapter stays null until then.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    interface Condition { boolean holds(); }

    static void waitFor(Condition c) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds, each running queued main-thread work; the
        // final assert fails the test if the condition never holds.
        for (int i = 0; i < 250 && !c.holds(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.holds());
    }

    /** The user drags the list past its last row. */
    static void pull(PullToRefreshListView list) {
        int n = list.getAdapter().getCount();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 0, visible count n and total n put every row, the last included, on screen
        // during a touch scroll.
        list.onScroll(list, 0, n, n);
    }

    static void pick(Activity search, int button, Calendar day) {
        search.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The chosen day is set on the dialog and confirmed, and idling then lets the field
        // receive its text.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The info button of a product's row. */
    static Activity info(ListView list, int i) throws Exception {
        ((ViewGroup) row(list, i)).getChildAt(1).performClick();
        return next();
    }

    @Test
    public void savingsDetailShowsTheAccountsRows() throws Exception {
        Activity detail = info(saldos(), 0);
        assertTrue(detail instanceof DetalleActivity);
        String s = screen(detail);
        assertTrue(s, s.contains("Cuenta de Ahorros|Salir|Cuenta de Ahorros|4021-8837-112|Saldo disponible|$1.250.000,50|Número:|4021-8837-112|"
                + "Saldo en canje:|$0,00|Saldo total:|$1.250.000,50|"));
        // Savings accounts have no payment section; only the card detail shows "Datos del pago".
        assertFalse(s, s.contains("Datos del pago"));
    }

    @Test
    public void cardDetailShowsPaymentAmountsInPesosAndDollars() throws Exception {
        String s = screen(info(saldos(), 1));
        assertTrue(s, s.contains("Tarjeta de Crédito Clásica|5412-7500-0093|Mi tarjeta||Deuda a la fecha:|$1.200.000,00|Deuda a la fecha en dólares:|US$950,00|"));
        assertTrue(s, s.contains("|Datos del pago|Pago mínimo:|$380.000,00|Pago mínimo en dólares:|US$95,00|Pago total:|$1.200.000,00|"
                + "Pago total en dólares:|US$950,00|Otro valor:||"));
    }

    @Test
    public void productWithNoDetailScreenShowsItsPairs() throws Exception {
        // Replaces the ANDROID_ID from setUp before this login.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "tableta-luis-0001");
        Activity menu = login("luis", "1357");
        menu.findViewById(R.id.button_menu_saldos).performClick();
        ListView list = next().findViewById(R.id.listView_lista_cuentas);
        waitFor(() -> list.getAdapter() != null);
        // This product has no dedicated detail screen, so the generic label and value screen
        // opens.
        Activity generic = info(list, 1);
        assertTrue(generic instanceof GenericInfoActivity);
        String s = screen(generic);
        assertTrue(s, s.contains("Seguro de Vida Deudores|Asegurado:|Luis Fernando Ospina|Valor asegurado:|$120.000.000,00|Prima mensual:|$48.500,00|"));
    }

    @Test
    public void statementShowsSummaryAndPagesFromTheEnd() throws Exception {
        row(saldos(), 0).performClick();
        Activity movements = next();
        assertTrue(movements instanceof MovementActivity);
        PullToRefreshListView list = movements.findViewById(R.id.listview_movement);
        String s = screen(movements);
        assertTrue(s, s.contains("Cuenta de Ahorros   |1.250.000,50|Saldo disponible|$1.250.000,50|"));
        assertTrue(s, s.contains("$ -185.400,00|Compra supermercado|"));
        // One row besides the eight movements loaded first; older ones such as "Intereses" are not
        // there yet.
        assertEquals(1 + 8, list.getAdapter().getCount());
        assertFalse(s, s.contains("Intereses"));

        pull(list);
        // One pull brings four older movements, 1 + 8 becoming 1 + 12, appended after the newer
        // ones as the index check shows.
        waitFor(() -> list.getAdapter().getCount() == 1 + 12);
        s = screen(movements);
        assertTrue(s, s.contains("|$ 1.250,35|Intereses|"));
        assertTrue(s, s.indexOf("Transferencia enviada") < s.indexOf("Intereses"));

        pull(list);
        // No condition to wait for: the looper is idled for about one second and the count must
        // stay at 13, so a pull past the end loads nothing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1 + 12, list.getAdapter().getCount());
    }

    @Test
    public void accountWithNoMovementsShowsItsStatement() throws Exception {
        row(saldos("marta", "3579"), 0).performClick();
        Activity movements = next();
        assertTrue(movements instanceof MovementActivity);
        String s = screen(movements);
        // With no movements the summary still shows 2.000.000,00 while the available balance reads
        // "No disponible".
        assertTrue(s, s.contains("Cuenta de Ahorros   |2.000.000,00|Saldo disponible|No disponible|"));
    }

    @Test
    public void searchByDatesAndTextAndItsAlerts() throws Exception {
        row(saldos(), 0).performClick();
        next().findViewById(R.id.button_busqueda_movimientos).performClick();
        Activity search = next();
        assertTrue(search instanceof BusquedaMovimientosActivity);
        PullToRefreshListView list = search.findViewById(R.id.listView_lista_cuentas);

        search.findViewById(R.id.button_buscar).performClick();
        assertEquals(search.getString(R.string.txtBusquedaNoFecha), dialog());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar today = Calendar.getInstance(), yesterday = Calendar.getInstance(), first = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        type(search, R.id.edittext_desde, format.format(today.getTime()));
        // Desde today and hasta yesterday form an inverted range: the error dialog appears, no
        // progress dialog follows and the list stays empty.
        type(search, R.id.edittext_hasta, format.format(yesterday.getTime()));
        ShadowAlertDialog.reset();
        search.findViewById(R.id.button_buscar).performClick();
        assertEquals(search.getString(R.string.txtErrorFecha), dialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(0, list.getAdapter().getCount());

        pick(search, R.id.button_calendario_1, first);
        pick(search, R.id.button_calendario_2, today);
        // texts joins with "|"; removing it leaves the plain date the picker wrote.
        assertEquals(format.format(first.getTime()), PhoneTest.texts(search.findViewById(R.id.edittext_desde)).replace("|", ""));
        type(search, R.id.edittext_descripcion, "compra");
        // Between the first of the month and today, "compra" must keep today's supermarket
        // purchase and leave out the other two entries.
        search.findViewById(R.id.button_buscar).performClick();
        waitFor(() -> list.getAdapter().getCount() > 0);
        String s = screen(search);
        assertTrue(s, s.contains(format.format(today.getTime()) + "|$ -185.400,00|Compra supermercado|"));
        assertFalse(s, s.contains("Compra droguería"));
        assertFalse(s, s.contains("Pago de servicios públicos"));
    }

    @Test
    public void fundShowsItsAccountsAndTheirMovements() throws Exception {
        // Row 3 is the fund, which opens FiduActivity rather than a statement.
        row(saldos(), 3).performClick();
        Activity fund = next();
        assertTrue(fund instanceof FiduActivity);
        String s = screen(fund);
        assertTrue(s, s.contains("Cartera Renta Fija Plus|   $5.300.000,00|"));
        assertTrue(s, s.contains("001|Saldo disponible|$5.300.000,00|"));

        ListView accounts = fund.findViewById(R.id.listView_lista_cuentas);
        Activity detail = info(accounts, 1);
        s = screen(detail);
        assertTrue(s, s.contains("Encargo de cartera colectiva|001|Saldo disponible|$5.300.000,00|Fecha de vencimiento:|2027/06/30|Saldo total:|No disponible|"));
        // Back returns to the fund so the same row can then be clicked to open its movements.
        back(detail);
        row(accounts, 1).performClick();
        Activity movements = next();
        assertTrue(movements instanceof MovementActivity);
        s = screen(movements);
        assertTrue(s, s.contains("Encargo de cartera colectiva|"));
        assertTrue(s, s.contains("|$ 500.000,00|Aporte|Valor de la unidad: $ 25.123,45|Unidades: 19.9|"));
        assertTrue(s, s.contains("|$ -200.000,00|Retiro|"));
        PullToRefreshListView list = movements.findViewById(R.id.listview_movement);
        assertFalse(s, s.contains("Aporte inicial"));
        pull(list);
        // After one pull the list holds 1 + 9 rows, now including the older "Aporte inicial".
        waitFor(() -> list.getAdapter().getCount() == 1 + 9);
        assertTrue(screen(movements).contains("|$ 2.000.000,00|Aporte inicial|Valor de la unidad: $ 24.400,00|Unidades: 81.97|"));
    }
}

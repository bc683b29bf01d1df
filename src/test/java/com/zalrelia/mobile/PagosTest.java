/*
 * Drives the payment flows end to end under Robolectric. Each test logs in, opens one option of
 * the payments tab, and walks the wizard by clicking list rows, typing into fields and reading the
 * rendered text. It then checks the confirmation and receipt text and the per-user JSON that the
 * server object holds. Screens are chained through PhoneTest.next(), which builds whatever
 * activity the current one started. Each screen is built separately, so after a child screen
 * finishes, the test calls resume() on the screen that opened it so that screen shows the value
 * just chosen.
 */
package com.zalrelia.mobile;

import static com.zalrelia.mobile.PhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrelia.mobile.ui.InfoConfirmActivity;
import com.zalrelia.mobile.ui.PagosObligaciones;
import com.zalrelia.mobile.ui.SecondPassActivity;
import com.zalrelia.mobile.ui.nopropia.InputTarjetaNoPropia;
import com.zalrelia.mobile.ui.notificaciones.Notificaciones;
import com.zalrelia.mobile.ui.nopropia.PagoTarjetaNoPropia;
import com.zalrelia.mobile.ui.pagofacturas.AccountActivityPF;
import com.zalrelia.mobile.ui.pagofacturas.ConValidacionActivity;
import com.zalrelia.mobile.ui.pagofacturas.InfoConfirmPagaCuentaActivity;
import com.zalrelia.mobile.ui.pagofacturas.PagaCuentas;
import com.zalrelia.mobile.ui.pagofacturas.InfoConfirmActivityPF;
import com.zalrelia.mobile.ui.pagofacturas.ListaFacturasActivity;
import com.zalrelia.mobile.ui.pagofacturas.SinValidacion;
import com.zalrelia.mobile.ui.pagofacturas.ValorNumerico;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import bankserver.BankServer;
import unnamed.SessionManager;

/** The Pagos tab from the launcher: own products, bills of each kind and another person's card, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PagosTest {
    /**
     * Server started fresh in setUp; its user(...) JSON is read after each payment to check
     * balances, dues and bill status.
     */
    BankServer bank;
    /**
     * Main menu after login; option() always starts from it, and camiloProducts replaces it with
     * another user's menu.
     */
    Activity menu;

    @Before
    public void setUp() throws Exception {
        bank = BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        // Registers the device id before login, so login() lands on the main menu rather than on
        // another screen.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // Without this, a session left by an earlier test in the same process would still be
        // active when this login runs.
        SessionManager.getInstance().clear(); // another test's session left in this process
        menu = login("ana", "2468");
    }

    /** The Pagos tab's option (0 products, 1 bills, 2 another person's card): its first screen. */
    Activity option(int option) throws Exception {
        // Every call opens a new tab screen from the menu, so option() can be used again later in
        // a test.
        menu.findViewById(R.id.button_menu_pagos).performClick();
        Activity tab = next();
        ListView list = tab.findViewById(R.id.listView_lista_seguridad);
        ((ViewGroup) list.getAdapter().getView(option, null, list)).getChildAt(1).performClick();
        // The option's first screen, which is a wizard for option 0 and option 2 and a biller-kind
        // list for option 1.
        return next();
    }

    /** A screen comes to the front again after the one it opened closed. */
    static void resume(Activity a) throws Exception {
        // Activity.onResume is protected, so it is called through reflection. Robolectric does not
        // resume a separately built activity when the screen it started finishes.
        Method onResume = Activity.class.getDeclaredMethod("onResume");
        onResume.setAccessible(true);
        onResume.invoke(a);
    }

    /** Clicks the row of a list of steps. */
    static void step(Activity a, int list, int row) {
        ListView steps = a.findViewById(list);
        // Builds the row afresh with getView and clicks it, so the row need not be laid out on
        // screen.
        steps.getAdapter().getView(row, null, steps).performClick();
    }

    /** Picks the row of a list (bills, products) that shows the text. */
    static void pick(Activity a, String text) {
        // Most pick lists in this app use listview_movement; the three-argument form covers the
        // others, such as listview_info.
        pick(a, R.id.listview_movement, text);
    }

    static void pick(Activity a, int list, String text) {
        ListView view = a.findViewById(list);
        // Rows are compared by the joined text that PhoneTest.texts produces, so text may span
        // several fields separated by '|', as in "Pago mínimo:|$380.000,00".
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            if (texts(row).contains(text)) {
                // Passes the row index as both position and id, so the screen's item-click
                // listener receives the same values a real tap would.
                view.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row matched; the message carries the whole screen text for
        // diagnosis.
        fail(text + " not in " + screen(a));
    }

    /** Types the value in ValorNumerico (or another value screen) and continues. */
    static void enter(Activity input, String value) {
        // Both value screens use the same field and button ids, which lets one helper serve
        // ValorNumerico and InputTarjetaNoPropia.
        type(input, R.id.edittext_btnusuario, value);
        input.findViewById(R.id.button_btnusuario).performClick();
    }

    /** The bill list, and the wizard of the bill picked in it. */
    Activity bill(String biller) throws Exception {
        // Option 1 is bill payment; its row 0 opens the list of pending bills.
        Activity seleccion = option(1);
        step(seleccion, R.id.listview_lista_pagos, 0);
        Activity bills = next();
        assertTrue(bills instanceof ListaFacturasActivity);
        // The class of the wizard returned depends on the biller picked, for example
        // SinValidacion, ConValidacionActivity or PagaCuentas.
        pick(bills, biller);
        return next();
    }

    /** Step 4 of a bill wizard: the account to debit, picked in the list the wizard opens. */
    static void debit(Activity wizard, int list, int row) throws Exception {
        // The debit step sits at a different list id and row in each wizard, so the caller passes
        // both.
        step(wizard, list, row);
        Activity accounts = next();
        assertTrue(accounts instanceof AccountActivityPF);
        // Picks the savings account; finishing the account list confirms that the choice was
        // accepted.
        pick(accounts, "4021-8837-112");
        assertTrue(accounts.isFinishing());
        // Resume so the wizard redraws with the account chosen.
        resume(wizard);
    }

    JSONObject account(int index) throws Exception {
        // Reads the server's live JSON for the first user, so it reflects changes made by the app
        // during the test.
        return bank.user("ana").getJSONArray("accounts").getJSONObject(index);
    }

    JSONObject bill(int index) throws Exception {
        return bank.user("ana").getJSONArray("bills").getJSONObject(index);
    }

    @Test
    public void billWithoutValidationIsPaidAndLeavesTheList() throws Exception {
        // Whole flow for a bill without validation: contract number, amount, account, confirm,
        // receipt, and then the bill leaves the list.
        Activity wizard = bill("Aguas del Valle");
        assertTrue(wizard instanceof SinValidacion);
        step(wizard, R.id.listData, 1);
        Activity input = next();
        assertTrue(input instanceof ValorNumerico);
        enter(input, "100200345");
        assertTrue(input.isFinishing());
        resume(wizard);
        step(wizard, R.id.listData, 2);
        input = next();
        // An empty amount is refused with a dialog, and the same input screen stays open for the
        // retry.
        enter(input, "");
        assertEquals("Debe ingresar el valor a pagar", dialog());
        // "45,000" is accepted and later shown as $45.000,00, so the comma is read as a thousands
        // separator here.
        enter(input, "45,000");
        resume(wizard);
        debit(wizard, R.id.listData, 3);
        String s = screen(wizard);
        // The wizard's text joins each row label and value with '|', so each check matches a label
        // and its value together.
        assertTrue(s, s.contains("Número de contrato|100200345|") && s.contains("Valor a pagar|$45.000,00|") && s.contains("Ahorros  4021-8837-112|"));

        wizard.findViewById(R.id.btnUser).performClick();
        Activity confirm = next();
        assertTrue(confirm instanceof InfoConfirmActivityPF);
        s = screen(confirm);
        // The confirmation shows the bill's own label, not the biller name picked in the list.
        assertTrue(s, s.contains("Verifique la información |Factura:|Acueducto - Casa|Número de contrato:|\n100200345|Valor a pagar:|$45.000,00|"));
        confirm.findViewById(R.id.info_confir_button).performClick();
        Activity receipt = next();
        s = screen(receipt);
        // The date, time and voucher number change with each run, so the receipt is matched by
        // pattern: a four-digit year, two-digit fields and any run of digits.
        assertTrue(s, s.matches("(?s).*Pago realizado \\|Factura:\\|100200345\\|Contrato:\\|\nAna María Restrepo\\|Valor pagado:\\|\\$45.000,00\\|.*"
                + "Fecha\\|\\d{4}/\\d\\d/\\d\\d\\|Hora\\|\\d\\d:\\d\\d:\\d\\d\\|Comprobante:\\|\\d+\\|.*Enviar comprobante\\|.*"));
        assertEquals("PAGADA", bill(0).getString("status"));
        // 1250000.50, the savings balance shown in the balances test as $1.250.000,50, less 45000
        // gives 1205000.50.
        assertEquals("1205000.50", account(0).getJSONArray("balances").getJSONObject(0).getString("value"));

        // The voucher row opens the Notificaciones sheet, which is how the receipt is sent.
        receipt.findViewById(R.id.linearComprobante).performClick();
        Activity sheet = next();
        assertTrue(sheet instanceof Notificaciones);
        assertTrue(screen(sheet), screen(sheet).contains("Pago de facturas|"));

        // Opens the payments tab again from the menu; the paid bill must be gone while the other
        // pending bill remains.
        step(option(1), R.id.listview_lista_pagos, 0);
        s = screen(next());
        assertFalse(s, s.contains("Aguas del Valle"));
        assertTrue(s, s.contains("Energía del Norte"));
    }

    @Test
    public void billWithValidationTakesPayerAndAmountFromTheBiller() throws Exception {
        // The biller of this bill needs a reference that the server checks; the payer and amount
        // come from the server, not from typing.
        Activity wizard = bill("Energía del Norte");
        assertTrue(wizard instanceof ConValidacionActivity);
        // Here the debit step is row 1, before the reference, unlike the wizard without
        // validation.
        debit(wizard, R.id.listview_lista_pagos, 1);
        step(wizard, R.id.listview_lista_pagos, 2);
        Activity input = next();
        enter(input, "11112222");
        // A reference the biller does not know is refused with the server's message, and the input
        // stays open.
        assertEquals("El convenio no tiene una factura con esa referencia.", dialog());
        assertFalse(input.isFinishing());
        enter(input, "99887766");
        // The lookup answers asynchronously, so this polls up to 250 times at 20 ms (about 5 s),
        // idling the main looper until the input screen closes itself.
        for (int i = 0; i < 250 && !input.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        resume(wizard);
        String s = screen(wizard);
        // The payer name and the $184.300,00 amount are filled in from the server's answer to the
        // reference.
        assertTrue(s, s.contains("Referencia de pago|Ana María Restrepo|Valor a pagar:|$184.300,00|"));

        wizard.findViewById(R.id.button_btnusuario).performClick();
        Activity confirm = next();
        assertTrue(confirm instanceof InfoConfirmActivityPF);
        assertTrue(screen(confirm), screen(confirm).contains("Factura:|558812|Referencia de pago:|\nAna María Restrepo|Valor a pagar:|$184.300,00|"));
        confirm.findViewById(R.id.info_confir_button).performClick();
        s = screen(next());
        assertTrue(s, s.contains("Pago realizado |Factura:|558812|Pagador:|\nAna María Restrepo|Valor pagado:|$184.300,00|"));
        // The server records the reference with the payment of the second bill.
        assertEquals("99887766", bill(1).getJSONObject("payment").getString("reference"));
        // 1250000.50 − 184300 = 1065700.50.
        assertEquals("1065700.50", account(0).getJSONArray("balances").getJSONObject(0).getString("value"));
    }

    @Test
    public void billWithLocalPayerShowsConceptsAndTotal() throws Exception {
        // The wizard of this bill asks for a payer and premises, then up to two concept and value
        // pairs, and shows their sum.
        Activity wizard = bill("Centro Comercial Plaza Central");
        assertTrue(wizard instanceof PagaCuentas);
        step(wizard, R.id.listData, 1);
        Activity payer = next();
        type(payer, R.id.edittext_pagador, "Ana María Restrepo");
        type(payer, R.id.edittext_local, "214");
        // This screen has its own button id, so enter() does not apply.
        payer.findViewById(R.id.button_btnusuario_pagadorlocal).performClick();
        resume(wizard);
        step(wizard, R.id.listData, 2);
        Activity concepts = next();
        type(concepts, R.id.edittext_concepto1, "Administración");
        type(concepts, R.id.edittext_valor1, "350000");
        type(concepts, R.id.edittext_concepto2, "Parqueadero");
        type(concepts, R.id.edittext_valor2, "80000");
        concepts.findViewById(R.id.button_btnusuario).performClick();
        // The concepts screen closes after both pairs are filled in.
        assertTrue(concepts.isFinishing());
        resume(wizard);
        debit(wizard, R.id.listData, 3);
        String s = screen(wizard);
        // The total is the sum of the concepts: 350000 + 80000 = 430000, shown as $430.000,00.
        assertTrue(s, s.contains("Pagador: Ana María Restrepo|Local: 2026/12/31|") && s.contains("2 Conceptos|") && s.contains("Valor total: $430.000,00|"));

        wizard.findViewById(R.id.btnUser).performClick();
        Activity confirm = next();
        // Bills of this kind use their own confirmation screen and confirm button.
        assertTrue(confirm instanceof InfoConfirmPagaCuentaActivity);
        s = screen(confirm);
        // The confirmation lists each value as typed, with a decimal point, while the receipt
        // formats it as 350.000,00.
        assertTrue(s, s.contains("Verifique la información|") && s.contains("Administración|Valor 1:|350000.0|Concepto 2:|Parqueadero|Valor 2:|80000.0|")
                && s.contains("2 Conceptos|") && s.contains("$430.000,00|"));
        confirm.findViewById(R.id.info_confir_button_fac).performClick();
        s = screen(next());
        assertTrue(s, s.contains("Operación realizada|") && s.contains("Valor 1:|350.000,00|") && s.matches("(?s).*Hora\\|\\d{2}:\\d{2}:\\d{2}\\|Comprobante:\\|\\d+\\|.*"));
        // Both concepts reach the server as two entries of the payment.
        assertEquals(2, bill(2).getJSONObject("payment").getJSONArray("concepts").length());
        // 1250000.50 − 430000 = 820000.50.
        assertEquals("820000.50", account(0).getJSONArray("balances").getJSONObject(0).getString("value"));
    }

    /** Confirms with the second PIN: the receipt. */
    static Activity secondPass(Activity confirm) throws Exception {
        // 8642 is the second PIN of the user logged in by setUp; the other user's flows pass
        // theirs to the two-argument form.
        return secondPass(confirm, "8642");
    }

    static Activity secondPass(Activity confirm, String pin) throws Exception {
        // Only the product-payment and third-party-card flows use this confirmation; the bill
        // flows use their own confirmation screens.
        assertTrue(confirm instanceof InfoConfirmActivity);
        confirm.findViewById(R.id.button_btnusuario).performClick();
        Activity pass = next();
        assertTrue(pass instanceof SecondPassActivity);
        type(pass, R.id.editext_secondpass_clave, pin);
        pass.findViewById(R.id.button_btnusuario).performClick();
        // The screen started after a correct second PIN is the receipt.
        return next();
    }

    @Test
    public void ownCardMinimumPaymentDebitsTheAccount() throws Exception {
        // Option 0 pays the user's own products; its wizard steps are rows 0 to 2: product,
        // amount, account to debit.
        Activity pay = option(0);
        assertTrue(pay instanceof PagosObligaciones);
        step(pay, R.id.listview_lista_pagos, 0);
        Activity list = next();
        // The list of products to pay leaves out the savings account, which can only be debited.
        assertFalse(screen(list), screen(list).contains("4021-8837-112"));
        pick(list, "5412-7500-0093");
        resume(pay);
        step(pay, R.id.listview_lista_pagos, 1);
        Activity amounts = next();
        // "Otro valor:" opens a free-amount screen; confirming it empty shows a dialog, and its
        // back button closes it without a choice.
        pick(amounts, R.id.listview_info, "Otro valor:");
        Activity other = next();
        other.findViewById(R.id.button_add_mount).performClick();
        assertEquals("Ingrese el valor del pago.", dialog());
        other.findViewById(R.id.btnBack).performClick();
        assertTrue(other.isFinishing());
        // The amount list is still open after the free-amount screen closed, so the minimum
        // payment row can be picked in it directly.
        pick(amounts, R.id.listview_info, "Pago mínimo:|$380.000,00");
        assertTrue(amounts.isFinishing());
        resume(pay);
        step(pay, R.id.listview_lista_pagos, 2);
        list = next();
        // The card being paid is left out of the list of accounts to debit.
        assertFalse(screen(list), screen(list).contains("5412-7500-0093"));
        pick(list, "4021-8837-112");
        resume(pay);
        String s = screen(pay);
        assertTrue(s, s.contains("Tarjeta de Crédito Clásica 5412-7500-0093|Valor a pagar|Pago mínimo: $380.000,00|Producto a debitar|Cuenta de Ahorros 4021-8837-112|"));

        pay.findViewById(R.id.button_btnusuario).performClick();
        Activity confirm = next();
        s = screen(confirm);
        assertTrue(s, s.contains("Producto a pagar:|Tarjeta de Crédito Clásica|") && s.contains("Valor a pagar:|$380.000,00|"));
        s = screen(secondPass(confirm));
        assertTrue(s, s.contains("Operación realizada|") && s.contains("Número de comprobante|"));
        JSONObject card = account(1);
        // The minimum due drops to 0. The second due entry reads 820000 after the payment.
        assertEquals("0", card.getJSONArray("due").getJSONObject(0).getString("value"));
        assertEquals("820000", card.getJSONArray("due").getJSONObject(1).getString("value"));
        // 1250000.50 − 380000 = 870000.50.
        assertEquals("870000.50", account(0).getJSONArray("balances").getJSONObject(0).getString("value"));
    }

    /** Camilo's Pagar productos (two cards, a loan, savings and checking). */
    Activity camiloProducts() throws Exception {
        // Logs in as a second user whose menu replaces the one from setUp. That user's second PIN,
        // 0741, is used in payProduct.
        menu = login("camilo", "1470");
        return option(0);
    }

    /**
     * Shortcut into that user's server JSON: the account index, then the named array ("due",
     * "balances", "movements"), then the entry.
     */
    JSONObject camilo(int account, String list, int index) throws Exception {
        return bank.user("camilo").getJSONArray("accounts").getJSONObject(account).getJSONArray(list).getJSONObject(index);
    }

    /** Picks the product to pay and the amount row shown for it. */
    static void chooseProduct(Activity pay, String product, String amount) throws Exception {
        // Rows 0 and 1 of the wizard pick the product and then one of the amount rows built for
        // that product; resuming after each lets the wizard show the choice.
        step(pay, R.id.listview_lista_pagos, 0);
        pick(next(), product);
        resume(pay);
        step(pay, R.id.listview_lista_pagos, 1);
        pick(next(), R.id.listview_info, amount);
        resume(pay);
    }

    /** Picks the product to pay, the amount row shown for it and the account to debit; the receipt after the second PIN. */
    static Activity payProduct(Activity pay, String product, String amount, String account) throws Exception {
        chooseProduct(pay, product, amount);
        // Row 2 picks the account to debit; the button then opens the confirmation that secondPass
        // expects.
        step(pay, R.id.listview_lista_pagos, 2);
        pick(next(), account);
        resume(pay);
        pay.findViewById(R.id.button_btnusuario).performClick();
        return secondPass(next(), "0741");
    }

    @Test
    public void secondPaymentShowsAndPaysItsOwnProductsAmounts() throws Exception {
        // Pays the minimum of one card, then uses the receipt's "another" button to pay the total
        // of a second card in a new wizard.
        Activity receipt = payProduct(camiloProducts(), "5412-7500-0417", "Pago mínimo:|$275.500,00", "4021-6120-448");
        receipt.findViewById(R.id.button_otra).performClick();
        // The second wizard must offer and pay the second card's own total, not the first card's
        // amounts.
        receipt = payProduct(next(), "5412-8800-0521", "Pago total:|$1.020.000,00", "4021-6120-448");
        assertTrue(screen(receipt), screen(receipt).contains("Tarjeta de Crédito Oro|") && screen(receipt).contains("Valor a pagar:|$1.020.000,00|"));
        // The first card's second due entry drops by the 275500 paid, to 2064500, and the second
        // card's total due becomes 0.
        assertEquals("2064500", camilo(2, "due", 1).getString("value"));
        assertEquals("0", camilo(3, "due", 1).getString("value"));
        // Both payments come from the same account: 3204500 + 275500 + 1020000 = 4500000, the
        // starting balance these numbers imply.
        assertEquals("3204500", camilo(0, "balances", 0).getString("value"));
    }

    @Test
    public void anotherProductChosenInTheFlowShowsAndPaysItsOwnAmounts() throws Exception {
        Activity pay = camiloProducts();
        // Picks one card and its minimum first; payProduct then switches to another card, whose
        // own minimum of $98.300,00 must be offered and paid.
        chooseProduct(pay, "5412-7500-0417", "Pago mínimo:|$275.500,00");
        Activity receipt = payProduct(pay, "5412-8800-0521", "Pago mínimo:|$98.300,00", "4021-6120-448");
        assertTrue(screen(receipt), screen(receipt).contains("Tarjeta de Crédito Oro|") && screen(receipt).contains("Valor a pagar:|$98.300,00|"));
        // The first card's minimum stays at 275500 because only the second card was paid.
        assertEquals("275500", camilo(2, "due", 0).getString("value"));
        assertEquals("0", camilo(3, "due", 0).getString("value"));
        // 4401700 + 98300 = 4500000, the same starting balance as in the previous test.
        assertEquals("4401700", camilo(0, "balances", 0).getString("value"));
    }

    @Test
    public void loanInstallmentIsPaidFromTheCheckingAccount() throws Exception {
        // Pays the loan's minimum installment from the checking account rather than from savings.
        Activity receipt = payProduct(camiloProducts(), "7730-0002-119", "Pago mínimo:|$645.000,00", "3310-6120-551");
        String s = screen(receipt);
        assertTrue(s, s.contains("Operación realizada|") && s.contains("Crédito de Libre Inversión|") && s.contains("Valor a pagar:|$645.000,00|"));
        // After the payment, the loan's first balance entry is 0 and the second reads 14555000.
        assertEquals("0", camilo(4, "balances", 0).getString("value"));
        assertEquals("14555000", camilo(4, "balances", 1).getString("value"));
        assertEquals("1155000", camilo(1, "balances", 0).getString("value"));
        // The checking account drops by 645000 to 1155000 and records a movement of −645000.
        assertEquals("-645000", camilo(1, "movements", 0).getString("amount"));
    }

    @Test
    public void anotherPersonsCardIsPaidFromTheAccount() throws Exception {
        // Option 2 pays a card of another person, typed by number rather than picked from the
        // user's products.
        Activity pay = option(2);
        assertTrue(pay instanceof PagoTarjetaNoPropia);
        step(pay, R.id.listview_lista_pagos, 0);
        Activity input = next();
        assertTrue(input instanceof InputTarjetaNoPropia);
        enter(input, "45712345678901");
        // A 14-digit number is refused because the screen asks for 15 or 16 digits; the same input
        // screen takes the 16-digit retry.
        assertEquals("El número de la tarjeta debe tener 15 o 16 dígitos.", dialog());
        enter(input, "4571234567890123");
        assertTrue(input.isFinishing());
        resume(pay);
        assertTrue(screen(pay), screen(pay).contains("No. de tarjeta 4571234567890123|"));
        step(pay, R.id.listview_lista_pagos, 1);
        Activity amounts = next();
        // This flow's amount rows carry no figure, so the row is matched by its label alone.
        pick(amounts, R.id.listview_info, "Pago mínimo|");
        resume(pay);
        step(pay, R.id.listview_lista_pagos, 2);
        pick(next(), "4021-8837-112");
        resume(pay);
        String s = screen(pay);
        assertTrue(s, s.contains("No. de tarjeta 4571234567890123|Valor a pagar|Pago mínimo|Producto a debitar|Cuenta de Ahorros 4021-8837-112|"));

        pay.findViewById(R.id.button_btnusuario).performClick();
        Activity confirm = next();
        assertTrue(screen(confirm), screen(confirm).contains("Tarjeta:|4571234567890123|Valor a pagar:|Pago mínimo|"));
        s = screen(secondPass(confirm));
        assertTrue(s, s.contains("Operación realizada|") && s.contains("Número de comprobante|"));
        // The server stores the minimum as a card payment of 150000, and 1250000.50 − 150000 =
        // 1100000.50 is left in savings.
        assertEquals("150000", bank.user("ana").getJSONArray("cardPayments").getJSONObject(0).getString("amount"));
        assertEquals("1100000.50", account(0).getJSONArray("balances").getJSONObject(0).getString("value"));
    }
}

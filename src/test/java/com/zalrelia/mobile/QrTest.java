/*
 * Drives the app's QR flows through Robolectric against a bank server started fresh before each
 * test, checking both the screens and the server's stored records. Helpers reach the QR menu
 * either after a login or from the pre-login Más menu, then walk the wizard by clicking tagged
 * rows and typing values, each step taking the next started activity. A generated code is checked
 * by decoding the ImageView's bitmap back into JSON. Payments are fed a camera result carrying a
 * bitmap made by the app's own generator. Services started by a test are kept in a list and
 * destroyed after it.
 */
package com.zalrelia.mobile;

import static com.zalrelia.mobile.PhoneTest.dialog;
import static com.zalrelia.mobile.PhoneTest.login;
import static com.zalrelia.mobile.PhoneTest.next;
import static com.zalrelia.mobile.PhoneTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalrelia.mobile.activities.MainActivity;
import com.zalrelia.mobile.activities.QrListActivity;
import com.zalrelia.mobile.services.ListenerService;
import com.zalrelia.mobile.ui.TransferenciasTabActivity;
import com.zalrelia.mobile.ui.contenido.mas.qr.ConfirmQRCustomActivity;
import com.zalrelia.mobile.ui.qr.ConfirmGenerateQRActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bankserver.BankServer;
import unnamed.AppState;
import unnamed.Formatter;
import unnamed.HomeActivity;
import unnamed.NavigationHelper;
import unnamed.QrStorage;
import unnamed.ServerRequest;
import unnamed.SessionManager;

/** The QR jobs: own-account QR, pay by QR, fast pay and the custom QR saved for the watch. */
@RunWith(RobolectricTestRunner.class)
public class QrTest {
    /**
     * The current test's server, kept so assertions can read user records such as balances and
     * fast-pay entries.
     */
    BankServer bank;
    /**
     * JUnit makes a new instance for each test, so this list holds only that test's services.
     */
    final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void servicesDestroyed() {
        // Ends each built service's lifecycle so its listeners do not carry over into the next
        // test.
        for (ServiceController<?> service : services)
            service.destroy();
    }

    @Before
    public void setUp() throws Exception {
        // Uses the URL from the app's own resources, so the app's requests reach this server.
        bank = BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        // Fixes the ANDROID_ID the app reads, so every test runs with the same device identity.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
    }

    /** Ana's QR menu, from the Transferencias tab. */
    static Activity qrMenu() throws Exception {
        Activity menu = login("ana", "2468");
        menu.findViewById(R.id.button_menu_transferencias).performClick();
        Activity tab = next();
        ListView list = tab.findViewById(R.id.listView_lista_transferencias);
        ((ViewGroup) list.getAdapter().getView(TransferenciasTabActivity.tabQr, null, list)).getChildAt(1).performClick();
        return next();
    }

    /** The QR menu of the pre-login home's Más menu (its first row). */
    static Activity qrMenuFromMas() throws Exception {
        // No login happens on this path; the menu is row 0 of the list behind the Más button.
        return ContenidoTest.row(ContenidoTest.entry(R.id.button_home_mas), R.id.listviewData, 0);
    }

    /** Clicks the wizard row (or option) whose tag is the given number. */
    static void step(Activity wizard, int tag) {
        ListView list = wizard.findViewById(R.id.listData);
        // Rows are built through the adapter rather than read from the ListView, so rows that are
        // off screen are searched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // findViewWithTag compares with equals, so the boxed Integer matches a view tagged
            // with the same number.
            View found = row.findViewWithTag(tag);
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no step " + tag);
    }

    /** Clicks the wizard row at that position. */
    static void row(Activity wizard, int position) {
        ListView list = wizard.findViewById(R.id.listData);
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Types a value on a QR value screen and continues. */
    static Activity value(Activity screen, int field, int button, String text) throws Exception {
        type(screen, field, text);
        // The button id differs by flow: btnUser in the generate and pay screens, btnContinuar in
        // the custom QR wizard.
        screen.findViewById(button).performClick();
        return next();
    }

    /** The decoded payload of the QR shown on the screen. */
    static JSONObject shownQr(Activity screen) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgQR)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies ARGB pixels with a stride equal to the width, the row layout RGBLuminanceSource
        // expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes; a
        // picture with no readable code throws NotFoundException.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // Formatter.decode undoes the Formatter.encode applied in luisQr, leaving the JSON payload
        // text.
        return new JSONObject(Formatter.decode(text));
    }

    @Test
    public void ownAccountQrShowsAccountValueAndReferenceAndIsShared() throws Exception {
        Activity wizard = qrMenu();
        wizard.findViewById(R.id.button_qr_generar).performClick();
        wizard = next();
        // Tag 0 opens the account picker; tag 1 then opens the value screen and tag 3 the
        // reference screen.
        step(wizard, 0);
        Activity accounts = next();
        ListView list = accounts.findViewById(R.id.listData);
        // Position 1 holds the savings account 4021-8837-112; performItemClick invokes the list's
        // item listener as a tap would.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        wizard = next();
        step(wizard, 1);
        wizard = value(next(), R.id.etxtValue, R.id.btnUser, "50000");
        step(wizard, 3);
        wizard = value(next(), R.id.etxtValue, R.id.btnUser, "Factura 12");
        wizard.findViewById(R.id.btnUser).performClick();
        Activity review = next();
        // screen() joins the visible texts with "|", so the account type must be shown directly
        // before its number.
        assertTrue(PhoneTest.screen(review), PhoneTest.screen(review).contains("Cuenta de Ahorros|4021-8837-112|"));
        review.findViewById(R.id.btnUser).performClick();
        Activity shown = next();
        assertTrue(shown instanceof ConfirmGenerateQRActivity);

        JSONObject qr = shownQr(shown);
        assertEquals("4021-8837-112", qr.getString("sAccNumber"));
        assertEquals(50000, qr.getLong("lAmount"));
        assertEquals("Factura 12", qr.getString("sReference"));
        assertEquals("Ana María Restrepo", qr.getString("sUserName"));

        // Granted before the share click, so the QR image file can be written before the send
        // intent goes out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shown.findViewById(R.id.btnUser).performClick();
        // The started activity is a chooser; the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must point at the file Formatter.getQrFile names, and the following
        // check requires that file to have been written.
        assertEquals(Formatter.getQrFile(shown).getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(Formatter.getQrFile(shown).length() > 0);
    }

    /** A picture of Luis's own-account QR (no value), as the app's generator makes it. */
    static Bitmap luisQr() throws Exception {
        // Uses the same keys as the decoded own-account QR, with lAmount 0 for a code that carries
        // no value.
        JSONObject payload = new JSONObject().put("sUserName", "Luis Fernando Ospina").put("sAccNumber", "6650-2210-907").put("sAccType", "CORRIENTE")
                .put("sAccTypeCode", "CORRIENTE").put("lAmount", 0).put("sXFerSrc", "D").put("sReference", "Almuerzo").put("sAccNick", "Cuenta Corriente");
        // Rendered by the app's own generator, so the pay flow decodes exactly what the app would
        // produce.
        return NavigationHelper.getInstance().generateQr(RuntimeEnvironment.getApplication(), "TEXT_TYPE", Formatter.encode(payload.toString()));
    }

    /** The reader opened from the button: the camera answers with the picture. */
    static Activity read(Activity menu, int button, Bitmap picture) throws Exception {
        menu.findViewById(button).performClick();
        Activity reader = next();
        // The reader starts the camera for a result; that intent is kept so the result goes back
        // to the same request.
        Intent camera = shadowOf(reader).getNextStartedActivityForResult().intent;
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // An implicit start with no component that is also queued at application level is removed
        // from that queue.
        if (started != null && started.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture travels in the "data" extra, where ACTION_IMAGE_CAPTURE returns its
        // thumbnail bitmap.
        shadowOf(reader).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        return next();
    }

    static String balance(BankServer bank, String user) throws Exception {
        // Reads the first balance of the user's first account as the server stores it, for example
        // "1220000.50".
        return bank.user(user).getJSONArray("accounts").getJSONObject(0).getJSONArray("balances").getJSONObject(0).getString("value");
    }

    @Test
    public void payByQrMovesTheMoneyAndAPictureWithoutQrEndsTheSession() throws Exception {
        Activity menu = qrMenu();
        Activity payment = read(menu, R.id.button_qr_pagar, luisQr());
        assertTrue(PhoneTest.screen(payment), PhoneTest.screen(payment).contains("Nombre: Luis Fernando Ospina"));
        // The scanned QR had no amount, so tag 2 opens the value screen; tag 3 then opens the
        // debit account list.
        step(payment, 2);
        payment = value(next(), R.id.etxtValue, R.id.btnUser, "30000");
        step(payment, 3);
        Activity accounts = next();
        assertTrue(PhoneTest.screen(accounts).contains("Producto a debitar"));
        ListView list = accounts.findViewById(R.id.listData);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        payment = next();
        payment.findViewById(R.id.btnUser).performClick();
        Activity confirm = next();
        assertTrue(PhoneTest.screen(confirm), PhoneTest.screen(confirm).contains("Cuenta de Ahorros|4021-8837-112|Producto destino|6650-2210-907|"));
        confirm.findViewById(R.id.button_btnusuario).performClick();
        Activity pass = next();
        type(pass, R.id.editext_secondpass_clave, "8642");
        pass.findViewById(R.id.button_btnusuario).performClick();
        Activity receipt = next();
        assertTrue(PhoneTest.screen(receipt).contains("Número de comprobante"));
        // Worked numbers: the payer's 1,250,000.50 less 30,000 leaves 1220000.50, and the payee
        // must hold 875300 after receiving those 30,000.
        assertEquals("1220000.50", balance(bank, "ana"));
        assertEquals("875300", balance(bank, "luis"));

        ShadowAlertDialog.reset();
        // A blank 200 by 200 bitmap contains no QR, so the scan started from the receipt must
        // fail.
        Activity error = read(receipt, R.id.button_otra, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertEquals(error.getString(R.string.msgErrorWithQR), dialog());
        // Accepting the error must return to the pre-login home with the session token cleared.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next() instanceof HomeActivity);
        assertNull(AppState.getInstance().sessionToken);
    }

    @Test
    public void fastPayIsRegisteredThenPaysWithoutLoginUpToItsMaximum() throws Exception {
        Activity wizard = qrMenu();
        wizard.findViewById(R.id.button_qr_configurar).performClick();
        wizard = next();
        // Registration rows: 0 picks the account, 1 the maximum per payment, 2 the number of
        // payments.
        row(wizard, 0);
        Activity accounts = next();
        ListView list = accounts.findViewById(R.id.listData);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        wizard = next();
        row(wizard, 1);
        wizard = value(next(), R.id.etxtValue, R.id.btnUser, "40000");
        row(wizard, 2);
        Activity count = next();
        // Continuing with no count is refused with a toast, and the same screen stays open for the
        // next attempt.
        count.findViewById(R.id.btnUser).performClick();
        assertEquals(count.getString(R.string.txtEnterTransactionNum), ShadowToast.getTextOfLatestToast());
        wizard = value(count, R.id.etxtValue, R.id.btnUser, "2");
        wizard.findViewById(R.id.btnUser).performClick();
        Activity confirm = next();
        // The maximum 40000 appears in local format as $40.000,00.
        assertTrue(PhoneTest.screen(confirm), PhoneTest.screen(confirm).contains("$40.000,00"));
        confirm.findViewById(R.id.button_btnusuario).performClick();
        Activity pass = next();
        type(pass, R.id.editext_secondpass_clave, "8642");
        pass.findViewById(R.id.button_btnusuario).performClick();
        assertTrue(PhoneTest.screen(next()).contains("Número de comprobante"));
        assertEquals(40000, bank.user("ana").getJSONArray("fastPay").getJSONObject(0).getLong("max"));

        // Logging out and clearing the session makes the rest of the test run with nobody logged
        // in.
        ServerRequest.getInstance().logout(null);
        SessionManager.getInstance().clear();
        Activity menu = qrMenuFromMas();
        menu.findViewById(R.id.button_qr_pago_rapido).performClick();
        Activity fastPay = next();
        Spinner users = fastPay.findViewById(R.id.spinnerUser);
        users.setSelection(0);
        // Idling the main looper lets the spinner's selection callback run before the scan.
        shadowOf(Looper.getMainLooper()).idle();
        Activity payment = read(fastPay, R.id.btnUser, luisQr());
        step(payment, 2);
        payment = value(next(), R.id.etxtValue, R.id.btnUser, "45000");
        ShadowAlertDialog.reset();
        payment.findViewById(R.id.btnUser).performClick();
        // 45000 exceeds the registered maximum of 40000, so the payment is refused.
        assertEquals(payment.getString(R.string.msgConfigInvalidAmount), dialog());

        step(payment, 2);
        payment = value(next(), R.id.etxtValue, R.id.btnUser, "35000");
        payment.findViewById(R.id.btnUser).performClick();
        // 35000 is within the maximum; the confirmation is accepted with no password screen in
        // between.
        next().findViewById(R.id.button_btnusuario).performClick();
        Activity receipt = next();
        assertTrue(PhoneTest.screen(receipt).contains("Número de comprobante"));
        // Worked number: 1,250,000.50 less 35,000 gives 1215000.50.
        assertEquals("1215000.50", balance(bank, "ana"));
        // Registered with a count of 2, a single payment must leave count at 1.
        assertEquals(1, bank.user("ana").getJSONArray("fastPay").getJSONObject(0).getInt("count"));
        PhoneTest.back(receipt);
        // Going back from the receipt finishes it and the payment screen, starts nothing new and
        // clears the selected account.
        assertTrue(receipt.isFinishing() && payment.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(NavigationHelper.getInstance().getSelectedAccount());
    }

    @Test
    public void customQrIsSavedForTheWatchWithItsName() throws Exception {
        // Paused AsyncTasks now run inline on the calling thread, so background saving and syncing
        // finish within each click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Phone and watch listener services exist so messages between both sides are handled; the
        // @After method destroys them.
        services.add(Robolectric.buildService(com.zalrelia.mobile.services.contenido.WearMessageListenerService.class).create());
        services.add(Robolectric.buildService(ListenerService.class).create());
        services.add(Robolectric.buildService(com.zalrelia.mobile.services.WearMessageListenerService.class).create());
        Activity menu = qrMenuFromMas();
        menu.findViewById(R.id.button_qr_personalizado).performClick();
        Activity wizard = next();
        step(wizard, 0);
        wizard = value(next(), R.id.etxtValue, R.id.btnContinuar, "Arriendo Ana");
        step(wizard, 1);
        Activity account = next();
        // Ten digits are refused with msg_empty_account; the eleven-digit number below is then
        // accepted on the same screen.
        type(account, R.id.etxtValue, "6650221090");
        account.findViewById(R.id.btnContinuar).performClick();
        assertEquals(account.getString(R.string.msg_empty_account), dialog());
        wizard = value(account, R.id.etxtValue, R.id.btnContinuar, "66502210907");
        step(wizard, 2);
        wizard = value(next(), R.id.etxtValue, R.id.btnContinuar, "25000");
        step(wizard, 4);
        wizard = value(next(), R.id.etxtValue, R.id.btnContinuar, "Mayo");
        wizard.findViewById(R.id.btnUser).performClick();
        Activity shown = next();
        assertTrue(shown instanceof ConfirmQRCustomActivity);
        JSONObject qr = shownQr(shown);
        assertEquals("66502210907", qr.getString("sAccNumber"));
        assertEquals(25000, qr.getLong("lAmount"));

        View watch = shown.findViewById(R.id.btnSmartWatch);
        assertEquals(View.VISIBLE, watch.getVisibility());
        ShadowAlertDialog.reset();
        watch.performClick();
        // Syncing to the watch must confirm with a dialog and leave exactly one QR in QrStorage.
        assertEquals(shown.getString(R.string.msg_qr_syncroniced), dialog());
        assertEquals(1, new QrStorage(shown).getQrList().size());

        ActivityController<MainActivity> watchMenu = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking row 0 of the watch's MainActivity gives the intent that opens its QR list.
        ActivityController<QrListActivity> list = Robolectric.buildActivity(QrListActivity.class, WatchTest.click(watchMenu.get(), 0)).setup();
        WatchTest.idle();
        // The watch lists the QR under the name typed in the first wizard step.
        assertEquals(Arrays.asList("Arriendo Ana"), WatchTest.rows(list.get()));
        list.destroy();
        watchMenu.destroy();
    }
}

/*
 * Drives the watch activities under Robolectric against a fake phone. Phone records every message
 * it receives. Answers are injected by publishing data items at a path, and the main looper is
 * then drained so that listeners and views have reacted before any assertion. Before each test,
 * AsyncTasks are made to run inline, the record is emptied, and Phone and the app's two listener
 * services are created. Every activity opened through open is kept, so the teardown destroys it
 * before the services. List rows are read and tapped through the RecyclerView with id
 * wearable_List, and dialogs and toasts are read from Robolectric's shadow records.
 */
package com.zalrelia.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PatternMatcher;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalrelia.mobile.activities.ChannelsActivity;
import com.zalrelia.mobile.activities.ChannelsTypesActivity;
import com.zalrelia.mobile.activities.MainActivity;
import com.zalrelia.mobile.activities.MapsActivity;
import com.zalrelia.mobile.activities.QrActivity;
import com.zalrelia.mobile.activities.QrListActivity;
import com.zalrelia.mobile.entities.ChannelType;
import com.zalrelia.mobile.entities.MarkerMap;
import com.zalrelia.mobile.entities.Qr;
import com.zalrelia.mobile.services.ListenerService;
import com.zalrelia.mobile.services.WearMessageListenerService;
import com.zalrelia.mobile.utilities.AESCipherDP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.zalrelia.mobile.WatchPhoneLinkTest.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch screens, run with the phone's side played by a listener service that keeps what it gets. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /**
     * Stands in for the phone: it is registered in the package manager as a listener for received
     * messages and is created like the app's own services.
     */
    public static class Phone extends WearableListenerService {
        static final List<String> got = new ArrayList<>();

        @Override
        public void onMessageReceived(MessageEvent event) {
            // The payload is decoded with the platform default charset, and an empty payload
            // leaves a trailing space, which is why the QR list request is matched as "/getQrList
            // ".
            got.add(event.getPath() + " " + new String(event.getData()));
        }
    }

    private final List<ServiceController<?>> services = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void phoneAndWatchServicesLive() {
        // Runs each AsyncTask body on the calling thread at execute time, so background work has
        // finished before the next line of a test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Phone.got.clear();
        ComponentName phone = new ComponentName(RuntimeEnvironment.getApplication(), Phone.class);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addServiceIfNotPresent(phone);
        // This is the filter shape a manifest gives a message listener: the MESSAGE_RECEIVED
        // action, the wear scheme, any host and port, and any path under /.
        IntentFilter filter = new IntentFilter(MessageApi.ACTION_MESSAGE_RECEIVED);
        filter.addDataScheme("wear");
        filter.addDataAuthority("*", null);
        filter.addDataPath("/", PatternMatcher.PATTERN_PREFIX);
        packageManager.addIntentFilterForService(phone, filter);
        // The controllers are kept so that they can be destroyed in the teardown, or early by
        // tests that take the phone away.
        for (Class<? extends WearableListenerService> service : asList(Phone.class, ListenerService.class, WearMessageListenerService.class)) {
            services.add(Robolectric.buildService(service).create());
        }
    }

    @After
    public void screensAndServicesDestroyed() {
        // Screens are destroyed before the services, so an activity's teardown still finds the
        // services alive.
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        servicesDestroyed();
    }

    /**
     * Tests that call this mid-test also clear the list, so that the teardown does not destroy the
     * same services a second time.
     */
    private void servicesDestroyed() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    @Test
    public void menuOpensQrListAndChannelTypes() {
        MainActivity main = open(MainActivity.class, null);
        assertEquals(asList(main.getString(R.string.text_main_QR), main.getString(R.string.text_main_offices)), rows(main));
        // Opening the menu sends exactly one message, the analytics note, and nothing else.
        assertEquals(asList("/sendAnalytics " + main.getString(R.string.msg_analytics_main)), Phone.got);
        assertEquals(QrListActivity.class.getName(), click(main, 0).getComponent().getClassName());
        assertEquals(ChannelsTypesActivity.class.getName(), click(main, 1).getComponent().getClassName());
    }

    @Test
    public void channelTypeOpensItsChannelsFromThePhone() {
        ChannelsTypesActivity types = open(ChannelsTypesActivity.class, null);
        assertEquals(asList("Sucursales", "Cajeros", "Corresponsales"), rows(types));
        // Row 1 is the second type; the intent its tap started is used to open the channels
        // screen, as the system would.
        ChannelsActivity channels = open(ChannelsActivity.class, click(types, 1));
        assertEquals("Cajeros", ((TextView) channels.findViewById(R.id.tvTitulo)).getText().toString());
        // The request carries the type's code as its payload, after the path and a space.
        assertTrue(Phone.got.contains("/getChannelsList 2"));

        publish("/request-network", answer("{isConnected:true, gpsEnable:true, latitud:'4.6', longitud:'-74.08', points:["
                + "{name:'Cajero Centro', address:'Calle 1', latitude:4.61, longitude:-74.07, distance:1.2345, remainingTime:null, type:{code:'2'}},"
                + "{name:'Sucursal Norte', address:'Calle 9', latitude:4.7, longitude:-74.05, distance:0.5, remainingTime:'2.5', type:{code:'1'}}]}"));
        // Each point yields its name, its address and its distance with a comma as the decimal
        // separator. A closing-time row appears only when remainingTime is set, so the first point
        // gives three texts (1.2345 shown as 1,23 km) and the second gives four (0.5 as 0,5 km,
        // '2.5' as 2,5 h).
        assertEquals(asList("Cajero Centro", "Calle 1", "1,23 km", "Sucursal Norte", "Calle 9", "0,5 km", "Cierra en: 2,5 h"), rows(channels));
        Intent map = click(channels, 0);
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // The tapped point travels to the map screen as a MarkerMap parcelable under the key
        // "position".
        assertEquals("Cajero Centro", map.<MarkerMap>getParcelableExtra("position").getNameChannel());
    }

    @Test
    public void qrListShowsTheOwnersOfThePhoneQrs() throws Exception {
        QrListActivity list = openQrList();
        assertTrue(Phone.got.contains("/getQrList "));

        DataMap qrs = new DataMap();
        // The detail of entry "a" is JSON encrypted with AESCipherDP and Base64-encoded without
        // line breaks; entry "b" holds plain text instead.
        qrs.putDataMap("a", qr(9, Base64.encodeToString(new AESCipherDP(Base64.decode("wqVgyzC5QXHdPJ+8y3CXqw==", 0))
                .ManagedEncrypt("{\"sUserName\":\"Ana Pérez\"}"), Base64.NO_WRAP)));
        qrs.putDataMap("b", qr(3, "sin cifrar"));
        qrs.putLong("timestamp", 1L);
        publish("/getQrList", qrs);
        // Row 0 is entry b, the one whose detail is not encrypted, shown as the unavailable text;
        // row 1 shows the name from a's decrypted JSON, and tapping it carries id 9.
        assertEquals(asList(list.getString(R.string.no_disponible), "Ana Pérez"), rows(list));
        assertEquals(9, click(list, 1).<Qr>getParcelableExtra(QrListActivity.JSON_QR).getId());
    }

    @Test
    public void phoneWithoutInternetLocationOrQrsIsToldAndTheScreenCloses() {
        String[][] answers = {{"{isConnected:false}", "msg_internet_not_found"}, {"{isConnected:true, gpsEnable:false}", "msg_location_not_found"}};
        for (String[] answer : answers) {
            // A fresh channels screen is opened each round, because every failure closes the
            // screen it lands on.
            Activity channels = openCajeros();
            publish("/request-network", answer(answer[0]));
            // answer[1] names a string resource, which is looked up by name: not connected gives
            // the internet message, and connected with GPS off gives the location message.
            acceptDialogThatSays(channels, channels.getResources().getIdentifier(answer[1], "string", channels.getPackageName()));
        }
        Activity list = open(QrListActivity.class, null);
        publish("/getQrList", noQrs());
        acceptDialogThatSays(list, R.string.msg_not_qr);
    }

    @Test
    public void deletingTheLastQrEmptiesTheList() {
        QrListActivity list = openQrList();
        publish("/getQrList", oneQr());
        // Resuming makes the list ask again, so the empty answer below arrives as a reply to that
        // second request.
        pauseAndResume(list);
        publish("/getQrList", noQrs());
        assertEquals(Collections.emptyList(), rows(list));
        acceptDialogThatSays(list, R.string.msg_not_qr);
    }

    @Test
    public void aPointAtThePhoneShowsItsDistanceInPlainDigits() {
        ChannelsActivity channels = openCajeros();
        publish("/request-network", answer("{isConnected:true, gpsEnable:true, points:[{name:'Cajero Centro', address:'Calle 1', distance:0.0004, type:{code:'2'}}]}"));
        // 0.0004 km is shown with two fixed decimals as 0,00 km, not in exponent notation.
        assertEquals(asList("Cajero Centro", "Calle 1", "0,00 km"), rows(channels));
    }

    @Test
    public void aScreenBackInFrontAsksThePhoneOnceMore() {
        QrListActivity list = openQrList();
        pauseAndResume(list);
        // Each message is counted twice: once from opening the screen and once from the resume.
        assertEquals(2, Collections.frequency(Phone.got, "/getQrList "));
        assertEquals(2, Collections.frequency(Phone.got, "/sendAnalytics " + list.getString(R.string.msg_analytics_qrlist)));
    }

    @Test
    public void anAnswerAfterTheScreenCameBackIsTakenOnce() {
        QrListActivity list = openQrList();
        ChannelsActivity channels = openCajeros();
        pauseAndResume(list);
        pauseAndResume(channels);
        // Clears the shadow's record of earlier dialogs, so the counts below start from zero.
        ShadowDialog.reset();
        publish("/request-network", answer("{isConnected:false}"));
        // Although the channels screen asked twice (on opening and on resume), the single answer
        // produces a single dialog; the QR answer then adds exactly one more.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        publish("/getQrList", noQrs());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aScreenBackInFrontAfterAnAnswerStillTimesOut() {
        QrListActivity list = openQrList();
        publish("/getQrList", oneQr());
        ChannelsActivity channels = openCajeros();
        publish("/request-network", answer("{isConnected:true, gpsEnable:true, points:[]}"));
        pauseAndResume(list);
        pauseAndResume(channels);
        ShadowDialog.reset();
        // After the resumes, both screens have asked again and no answer comes, so each should
        // show the connection-error dialog; this waits until two dialogs are recorded, with 25 000
        // as the given limit.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2, 25_000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals(list.getString(R.string.msg_error_conexion), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The button clicks post their work, so the looper is drained before checking that both
        // screens are finishing.
        idle();
        assertTrue(list.isFinishing() && channels.isFinishing());
    }

    static void acceptDialogThatSays(Activity screen, int text) {
        // Takes the most recent dialog; the cast fails if that dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(text), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without draining, the work posted by the positive button would not yet have run and the
        // screen would not be finishing.
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrScreenShowsTheDetailAsQrOrClosesWhenItCannot() throws Exception {
        QrActivity screen = openQr(7, "pago:7");
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageQR)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // PURE_BARCODE tells ZXing that the image holds only the code, unrotated with a quiet
        // zone, so the screen's bitmap must decode back to exactly "pago:7".
        assertEquals("pago:7", new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        QrActivity empty = openQr(8, "");
        // An empty detail cannot be encoded: the screen shows the encode_error toast and closes
        // itself.
        assertEquals(empty.getString(R.string.encode_error), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void longPressOnQrAsksAndSendsTheDeleteToThePhone() {
        QrActivity screen = openQr(7, "pago:7");
        screen.findViewById(R.id.imageQR).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.msg_delete_qr), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The delete carries the QR's id as its payload.
        assertTrue(Phone.got.contains("/deleteQr 7"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingAQrWithThePhoneGoneSaysSoAndCloses() {
        QrActivity screen = openQr(7, "pago:7");
        // With the listener services gone there is no phone, so the confirmed delete ends in the
        // connection-error dialog.
        servicesDestroyed();
        services.clear();
        screen.findViewById(R.id.imageQR).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        acceptDialogThatSays(screen, R.string.msg_error_conexion);
    }

    @Test
    public void encryptGivesEachMessageItsOwnIvAndDecryptReadsItBack() throws Exception {
        AESCipherDP cipher = new AESCipherDP(new byte[16]);
        byte[] first = cipher.encrypt("Ana Pérez");
        // Two encryptions of the same text under one cipher give different bytes, yet decrypt
        // needs only those bytes, so whatever varies per call travels inside them.
        assertFalse(Arrays.equals(first, cipher.encrypt("Ana Pérez")));
        assertEquals("Ana Pérez", new String(cipher.decrypt(first)));
    }

    @Test
    public void mapShowsPhoneAndChannelAroundThePhone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("position", new MarkerMap(4.6, -74.08, 4.61, -74.07, "Cajero Centro"));
        MapsActivity screen = open(MapsActivity.class, intent);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        List<MarkerOptions> markers = map[0].getMarkers();
        // The first marker is the phone's position (the first pair passed to MarkerMap), and the
        // second is the channel's, titled with its name; the camera is centred on the phone.
        assertEquals(new LatLng(4.6, -74.08), markers.get(0).getPosition());
        assertEquals(new LatLng(4.61, -74.07), markers.get(1).getPosition());
        assertEquals("Cajero Centro", markers.get(1).getTitle());
        assertEquals(new LatLng(4.6, -74.08), map[0].getCameraPosition().target);
        // A long click reveals the dismiss overlay, whose first child is its close button;
        // clicking it finishes the activity.
        map[0].longClick(new LatLng(4.6, -74.08));
        ((ViewGroup) screen.findViewById(R.id.dismiss_overlay)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoPhoneTheScreenSaysSoAndCloses() {
        servicesDestroyed();
        services.clear();
        MainActivity main = open(MainActivity.class, null);
        // With no listener services, opening the menu shows a connection-error toast and closes
        // the screen instead of showing rows.
        assertEquals(main.getString(R.string.msg_error_conexion), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    static void idle() {
        // Runs every task queued on Robolectric's paused main looper, including tasks that those
        // tasks post in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void publish(String path, DataMap map) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putAll(map);
        // After the item is put, idle lets any listener callbacks and the UI updates they post run
        // before the test goes on.
        Wearable.DataApi.putDataItem(new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build(), request.asPutDataRequest());
        idle();
    }

    private static DataMap answer(String json) {
        DataMap answer = new DataMap();
        // The answer is a single JSON string under the key "json"; the JSON used in these tests is
        // lenient, with unquoted keys and single quotes.
        answer.putString("json", json);
        return answer;
    }

    private static DataMap oneQr() {
        DataMap one = new DataMap();
        one.putDataMap("a", qr(9, "sin cifrar"));
        return one;
    }

    private static DataMap noQrs() {
        DataMap none = new DataMap();
        // Holds no QR entries, only a timestamp; the screens treat this as the phone having no
        // QRs.
        none.putLong("timestamp", 2L);
        return none;
    }

    private static DataMap qr(long id, String detail) {
        DataMap qr = new DataMap();
        qr.putLong("id", id);
        qr.putString("detail", detail);
        return qr;
    }

    private QrActivity openQr(long id, String detail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrActivity.class)
                .putExtra(QrActivity.JSON_QR, new Qr(R.drawable.ic_qr, id, detail));
        return open(QrActivity.class, intent);
    }

    private QrListActivity openQrList() {
        // Goes through the menu, so the menu's analytics message is sent as well, and the menu
        // screen is also kept for the teardown.
        return open(QrListActivity.class, click(open(MainActivity.class, null), 0));
    }

    private ChannelsActivity openCajeros() {
        // Builds the Cajeros type directly, skipping the types screen, so its request for channels
        // is not checked here.
        return open(ChannelsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putExtra(ChannelsTypesActivity.CHANNEL_TYPE_NAME, new ChannelType(R.drawable.ic_atm, "2", "Cajeros", "Cajeros")));
    }

    /** Takes the screen to the back and to the front again, as when the watch's screen goes off and on. */
    private void pauseAndResume(Activity screen) {
        for (ActivityController<?> controller : screens) {
            // Matches by identity; a screen not opened through open is left alone, but the looper
            // is still drained.
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
        idle();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible; with a null intent,
        // Robolectric supplies a default intent for the class.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** The shown texts of the list's rows, in order. */
    static List<String> rows(Activity screen) {
        idle();
        List<String> texts = new ArrayList<>();
        // Only the attached children are read, so rows the RecyclerView has not laid out are
        // missing from the result.
        RecyclerView list = screen.findViewById(R.id.wearable_List);
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Unlike isShown, this checks only the view's own visibility flag, so a visible TextView
        // inside a hidden layout still counts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the row and returns the screen it starts. */
    static Intent click(Activity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.wearable_List);
        // row is an index among the attached children, not an adapter position.
        list.getChildAt(row).performClick();
        idle();
        // Pops the next intent the screen started, or returns null if the tap started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }
}

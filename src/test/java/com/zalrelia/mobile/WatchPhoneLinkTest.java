/*
 * Runs the watch screens in Robolectric alongside the phone's listener services in the same
 * process. Three services are created before each test, and each screen and service built is kept
 * in a list and destroyed after the test. open builds and sets up a screen, then idles, and
 * openFromMenu reaches a screen through a new MainActivity. waitFor polls a condition while
 * starting any service the code asked for and idling the main looper. Paused AsyncTasks run on the
 * calling thread.
 */
package com.zalrelia.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.widget.TextView;

import com.zalrelia.mobile.activities.ChannelsActivity;
import com.zalrelia.mobile.activities.ChannelsTypesActivity;
import com.zalrelia.mobile.activities.MainActivity;
import com.zalrelia.mobile.activities.QrActivity;
import com.zalrelia.mobile.activities.QrListActivity;
import com.zalrelia.mobile.business.contenido.entities.Qr;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servers.PointsServer;
import unnamed.QrStorage;

import static com.zalrelia.mobile.WatchTest.acceptDialogThatSays;
import static com.zalrelia.mobile.WatchTest.click;
import static com.zalrelia.mobile.WatchTest.idle;
import static com.zalrelia.mobile.WatchTest.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch screens with the phone's real side of the link: its listener service, QR store and points search. */
@RunWith(RobolectricTestRunner.class)
public class WatchPhoneLinkTest {

    /**
     * Kept in creation order: index 2 is the last service created in setup, which
     * qrListWithNoQrsOrNoAnswerSaysSo removes to leave the list's request unanswered.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Every controller built by open, destroyed after each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void phoneAndWatchServicesLive() {
        // Paused AsyncTasks run on the calling thread instead of a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        live(com.zalrelia.mobile.services.contenido.WearMessageListenerService.class);
        live(ListenerService.class);
        live(WearMessageListenerService.class);
    }

    @After
    public void screensAndServicesDestroyed() {
        // Every screen opened by open is destroyed first, then every service still in the list.
        for (ActivityController<?> screen : screens)
            screen.destroy();
        for (ServiceController<?> service : services)
            service.destroy();
    }

    @Test
    public void qrListShowsTheOwnersOfThePhoneQrsAndDeletingOneLeavesTheRest() throws Exception {
        // Two QRs are saved straight into phone storage, each holding a payload built from its
        // owner's name.
        QrStorage storage = new QrStorage(RuntimeEnvironment.getApplication());
        storage.save(new Qr(payload("Ana Pérez")));
        storage.save(new Qr(payload("Luis Gómez")));
        // Menu row 0 opens the QR list, which must show the owners in the order they were saved.
        ActivityController<QrListActivity> list = openFromMenu(0, QrListActivity.class);
        assertEquals(asList("Ana Pérez", "Luis Gómez"), rows(list.get()));

        // The list is paused and stopped before the QR at row 0 opens. A long click on its image
        // asks to delete it, and the dialog's positive button confirms.
        list.pause().stop();
        QrActivity qr = open(QrActivity.class, click(list.get(), 0)).get();
        qr.findViewById(R.id.imageQR).performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Bringing the list back to the front shows only the remaining QR, while the QR screen
        // finishes itself.
        list.restart().start().resume();
        idle();
        assertTrue(qr.isFinishing());
        assertEquals(1, storage.getQrList().size());
        assertEquals(asList("Luis Gómez"), rows(list.get()));
    }

    @Test
    public void qrListWithNoQrsOrNoAnswerSaysSo() {
        // With nothing stored, the list shows msg_not_qr.
        acceptDialogThatSays(openFromMenu(0, QrListActivity.class).get(), R.string.msg_not_qr);

        // Without the last service the request gets no answer; waitFor allows up to 25 seconds for
        // the connection error dialog to show.
        services.remove(2).destroy();
        QrListActivity list = openFromMenu(0, QrListActivity.class).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 25_000);
        acceptDialogThatSays(list, R.string.msg_error_conexion);
    }

    @Test
    public void channelsListShowsThePointsNearThePhoneNearestFirst() throws Exception {
        // A fixed GPS position, both providers enabled and the fine location permission granted
        // let the screen measure distances to the points that PointsServer returns.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(4.61);
        here.setLongitude(-74.07);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Service.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(location).simulateLocation(here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PointsServer server = new PointsServer();
        // The server is stopped in finally even when an assertion fails.
        try {
            ChannelsActivity channels = channelsOfType(0);
            waitFor(() -> rows(channels).size() > 1, 10_000);
            List<String> texts = rows(channels);
            String closeIn = channels.getString(R.string.txt_close_in);
            // Each point spans four texts: name at 4k, distance at 4k+2 with a decimal comma, and
            // a closing text at 4k+3. Nearest first means 1,07 km, then 3,62 km, then 10,55 km.
            assertEquals(asList("Sucursal Centro", "1,07 km", "Sucursal Chapinero", "3,62 km", "Sucursal Norte", "10,55 km"),
                    asList(texts.get(0), texts.get(2), texts.get(4), texts.get(6), texts.get(8), texts.get(10)));
            assertTrue(texts.get(3).startsWith(closeIn) && texts.get(7).startsWith(closeIn) && texts.get(11).startsWith(closeIn));
        } finally {
            server.stop();
        }

        // With GPS off, the next channel type shows msg_location_not_found.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ChannelsActivity noLocation = channelsOfType(1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 10_000);
        acceptDialogThatSays(noLocation, R.string.msg_location_not_found);

        // With no active network, the third channel type shows msg_internet_not_found.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Service.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChannelsActivity noNetwork = channelsOfType(2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 10_000);
        acceptDialogThatSays(noNetwork, R.string.msg_internet_not_found);
    }

    @Test
    public void eachWatchScreenIsTrackedOnceOnThePhone() {
        // Each screen logs one AnalyticsTracker line when opened. openFromMenu opens a new
        // MainActivity, so main appears twice and four entries are expected in all.
        MainActivity main = open(MainActivity.class, null).get();
        open(ChannelsTypesActivity.class, click(main, 1));
        openFromMenu(0, QrListActivity.class);
        List<String> tracked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker"))
            tracked.add(item.msg);
        assertEquals(asList(main.getString(R.string.msg_analytics_main), main.getString(R.string.msg_analytics_channelstypes),
                main.getString(R.string.msg_analytics_main), main.getString(R.string.msg_analytics_qrlist)), tracked);
    }

    private ChannelsActivity channelsOfType(int row) {
        // Clears old dialogs, reaches the channel types through menu row 1 and opens the given
        // type. It waits up to ten seconds for more than one row or a dialog, so both the list and
        // the error cases return.
        ShadowDialog.reset();
        ChannelsActivity channels = open(ChannelsActivity.class, click(openFromMenu(1, ChannelsTypesActivity.class).get(), row)).get();
        waitFor(() -> rows(channels).size() > 1 || ShadowDialog.getLatestDialog() != null, 10_000);
        return channels;
    }

    private <T extends Activity> ActivityController<T> openFromMenu(int row, Class<T> screen) {
        // Reset first, so a dialog read later comes from this screen and not an earlier one.
        ShadowDialog.reset();
        return open(screen, click(open(MainActivity.class, null).get(), row));
    }

    private void live(Class<? extends Service> service) {
        // Only onCreate runs here; the controller is kept so the service is destroyed after the
        // test.
        services.add(Robolectric.buildService(service).create());
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume; idle then runs the main looper so work posted
        // during startup is done before the caller reads the screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        idle();
        return controller;
    }

    /** Plays the host: runs the services the phone starts and the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition, long millis) {
        // Returns once the condition holds or the time has passed, without failing; callers check
        // the outcome afterwards.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Intent started;
            // Each pending startService intent is drained and its class built, created and given
            // onStartCommand with start id 1; an unknown class ends the test.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                try {
                    Service service = Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Service.class), started).get();
                    service.onCreate();
                    service.onStartCommand(started, 0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            idle();
            try {
                // Gives work on other threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String payload(String owner) throws Exception {
        // Encrypts a one-field JSON object holding the owner as sUserName with AESCipherDP under
        // the fixed key, and returns unwrapped Base64, the string passed to new Qr.
        byte[] data = new AESCipherDP(Base64.decode("wqVgyzC5QXHdPJ+8y3CXqw==", 0)).ManagedEncrypt("{\"sUserName\":\"" + owner + "\"}");
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

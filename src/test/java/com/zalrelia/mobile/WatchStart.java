/*
 * Launches the app the way a home screen would and prints what its first screen shows; it asserts
 * nothing, so it passes unless a step throws. The services and the simulated GPS fix are in place
 * before the activity is built, and the main looper is drained after setup so that posted work has
 * reached the views before they are walked.
 */
package com.zalrelia.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelia.mobile.services.ListenerService;
import com.zalrelia.mobile.services.WearMessageListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import servers.PointsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the watch app as its host would: starts the points server, gives the phone a last known
 * position, creates the phone's and the watch's listener services, launches the manifest's
 * launcher activity and prints the texts on its screen.
 * Run: mvn -B -o -q test -Dtest=WatchStart
 */
@RunWith(RobolectricTestRunner.class)
public class WatchStart {

    @Test
    public void start() throws Exception {
        PointsServer points = new PointsServer();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(4.61);
        here.setLongitude(-74.07);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Fully qualified because a different class, also named WearMessageListenerService, is
        // imported from the services package and created below; these are two distinct services.
        ServiceController<?> phone = Robolectric.buildService(com.zalrelia.mobile.services.contenido.WearMessageListenerService.class).create();
        ServiceController<?> data = Robolectric.buildService(ListenerService.class).create();
        ServiceController<?> qrs = Robolectric.buildService(WearMessageListenerService.class).create();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher activity from the manifest instead of naming a class; get(0)
        // throws when nothing matches, and when several match, the first one listed wins.
        String name = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // Runs every message and callback already queued on the paused main looper, so that text
        // set by posted work is in place before printing.
        shadowOf(Looper.getMainLooper()).idle();
        print(screen.getWindow().getDecorView());
        data.destroy();
        qrs.destroy();
        phone.destroy();
        points.stop();
    }

    static void print(View view) {
        // isShown requires this view and all of its ancestors to be visible and attached, so text
        // inside a hidden layout is skipped; Buttons and other TextView subclasses are printed
        // too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

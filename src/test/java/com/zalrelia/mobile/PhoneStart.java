/*
 * Starts the server, then finds every launcher activity of the app's package whose class name
 * begins with "unnamed.", builds each one and prints its screen text through PhoneTest.screen. It
 * asserts nothing.
 */
package com.zalrelia.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;

/** Phone start: the bank stand-in, then the phone launcher of the manifest; prints its texts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {
    @Test
    public void start() throws Exception {
        BankServer.start(RuntimeEnvironment.getApplication().getString(R.string.bank_url));
        // The package is set so the query returns only this app's launcher activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (r.activityInfo.name.startsWith("unnamed.")) {
                // setup() runs the whole create, start and resume sequence; the looper is idled
                // next so any posted work draws before the text is read.
                Activity a = Robolectric.buildActivity(Class.forName(r.activityInfo.name).asSubclass(Activity.class), main).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println(r.activityInfo.name + ": " + PhoneTest.screen(a));
            }
        }
    }
}

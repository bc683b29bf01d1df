/*
 * Stand-in for the Wear support library's WearableActivity (com.google.android.support:wearable):
 * an Activity; the ambient mode it adds is not used by the app.
 */
package android.support.wearable.activity;

import android.app.Activity;

public abstract class WearableActivity extends Activity {
}

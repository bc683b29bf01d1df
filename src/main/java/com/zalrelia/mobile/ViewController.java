/*
 * Launches each of the wear screens from a given activity and then records the launched class name
 * in the static nameActivity, which starts at MainActivity. Three of the methods also put one
 * object into the intent under a key the caller chooses. That key must match the key the target
 * screen reads: ChannelsActivity reads "channel" and MapsActivity reads "position". The controller
 * keeps no instance state, so the single shared instance only groups these calls.
 */
package com.zalrelia.mobile;

import android.app.Activity;
import android.content.Intent;

import com.zalrelia.mobile.activities.ChannelsActivity;
import com.zalrelia.mobile.activities.ChannelsTypesActivity;
import com.zalrelia.mobile.activities.MainActivity;
import com.zalrelia.mobile.activities.MapsActivity;
import com.zalrelia.mobile.activities.QrActivity;
import com.zalrelia.mobile.activities.QrListActivity;
import com.zalrelia.mobile.entities.ChannelType;
import com.zalrelia.mobile.entities.MarkerMap;
import com.zalrelia.mobile.entities.Qr;

public class ViewController {

    private static ViewController instance = null;

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one.
     * There is no locking, so this relies on calls coming from the main thread.
     */
    public static ViewController getInstance() {
        if (instance == null) {
            instance = new ViewController();
        }
        return instance;
    }

    /**
     * Static record of the screen last launched through this controller. BaseActivity resets it to
     * "" after a successful DELETE_QR request. It starts at the launcher.
     */
    public static  String nameActivity = MainActivity.class.getName();

    /**
     * No extra is sent, because ChannelsTypesActivity builds its fixed list of types itself.
     */
    public void showChannelsTypeActivity(Activity activity) {
        Intent intent = new Intent( activity, ChannelsTypesActivity.class);
        activity.startActivity(intent);
        // nameActivity is set after startActivity returns. It names the screen that was requested,
        // not one confirmed to be showing.
        ViewController.nameActivity = ChannelsTypesActivity.class.getName();
    }

    public void showChannelsActivity (Activity activity,ChannelType channelType, String name) {
        Intent intent = new Intent(activity, ChannelsActivity.class);
        // The key passed as name must be "channel", because ChannelsActivity.getExtra reads the
        // type under that key.
        intent.putExtra(name, channelType);
        activity.startActivity(intent);
        ViewController.nameActivity = ChannelsActivity.class.getName();
    }

    public void showMapChannelActivity (Activity activity, MarkerMap markerMap, String name) {
        Intent intent = new Intent(activity, MapsActivity.class);
        // ChannelsActivity passes "position", and MapsActivity reads the marker under that same
        // key in onCreate.
        intent.putExtra(name, markerMap);
        activity.startActivity(intent);
        ViewController.nameActivity = MapsActivity.class.getName();
    }

    public void showQRListActivity( final Activity activity) {
        Intent intent = new Intent(activity, QrListActivity.class);
        activity.startActivity(intent);
        ViewController.nameActivity = QrListActivity.class.getName();
    }

    /**
     * Same pattern as showChannelsActivity: the Qr travels under the caller's key and nameActivity
     * records QrActivity.
     */
    public void showQRActivity( final Activity activity, Qr qr, String name) {
        Intent intent = new Intent(activity, QrActivity.class);
        intent.putExtra(name, qr);
        activity.startActivity(intent);
        ViewController.nameActivity = QrActivity.class.getName();
    }

}

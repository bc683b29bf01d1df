/*
 * Stand-in for Google Play services' WearableListenerService (play-services-wearable). Play
 * services, the host program that binds these services, is not here: a service registers itself
 * with the in-process Data Layer when created and leaves it when destroyed. Messages and data items
 * reach each live service whose manifest intent-filter matches the action and the uri
 * wear://node/path, as the PackageManager answers for the service's own package.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class WearableListenerService extends Service {

    /** Id of the other device, connected while any listener service is live. */
    static final String NODE_ID = "nodo-par";

    private static final List<WearableListenerService> LIVE = new CopyOnWriteArrayList<>();

    interface Delivery {
        void to(WearableListenerService service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LIVE.add(this);
    }

    @Override
    public void onDestroy() {
        LIVE.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    static boolean hasLive() {
        return !LIVE.isEmpty();
    }

    /** Posts the delivery to the main looper for each live service whose filter takes action and uri. */
    static void deliver(final String action, final Uri uri, final Delivery delivery) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (WearableListenerService service : LIVE) {
                    if (service.accepts(action, uri)) {
                        delivery.to(service);
                    }
                }
            }
        });
    }

    private boolean accepts(String action, Uri uri) {
        Intent intent = new Intent(action, uri).setPackage(getPackageName());
        List<ResolveInfo> matches = getPackageManager().queryIntentServices(intent, 0);
        for (ResolveInfo match : matches) {
            if (match.serviceInfo.name.equals(getClass().getName())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Turns Wearable data changes into in-app local broadcasts. The DataMap of each changed item
 * becomes a Bundle under the "datamap" extra of an ACTION_SEND intent, so receivers registered
 * with LocalBroadcastManager get one broadcast per item.
 */
package com.zalrelia.mobile.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * Servicio para escuchar mensajes provenientes del API de Google
 */
public class ListenerService extends WearableListenerService {

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        for (DataEvent event : dataEventBuffer) {
            // Only changed items are forwarded, and deletion events send nothing.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                DataMap map = DataMapItem.fromDataItem(item).getDataMap();

                Intent messageIntent = new Intent();
                messageIntent.setAction(Intent.ACTION_SEND);
                messageIntent.putExtra("datamap", map.toBundle());
                // A local broadcast stays in this app's process and reaches only receivers
                // registered for ACTION_SEND.
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
            }
        }
    }
}

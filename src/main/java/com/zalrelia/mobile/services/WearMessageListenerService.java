/*
 * Receives Wearable messages and data changes and routes each by its path through a chain of
 * listeners. The first listener whose match accepts the path handles the event, and the rest are
 * skipped. onCreate builds the WearCommsManager and both listener lists before any events arrive.
 * The data chain holds only WearQRListListener and the message chain starts empty, so incoming
 * messages reach no handler.
 */
package com.zalrelia.mobile.services;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.zalrelia.mobile.comms.WearCommsManager;

import java.util.ArrayList;
import java.util.List;

public class WearMessageListenerService extends WearableListenerService {

    private WearCommsManager wearCommsManager;
    private List<IDataItemListener> dataItemListeners;
    private List<IMessageListener> messageListeners;

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        processMessageChain(path);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Every event type is routed here, not only changes, and listeners match on the path of
        // the item's URI.
        for (DataEvent event : dataEventBuffer) {
            DataItem dataItem = event.getDataItem();
            String path = dataItem.getUri().getPath();
            DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
            processDataItemChain(path, dataMap);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The data listeners get this same manager and use its context to send broadcasts, so it
        // must exist before registerDataListeners runs.
        wearCommsManager = new WearCommsManager(getApplicationContext());
        if (!wearCommsManager.isConnected() || !wearCommsManager.isConnecting()) {
            wearCommsManager.connectClient();
        }

        registerDataListeners();
        registerMessageListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnecting only when a connection exists or is in progress pairs teardown with the
        // connect done in onCreate.
        if (wearCommsManager.isConnected() || wearCommsManager.isConnecting()) {
            wearCommsManager.disconnectClient();
        }
    }

    /**
     * Registration order sets priority: break ends the loop at the first match, so a later
     * listener for the same path never runs.
     */
    private void processDataItemChain(String key, DataMap item) {
        for (IDataItemListener listener : dataItemListeners) {
            if (listener.match(key)) {
                listener.process(item);
                break;
            }
        }
    }

    private void processMessageChain(String key) {
        for (IMessageListener listener : messageListeners) {
            if (listener.match(key)) {
                listener.process(key);
                break;
            }
        }
    }

    private void registerDataListeners() {
        dataItemListeners = new ArrayList<>();
        dataItemListeners.add(new WearQRListListener(wearCommsManager));
    }

    private void registerMessageListeners() {
        messageListeners = new ArrayList<>();
    }
}

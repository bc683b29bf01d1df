/*
 * Receives wearable data-layer events and messages and routes them by path. QR list requests and
 * QR deletes go to every registered message handler. Channel-list requests start
 * ChannelsIntentService with the message bytes as its office-type parameter. Analytics payloads go
 * to a new AnalyticsTracker. Data events go to the first data handler whose matches accepts the
 * item path. onCreate must build the DataManager before the handlers, because QrMessageHandler
 * receives it, and onDestroy disconnects that manager.
 */
package com.zalrelia.mobile.services.contenido;

import android.content.Intent;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.ChannelsMessageHandler;
import unnamed.DataHandler;
import unnamed.DataManager;
import unnamed.MessageHandler;
import unnamed.QrMessageHandler;

/**
 * Handles MessageEvents from other devices. Basically handle incoming messages from devices.
 */
public class WearMessageListenerService extends WearableListenerService {

    /**
     * Shared with QrMessageHandler. It is connected in onCreate and disconnected in onDestroy.
     */
    private DataManager dataManager;
    private List<DataHandler> dataHandlers;
    private List<MessageHandler> messageHandlers;

    // Launched whenever a peer in the wear network has sent some data.
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        dispatchMessage(messageEvent);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        //tranforms data layer data in to DataMap
        //each event of the batch

        for (DataEvent event : dataEvents) {
            // Only the URI path is used for routing, so items with the same path on different
            // nodes reach the same handler.
            DataItem item = event.getDataItem();
            String dataItemUrl = item.getUri().getPath();
            DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
            DataMap data = dataMapItem.getDataMap();

            dispatchData(dataItemUrl, data);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = new DataManager(getApplicationContext());

        // By De Morgan this connects unless the manager is both connected and syncing; if either
        // state is false, connect is called.
        if (!dataManager.isConnected() || !dataManager.isSyncing())
            dataManager.connect();

        initDataHandlers();
        initMessageHandlers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disconnects when either state holds, so it is the mirror of the check in onCreate.
        if (dataManager.isConnected() || dataManager.isSyncing())
            dataManager.disconnect();
    }

    /**
     * Stops at the first handler that matches, so at most one handler sees each item and later
     * matching handlers are skipped. If nothing matches, the item is dropped. The list is created
     * empty in initDataHandlers.
     */
    private void dispatchData(String url, DataMap data) {
        for (DataHandler dataHandler : dataHandlers) {
            if (dataHandler.matches(url)) {
                dataHandler.handle(data);
                break;
            }
        }
    }

    private void dispatchMessage(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        // A switch on a String throws NullPointerException for a null path. Paths not listed are
        // silently ignored.
        switch (path) {
            case "/getQrList":
                // Unlike dispatchData, every message handler gets each request, in the order they
                // were added in initMessageHandlers.
                for (MessageHandler messageHandler : messageHandlers)
                    messageHandler.handleRequest(path);
                break;
            case "/deleteQr":
                for (MessageHandler messageHandler : messageHandlers)
                    messageHandler.handleDelete(new String(messageEvent.getData()));
                break;
            case "/getChannelsList":
                startChannelsService(messageEvent.getData());
                break;
            case "/sendAnalytics":
                trackAnalytics(messageEvent.getData());
                break;
        }
    }

    private void startChannelsService(byte[] eventData) {
        Intent intentForChannelService = new Intent(this, ChannelsIntentService.class);
        // The extra key must match the "parameterOffices" key that ChannelsIntentService reads as
        // the point type for its search URL.
        intentForChannelService.putExtra("parameterOffices", new String(eventData));
        startService(intentForChannelService);
    }

    private void trackAnalytics(byte[] eventData) {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.track(new String(eventData), this);
    }

    private void initDataHandlers() {
        dataHandlers = new ArrayList<>();

    }

    private void initMessageHandlers() {
        // Relies on dataManager already being assigned, which holds because onCreate calls this
        // after creating it.
        messageHandlers = new ArrayList<>();
        messageHandlers.add(new QrMessageHandler(dataManager));
        messageHandlers.add(new ChannelsMessageHandler(getBaseContext()));
    }
}

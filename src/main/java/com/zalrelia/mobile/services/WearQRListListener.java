/*
 * Handles data items at the "/getQrList" path by rebuilding a sorted ListQr from the item's
 * DataMap and sending it as a local broadcast with action QR_LIST_RESULT. Every top-level key
 * except "timestamp" is expected to hold a nested DataMap with a long "id" and a string "detail".
 */
package com.zalrelia.mobile.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataMap;
import com.zalrelia.mobile.R;
import com.zalrelia.mobile.comms.WearCommsManager;
import com.zalrelia.mobile.entities.ListQr;
import com.zalrelia.mobile.entities.Qr;

import java.util.Collections;
import java.util.Set;

public class WearQRListListener implements IDataItemListener {

    private static final String ID = "id";
    private static final String DETAIL = "detail";
    private static final String TIMESTAMP = "timestamp";
    private static final String QR_LIST = "/getQrList";
    private static final String QR_LIST_RESULT = "com.zalrelia.mobile.noteListResult";
    private WearCommsManager wearCommsManager;

    public WearQRListListener(WearCommsManager wearCommsManager) {
        this.wearCommsManager = wearCommsManager;
    }

    @Override
    public boolean match(String key) {
        return QR_LIST.equals(key);
    }

    @Override
    public void process(DataMap item) {
        ListQr qrList = rehydrateList(item);

        Intent messageIntent = new Intent();
        // An empty list adds no "noteList" extra, so receivers must read a missing extra as no
        // entries.
        if (!qrList.isEmpty()) {
            messageIntent.putParcelableArrayListExtra("noteList", qrList);
        }

        messageIntent.setAction(QR_LIST_RESULT);
        LocalBroadcastManager.getInstance(wearCommsManager.getContext()).sendBroadcast(messageIntent);
    }

    private ListQr rehydrateList(DataMap item) {
        ListQr qrList = new ListQr();
        Set<String> keys = item.keySet();
        for(String key : keys) {
            // Example: keys timestamp, a and b give two Qr objects, built from the nested maps
            // under a and b; a key without a nested map is skipped.
            if (!TIMESTAMP.equals(key)) {
                DataMap qrMap = item.getDataMap(key);
                if (qrMap != null) {
                    long id = qrMap.getLong(ID);
                    String detail = qrMap.getString(DETAIL);
                    Qr qr = new Qr(R.drawable.ic_qr, id, detail);
                    qrList.add(qr);
                }
            }
        }

        // Sorting uses the natural order of Qr, so the result does not depend on the key order of
        // the DataMap.
        Collections.sort(qrList);
        return qrList;
    }
}

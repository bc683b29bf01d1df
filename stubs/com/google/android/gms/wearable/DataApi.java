/*
 * Stand-in for Google Play services' DataApi (play-services-wearable). Putting a data item delivers
 * a TYPE_CHANGED event, on the main looper, to onDataChanged of each live WearableListenerService
 * whose manifest filter takes DATA_CHANGED for the item's path.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

public final class DataApi {

    public static final String ACTION_DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final DataItem item = new DataItem(
                Uri.parse("wear://" + WearableListenerService.NODE_ID + request.path), request.dataMap);
        WearableListenerService.deliver(ACTION_DATA_CHANGED, item.getUri(),
                new WearableListenerService.Delivery() {
                    @Override
                    public void to(WearableListenerService service) {
                        service.onDataChanged(new DataEventBuffer(
                                Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item))));
                    }
                });
        return new PendingResult<>(new DataItemResult());
    }

    public static final class DataItemResult implements Result {

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }
}

/*
 * Stand-in for Google Play services' MessageApi (play-services-wearable). A message to the
 * connected node is delivered, on the main looper, to onMessageReceived of each live
 * WearableListenerService whose manifest filter takes MESSAGE_RECEIVED for its path. Sending to a
 * node that is not connected fails with TARGET_NODE_NOT_CONNECTED, as in Play services.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class MessageApi {

    public static final String ACTION_MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        String path, byte[] data) {
        if (!WearableListenerService.hasLive() || !WearableListenerService.NODE_ID.equals(nodeId)) {
            return new PendingResult<>(new SendMessageResult(new Status(TARGET_NODE_NOT_CONNECTED)));
        }
        final MessageEvent event = new MessageEvent(path, data);
        WearableListenerService.deliver(ACTION_MESSAGE_RECEIVED,
                Uri.parse("wear://" + WearableListenerService.NODE_ID + path),
                new WearableListenerService.Delivery() {
                    @Override
                    public void to(WearableListenerService service) {
                        service.onMessageReceived(event);
                    }
                });
        return new PendingResult<>(new SendMessageResult(Status.SUCCESS));
    }

    public static final class SendMessageResult implements Result {

        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}

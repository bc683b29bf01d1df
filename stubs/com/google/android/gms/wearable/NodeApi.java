/*
 * Stand-in for Google Play services' NodeApi (play-services-wearable). The other device counts as
 * connected while a WearableListenerService is live in this process: then one node is listed,
 * otherwise none.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public final class NodeApi {

    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = WearableListenerService.hasLive()
                ? Collections.singletonList(new Node(WearableListenerService.NODE_ID))
                : Collections.<Node>emptyList();
        return new PendingResult<>(new GetConnectedNodesResult(nodes));
    }

    public static final class GetConnectedNodesResult implements Result {

        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }
}

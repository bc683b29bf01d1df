/*
 * Stand-in for Google Play services' PutDataRequest (play-services-wearable): a data item to write,
 * its path and its contents.
 */
package com.google.android.gms.wearable;

public final class PutDataRequest {

    final String path;
    final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }
}

/*
 * Stand-in for Google Play services' Wearable entry point (play-services-wearable): the Data Layer
 * between watch and phone, routed in-process to the live WearableListenerServices.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }
}

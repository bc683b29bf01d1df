/*
 * Stand-in for Google Play services' MessageEvent (play-services-wearable): a message received from
 * another node.
 */
package com.google.android.gms.wearable;

public final class MessageEvent {

    private final String path;
    private final byte[] data;

    MessageEvent(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}

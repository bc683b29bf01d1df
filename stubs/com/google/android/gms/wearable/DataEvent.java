/*
 * Stand-in for Google Play services' DataEvent (play-services-wearable): a data item that changed.
 */
package com.google.android.gms.wearable;

public final class DataEvent {

    public static final int TYPE_CHANGED = 1;

    private final int type;
    private final DataItem dataItem;

    DataEvent(int type, DataItem dataItem) {
        this.type = type;
        this.dataItem = dataItem;
    }

    public int getType() {
        return type;
    }

    public DataItem getDataItem() {
        return dataItem;
    }
}

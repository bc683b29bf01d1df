/*
 * Stand-in for Google Play services' DataMapItem (play-services-wearable): reads a DataItem's
 * contents as a DataMap.
 */
package com.google.android.gms.wearable;

public final class DataMapItem {

    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item.dataMap.copy());
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}

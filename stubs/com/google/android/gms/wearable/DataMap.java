/*
 * Stand-in for Google Play services' DataMap (play-services-wearable): the keyed values of a data
 * item. Values may be strings, longs or nested DataMaps.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This stub keeps Object identity for equals and hashCode, so two DataMaps with the same entries
 * are not equal, unlike Play services, which compares contents.
 */
public final class DataMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putDataMap(String key, DataMap value) {
        values.put(key, value);
    }

    public void putAll(DataMap other) {
        values.putAll(other.values);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public DataMap getDataMap(String key) {
        Object value = values.get(key);
        return value instanceof DataMap ? (DataMap) value : null;
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else {
                bundle.putBundle(entry.getKey(), ((DataMap) value).toBundle());
            }
        }
        return bundle;
    }

    DataMap copy() {
        DataMap copy = new DataMap();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            copy.values.put(entry.getKey(), value instanceof DataMap ? ((DataMap) value).copy() : value);
        }
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback (play-services-base).
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}

/*
 * Stand-in for Google Play services' PendingResult (play-services-base). The in-process stand-in
 * has every result ready at once: await returns it, and setResultCallback hands it over at once on
 * the main thread, or posts it to the main looper when called from another thread, since Play
 * services delivers callbacks on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(result);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }
}

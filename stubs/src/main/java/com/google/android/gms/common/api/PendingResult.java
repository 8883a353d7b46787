// Stand-in for Google Play services' PendingResult, which can't run here: the result is
// computed once, on the thread that first asks for it, and callbacks get it on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {
    private R result;

    /** Does the work of the call; runs at most once. */
    protected abstract R compute();

    private synchronized R get() {
        if (result == null) {
            result = compute();
        }
        return result;
    }

    public R await(long time, TimeUnit unit) {
        return get();
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(get());
            }
        });
    }
}

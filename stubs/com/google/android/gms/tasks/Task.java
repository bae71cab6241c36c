// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which is not served on
// Maven Central: a finished result or failure, handed to listeners on the main thread as the real
// Task does. Called members only.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A Task here is always finished when made; a Play services task can still be pending when
 * listeners are added.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        return this;
    }
}

/*
 * Adapts an RxJava subscriber to three callbacks for calls without a result envelope. Each item
 * goes straight to onSuccess, while an error gives onFailure with its message, which may be null.
 * Both an error and completion end in onFinish.
 */
package com.norvato.robot.https;

import android.util.Log;

import rx.Subscriber;

public abstract class WifiCallback<M> extends Subscriber<M> {
    private static final String TAG = "WifiCallback";
    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: " + e.getMessage(),e);

        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void onNext(M result) {
        onSuccess(result);
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    public abstract void onFailure(String message);

    public abstract void onSuccess(M result);

    public abstract void onFinish();

}

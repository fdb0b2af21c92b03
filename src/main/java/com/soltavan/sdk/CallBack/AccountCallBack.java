/*
 * Reports how an account operation ended: onSuccess carries no data, and onFail carries a message
 * text.
 */
package com.soltavan.sdk.CallBack;

public interface AccountCallBack {
    void onSuccess();

    void onFail(String msg);
}

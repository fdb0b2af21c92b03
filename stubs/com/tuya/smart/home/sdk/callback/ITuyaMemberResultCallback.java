// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

public interface ITuyaMemberResultCallback {
    void onSuccess(MemberBean member);

    void onError(String errorCode, String error);
}

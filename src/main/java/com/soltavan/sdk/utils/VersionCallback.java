/*
 * Receives the outcome of a version check, success or failure, as the wrapped response.
 */
package com.soltavan.sdk.utils;

import com.soltavan.sdk.mode.CheckVersionResponse;
import com.soltavan.sdk.mode.ResponseBean;

public interface VersionCallback {
    void onSuccess(ResponseBean<CheckVersionResponse> result);

    void onFail(ResponseBean<CheckVersionResponse> result);
}

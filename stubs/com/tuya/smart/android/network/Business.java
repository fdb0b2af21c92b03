// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    private boolean destroyed;

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        String api = params.getApiName();
        TuyaCloud.get().request(api, params.getPostData(), params.isSessionRequire(), clazz, new ITuyaDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (!destroyed) listener.onSuccess(new BusinessResponse(true, null, null), result, api);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (!destroyed) listener.onFailure(new BusinessResponse(false, errorCode, errorMessage), null, api);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}

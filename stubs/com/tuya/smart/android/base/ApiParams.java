// Stands in for the Tuya SDK class of the same name (in-memory, see TuyaCloud).
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final Map<String, Object> postData = new HashMap<>();
    private boolean sessionRequire = true;

    public ApiParams(String apiName, String version, String countryCode) {
        this.apiName = apiName;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public String getApiName() {
        return apiName;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }
}

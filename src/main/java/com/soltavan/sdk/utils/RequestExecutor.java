/*
 * Posts a JSON request and wraps the reply in a ResponseBean. The bean starts as an error bean.
 * parseResult copies the reply's resultCode into its status, and the caller's ResponseParser turns
 * the body into the bean's object. Any exception along the way, including a resultCode below 1,
 * marks the bean with request_data_error. If the final status is not "1", the failing api is
 * logged.
 */
package com.soltavan.sdk.utils;

import com.soltavan.sdk.mode.ResponseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RequestExecutor <T> {
    public ResponseBean<T> execute(final String api,
                                   final HashMap<String, Object> param,
                                   final ResponseParser<T> parser) {
        return execute(api, param, parser, false);
    }

    public ResponseBean<T> execute(final String api,
                                   final HashMap<String, Object> param,
                                   final ResponseParser<T> parser,
                                   final boolean CN) {
        final ResponseBean<T> t = ResponseBean.getErrorBean();
        try {
            String body = new HttpRequester().postJson(api, param, CN);
            Logger2.logInfo("body:" + body);
            Logger2.logDebug("获得的结果", body);
            parseResult(body, t);
            // Runs only after parseResult has accepted the code, so parsers never see a rejected
            // reply; a missing resultCode becomes -100 and is rejected.
            t.setObject(parser.parse(body));
            t.setStatusOK();
        } catch (Exception e) {
            t.setInfo("request_data_error");
            t.setStatusError();
        }
        if (!"1".equals(t.getStatus()))
            Logger2.logInfo("error of path:" + api);
        return t;
    }

    // Stores the result code as status; codes below 1 count as a failed request.
    private void parseResult(String body, ResponseBean<T> t) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);
        int resultCode = jsonObject.optInt("resultCode", -100);
        t.setStatus(String.valueOf(resultCode));
        if (resultCode < 1)
            throw new JSONException("");
    }

    public interface ResponseParser<T> {
        T parse(String body) throws JSONException;
    }
}

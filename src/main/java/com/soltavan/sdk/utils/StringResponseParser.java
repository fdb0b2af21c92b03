/*
 * Response parser that returns the response string unchanged; the DeviceRequest passed at
 * construction is only stored.
 */
package com.soltavan.sdk.utils;

import org.json.JSONException;

class StringResponseParser implements RequestExecutor.ResponseParser<String> {
    final DeviceRequest owner;

    StringResponseParser(DeviceRequest owner) {
        this.owner = owner;
    }

    @Override
    public String parse(String response) throws JSONException {
        return response;
    }
}

/*
 * Wraps one HttpRequester POST, with 3-second connect and read timeouts, into a ResponseBean,
 * using a caller-supplied Parser to turn the body into the payload.
 */
package com.soltavan.sdk.utils;

import android.net.Network;

import com.soltavan.sdk.mode.ResponseBean;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

class ResponseLoader<T> {
	public interface Parser<T> {
		T parse(String str) throws JSONException;
	}

	public ResponseBean<T> request(String url, String sendData, Network network, Parser<T> parser) {
		ResponseBean<T> errorBean = ResponseBean.getErrorBean();
		try {
			HttpRequester requester = new HttpRequester();
			String body = requester.post(url, sendData, network, 3000, 3000);
			Logger2.logInfo("body:" + body);
			errorBean.setInfo(body);
			// If parse throws, the catch below replaces the raw body in info with
			// request_data_error, and the status is never set OK.
			errorBean.setObject(parser.parse(body));
			errorBean.setStatusOK();
			return errorBean;
		} catch (IOException e) {
			errorBean.setInfo("request_connect_error");
			return errorBean;
		} catch (TimeoutException e2) {
			errorBean.setInfo("request_time_out");
			return errorBean;
		} catch (Exception e3) {
			errorBean.setInfo("request_data_error");
			return errorBean;
		}
	}
}

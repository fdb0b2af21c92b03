/*
 * A Handler callback that routes AsyncRequest messages by their what code to the request's
 * onSuccess or onFail, passing the message's bean.
 */
package com.soltavan.sdk.async;

import android.os.Handler;
import android.os.Message;

import com.soltavan.sdk.mode.ResponseBean;

class RequestHandlerCallback implements Handler.Callback {
	final AsyncRequest request;
	RequestHandlerCallback(AsyncRequest request) {
		this.request = request;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case AsyncRequest.REQUEST_SUCCESS:
				ResponseBean bean = (ResponseBean) msg.obj;
				request.onSuccess(bean);
				break;
			case AsyncRequest.REQUEST_FAIL:
				bean = (ResponseBean) msg.obj;
				// When a failed bean has neither info nor object, a default message is set so that
				// onFail gets some text to show.
				if(bean.getInfo() == null && bean.getObject() == null){
					bean.setInfo("No valid data was retrieved");
				}
				request.onFail(bean);
				break;
		}
		// Returning true marks every message as handled, including unknown codes, so the Handler's
		// own handleMessage is not called.
		return true;
	}
}

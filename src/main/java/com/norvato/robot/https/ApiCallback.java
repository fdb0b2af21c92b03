/*
 * Adapts an RxJava subscriber to three callbacks for calls that return a Result envelope. onStart
 * checks the network before the request runs, and onNext sorts each result by its code into
 * onSuccess, a forced logout on 102, or onFailure. An error or normal completion ends in onFinish,
 * so subclasses get their closing callback on either path.
 */
package com.norvato.robot.https;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.bean.Result;
import com.norvato.robot.util.NetUtils;
import com.norvato.robot.util.ToastUtil;

import rx.Subscriber;

public abstract class ApiCallback<M> extends Subscriber<Result<M>> {
    private android.content.Context context;

    public ApiCallback(android.content.Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no usable network it unsubscribes before the request starts, reports the fixed code
        // -999 with the same text the toast shows, and calls onFinish itself so the subclass still
        // gets its closing callback.
        if (!NetUtils.isNetSystemUsable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.pc_network_disable));
            if (!isUnsubscribed()) {
                unsubscribe();
            }
            onFailure(-999, context.getResources().getString(R.string.pc_network_disable));
            onFinish();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Any error thrown by the request becomes onFailure with -999 and the exception message,
        // which may be null.
        onFailure(-999, e.getMessage());
        onFinish();
    }

    @Override
    public void onNext(Result<M> result) {
        // Code 0 is success; both branches hand the data to onSuccess unchanged, so subclasses
        // must accept a null data value.
        if (result.getCode() == 0) {
            if (result.getData() == null) {
                onSuccess(result.getCode(), result.getMsg(), null);
            } else {
                onSuccess(result.getCode(), result.getMsg(), result.getData());
            }
        } else if (result.getCode() == 102) {
            // Code 102 shows the token-past-due message, logs the user out through the application
            // and returns without calling onFailure or onFinish.
            ToastUtil.showToast(context, context.getResources().getString(R.string.pc_token_past_due));
            ProscenicApplication.outLogin(context);
            return;
        } else {
            onFailure(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    public abstract void onFinish();

    public abstract void onSuccess(int code, String message, M data);

    public abstract void onFailure(int code, String message);
}

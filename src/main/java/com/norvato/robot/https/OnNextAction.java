/*
 * Handles each Result from a request and, when the result is null or carries code 102, replays the
 * original request by reflection instead of passing the result on. After a 100 ms pause it
 * compares the token the request was made with against the stored one. It reinvokes the recorded
 * method on the caller only if they differ; otherwise the response is dropped. Every other result
 * goes to doBusiness.
 */
package com.norvato.robot.https;

import android.util.Log;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.Result;

import java.lang.reflect.Method;

import rx.functions.Action1;

public abstract class OnNextAction<T extends Result> implements Action1<Result> {
    private static final String TAG = "OnNextAction";
    private final OnNextActionMethod actionMethod;
    private final String token;
    private final RemoteServiceImpl caller;
    public OnNextAction(String token,OnNextActionMethod actionMethod,RemoteServiceImpl caller) {
        this.token = token;
        this.actionMethod = actionMethod;
        this.caller = caller;
    }
    @Override
    public void call(Result result) {
        if (result == null || result.getCode() == 102) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Log.d(TAG, e.getMessage(),e);
            }
            // A differing stored token means a new one was saved during the pause, so the replay
            // runs with it; an unchanged token ends the loop.
            if(!token.equalsIgnoreCase(ProscenicApplication.getSharedPreference().token().get())){
                Method method = actionMethod.getMethod();
                try {
                    method.invoke(caller,actionMethod.getParams());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

        }else{
            doBusiness(result);
        }
    }

    public abstract void doBusiness(Result<?> result);
}

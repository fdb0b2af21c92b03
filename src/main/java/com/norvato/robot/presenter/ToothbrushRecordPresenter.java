/*
 * Fetches and adds toothbrush history records for a view typed only as BaseView. Each success
 * branch casts mvpView to ToothbrushRecordView, while failures go through getDataFail. A view that
 * does not implement ToothbrushRecordView therefore fails with a ClassCastException, and only when
 * a request succeeds. None of these requests shows or hides loading.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.BaseBean;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.ToothBrushHistory;
import com.norvato.robot.bean.ToothBrushRecord;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.ToothbrushRecordView;

import java.util.List;
import java.util.Map;

public class ToothbrushRecordPresenter<V extends BaseView> extends BasePresenter<V> {
    public ToothbrushRecordPresenter(Context context, V mvpView) {
        super(context, mvpView);
    }

    /**
     * Posts the given params as a new history entry; the Result body is dropped and only the code
     * and message are forwarded.
     */
    public void addHistory(String url, String token, Map<String, Object> params) {
        addSubscription(apiStores.addHistory(url, token, params), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result data) {
                ((ToothbrushRecordView) mvpView).addhHstorySuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Requests history for the range described by params, without a token argument, and forwards
     * the whole BaseBean wrapper to the view.
     */
    public void historyBetween(String url, Map<String, Object> params) {
        addSubscription(apiStores.historyBetween(url, params), new ApiCallback<BaseBean<ToothBrushHistory>>(context) {
            @Override
            public void onSuccess(int code, String msg, BaseBean<ToothBrushHistory> data) {
                ((ToothbrushRecordView) mvpView).historyBetweenSuccess(code, msg, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void historyDetailByDay(String url, String token, String day, String sn) {
        // Reuses historyBetweenSuccess for a single day's record list, so the view receives either
        // a BaseBean or a List through that one name.
        addSubscription(apiStores.historyDetailByDay(url, token, day, sn), new ApiCallback<List<ToothBrushRecord>>(context) {
            @Override
            public void onSuccess(int code, String msg, List<ToothBrushRecord> data) {
                ((ToothbrushRecordView) mvpView).historyBetweenSuccess(code, msg, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}

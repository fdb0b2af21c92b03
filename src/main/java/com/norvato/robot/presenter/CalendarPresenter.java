/*
 * Fetches the toothbrush records for one day from the server and hands the list to a CalendarView,
 * showing loading while the request runs.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.bean.ToothBrushRecord;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.CalendarView;

import java.util.List;

public class CalendarPresenter extends BasePresenter<com.norvato.robot.view.uiview.CalendarView> {
    public CalendarPresenter(Context context, com.norvato.robot.view.uiview.CalendarView mvpView) {
        super(context, mvpView);
    }

    /**历史刷牙记录查询*/
    public void historyDetailByDay(String token , String username , String sn , String date) {
        // The token, username, sn and date are all passed through as given; the record list goes
        // to historyBetweenSuccess, a failure message to getDataFail, and loading is hidden in
        // onFinish.
        mvpView.showLoading();
        addSubscription(apiStores.historyDetailByDay(token, username, sn, date), new ApiCallback<List<ToothBrushRecord>>(context) {

            @Override
            public void onSuccess(int code, String msg, List<ToothBrushRecord> model) {
                mvpView.historyBetweenSuccess(code , msg , model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });

    }
}

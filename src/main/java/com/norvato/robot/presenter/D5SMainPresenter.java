/*
 * Specializes the Tuya main presenter for the D5S screen by passing device online changes to the
 * view after the parent has handled them. The cast to DSSMainView holds because the constructor
 * only accepts that view type.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.view.uiview.DSSMainView;

/**
 * D5s主页面 Presenter
 */

public class D5SMainPresenter extends TuyaMainPresenter {


    public D5SMainPresenter(String type, String model, Context context, DSSMainView dssMainView) {
        super(type, model, context, dssMainView);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The parent handles the change first, and only then is the view told.
        super.onStatusChanged(devId, online);
        ((DSSMainView) this.mvpView).onDevStatusChanged(online);
    }
}

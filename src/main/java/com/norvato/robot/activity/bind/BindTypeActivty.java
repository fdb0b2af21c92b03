/*
 * Lets the user pick how a device is bound: one button opens the Bluetooth binding flow and the
 * other the access-point flow. Each button forwards the model, name, jump, code and type of the
 * chosen device entry. The screen listens on the event bus from view setup until it is destroyed,
 * and it closes itself when an event with tag 1000 or 1047 arrives.
 */
package com.norvato.robot.activity.bind;

import android.widget.Button;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.bind.ble.BindBleActivity_;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_bind_type)
public class BindTypeActivty extends BaseActivity {

    @ViewById
    Titlebar titlebar_act_connect;
    @ViewById
    Button bt_openble;
    @Extra("children")
    DeviceListInfo.ContentBean.ChildrenBean children;

    @AfterViews
    void initView() {
        setMarginForLinearLayout(titlebar_act_connect);
        setLightStatusBar(true);
        setStatusBar(R.color.white);
        // Registered once the views are bound; the matching unregister is in onDestroy, so events
        // reach this screen only while it exists.
        EventBusUtils.register(this);
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
    }

    @Click
    void bt_openble() {
        // Both buttons pass the same five extras under the same keys; only the target screen
        // differs.
        BindBleActivity_.intent(this)
                .extra("model", children.getModel())
                .extra("device_name", children.getName())
                .extra("jump", children.getJump())
                .extra("code", children.getCode())
                .extra("type", children.getType())
                .start();
    }

    @Click
    void bt_openApMode() {
        BindBaseActivity_.intent(this)
                .extra("model", children.getModel())
                .extra("device_name", children.getName())
                .extra("jump", children.getJump())
                .extra("code", children.getCode())
                .extra("type", children.getType())
                .start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    /**
     * Runs on the main thread, so finish() can be called directly; every other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        if (eventMessage.getTag() == 1000) {
            finish();
        }
        if (eventMessage.getTag() == 1047) {
            finish();
        }
    }
}

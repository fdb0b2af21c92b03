/*
 * Sends a single server request that binds a device to a user by sn, type, model, name and jump,
 * and shows a loading indicator while it runs.
 */
package com.norvato.robot.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.DeviceBindView;

import java.util.ArrayList;
import java.util.List;

public class BlutoothBindPresenter<V extends BaseView> extends BasePresenter<V> {
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler = new Handler();
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();


    public BlutoothBindPresenter(Context context, V mvpView) {
        super(context, mvpView);
    }

    /**
     * 接口：设备绑定
     *
     * @param username 用户名
     * @param sn       sn号
     * @param type     设备类型
     * @param model    机型
     * @param name     自定义设备名字
     * @param jump     跳转路径
     */

    public void binding(String username, String sn, String type, String model, String name, String jump) {
        // The success result goes to the view cast to DeviceBindView, so the view passed in must
        // implement that interface; a failure sends only its message to getDataFail, and loading
        // is hidden in onFinish.
        mvpView.showLoading();
        addSubscription(apiStores.bindingCommon(username, sn, type, model, name, jump), new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int code, String msg, RoborInfo model) {
                ((DeviceBindView) mvpView).resultBindSucceed(code, msg);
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

/*
 * Shows six device details taken from a DeviceInfoEntity. setupView sends an info request for sn
 * with the stored token and username, and both callbacks of that request are empty. The text views
 * are filled only when a "device_info" event arrives on the bus while the screen is started.
 */
package com.norvato.robot.activity.robot;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.DeviceInfoEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.view.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceInfoActivity extends BaseActivity {

    Titlebar titlebar;

    TextView tvSerialNumber;

    TextView tvCompileVerson;

    TextView tvMcuVersion;

    TextView tvWifiName;

    TextView tvIpAddress;

    TextView tvMacAddress;
    private RemoteService service;


    /**
     * Bus registration lasts from onStart to onStop, so events sent while the screen is stopped
     * are not delivered here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    String sn;

    /**
     * The remote service is built in the constructor, before onCreate runs.
     */
    public DeviceInfoActivity() {
        service = RetrofitManager.remoteService(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsg msg){
        if (msg.getTag().equals("device_info")){
            setInfo(new Gson().fromJson(msg.getData(), DeviceInfoEntity.class));
        }
    }

    /**
     * Appending an empty string turns each value into text, whatever its type.
     */
    private void setInfo(DeviceInfoEntity entity) {
        tvSerialNumber.setText(entity.getApId() + "");
        tvCompileVerson.setText(entity.getCompileVer() + "");
        tvMcuVersion.setText(entity.getMcuVer() + "");
        tvWifiName.setText(entity.getStaId() + "");
        tvIpAddress.setText(entity.getStaIp() + "");
        tvMacAddress.setText(entity.getStaMac() + "");
    }


    void setupView() {
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setMarginForLinearLayout(titlebar);


        // Subscription and observation both stay on the io scheduler, so neither empty callback
        // touches views.
        service.info(sharedPreferences.token().get(), sharedPreferences.username().get(), sn)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


}

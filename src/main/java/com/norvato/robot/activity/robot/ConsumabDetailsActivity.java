/*
 * Shows one consumable's name, picture, description, usage rate and hours worked, and lets the
 * user reset that consumable on a robot. It needs a subclass to fill the view fields and the
 * consumabEntity, sn and dataStr fields before initView runs. Pressing replace sets this
 * consumable's entry in the dataStr JSON map to 0 and hands the map to the presenter with the
 * robot serial. The reply arrives as an EventBus message: its matching entry, in seconds, is
 * turned into hours and a usage percentage, and then the screen is redrawn.
 */
package com.norvato.robot.activity.robot;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.ConsumabEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ConsumabChangePresenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.ConsumabChangeView;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更换耗材 Activity
 */
public class ConsumabDetailsActivity extends MvpActivity<ConsumabChangePresenter> implements ConsumabChangeView {

    Titlebar titlebar_consumabdetail;

    ImageView img_consumabdetail;

    TextView tv_workHours;

    TextView tv_usageRate;

    TextView tv_consumabExplain;

    ConsumabEntity consumabEntity;

    String sn;

    /**
     * JSON object text whose keys are compared with the consumable type; bt_replacement sends it
     * back with this consumable's value set to 0.
     */
    String dataStr;

    @Override
    protected ConsumabChangePresenter createPresenter() {
        return new ConsumabChangePresenter(this, this);
    }

    void initView() {
        // Registered here and unregistered in onDestroy, so the replacement reply reaches
        // onEventMainThread only while the screen exists.
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_0862B5);
        serData();
    }

    private void serData() {
        titlebar_consumabdetail.setMainTitle(consumabEntity.getConsumabName());
        titlebar_consumabdetail.setLeftTitleClickListener(view -> finish());
        //初始化数据
        img_consumabdetail.setImageResource(consumabEntity.getConsumabResource());
        tv_consumabExplain.setText(consumabEntity.getContext());
        tv_usageRate.setText(consumabEntity.getUsageRate() + "%");
        // Hours are rounded to the nearest whole number, so 1.5 shows as "2h".
        tv_workHours.setText(Math.round(consumabEntity.getEmployTimer()) + "h");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    void bt_replacement() {
        Map map = JSON.parseObject(dataStr, Map.class);
        Set<String> set = map.keySet();
        // Only the key equal to this consumable's type is set to 0; every other entry is sent
        // unchanged.
        for (String key : set) {
            Logger.i("key >>>>" + key);
            if (key.equals(consumabEntity.getConsumabType())) {
                map.put(key, 0);
            }
        }
        Logger.i("Cmd21016 >>>>" + JSON.toJSONString(map));
        // The dialog is hidden in onEventMainThread when the replacement event arrives.
        showDialog();
        presenter.changeConsumabCmd21016(sn, map);
    }

    @Override
    public void changeConsumabSucceed() {

    }

    @Override
    public void changeConsumabFailure() {
        ToastUtils.showShort(getString(R.string.pc_lds_change_consumab_failure));
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg eventMsg) {
        switch (eventMsg.getTag()) {
            //更换耗材成功
            case "device_ConsumableChage":
                hideDialog();
                // This local shadows the dataStr field, which keeps the value it had before.
                String dataStr = eventMsg.getData();
                Logger.i(TAG, "更换耗材成功 >>>>>>>>>>> dataStr =  " + dataStr);
                JSONObject jsonObject = JSON.parseObject(dataStr);
                Set<String> set = jsonObject.keySet();
                for (String key : set) {
                    if (key.equals(consumabEntity.getConsumabType())) {
                        int employTime = jsonObject.getIntValue(key);
                        // Floating-point division keeps the fraction: 5400 seconds gives 1.5.
                        double recordHour = employTime / 3600.0;
                        consumabEntity.setEmployTimer(recordHour);
                        // Rate is the share of the total that is still left: with a total of 100 h
                        // and 1.5 h recorded, (100 - 1.5) / 100 = 0.985, and the int cast stores
                        // 98.
                        double rate = (consumabEntity.getAllemployTimer() - recordHour) / consumabEntity.getAllemployTimer();
                        consumabEntity.setUsageRate((int) (rate * 100));
                    }
                }
                // Redraws every view from the updated entity.
                serData();
                break;
        }
    }

}

/*
 * Shows one consumable's details from consumabEntity: its name, image, explanation, usage
 * percentage and rounded working hours. It also lets the user mark that consumable as replaced.
 * bt_replacement posts an event-bus tag chosen by the consumable type and shows a dialog. The
 * screen then waits for a tag 1072 message whose map carries one of the keys "54" to "57". When
 * one arrives, it hides the dialog, shows a success toast and closes.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.ConsumabEntity;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class D5SConsumabDetailsActivity extends BaseActivity {

    Titlebar titlebar_consumabdetail;

    ImageView img_consumabdetail;

    TextView tv_workHours;

    TextView tv_usageRate;

    TextView tv_consumabExplain;

    String devId;
    ConsumabEntity consumabEntity;

    /**
     * Registers on the event bus before filling in the views, and onDestroy undoes it; serData
     * reads consumabEntity, so the entity must already be set.
     */
    void initView() {
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_0862B5);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar_consumabdetail);
        serData();
    }

    private void serData() {
        titlebar_consumabdetail.setMainTitle(consumabEntity.getConsumabName());
        titlebar_consumabdetail.setLeftTitleClickListener(view -> finish());
        img_consumabdetail.setImageResource(consumabEntity.getConsumabResource());
        tv_consumabExplain.setText(consumabEntity.getContext());
        tv_usageRate.setText(consumabEntity.getUsageRate() + "%");
        // Hours are rounded to the nearest whole number, e.g. 12.5 becomes "13h" and 12.4 becomes
        // "12h".
        tv_workHours.setText(Math.round(consumabEntity.getEmployTimer()) + "h");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Each type string maps to one tag: sensors 1075, filter 1076, sideBrush 1077, mainBrush 1078;
     * an unmatched type sends nothing but still shows the dialog.
     */
    void bt_replacement(){
        if ("sensors".equals(consumabEntity.getConsumabType()))
            EventBusUtils.sendEventMsg(1075);
        if ("filter".equals(consumabEntity.getConsumabType()))
            EventBusUtils.sendEventMsg(1076);
        if ("sideBrush".equals(consumabEntity.getConsumabType()))
            EventBusUtils.sendEventMsg(1077);
        if ("mainBrush".equals(consumabEntity.getConsumabType()))
            EventBusUtils.sendEventMsg(1078);
        showDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<Object> message) {
        // Any one of the four keys closes the screen, whichever consumable is shown; a map holding
        // several of them runs the hide, toast and finish steps once per key.
        if (message.getTag() == 1072) {
            Map<String, Object> map = (Map<String, Object>) message.getModle();
            if (map.containsKey("54")){
                hideDialog();
                ToastUtils.showShort(R.string.utc_set_succeeded);
                finish();
            }
            if (map.containsKey("55")){
                hideDialog();
                ToastUtils.showShort(R.string.utc_set_succeeded);
                finish();
            }
            if (map.containsKey("56")){
                hideDialog();
                ToastUtils.showShort(R.string.utc_set_succeeded);
                finish();
            }
            if (map.containsKey("57")){
                hideDialog();
                ToastUtils.showShort(R.string.utc_set_succeeded);
                finish();
            }

        }
    }
}

/*
 * Edits the policy for two clean modes (`cleanMode` 0 and 1) and sends it along with existing
 * timed-task data. `initView` parses three JSON arrays from `timerSetJSON`, `timerDndJSON` and
 * `timerClearJSON`. It picks one map per clean mode from the set list, defaulting to a policy of
 * 128 when none is found. The two row handlers open a sub-screen with request code 1000 or 1001,
 * and `onActivityResult` swaps in the returned map. The right title button copies the policies
 * into the clear entries and sends all three lists through the presenter. The
 * "setTimetaskAndSlientmode" EventBus reply closes the screen, and a 15-second callback shows a
 * timeout toast if that reply does not come.
 */
package com.norvato.robot.activity.robot;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.LDTransport21001Or21002;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.AddTimerPresenter;
import com.norvato.robot.util.DataUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.AddTimerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerSetActivity extends MvpActivity<AddTimerPresenter> implements AddTimerView,Runnable {


    TextView tv_install_water, tv_install_water_not;

    String sn;
    String timerSetJSON;
    String timerDndJSON;
    String timerClearJSON;
    Titlebar titlebar_act_timer_add;
    /**
     * Maps for clean mode 0 and 1. After `initView` they may be the same objects held in
     * `timerSetEntities`.
     */
    private Map<String, Object> mode_Clear, mode_Mop;

    private Handler handler=new Handler();
    /**
     * The reply cancels the pending timeout and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        switch (msg.getTag()) {
            case "setTimetaskAndSlientmode":
                if(handler!=null){
                    handler.removeCallbacks(this);
                }
                hideDialog();
                finish();
                break;
            default:
                break;
        }
    }

    void initView() {
        EventBusUtils.register(this);
        setMarginForLinearLayout(titlebar_act_timer_add);

        titlebar_act_timer_add.setLeftTitleClickListener(v -> {
            finish();
        });

        titlebar_act_timer_add.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LDTransport21001Or21002 and21001Entity = new LDTransport21001Or21002();
                Integer timeZone = Integer.valueOf(DataUtil.getTimeZone());
                and21001Entity.setTimeZone(timeZone);
                and21001Entity.setTimeZoneSec(timeZone * 60 * 60);
                // These checks re-add a mode map that `onActivityResult` removed and replaced, or
                // a default created in `initView`. `contains` compares the maps' contents.
                if (!timerSetEntities.contains(mode_Clear)) {
                    timerSetEntities.add(mode_Clear);
                }

                if (!timerSetEntities.contains(mode_Mop)) {
                    timerSetEntities.add(mode_Mop);
                }

                // Each clear entry takes the policy of the mode map with the same `cleanMode`. For
                // example, an entry with `cleanMode` 1 gets `mode_Mop`'s `cleanModePolicy`.
                // Entries with other values, or with no `cleanMode`, are left unchanged.
                for (Map map : timerClearEntities) {
                    if (map.containsKey("cleanMode")) {
                        int cleanMode = (int) map.get("cleanMode");
                        if (cleanMode == 0) {
                            map.put("cleanModePolicy", mode_Clear.get("cleanModePolicy"));
                        }
                        if (cleanMode == 1) {
                            map.put("cleanModePolicy", mode_Mop.get("cleanModePolicy"));
                        }
                    }
                }

                // The list is sent in a fixed order: clear entries first, then do-not-disturb
                // entries, then the mode maps.
                List allEntities = new ArrayList();
                allEntities.addAll(timerClearEntities);
                allEntities.addAll(timerDndEntities);
                allEntities.addAll(timerSetEntities);

                and21001Entity.setValue(allEntities);
                Logger.i("timerClearEntities:" + JSON.toJSONString(allEntities));
                presenter.startDustCenterCmd21001(sn, and21001Entity);
            }
        });

        // Only the set list is cleared first; the other two are appended to, so calling this again
        // would duplicate their entries.
        timerSetEntities.clear();
        timerSetEntities.addAll(JSON.parseArray(timerSetJSON, Map.class));
        timerDndEntities.addAll(JSON.parseArray(timerDndJSON, Map.class));
        timerClearEntities.addAll(JSON.parseArray(timerClearJSON, Map.class));

        // If several maps share a `cleanMode`, the last one in the list wins.
        for (Map map : timerSetEntities) {
            if (map.containsKey("cleanMode")) {
                int cleanMode = (int) map.get("cleanMode");
                if (cleanMode == 0) {
                    mode_Clear = map;
                }
                if (cleanMode == 1) {
                    mode_Mop = map;
                }
            }
        }
        // Defaults are not added to `timerSetEntities` here; the send handler adds them.
        if (mode_Clear == null) {
            mode_Clear = new HashMap();
            mode_Clear.put("cleanMode", 0);
            mode_Clear.put("cleanModePolicy", 128);
        }
        if (mode_Mop == null) {
            mode_Mop = new HashMap();
            mode_Mop.put("cleanMode", 1);
            mode_Mop.put("cleanModePolicy", 128);
        }

        setModeText();
    }

    /**
     * A policy of 128 shows the ignore text for either mode. Any other value shows that mode's own
     * text.
     */
    private void setModeText() {
        if (mode_Clear != null && mode_Clear.containsKey("cleanModePolicy")){
            int cleanModePolicy = (int) mode_Clear.get("cleanModePolicy");
            tv_install_water.setText(cleanModePolicy == 128 ? getString(R.string.pc_m7_ignore_timer) : getString(R.string.pc_m7_toclear_tomop));
        }

        if (mode_Mop != null && mode_Mop.containsKey("cleanModePolicy")){
            int cleanModePolicy = (int) mode_Mop.get("cleanModePolicy");
            tv_install_water_not.setText(cleanModePolicy == 128 ? getString(R.string.pc_m7_ignore_timer) : getString(R.string.pc_m7_clear_only));
        }
    }

    private List<Map> timerClearEntities = new ArrayList<>();
    private List<Map> timerSetEntities = new ArrayList<>();
    private List<Map> timerDndEntities = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (handler!=null){
            handler.removeCallbacks(this);
        }
    }

    /**
     * Opens the policy sub-screen for clean mode 0 with request code 1000, passing the current map
     * as JSON.
     */
    void rl_install_water() {
        TimerSetClearOrMopActivity_.intent(this)
                .extra("installTepy", 0)
                .extra("cleanModePolicy", mode_Clear == null ? "" : JSON.toJSONString(mode_Clear))
                .startForResult(1000);
    }


    void rl_install_water_not() {
        TimerSetClearOrMopActivity_.intent(this)
                .extra("installTepy", 1)
                .extra("cleanModePolicy", mode_Mop == null ? "" : JSON.toJSONString(mode_Mop))
                .startForResult(1001);
    }

    /**
     * Results other than `RESULT_OK` are ignored. The old map is removed from `timerSetEntities`
     * and replaced by the returned one, which the send handler adds back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                String cleanModePolicystr = data.getStringExtra("cleanModePolicystr");
                Logger.i("cleanModePolicystr :" + cleanModePolicystr);
                timerSetEntities.remove(mode_Mop);
                mode_Mop = JSON.parseObject(cleanModePolicystr, Map.class);
            }
            if (requestCode == 1000) {
                String cleanModePolicystr = data.getStringExtra("cleanModePolicystr");
                Logger.i("cleanModePolicystr :" + cleanModePolicystr);
                timerSetEntities.remove(mode_Clear);
                mode_Clear = JSON.parseObject(cleanModePolicystr, Map.class);
            }
            setModeText();
        }
    }

    @Override
    protected AddTimerPresenter createPresenter() {
        return new AddTimerPresenter(this, this);
    }

    @Override
    public void getDataFail(String msg) {
    }

    @Override
    public void setTimetaskAndSlientmodeSucceed(int code, String msg) {
        // Starts a 15-second timeout; the EventBus reply removes it, otherwise `run()` shows the
        // toast.
        handler.postDelayed(this,15*1000);
    }

    @Override
    public void run() {
        hideLoading();
        ToastUtil.showShort(this,getResources().getString(R.string.pc_lds_waiting_too_long));
    }
}

/*
 * Screen for creating, editing or deleting one cleaning timer of a device identified by sn.
 * setupView parses three JSON arrays into mutable lists of maps: cleaning timers, do-not-disturb
 * entries and timer settings. On from == 0 it shows default choices; on from == 1 it loads the
 * timer at index posi. Each save or delete rewrites the cleaning list, copies each mode's
 * cleanModePolicy from the settings list into it, and sends all three lists together through
 * presenter.startDustCenterCmd21001. After the presenter reports success, a 15 second timeout runs
 * until the "setTimetaskAndSlientmode" event arrives; that event cancels the timeout and closes
 * the screen.
 */
package com.norvato.robot.activity.robot;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.LDTransport21001Or21002;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.AddTimerPresenter;
import com.norvato.robot.util.DataUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.ModePopupWindow;
import com.norvato.robot.view.TimerPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.AddTimerView;
import com.kongzue.dialog.v2.DialogSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新建清扫定时
 */
@EActivity(R.layout.activity_add_clean_timer1)
public class AddTimerClear2Activity extends MvpActivity<AddTimerPresenter> implements AddTimerView, Runnable {
    public static final String ARGS_DATA = "args_data";
    public static final String ARGS_FROM = "args_from";
    public static final String ARGS_POSITION = "args_position";

    /**
     * Device serial, passed to the presenter with every command and to the area picker as an
     * extra.
     */
    String sn;
    String robot_type;
    /**
     * Index into timerClearEntities of the timer being edited; addTimer resets it after a new
     * timer is appended.
     */
    int posi;
    /**
     * 0 means a new timer and 1 means an existing one; addTimer switches it from 0 to 1 after the
     * first save.
     */
    int from;
    /**
     * These three strings are parsed in setupView and are expected to hold JSON arrays of objects.
     */
    String timerDndJSON;
    String timerClearEntityJSON;
    String timerSetJSON;

    @ViewById(R.id.titlebar)
    Titlebar titlebar;

    @ViewById(R.id.tv_act_add_timer_clear_start_time)
    TextView tvStartTime;

    @ViewById(R.id.tv_act_add_timer_clear_model)
    TextView tvModel;

    @ViewById(R.id.tv_act_add_timer_clear_repetition)
    TextView tvRepetition;

    @ViewById(R.id.btn_act_add_timer_delete)
    Button btnDelete;

    @ViewById(R.id.tv_add_cleanAreas)
    TextView tv_ll_add_cleanAreas;
    //清扫方式
    @ViewById(R.id.tv_action_mode)
    TextView tv_clean_mode;
    @ViewById(R.id.tv_repeat_mode)
    TextView tv_water_control;



    /**
     * Weekdays chosen for repetition; addTimer stores this same list object in the timer map, so
     * later changes to it also change that stored entry.
     */
    private ArrayList<Integer> periodList = new ArrayList<>();
    private String startTime;
    private String workNoisyText;
    private String cleatModeText;
    private String waterPumpText;
    private String[] clearModeList;
    private String[] workNoisyList;
    private String[] waterPumpList;

    /**
     * Set by the delete dialog; it sends addTimer into its delete branch.
     */
    private boolean isDelete = false;
    /**
     * Makes sure the entry at posi is removed only once, even if the delete command is sent more
     * than once.
     */
    private boolean timerRemoved = false;
    /**
     * The entries of these three lists are sent back in this order by conformAllData.
     */
    private List<Map> timerClearEntities = new ArrayList<>();
    private List<Map> timerSetEntities = new ArrayList<>();
    private List<Map> timerDndEntities = new ArrayList<>();


    /**
     * Runs this activity's run() as a reply timeout; the callback is removed when the reply
     * arrives and in onDestroy.
     */
    private Handler handler = new Handler();

    //选择清扫区域
    private List<String> selectAreasLlist = new ArrayList<>();
    private List<String> selectAutoAreasIdList = new ArrayList<>();

    /**
     * Answer to the 21001 command: cancels the pending timeout before closing, so the "waiting too
     * long" toast cannot appear after the screen has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        switch (msg.getTag()) {
            case "setTimetaskAndSlientmode": {//21001
                hideLoading();
                if (null != handler) {
                    handler.removeCallbacks(this);
                }
                finish();
                Log.d(TAG, "收到21001指令 === " + msg.getData());
            }
        }
    }

    /**
     * 初始化界面
     */
    @AfterViews
    void setupView() {

        // Static library setting, so it affects all dialogs of that library in the process, not
        // just this screen.
        DialogSettings.type = 1;
        Log.d(TAG, timerClearEntityJSON);

        // Parsing happens before the EventBus registration and before any click can call addTimer,
        // which reads these lists.
        timerClearEntities.addAll(JSON.parseArray(timerClearEntityJSON, Map.class));
        timerSetEntities.addAll(JSON.parseArray(timerSetJSON, Map.class));
        timerDndEntities.addAll(JSON.parseArray(timerDndJSON, Map.class));
        EventBusUtils.register(this);
        setMarginForLinearLayout(titlebar);

        titlebar.setLeftTitleClickListener(view -> finish());
        // Save is refused until a start time has been picked, because addTimer converts startTime
        // into a number.
        titlebar.setRightTitleClickListener(view -> {
            if (TextUtils.isEmpty(startTime)) {
                ToastUtil.showShort(this, R.string.please_select_start_time);
            } else {
                addTimer();
            }
        });

        // The arrays must be loaded before the from branches below, which read their first entries
        // or match stored values against them.
        clearModeList = getResources().getStringArray(R.array.clear_model_m7);
        workNoisyList = getResources().getStringArray(R.array.clear_model);
        waterPumpList = getResources().getStringArray(R.array.clear_water_pump);
        //新增
        if (from == 0) {
            // A new timer has nothing to delete; it starts with the first entry of each option
            // array and the whole-map area text.
            btnDelete.setVisibility(View.GONE);
            workNoisyText = workNoisyList[0];
            cleatModeText = clearModeList[0];
            waterPumpText = waterPumpList[0];
            tv_ll_add_cleanAreas.setText(getString(R.string.pc_lds_allclear));

            tvModel.setText(workNoisyText);
            tv_clean_mode.setText(cleatModeText);
            tv_water_control.setText(waterPumpText);

        }
        //更改
        if (from == 1) {
            // Requires posi to be a valid index into timerClearEntities.
            setValue();
        }
    }

    //区域页面
    @Click(R.id.ll_act_add_timer_clear_add_cleanAreas)
    void ll_add_cleanAreas() {
        // Request code 2; the picker's answer is handled in onActivityResult.
        SelectAreaTypeActivity_.intent(this).extra("sn", sn).extra("selectAutoAreasIds", JSON.toJSONString(selectAutoAreasIdList)).extra("selectAreas", JSON.toJSONString(selectAreasLlist)).startForResult(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Keeps the timeout from showing a toast on a destroyed activity.
        if (null != handler) {
            handler.removeCallbacks(this);
        }
    }

    /**
     * 设置数据
     */
    private void setValue() {
        // Fills the fields from the stored entry; it is only called when from == 1.
        Map map = timerClearEntities.get(posi);
        List list = (List) map.get("period");
        periodList.clear();
        periodList.addAll(list);
        Log.d(TAG, "period === " + JSON.toJSONString(periodList));
        // Removes brackets, spaces and plus signs from the list text, so [1, 3, 5] becomes
        // "1,3,5".
        String listStr = periodList.toString().replaceAll("[\\[\\] +]", "");

        //重复模式
        String period = DataUtil.getPeriod(listStr, this);
        tvRepetition.setText(period);

        // The stored start time is cast to int, so the entry's "startTime" must hold an Integer.
        startTime = DataUtil.LongToDataStr(String.valueOf((int) map.get("startTime")), listStr);
        tvStartTime.setText(startTime);

        workNoisyText = DataUtil.formWorkNoisyToText((String) map.get("workNoisy"), workNoisyList);
        tvModel.setText(workNoisyText);
        //清扫方式
        cleatModeText = DataUtil.formClearModeToText((Integer) map.get("cleanMode"), clearModeList);
        tv_clean_mode.setText(cleatModeText);
        //水控
        waterPumpText = DataUtil.formWaterPumpToText((Integer) map.get("waterPump"), waterPumpList);
        tv_water_control.setText(waterPumpText);
        //选择区域回显
        List tagIds = (List) map.get("tagIds");
        // The area lists are replaced only when the entry has values, so an entry without tag ids
        // keeps the empty lists.
        if (!Utils.isListEmpty(tagIds)) {
            selectAreasLlist.clear();
            selectAreasLlist.addAll(tagIds);
        }

        //选择区域回显
        List segmentTagIds = (List) map.get("segmentTagIds");
        if (!Utils.isListEmpty(segmentTagIds)) {
            selectAutoAreasIdList.clear();
            selectAutoAreasIdList.addAll(segmentTagIds);
        }


        // Updates the area label from the lists just filled.
        cupArea();

    }

    /**
     * 增加、修改、删除
     */
    private void addTimer() {
        LDTransport21001Or21002 transpor = new LDTransport21001Or21002();
        // The time zone string must parse as a whole number of hours; the value in seconds is
        // hours times 3600, for example 8 gives 28800.
        Integer timeZone = Integer.valueOf(DataUtil.getTimeZone());
        transpor.setTimeZone(timeZone);
        transpor.setTimeZoneSec(timeZone * 3600);
        // New timer: builds a fresh map and appends it; this branch is checked first, so isDelete
        // has no effect while from is 0.
        if (from == 0) {
            Map<String, Object> map = new HashMap<>();
            int startTime = Integer.valueOf(DataUtil.DataStrToLong(this.startTime, periodList));
            String workNoisy = DataUtil.formTextToWorkNoisy(workNoisyText, workNoisyList);
            int cleatMode = DataUtil.formTextToClearMode(cleatModeText, clearModeList);
            int waterPump = DataUtil.formTextToWaterPump(waterPumpText, waterPumpList);

            map.put("startTime", startTime);
            map.put("period", periodList);
            map.put("active", true);
            map.put("unlock", true);
            map.put("workNoisy", workNoisy);
            map.put("cleanMode", cleatMode);
            map.put("tagIds", selectAreasLlist);
            map.put("segmentTagIds", selectAutoAreasIdList);
            map.put("waterPump", waterPump);
            // Runs before the new map is appended, so only the existing entries are updated here;
            // the new map gets its policy from conformTimerData.
            conformTimerOrtheData();
            conformTimerData(cleatMode, map);
            timerClearEntities.add(map);
            // Later saves update this entry in place instead of adding it again.
            posi = timerClearEntities.size() - 1;
            from = 1;
            transpor.setValue(conformAllData());
            //添加任务要所有天计划都下发
            presenter.startDustCenterCmd21001(sn, transpor);
            return;
        }
        // Delete: the command carries the whole list without the removed entry.
        if (isDelete) {
            if (!timerRemoved) {
                timerClearEntities.remove(posi);
                timerRemoved = true;
            }
            transpor.setValue(conformAllData());
            //删除任务要所有天计划都下发
            presenter.startDustCenterCmd21001(sn, transpor);
            return;
        }
        // Edit: overwrites the fields of the existing map in place, so its position in the list
        // stays the same.
        Map map = timerClearEntities.get(posi);
        int startTime = Integer.valueOf(DataUtil.DataStrToLong(this.startTime, periodList));
        String workNoisy = DataUtil.formTextToWorkNoisy(workNoisyText, workNoisyList);
        int cleatMode = DataUtil.formTextToClearMode(cleatModeText, clearModeList);
        int waterPump = DataUtil.formTextToWaterPump(waterPumpText, waterPumpList);
        map.put("startTime", startTime);
        map.put("period", periodList);
        map.put("active", true);
        map.put("unlock", true);
        map.put("workNoisy", workNoisy);
        map.put("cleanMode", cleatMode);
        map.put("tagIds", selectAreasLlist);
        map.put("segmentTagIds", selectAutoAreasIdList);
        map.put("waterPump", waterPump);
        conformTimerOrtheData();
        conformTimerData(cleatMode, map);
        transpor.setValue(conformAllData());
        //修改某个任务要发所有天计划下发
        presenter.startDustCenterCmd21001(sn, transpor);
    }


    /***
     *修改清扫任务的时候，要把定时里面的OrtheData更新 所有timerClearEntities
     */
    private void conformTimerOrtheData() {
        // The last settings entry found for mode 0 and for mode 1 is used; entries without both
        // keys are skipped.
        Map clearSetMap = null;
        Map mopSetMap = null;
        for (Map data : timerSetEntities) {
            if (data.containsKey("cleanMode") && data.containsKey("cleanModePolicy")) {
                int cleanMode = (int) data.get("cleanMode");
                if (cleanMode == 0) {
                    clearSetMap = data;
                }
                if (cleanMode == 1) {
                    mopSetMap = data;
                }
            }
        }

        // Every cleaning entry in mode 0 or 1 gets that mode's policy, or 128 when no matching
        // settings entry exists; entries in other modes are left unchanged.
        for (Map timerClearEntity : timerClearEntities) {
            if (timerClearEntity.containsKey("cleanMode")) {
                int cleanMode = (int) timerClearEntity.get("cleanMode");
                if (cleanMode == 0) {
                    timerClearEntity.put("cleanModePolicy", clearSetMap != null ? (int) clearSetMap.get("cleanModePolicy") : 128);
                }

                if (cleanMode == 1) {
                    timerClearEntity.put("cleanModePolicy", mopSetMap != null ? (int) mopSetMap.get("cleanModePolicy") : 128);
                }
            }
        }

    }

    //点击保存
    private void conformTimerData(int cleatMode, Map<String, Object> timerClear) {
        // Same lookup for a single timer: the last settings entry whose cleanMode equals cleatMode
        // wins.
        Map timerSetEntity = null;
        for (Map data : timerSetEntities) {
            if (data.containsKey("cleanMode") && data.containsKey("cleanModePolicy")) {
                int cleanMode = (int) data.get("cleanMode");
                if (cleanMode == cleatMode) {
                    timerSetEntity = data;
                }
            }
        }
        // Falls back to 128 when no settings entry matches the selected mode.
        timerClear.put("cleanModePolicy", timerSetEntity != null ? (int) timerSetEntity.get("cleanModePolicy") : 128);
    }

    /**
     * 所有数据
     */
    private List<Map> conformAllData() {
        // Builds a new list each time, but it holds the same map objects as the three source
        // lists.
        List<Map> timer = new ArrayList<>();
        timer.addAll(timerClearEntities);
        timer.addAll(timerDndEntities);
        timer.addAll(timerSetEntities);
        return timer;
    }

    /**
     * 重复模式
     */
    @Click(R.id.ll_act_add_timer_clear_repetition)
    void ll_act_add_timer_clear_repetition() {
        RepetitionModeCustomActivity_.IntentBuilder_ intentBuilder_ = RepetitionModeCustomActivity_.intent(this);
        // Passes the current days only when some are set, so the picker gets no "result" extra for
        // an empty list.
        if (!periodList.isEmpty()) {
            intentBuilder_.extra("result", periodList);
        }
        intentBuilder_.startForResult(1);
    }

    /**
     * 开始时间
     */
    @Click(R.id.ll_act_add_timer_clear_open_time)
    void ll_act_add_timer_clear_open_time() {
        TimerPopupWindow popupWindow = new TimerPopupWindow(this, new TimerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String data) {
                // Only the text is stored here; addTimer converts it to a number when saving.
                startTime = data;
                tvStartTime.setText(startTime);
            }
        });

        popupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        popupWindow.setButColor(R.color.pc_m7pro_blue);
        popupWindow.setExtraTextStyle(R.color.pc_m7pro_blue, SizeUtils.dp2px(14), 100);
        // With no time yet the wheels start at 0 and 0; otherwise the text is split on ":" into
        // hour and minute, so it must look like "8:30".
        if (TextUtils.isEmpty(startTime)) {
            popupWindow.setWheelSelect(0, 0);
        } else {
            String[] split = startTime.split(":");
            popupWindow.setWheelSelect(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }
    }

    private int selectPosition;

    /**
     * 清扫方式
     */
    @Click(R.id.ll_act_add_timer_clear_clear_mode)
    void ll_act_add_timer_clear_clear_mode() {
        List<String> modelList = Arrays.asList(workNoisyList);

        // This picker edits workNoisyText, shown in tvModel, even though the click handler is
        // named after clear mode.
        selectPosition = DataUtil.countSelectPiont(modelList, workNoisyText);

        ModePopupWindow popupWindow = new ModePopupWindow(this, modelList, selectPosition, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String name) {
                workNoisyText = name;
                tvModel.setText(workNoisyText);
            }
        });

        popupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        popupWindow.setButColor(R.color.pc_m7pro_blue);
    }

    /**
     * 删除任务
     */
    @Click(R.id.btn_act_add_timer_delete)
    void btn_act_add_timer_clear() {
        showDeleteDialog();
    }

    //清扫方式
    private int selectClearModePosition;
    @Click(R.id.ll_clean_mode)
    void ll_clean_mode() {
        List<String> modelList = Arrays.asList(clearModeList);

        // Edits cleatModeText, which addTimer turns into the cleanMode number used for the policy
        // lookup.
        selectClearModePosition = DataUtil.countSelectPiont(modelList, cleatModeText);

        ModePopupWindow popupWindow = new ModePopupWindow(this, modelList, selectClearModePosition, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String name) {
                cleatModeText = name;
                tv_clean_mode.setText(cleatModeText);
            }
        });
        popupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        popupWindow.setButColor(R.color.pc_m7pro_blue);
    }

    //水控
    private int waterSelectPosition;
    @Click(R.id.ll_water_control)
    void ll_water_control() {
        List<String> modelList = Arrays.asList(waterPumpList);

        // Index of the current water pump text in the options, used as the initial selection.
        waterSelectPosition = DataUtil.countSelectPiont(modelList, waterPumpText);

        ModePopupWindow popupWindow = new ModePopupWindow(this, modelList, waterSelectPosition, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String name) {
                waterPumpText = name;
                tv_water_control.setText(waterPumpText);
            }
        });
        popupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        popupWindow.setButColor(R.color.pc_m7pro_blue);
    }


    private void showDeleteDialog() {

        // Custom delete confirmation view; the dialog is not cancelable, so it closes only through
        // its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        TextView tv = view.findViewById(R.id.tv_dialog_delete);
        Button btn_cancel = view.findViewById(R.id.btn_dialog_delete_cancel);
        Button sure = view.findViewById(R.id.btn_dialog_delete_sure);

        tv.setText(R.string.pc_lds_delete_time_task);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Must be set before addTimer runs so it takes the delete branch; the delete
                // button is hidden for new timers, so from is 1 here.
                isDelete = true;
                addTimer();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the picker returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                periodList.clear();
                // Request code 1 comes from the repetition picker; its "result" extra replaces the
                // whole day list.
                ArrayList result = (ArrayList) data.getSerializableExtra("result");
                periodList.addAll(result);
                // Same text form as in setValue, for example [2, 4] becomes "2,4".
                String listStr = periodList.toString().replaceAll("[\\[\\] +]", "");
                String period = DataUtil.getPeriod(listStr, this);
                tvRepetition.setText(period);
            }

            if (requestCode == 2) {
                String selectAreasStr = data.getStringExtra("selectAreasList");
                String selectAutoAreasIds = data.getStringExtra("selectAutoAreasIds");
                Logger.i("选择区域 selectAreasStr = " + selectAreasStr);
                selectAreasLlist.clear();
                // Request code 2 comes from the area picker; both extras are JSON string arrays
                // and each replaces its list.
                selectAreasLlist.addAll(JSON.parseArray(selectAreasStr, String.class));

                selectAutoAreasIdList.clear();
                selectAutoAreasIdList.addAll(JSON.parseArray(selectAutoAreasIds, String.class));

                cupArea();
            }
        }
    }


    private void cupArea() {
        // Named areas take priority over area ids; each item is followed by a space, so ["A","B"]
        // shows "A B ", and with neither list the whole-map text is shown.
        if (!Utils.isListEmpty(selectAreasLlist)) {
            StringBuffer selectAreasSb = new StringBuffer();
            for (String str : selectAreasLlist) {
                selectAreasSb.append(str).append(" ");
            }
            tv_ll_add_cleanAreas.setText(selectAreasSb);
        } else if (!Utils.isListEmpty(selectAutoAreasIdList)) {
            StringBuffer selectAutoAreasIds = new StringBuffer();

            for (String str : selectAutoAreasIdList) {
                selectAutoAreasIds.append(str).append(" ");
            }
            tv_ll_add_cleanAreas.setText(selectAutoAreasIds);
        } else {
            tv_ll_add_cleanAreas.setText(getString(R.string.pc_lds_allclear));
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    protected AddTimerPresenter createPresenter() {
        return new AddTimerPresenter(this, this);
    }

    @Override
    public void run() {
        // Timeout path: no 21001 answer arrived within the delay, so loading is hidden but the
        // screen stays open.
        hideLoading();
        ToastUtil.showShort(this, getResources().getString(R.string.pc_lds_waiting_too_long));
    }

    @Override
    public void setTimetaskAndSlientmodeSucceed(int status, String msg) {
        // Arms the 15000 ms timeout; onMessageSocket removes it when the device answers.
        handler.postDelayed(this, 15 * 1000);//没有收到回复让它弹出一个等得过久
    }
}

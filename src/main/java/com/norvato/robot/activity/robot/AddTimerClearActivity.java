/*
 * Creates, edits or deletes one scheduled cleaning timer of a robot, and every change is sent to
 * the robot as its complete timer list. setupView parses the existing list from
 * timerClearEntityJSON. With from 0, a new entry is appended on save; with from 1, setValue
 * prefills the screen from the entry at posi, and saving then changes that entry in place or
 * removes it. Repetition, start time, suction mode and cleaning areas are kept in fields. Two
 * picker popups fill some of them, and two child screens return the rest through onActivityResult.
 * Once the presenter reports the request as sent, a 5 second timeout runs unless the
 * "setTimetaskAndSlientmode" event arrives first and closes the screen.
 */
package com.norvato.robot.activity.robot;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.D500.MoreAreaTimerActivity_;
import com.norvato.robot.activity.robot.M7pro.M7MoreAreaTimerActivity_;
import com.norvato.robot.bean.TimerTaskAndSlientModeEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.AddTimerPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.DataUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.AddTimerView;
import com.kongzue.dialog.v2.DialogSettings;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Runnable so that the activity itself is the timeout task posted on handler.
 */
public class AddTimerClearActivity extends MvpActivity<AddTimerPresenter> implements AddTimerView, Runnable {
    Button btnDelete;
    Titlebar titlebar;
    TextView tv_ll_add_cleanAreas;

    /**
     * Opens the area picker for the robot type and passes the current selection as a JSON array.
     * Type "m7_pro" gets its own picker and every other type gets the default one; the result
     * returns under request code 2.
     */
    void ll_add_cleanAreas(){
        if ("m7_pro".equals(robot_type)){
            M7MoreAreaTimerActivity_.intent(this)
                    .extra("sn", sn)
                    .extra("selectAreas", JSON.toJSONString(selectAreasLlist))
                    .startForResult(2);
        }else {
            MoreAreaTimerActivity_.intent(this)
                    .extra("sn", sn)
                    .extra("selectAreas", JSON.toJSONString(selectAreasLlist))
                    .startForResult(2);
        }
    }

    TextView tvRepetition;
    TextView tvStartTime;
    TextView tvModel;
    /**
     * Shared by both popups: each showX call replaces it with a new window, and the cancel and
     * confirm buttons dismiss whichever window was created last.
     */
    private PopupWindow mPopupWindow;
    //选中星期几的集合
    private ArrayList<Integer> checkList = new ArrayList<>();

    private String hour;
    private String minute;
    private String model;
    /**
     * Repetition mode index as read by getPeriod: 0 once, 1 every day, 2 working days, 3 weekend,
     * 4 custom days taken from checkList.
     */
    private int position;

    public static final String ARGS_DATA = "args_data";
    public static final String ARGS_FROM = "args_from";

    public static final String ARGS_POSITION = "args_position";
    String sn;
    /**
     * 0 means a new timer and 1 means editing the entry at posi; it decides the defaults in
     * setupView and which branch addTimer takes.
     */
    int from;
    String robot_type;
    /**
     * Index of the edited entry in timerClearEntities; it must be a valid index whenever from is
     * 1, since setValue and addTimer call get and remove with it.
     */
    int posi;
    /**
     * JSON array of the robot's current timers; every save sends a list built from it, so it has
     * to describe the full set.
     */
    String timerClearEntityJSON;
    /**
     * Set only by deleteDevice and cleared at once by addTimer, so it turns just the next save
     * into a delete.
     */
    private boolean isDelete = false;
    private List<TimerTaskAndSlientModeEntity.ValueBean> timerClearEntities = new ArrayList<>();
    //开始时间
    private String startTime;

    private List<String> models;
    private ArrayList<String> hours;
    private ArrayList<String> minutes;
    /**
     * Last index reported by the mode wheel; the confirm button reads it, and it keeps its value
     * between openings of the popup.
     */
    private int selectPosition = 0;
    /**
     * Runs the timeout. Removing this activity from it in the event handler and in onDestroy keeps
     * the toast from firing after the screen is closed.
     */
    private Handler handler = new Handler();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket (EventMsg eventMsg) {
        String tag = eventMsg.getTag();
        switch (tag) {
            case "setTimetaskAndSlientmode":
                hideLoading();
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
                finish();
                Log.d(TAG,"收到21001指令 === "+eventMsg.getData());
                break;
        }
    }

    void setupView() {
        DialogSettings.type = 1;
        Log.d(TAG,timerClearEntityJSON);
        // The parsed list stays the base of every request: new entries are appended to a copy, and
        // edits change its elements.
        timerClearEntities.addAll(JSON.parseArray(timerClearEntityJSON ,TimerTaskAndSlientModeEntity.ValueBean.class));
        EventBusUtils.register(this);
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(view -> finish());
        // Saving requires a start time. Repetition, mode and areas all have defaults, so only this
        // field is checked.
        titlebar.setRightTitleClickListener(view -> {
            if (TextUtils.isEmpty(startTime)){
                ToastUtil.showShort(this,R.string.please_select_start_time);
                return;
            } else {
                addTimer();
            }
        });
        // New timer: there is no entry to delete, the first entry of clear_model is the default
        // mode, and the area label shows the text used for an empty area selection.
        if (from == 0){
            btnDelete.setVisibility(View.GONE);
            String[] models = getResources().getStringArray(R.array.clear_model);
            model = models[0];
            tv_ll_add_cleanAreas.setText(getString(R.string.pc_lds_allclear));
        }
        if (from == 1){
            setValue();
        }
    }

    @Override
    protected void onDestroy() {

        handler.removeCallbacks(this);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 用待修改的定时任务填充界面
     */
    private void setValue() {
        TimerTaskAndSlientModeEntity.ValueBean entity = timerClearEntities.get(posi);
        int repetition = 0;
        String repetitionTitle ;
        Log.d(TAG,"period === "+entity.getPeriod().toString());
        // The period list's toString, e.g. "[1, 2, 3, 4, 5]", loses its brackets, spaces and plus
        // signs and becomes "1,2,3,4,5", which is compared with the fixed patterns below. An empty
        // list gives "" and means run once. Order matters: "[6, 0]" gives "6,0", which matches no
        // pattern and is treated as custom.
        String replace = entity.getPeriod().toString().replaceAll("[\\[\\] +]","");
        boolean everyDay = replace.equals("0,1,2,3,4,5,6");
        boolean weekend = replace.equals("0,6");
        boolean workingDay = replace.equals("1,2,3,4,5");
        boolean executeOnce = replace.equals("");


        if (everyDay) {
            repetition = 2;
            repetitionTitle = getResources().getString(R.string.pc_every_day);
        } else if (weekend) {
            repetition = 4;
            repetitionTitle = getResources().getString(R.string.pc_weekend);
        } else if (workingDay) {
            repetition = 3;
            repetitionTitle = getResources().getString(R.string.pc_working_day_text);
        } else if (executeOnce) {
            repetition = 1;
            repetitionTitle = getResources().getString(R.string.pc_execute_once);
        } else {
            repetition = 5;
            repetitionTitle = getResources().getString(R.string.pc_custom);
        }

        // repetition is 1-based. Subtracting one gives the getPeriod index; e.g. weekend 4 becomes
        // position 3, which getPeriod turns back into "0,6".
        position = repetition-1;

        // Only custom periods need their days kept; e.g. "1,3" puts 1 and 3 into checkList, and
        // getPeriod rebuilds the same string on save.
        if (position == 4) {
            String[] split = replace.split(",");
            for (int i = 0; i < split.length; i++) {
                checkList.add(Integer.valueOf(split[i]));
            }
        }



        tvRepetition.setText(repetitionTitle);
        // The displayed start time is also what addTimer converts back on save, and showTimeSet
        // splits it at ':' to preselect the wheels.
        startTime = DataUtil.LongToDataStr(String.valueOf(entity.getStartTime()),replace);
        tvStartTime.setText(startTime);

        String[] models = getResources().getStringArray(R.array.clear_model);
        // Maps the stored noise level to a clear_model entry by index: "quiet" to 1, "strong" to
        // 2, and "auto", empty or unknown values to 0. getMode is the reverse mapping.
        String mode = entity.getWorkNoisy();
        Constant.bindingLogger.debug("修改  初始化  清扫模式 ---- workNoisy = {} " , mode);
        if (TextUtils.isEmpty(mode))
            model = models[0];
        else {
            switch (mode) {
                case "strong":
                    model = models[2];
                    break;
                case "quiet":
                    model = models[1];
                    break;
                case "auto":
                default:
                    model = models[0];
                    break;
            }
        }
        Constant.bindingLogger.debug("修改  初始化  清扫模式 ---- model = {} " , model);
        tvModel.setText(model);

        // Stored area IDs are shown joined by spaces and copied into selectAreasLlist. A save
        // without opening the area picker therefore resends the same areas.
        if (!Utils.isListEmpty(entity.getTagIds())) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String tagId :entity.getTagIds()
                 ) {
                stringBuffer.append(tagId);
                stringBuffer.append(" ");
            }
            selectAreasLlist.clear();

            selectAreasLlist.addAll(entity.getTagIds());

            tv_ll_add_cleanAreas.setText(stringBuffer.toString());

        }else {
            tv_ll_add_cleanAreas.setText(getString(R.string.pc_lds_allclear));
        }

    }



    /**
     * 添加任务
     */
    private void addTimer() {
        List<Integer> list = new ArrayList<>();
        // getPeriod returns a comma list such as "0,6". For a one-time run it returns "", whose
        // split yields one empty piece; the check below skips it, so the period list stays empty.
        List<String> stringList = new ArrayList<>(Arrays.asList(getPeriod().split(",")));

        for (String s : stringList) {
            if (!TextUtils.isEmpty(s)) {
                list.add(Integer.valueOf(s));
            }
        }

        TimerTaskAndSlientModeEntity dataBean = new TimerTaskAndSlientModeEntity();


        // DataUtil.getTimeZone must return text that parses as a whole number of hours, or
        // Integer.valueOf throws NumberFormatException. For example, 8 gives timeZone 8 and
        // timeZoneSec 28800.
        Integer timeZone = Integer.valueOf(DataUtil.getTimeZone());
        dataBean.setTimeZone(timeZone);
        dataBean.setTimeZoneSec(timeZone * 60*60);

        if (from == 0) {
            TimerTaskAndSlientModeEntity.ValueBean valueBean = new TimerTaskAndSlientModeEntity.ValueBean();
            valueBean.setStartTime(Integer.valueOf(DataUtil.DataStrToLong(this.startTime,list)));
            valueBean.setPeriod(list);
            valueBean.setActive(true);
            valueBean.setUnlock(true);
            valueBean.setWorkNoisy(getMode());
            // The request always carries the full list of timers, not just this one. A new entry
            // is therefore appended to a copy of the list loaded in setupView before sending.
            List<TimerTaskAndSlientModeEntity.ValueBean> sendList = new ArrayList<>(timerClearEntities);
            sendList.add(valueBean);

            dataBean.setValue(sendList);

            // The tag IDs are set after the list was handed to dataBean. Because the same object
            // sits in sendList, the request still carries them.
            valueBean.setTagIds(selectAreasLlist);
            presenter.setTimetaskAndSlientmode(sn, dataBean);

        } else {
            // Deleting is reachable only in this branch, and the delete button is hidden for from
            // 0. The entry at posi is left out of a copy, so timerClearEntities itself is not
            // changed.
            if (isDelete) {
                isDelete = false;
                List<TimerTaskAndSlientModeEntity.ValueBean> remaining = new ArrayList<>(timerClearEntities);
                remaining.remove(posi);
                dataBean.setValue(remaining);
                presenter.setTimetaskAndSlientmode(sn, dataBean);
                return;
            }
            // An edit changes the loaded entry in place, and the whole loaded list is sent, so the
            // other timers are resent as they were loaded.
            TimerTaskAndSlientModeEntity.ValueBean valueBean = timerClearEntities.get(posi);
            valueBean.setStartTime(Integer.valueOf(DataUtil.DataStrToLong(this.startTime, list)));
            valueBean.setPeriod(list);

            valueBean.setActive(true);
            valueBean.setUnlock(true);
            valueBean.setWorkNoisy(getMode());

            dataBean.setValue(timerClearEntities);



            valueBean.setTagIds(selectAreasLlist);
            presenter.setTimetaskAndSlientmode(sn, dataBean);
        }


    }

    /**
     * Turns the selected display name back into the robot's value by its index in clear_model: 1
     * gives "quiet", 2 gives "strong" and 0 gives "auto". A name not found in the array yields an
     * empty string.
     */
    private String getMode () {
        String[] models = getResources().getStringArray(R.array.clear_model);
        Constant.bindingLogger.debug("修改  点击修改  清扫模式 ---- model = {} " , model);
        String workNoisy = "";
        for (int i = 0; i < models.length; i++) {
            if (model.equals(models[i])) {
                switch (i) {
                    case 0:
                    default:
                        workNoisy = "auto";
                        break;
                    case 1:
                        workNoisy = "quiet";
                        break;
                    case 2:
                        workNoisy = "strong";
                        break;
                }
            }
        }
        return workNoisy;
    }

    /**
     * Builds the comma list of day numbers for the current position; case 0 and any unknown
     * position give "", an empty period. For custom, checkList [1, 3] first builds ",1,3", and
     * dropping the leading comma gives "1,3".
     */
    private String getPeriod() {
        String str = "";
        switch (position) {
            case 0:
                break;
            case 1:
                str = "0,1,2,3,4,5,6";
                break;
            case 2:
                //周一到周五
                str = "1,2,3,4,5";
                break;
            case 3:
                //周末
                str = "0,6";
                break;
            case 4:
                //自定义
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < checkList.size(); i++) {
                    sb.append("," + String.valueOf(checkList.get(i)));
                }

                str = sb.toString().replaceFirst(",", "");
                break;
        }
        return str;
    }

    /**
     * Opens the repetition picker with the current mode and, when custom days exist, those days.
     * The answer comes back under request code 1.
     */
    void ll_act_add_timer_clear_repetition() {
        RepetitionModeActivity_.IntentBuilder_ intentBuilder = RepetitionModeActivity_.intent(this);
        intentBuilder.extra("position", position);
        if (!checkList.isEmpty())
            intentBuilder.extra("result", checkList);
        intentBuilder.startForResult(1);
    }


    void ll_act_add_timer_clear_open_time() {
        showTimeSet();
    }

    void ll_act_add_timer_clear_clear_mode() {
        showClearMode();
    }

    void btn_act_add_timer_clear() {
        showDeleteDialog();
    }


    /**
     * The dialog is not cancelable, so only its two buttons close it, and confirming runs the
     * delete.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        builder.setView(rootView);
        AlertDialog show = builder.create();
        TextView tv_title = rootView.findViewById(R.id.tv_dialog_delete);
        Button btn_cancle = rootView.findViewById(R.id.btn_dialog_delete_cancel);
        Button btn_sure = rootView.findViewById(R.id.btn_dialog_delete_sure);
        tv_title.setText(R.string.pc_lds_delete_time_task);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                show.dismiss();
                deleteDevice();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                show.dismiss();
            }
        });
        show.setCancelable(false);
        show.show();
    }


    /**
     * Marks the next addTimer call as a delete and runs it at once, which sends the list without
     * the entry at posi.
     */
    private void deleteDevice() {
        isDelete = true;
        addTimer();

    }


    /**
     * models is rebuilt from clear_model on each call, and modelPiont starts the wheel at the
     * current model. Confirming copies the last selected entry into model and the label;
     * cancelling leaves model unchanged.
     */
    private void showClearMode() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_clear_mode, null);

        WheelView wv = (WheelView) contentView.findViewById(R.id.wheelview_mode);
        wv.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wv.setSkin(WheelView.Skin.Holo);
        wv.setLoop(false);
        models = createModel();
        wv.setWheelData(models); // 数据集合


        Button cancel_btn = (Button) contentView.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        Button sure_btn = (Button) contentView.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        wv.setSelection(modelPiont(models));
        Constant.bindingLogger.debug("修改  弹出选择  清扫模式 ---- model = {} " , model);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.time_right_text_color);
        style.textColor = getResources().getColor(R.color.order_title_bar_color);
        style.holoBorderColor = getResources().getColor(R.color.time_right_text_color);
        style.textSize = 16;
        style.selectedTextSize = 20;
        wv.setStyle(style);

        wv.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected (int position, Object o) {
                selectPosition = position;
                Constant.bindingLogger.debug("修改  选择  清扫模式 ---- model = {} " , model);
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                mPopupWindow.dismiss();
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                mPopupWindow.dismiss();
                model = models.get(selectPosition);
                tvModel.setText(model);
            }
        });


        mPopupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        ColorDrawable drawable = new ColorDrawable(0x55000000);
        mPopupWindow.setBackgroundDrawable(drawable);// 必須要给一个背景才能点击外部消失
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss () {
                setWindowAlpa(false);
            }
        });

        show(contentView);
    }

    /**
     * Returns a fixed-size list view of the array, which this class only reads.
     */
    private List createModel() {
        String[] modeArr = getResources().getStringArray(R.array.clear_model);
        return Arrays.asList(modeArr);
    }

    /**
     * Returns the index of model in the list, or 0 when the list is empty or has no match, so the
     * wheel falls back to the first mode.
     */
    private int modelPiont (List<String> data) {
        if (!Utils.isListEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                String str = data.get(i);
                if (str.equals(model))
                    return i;
            }
        }
        return 0;
    }

    //时间设置弹出框
    private void showTimeSet() {
        // Hours are "00".."23" and minutes "00".."59", so a wheel index equals its numeric value.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_start_time, null);
        WheelView hoursWheelView = (WheelView) contentView.findViewById(R.id.wheelview_hour);
        WheelView minutesWheelView = (WheelView) contentView.findViewById(R.id.wheelview_minute);
        hoursWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        hoursWheelView.setSkin(WheelView.Skin.Holo);
        hoursWheelView.setLoop(true);

        hours = createHours();
        hoursWheelView.setWheelData(hours);  // 数据集合
        hoursWheelView.setExtraText(getResources().getString(R.string.hour), getResources().getColor(R.color.time_right_text_color), 30, 100);
        minutesWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        minutesWheelView.setSkin(WheelView.Skin.Holo);
        hoursWheelView.setLoop(true);
        minutes = createMinutes();
        minutesWheelView.setWheelData(minutes);  // 数据集合
        minutesWheelView.setExtraText(getResources().getString(R.string.min), getResources().getColor(R.color.time_right_text_color), 30, 100);


        Button cancel_btn = (Button) contentView.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        Button sure_btn = (Button) contentView.findViewById(R.id.btn_pop_window_add_shipping_address_sure);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.time_right_text_color);
        style.textColor = getResources().getColor(R.color.order_title_bar_color);
        style.holoBorderColor = getResources().getColor(R.color.time_right_text_color);
        style.textSize = 16;
        style.selectedTextSize = 16;
        minutesWheelView.setStyle(style);
        hoursWheelView.setStyle(style);

        // When editing, startTime is split at ':' and its numbers are used directly as wheel
        // indexes; e.g. "07:30" selects hour index 7 and minute index 30. A start time that does
        // not split into two numbers throws, and the empty catch leaves the wheels at their
        // default positions.
        if (from == 1) {
            try {
                String[] split = startTime.split(":");
                hoursWheelView.setSelection(Integer.valueOf(split[0]));
                minutesWheelView.setSelection(Integer.valueOf(split[1]));
            } catch (Exception e) {

            }
        }

        // hour and minute change only through these listeners; the confirm button joins them as
        // "hour:minute" into startTime.
        hoursWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected (int position, Object o) {
                hour = hours.get(position);
            }
        });

        minutesWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected (int position, Object o) {
                minute = minutes.get(position);
            }
        });


        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                mPopupWindow.dismiss();

            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                mPopupWindow.dismiss();
                startTime = hour + ":" + minute;
                tvStartTime.setText(startTime);
            }
        });

        mPopupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");


                return false;// 这里如果返回true的话，touch事件将被拦截

            }
        });
        ColorDrawable drawable = new ColorDrawable(0x55000000);
        mPopupWindow.setBackgroundDrawable(drawable);// 必須要给一个背景才能点击外部消失
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss () {
                setWindowAlpa(false);
            }
        });

        show(contentView);
    }

    /**
     * Animates the activity window's alpha over 200 ms, from 1 to 0.5 when ischange is true and
     * back to 1 when false. Both popups dim it on show and restore it in their dismiss listener.
     * Below API level 11 it returns at once, as ValueAnimator needs that level.
     */
    public void setWindowAlpa (final boolean ischange) {
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();

        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0.5到1过度
        ValueAnimator animator;
        if (ischange) {
            animator = ValueAnimator.ofFloat(1f, 0.5f);
        } else {
            animator = ValueAnimator.ofFloat(0.5f, 1f);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate (ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                lp.alpha = value;
                window.setAttributes(lp);

            }
        });
        animator.start();
    }

    /**
     * Opens the popup at the bottom of the screen, then starts the dimming animation.
     */
    private void show(View v) {
        if (mPopupWindow != null && !mPopupWindow.isShowing())
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        setWindowAlpa(true);
    }

    //初始化 24 hour  每天的时间选择
    private ArrayList<String> createHours() {
        // Pads values below 10 with a zero, giving 24 entries from "00" to "23".
        ArrayList<String> lists = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                lists.add("0" + i);
            else lists.add("" + i);

        }
        return lists;
    }

    /**
     * Same zero padding for 60 entries, "00" to "59".
     */
    private ArrayList<String> createMinutes() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) list.add("0" + i);
            else list.add("" + i);
        }
        return list;
    }

    /**
     * Request 1 is the repetition picker. Type 0 is a preset: its label comes from repetition_mode
     * at position, so position must be within that array, and old custom days are dropped. Any
     * other type puts the returned custom days in checkList, and their labels from
     * repetition_mode_custom_week are joined in order. An empty custom set falls back to position
     * 0, a one-time run.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                int type = data.getIntExtra("type", 0);
                position = data.getIntExtra("position", 0);
                if (type == 0) {
                    String[] repetition = getResources().getStringArray(R.array.repetition_mode);
                    tvRepetition.setText(repetition[position]);
                    this.checkList.clear();

                } else {
                    String[] custom = getResources().getStringArray(R.array.repetition_mode_custom_week);
                    this.checkList = (ArrayList) data.getSerializableExtra("result");

                    if (!checkList.isEmpty()) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < checkList.size(); i++) {
                            sb.append(custom[checkList.get(i)]);
                        }
                        tvRepetition.setText("自定义" + "(" + sb.toString() + ")");
                    } else {
                        position = 0;
                    }
                }
            }
            // Request 2 is the area picker. Its JSON array replaces the selection, and an empty
            // result shows the text for no chosen areas, so addTimer then sends an empty tag list.
            if (requestCode == 2) {
                String selectAreasStr = data.getStringExtra("selectAreasList");
                Logger.i("选择区域 selectAreasStr = " + selectAreasStr);

                this.selectAreasLlist.clear();

                this.selectAreasLlist.addAll(JSON.parseArray(selectAreasStr, String.class));
                if (!Utils.isListEmpty(selectAreasLlist)) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String areaName :selectAreasLlist
                         ) {
                        stringBuffer.append(areaName);
                        stringBuffer.append(" ");
                    }
                    tv_ll_add_cleanAreas.setText(stringBuffer);
                }else {
                    tv_ll_add_cleanAreas.setText(getString(R.string.pc_lds_allclear));
                }



            }

        }
    }
    /**
     * Area tag IDs chosen for the timer and sent as tagIds on save. The field is initialised when
     * the object is built, so it exists before setupView and setValue use it.
     */
    private List<String> selectAreasLlist = new ArrayList<>();

    @Override
    public void getDataFail (String msg) {
        ToastUtil.showShort(this, msg);
    }

    /**
     * The presenter reports the request as sent, and the robot's confirmation arrives separately
     * as an event, so a 5 second timeout starts here. If the event arrives first it cancels the
     * timeout; otherwise run reports the wait as too long.
     */
    @Override
    public void setTimetaskAndSlientmodeSucceed (int code, String msg) {
        handler.postDelayed(this, 5000);
    }

    @Override
    protected AddTimerPresenter createPresenter () {
        return new AddTimerPresenter(this, this);
    }

    /**
     * The timeout hides the loading indicator and shows the waiting too long message, but unlike
     * the event handler it leaves the screen open.
     */
    @Override
    public void run () {
        hideLoading();
        ToastUtil.showShort(this, getResources().getString(R.string.pc_lds_waiting_too_long));
    }
}

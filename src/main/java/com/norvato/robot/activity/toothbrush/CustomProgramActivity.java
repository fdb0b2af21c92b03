/*
 * Lets the user build or edit a toothbrushing plan of timed steps, each with a time string and a
 * level label, and then add, update or delete it on the server. initData fills three parallel
 * lists (steps, times, levels), either from a loaded BrushModel or with one default step. It hands
 * those same list objects to CustomStepAdapter, so each later edit mutates them and recomputes the
 * running total in time. Row taps come back through the adapter callbacks, which open bottom
 * popups with WheelView pickers that write the choice into the lists. rl_right validates the name
 * and total, then saveOrUpdate copies the lists into a BrushModel, calls RemoteService, and on
 * success updates HealthFragment's static selection, posts an event and finishes.
 */
package com.norvato.robot.activity.toothbrush;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.CustomStepAdapter;
import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.ToothBrushPlan;
import com.norvato.robot.fragment.activity.HealthFragment;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ListViewTool;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.util.TimeTool;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CustomProgramActivity extends BaseActivity implements CustomStepAdapter.SubClick, CustomStepAdapter.TimeClick, CustomStepAdapter.ModeClick {

    private static final java.lang.String TAG = "CustomProgramActivity";
    /**
     * Inputs read by this screen but never assigned in it. A non-null brushModel selects edit mode
     * in initData and saveOrUpdate, type decides which duplicate-name rule rl_right applies, mode
     * feeds addmode, count is the base for HealthFragment.currentChoosePosition after each
     * request, and isDeleta shows the delete row.
     */
    Long	       id;
    String             sn;
    String             type;
    BrushModel         brushModel;
    int                mode;
    int                count;
    TextView           tv_count_time;
    LinearLayout       ll_add;
    LinearLayout       ll_add_step;
    ListView           lv_custom_step;
    TextView           tv_right;
    EditText           et_name;
    TextView           tv_hint;
    RelativeLayout     rl_del_progress;
    boolean            isDeleta;
    private            CustomStepAdapter                  customStepAdapter;
    /**
     * Parallel lists indexed by step: stepList only counts rows (every entry is "1"), timeList
     * holds each step's "m:s" text and brushLevelList its level label; adding or removing must
     * touch all three at the same index, or the adapter and saveOrUpdate pair the wrong time with
     * a level.
     */
    private            List<String>                       stepList;
    private            List<String>                       timeList;
    private            List<String>                       brushLevelList;
    private            List<Integer>                       brushTimeList;
    /**
     * The four level labels offered by the mode wheel, filled in initData.
     */
    private            List<String>                       modelList;
    /**
     * Picker entries, filled in initData with "0" to "3" minutes and "0" to "59" seconds.
     */
    List<String>       minuteList = new ArrayList<>();
    List<String>       secondList = new ArrayList<>();
    private WheelView  wheelview_minute;
    private WheelView  wheelview_second;
    private WheelView  wheelview_mode;
    private WheelView  wheelview_level;
    private PopupWindow popupWindow;
    private View       contentView;
    private TextView   tv_cancel;
    private TextView   tv_confirm;
    private TextView   tv_brush_time;
    /**
     * Pending picker selection; it reaches timeList only when the time popup is confirmed.
     */
    private String     minute;
    private String     second;
    /**
     * Running total built by passing every timeList entry through TimeTool.minute2Second;
     * recomputed from scratch after each change and compared with 180 in rl_right.
     */
    private int        time;
    /**
     * These indexes persist between popups, so a value that matches no picker entry reopens the
     * wheel at the previous selection.
     */
    private int        minuteIndex;
    private int        secondIndex;
    private WindowManager.LayoutParams params;
    private View       lv_view;
    private String                       level;
    private String                       model;
    private TextView                     tv_mode;
    /**
     * Set to mode + 1 in initData and sent as the mode of a newly added plan.
     */
    private int                          addmode;
    private RemoteService       remoteService;
    /**
     * Name loaded in edit mode; rl_right accepts it unchanged even though it already appears in
     * the plan list.
     */
    private String                       modifyName;
    AlertDialog.Builder builder;
    AlertDialog         dialog;
    TextView           tv_tip_way;
    private RadioGroup  rg_tip_way;
    RelativeLayout rl_tip_way;
    SharedPreferencesInterface_ sharedPreferences;

    public CustomProgramActivity() {
        // Built in the constructor, so remoteService exists before any lifecycle method runs.
        remoteService = RetrofitManager.remoteService(this);
    }

    {
        // Instance initializer; it runs before the constructor body and supplies the token and
        // username read before every request.
        sharedPreferences = ProscenicApplication.getSharedPreference();
    }

    void rl_back() {
        // Leaves without sending anything; edits live only in the in-memory lists and are lost.
        finish();
    }

    void rl_right() {
        // Checks run in order (empty name, duplicate name, total length) and each failure shows a
        // toast and returns before any request.
        final String name = et_name.getText().toString();
        if (Utils.isStringEmpty(name)) {
            ToastUtil.showToast(this, getResources().getString(R.string.enter_custom_name));
            return;
        }
        boolean isNameContained = false;
        // Scans every plan title with exact, case-sensitive equals; no break, so the whole list is
        // always read.
        for (ToothBrushPlan plan : HealthFragment.planList) {
            if (plan.getPlanTitle().equals(name)) {
                isNameContained = true;
            }
        }
        // An empty type rejects any match; otherwise a match passes only when it equals
        // modifyName, so editing "Night" and keeping "Night" saves, while renaming it to another
        // plan's title is refused.
        if (Utils.isStringEmpty(type)) {
            if (isNameContained) {
                ToastUtil.showToast(this, getResources().getString(R.string.the_same_name));
                return;
            }
        } else {
            if (isNameContained && !modifyName.equals(name)) {
                ToastUtil.showToast(this, getResources().getString(R.string.the_same_name));
                return;
            }
        }
        // A total above 180 asks for confirmation first: 180 saves directly, 181 shows the
        // long-time dialog.
        if (time > 180) {
            showLongTimeDialog(name);
        } else {
            saveOrUpdate(name);
        }
    }

    void ll_add_step() {
        // Caps the plan at five steps. At size 4 a tap adds a "0:30" step at the first level label
        // and then hides the add row, because the size is now 5.
        if (stepList.size() < 5) {
            stepList.add("1");
            timeList.add("0:30");
            brushLevelList.add(getString(R.string.model6));

            if (stepList.size() >= 5) {
                ll_add_step.setVisibility(View.GONE);
            }
            customStepAdapter.notifyDataSetChanged();
            // The total is rebuilt from all entries rather than incremented, so it stays correct
            // after earlier edits and removals.
            time = 0;
            for (int i = 0; i < timeList.size(); i++) {
                time += TimeTool.minute2Second(timeList.get(i));
            }
            tv_count_time.setText(TimeTool.getTimeMinute(time));
        }
        // Runs even when the cap blocked the add; ListViewTool recomputes the list height after
        // the row count may have changed.
        ListViewTool.setListViewHeightBasedOnChildren(lv_custom_step);
    }

    void rl_del_progress() {
        showDelDialog();
    }

    void initData() {
        // Must run after the views and the input fields are set, since it reads brushModel, mode
        // and isDeleta and creates the lists that every callback later uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //这里是动态获取权限
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A VmPolicy builder with nothing enabled, so installing it replaces any VM policy set
            // earlier in the process.
            StrictMode.setVmPolicy(builder.build());
            // Requests storage write permission only when it is not already granted; the request
            // is asynchronous, and the rest of initData continues without waiting for the answer.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        addmode = mode + 1;
        stepList = new ArrayList<>();
        timeList = new ArrayList<>();
        brushLevelList = new ArrayList<>();
        brushTimeList = new ArrayList<>();
        modelList = new ArrayList<>();
        Log.d(TAG, "initData: 执行修改 type =  " + type + " ," + " SN = " + sn);
        // Edit mode: shows the delete row only when isDeleta is set, relabels the right button,
        // and preloads the name, steps, times and levels.
        if (brushModel != null) {
            Log.d(TAG, "brushModel: 数据结构 " + brushModel.toString());
            if (isDeleta) {
                rl_del_progress.setVisibility(View.VISIBLE);
            } else {
                rl_del_progress.setVisibility(View.GONE);
            }
            tv_right.setText(getString(R.string.modify));
            String name = brushModel.getName();
            modifyName = name;
            et_name.setText(name);
            // The hint is emptied because a name is already present; the text watcher below only
            // toggles its visibility later.
            tv_hint.setText("");

            // The row count comes from getStep, separately from how many time slots are filled
            // below.
            for (int i = 0; i < brushModel.getStep(); i++) {
                stepList.add("1");
            }

            // A slot is used only if its time is non-empty and not the literal text "null"; its
            // level comes from the same slot, so the two lists stay paired. For example, time1
            // "1:00", time2 "null" and time3 "0:30" give timeList ["1:00", "0:30"], with the empty
            // slot skipped.
            if (!TextUtils.isEmpty(brushModel.getTime1()) && !"null".equals(brushModel.getTime1())) {
                timeList.add(brushModel.getTime1());
                brushLevelList.add(brushModel.getLevel1());
            }

            if (!TextUtils.isEmpty(brushModel.getTime2()) && !"null".equals(brushModel.getTime2())) {
                timeList.add(brushModel.getTime2());
                brushLevelList.add(brushModel.getLevel2());
            }

            if (!TextUtils.isEmpty(brushModel.getTime3()) && !"null".equals(brushModel.getTime3())) {
                timeList.add(brushModel.getTime3());
                brushLevelList.add(brushModel.getLevel3());
            }

            if (!TextUtils.isEmpty(brushModel.getTime4()) && !"null".equals(brushModel.getTime4())) {
                timeList.add(brushModel.getTime4());
                brushLevelList.add(brushModel.getLevel4());
            }
            if (!TextUtils.isEmpty(brushModel.getTime5()) && !"null".equals(brushModel.getTime5())) {
                timeList.add(brushModel.getTime5());
                brushLevelList.add(brushModel.getLevel5());
            }

            if (!TextUtils.isEmpty(brushModel.getTime6()) && !"null".equals(brushModel.getTime6())) {
                timeList.add(brushModel.getTime6());
                brushLevelList.add(brushModel.getLevel6());
            }

            // Initial total from the loaded times, shown before any edit.
            time = 0;
            for (int i = 0; i < timeList.size(); i++) {
                time += TimeTool.minute2Second(timeList.get(i));
            }
            tv_count_time.setText(TimeTool.getTimeMinute(time));
        } else {
            // Add mode starts with one default step, the same values ll_add_step appends.
            rl_del_progress.setVisibility(View.GONE);
            //初始化增加列表
            stepList.add("1");
            timeList.add("0:30");
            brushLevelList.add(getString(R.string.model6));
        }

        // Minutes run 0 to 3 and seconds 0 to 59, so a step set through the picker is at most
        // "3:59".
        for (int i = 0; i < 4; i++) {
            minuteList.add(i + "");
        }
        for (int i = 0; i < 60; i++) {
            secondList.add(i + "");
        }

        // The first label is the same resource used for default steps, so a new step starts at the
        // mode wheel's first entry.
        modelList.add(getString(R.string.model6));
        modelList.add(getString(R.string.model3));
        modelList.add(getString(R.string.model2));
        modelList.add(getString(R.string.model4));

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint shows only while the name field is empty.
                if (s.length() == 0) {
                    tv_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //绑定列表
        customStepAdapter = new CustomStepAdapter(stepList, timeList, brushLevelList, this, this, this, this);
        // The adapter receives the same list objects, so the mutations plus notifyDataSetChanged
        // elsewhere in this class are what refresh the rows; this is passed as the context and as
        // each of the three callback interfaces.
        lv_custom_step.setAdapter(customStepAdapter);
        ListViewTool.setListViewHeightBasedOnChildren(lv_custom_step);
    }

    /**
     * Branches on brushModel, not on type: a loaded model is updated with its id, and otherwise a
     * new plan is added for sn.
     */
    private void saveOrUpdate(String name) {
        if (brushModel != null) {
            // A fresh object carrying over id, mode, tipWay and deviceMac from the loaded plan.
            // Slots past the current list size are left unset on it, not copied from the old plan.
            BrushModel model = new BrushModel();
            model.setId(brushModel.getId());
            model.setMode(brushModel.getMode());
            model.setTipWay(brushModel.getTipWay());
            model.setDeviceMac(brushModel.getDeviceMac());
            model.setStep(stepList.size());
            model.setName(name);

            // Step index i fills slot i + 1, time and level together. Six cases exist because a
            // loaded plan can carry six filled slots.
            if (!timeList.isEmpty()) {
                for (int i = 0; i < timeList.size(); i++) {
                    String stepTime = timeList.get(i);
                    String level = brushLevelList.get(i);
                    if (!TextUtils.isEmpty(stepTime)) {
                        Log.i(TAG, "修改方案 --- time1----" + stepTime);
                        Log.i(TAG, "修改方案 --- level----" + level);
                        switch (i) {
                            case 0:
                                model.setTime1(timeList.get(i));
                                model.setLevel1(brushLevelList.get(i));
                                break;
                            case 1:
                                model.setTime2(timeList.get(i));
                                model.setLevel2(brushLevelList.get(i));
                                break;
                            case 2:
                                model.setTime3(timeList.get(i));
                                model.setLevel3(brushLevelList.get(i));
                                break;
                            case 3:
                                model.setTime4(timeList.get(i));
                                model.setLevel4(brushLevelList.get(i));
                                break;
                            case 4:
                                model.setTime5(timeList.get(i));
                                model.setLevel5(brushLevelList.get(i));
                                break;
                            case 5:
                                model.setTime6(timeList.get(i));
                                model.setLevel6(brushLevelList.get(i));
                                break;
                        }
                        // Recomputes the total for the step just written; the request below does
                        // not read it.
                        time = 0;
                        for (int j = 0; j < timeList.size(); j++) {
                            time += TimeTool.minute2Second(timeList.get(j));
                        }
                    }
                }
            }

            Log.i(TAG, "修改方案 -------" + model.toString());
            String username = sharedPreferences.username().get();
            String token = sharedPreferences.token().get();
            // The request runs on the io scheduler and the result is delivered on the main thread,
            // so finish and the event post happen on the UI thread.
            remoteService.toothBrushUpdatePlan(token, username, model).subscribeOn(Schedulers.io()).observeOn
                    (AndroidSchedulers.mainThread()).subscribe(new Action1<Result>() {
                @Override
                public void call(Result result) {
                    // After an update the selection stays at count; after an add it becomes count
                    // + 1 (count 2 gives 3), and after a delete count - 1.
                    HealthFragment.currentChoosePosition = count;
                    EventBusUtils.sendEventMsg(1011);
                    finish();
                }
            }, requestError());
        } else {
            Log.i(TAG, "增加方案 ------------------"+id);
            // New plans take the device id from sn, mode from addmode and tip way 0.
            BrushModel model = new BrushModel();
            model.setDeviceMac(sn);
            model.setMode(addmode);
            model.setName(name);
            model.setTipWay(0);

            model.setStep(stepList.size());

            if (!timeList.isEmpty()) {
                for (int i = 0; i < timeList.size(); i++) {
                    String stepTime = timeList.get(i);
                    if (!TextUtils.isEmpty(stepTime)) {
                        switch (i) {
                            case 0:
                                model.setTime1(timeList.get(i));
                                model.setLevel1(brushLevelList.get(i));
                                break;
                            case 1:
                                model.setTime2(timeList.get(i));
                                model.setLevel2(brushLevelList.get(i));
                                break;
                            case 2:
                                model.setTime3(timeList.get(i));
                                model.setLevel3(brushLevelList.get(i));
                                break;
                            case 3:
                                model.setTime4(timeList.get(i));
                                model.setLevel4(brushLevelList.get(i));
                                break;
                            case 4:
                                model.setTime5(timeList.get(i));
                                model.setLevel5(brushLevelList.get(i));
                                break;
                            case 5:
                                model.setTime6(timeList.get(i));
                                model.setLevel6(brushLevelList.get(i));
                                break;
                        }
                        if (i > 0) {
                            time = 0;
                            for (int j = 0; j <= 1; j++) {
                                time += TimeTool.minute2Second(timeList.get(j));
                            }
                        }
                    }
                }
            }
            String username = sharedPreferences.username().get();
            String token = sharedPreferences.token().get();
            remoteService.toothBrushAddPlan(token, username, model).subscribeOn(Schedulers.io()).observeOn
                    (AndroidSchedulers.mainThread()).subscribe(new Action1<Result>() {
                @Override
                public void call(Result result) {
                    // Points the shared selection at the slot after count, then posts the add
                    // event and closes.
                    HealthFragment.currentChoosePosition = count + 1;
                    EventBusUtils.sendEventMsg(1010);
                    finish();
                }
            }, requestError());
        }
    }

    /**
     * Shared failure handler: the error is only logged, so the screen stays open and the user can
     * press save again.
     */
    private Action1<Throwable> requestError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "request failed", throwable);
            }
        };
    }

    /**
     * On confirm, deletes the loaded plan by id; cancel only dismisses.
     */
    private void showDelDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.do_you_want_to_del_this_progress));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no loaded plan or no id, confirming does nothing and the screen stays open.
                if (brushModel != null) {
                    if (brushModel.getId() != null) {
                        Long id = brushModel.getId();
                        String username = sharedPreferences.username().get();
                        String token = sharedPreferences.token().get();
                        Log.d(TAG, "onClick: 开始删除方案 id = " + id);
                        remoteService.toothBrushDeletePlan(token, id, username).subscribeOn(Schedulers.io()).observeOn
                                (AndroidSchedulers.mainThread()).subscribe(new Action1<Result>() {
                            @Override
                            public void call(Result result) {
                                HealthFragment.currentChoosePosition = count - 1;
                                // The deleted id travels with the event so receivers can tell
                                // which plan was removed.
                                EventBusUtils.sendEventMsg(1012,id);
                                finish();
                            }
                        }, requestError());
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        // Dialog buttons exist only after show(), so the colors are applied afterwards.
        dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.progress_blue_start));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.progress_blue_start));
    }

    /**
     * Confirming saves with the name rl_right already validated; cancel keeps the user on the
     * screen to shorten steps.
     */
    private void showLongTimeDialog(final String name) {
        builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.long_time_text));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveOrUpdate(name);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.progress_blue_start));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.progress_blue_start));
    }

    @Override
    public void subClickCallback(int position) {
        // Always keeps at least one step: with one row, the tap is ignored. Otherwise the entry at
        // position leaves all three lists together and the total is rebuilt.
        if (stepList.size() > 1) {
            Log.d(TAG, "删除步骤  position  = " + position);
            stepList.remove(position);
            timeList.remove(position);
            brushLevelList.remove(position);
            customStepAdapter.notifyDataSetChanged();
            time = 0;
            for (int i = 0; i < timeList.size(); i++) {
                time += TimeTool.minute2Second(timeList.get(i));
                Log.d(TAG, "删除步骤  timeList  = " + timeList.get(i));
                Log.d(TAG, "删除步骤  brushLevelList  = " + brushLevelList.get(i));
            }
            tv_count_time.setText(TimeTool.getTimeMinute(time));
            ListViewTool.setListViewHeightBasedOnChildren(lv_custom_step);

            // Removing a row takes the count below five, so the add row becomes available again.
            if (ll_add_step.getVisibility() == View.GONE) {
                ll_add_step.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void timeCallback(final int position, String minute, String second) {
        // Forwards the row's current minute and second text to preselect the picker.
        showTimeWheelView(position, minute, second);
    }

    @Override
    public void modeCallback(final int position, String mode) {
        // Forwards the row position; the mode wheel itself always opens at its first entry.
        showModeView(position, mode);
    }

    void tv_cancel() {
        // popupWindow is overwritten by each show method, so this dismisses whichever popup is
        // current.
        popupWindow.dismiss();
    }


    /**
     * Builds a fresh time picker on each call and keeps the chosen values in minute and second
     * until confirm.
     */
    private void showTimeWheelView(final int position, String minute, String second) {
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_time_wheelview, null);
        wheelview_minute = (WheelView) contentView.findViewById(R.id.wheelview_minute);
        wheelview_second = (WheelView) contentView.findViewById(R.id.wheelview_second);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        this.minute = minute;
        this.second = second;

        // Exact string match: "5" is found, but "05" matches nothing and leaves secondIndex at its
        // previous value.
        for (int i = 0; i < minuteList.size(); i++) {
            if (minuteList.get(i).equals(minute)) {
                minuteIndex = i;
                Log.e("item", "" + i);
            }
        }
        for (int i = 0; i < secondList.size(); i++) {
            if (secondList.get(i).equals(second)) {
                secondIndex = i;
            }
        }

        // The listener overwrites minute while the user scrolls; without scrolling, the value
        // passed in is what confirm writes.
        wheelview_minute.lists(minuteList)
                .fontSize(ConvertUtils.dp2px(18.24f))
                .showCount(5)
                .selectTip(getString(R.string.minute))
                .select(minuteIndex)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int index) {
                        Log.e("cc", "current select:" + wheelview_minute.getSelectItem() + " index :" + index + "," +
                                "result=" + minuteList.get(index));
                        CustomProgramActivity.this.minute = minuteList.get(index);
                    }
                })
                .build();
        wheelview_second.lists(secondList)
                .fontSize(ConvertUtils.dp2px(18.24f))
                .showCount(5)
                .selectTip(getString(R.string.second))
                .select(secondIndex)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int index) {
                        CustomProgramActivity.this.second = secondList.get(index);
                    }
                })
                .build();

        tv_cancel.setOnClickListener((view) -> {
            popupWindow.dismiss();
        });

        tv_confirm.setOnClickListener((view) -> {
            // Updates the visible row directly: the child index is relative to the first visible
            // row, so position 3 with first visible 1 reads child 2.
            lv_view = lv_custom_step.getChildAt(position - lv_custom_step.getFirstVisiblePosition());
            tv_brush_time = (TextView) lv_view.findViewById(R.id.tv_brush_time);
            // Builds "m:s" with no zero padding, so 1 and 5 give "1:5"; timeList gets the same
            // text, so a later adapter refresh keeps it.
            tv_brush_time.setText(this.minute + ":" + this.second);

            timeList.set(position, this.minute + ":" + this.second);
            time = 0;
            for (int i = 0; i < timeList.size(); i++) {
                time += TimeTool.minute2Second(timeList.get(i));
            }
            tv_count_time.setText(TimeTool.getTimeMinute(time));
            popupWindow.dismiss();
        });

        // The background drawable plus outside touchable lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 设置window背景色透明度渐变效果
        params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // 当PopupWindow消失时，让window背景恢复不透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // 设置窗口在屏幕下方中间的位置，并且设置窗口坐标 x，y，这里是设置在底部
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The wheel opens at the first label and model is reset to it, so confirming without scrolling
     * stores the first label.
     */
    private void showModeView(final int position, String mode) {
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_mode_wheelview, null);
        wheelview_mode = (WheelView) contentView.findViewById(R.id.wheelview_mode);
        wheelview_level = (WheelView) contentView.findViewById(R.id.wheelview_level);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        model = modelList.get(0);

        tv_cancel.setOnClickListener((view) -> {
            popupWindow.dismiss();
        });
        wheelview_mode.lists(modelList)
                .fontSize(ConvertUtils.dp2px(18.24f))
                .showCount(3)
                .selectTip(getString(R.string.mode))
                .select(0)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int index) {
                        model = modelList.get(index);
                    }
                })
                .build();

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the level changes here, so brushLevelList is set and the total time is left
                // as is.
                lv_view = lv_custom_step.getChildAt(position - lv_custom_step.getFirstVisiblePosition());
                tv_mode = (TextView) lv_view.findViewById(R.id.tv_mode);
                tv_mode.setText(model);
                brushLevelList.set(position, model);

                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 设置window背景色透明度渐变效果
        params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // 当PopupWindow消失时，让window背景恢复不透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // 设置窗口在屏幕下方中间的位置，并且设置窗口坐标 x，y，这里是设置在底部
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Writes the label of the checked radio button into tv_tip_way on confirm; it dims the window
     * the same way as the other popups.
     */
    private void showTipwayView() {
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_tip_way, null);
        rg_tip_way = (RadioGroup) contentView.findViewById(R.id.rg_tip_way);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton radioButton = (RadioButton) contentView.findViewById(rg_tip_way
                        .getCheckedRadioButtonId());
                tv_tip_way.setText(radioButton.getText().toString());
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 设置window背景色透明度渐变效果
        params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // 当PopupWindow消失时，让window背景恢复不透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // 设置窗口在屏幕下方中间的位置，并且设置窗口坐标 x，y，这里是设置在底部
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

}

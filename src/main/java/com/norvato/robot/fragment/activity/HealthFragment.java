/*
 * Shows the toothbrush plans for one device as swipeable pages, with one dot per page and a grid
 * listing the selected plan's steps, and lets the user apply a plan or open the custom plan
 * editor. Once the views are bound, initView asks HealthPresenter for the plan list.
 * resultPlanList keeps the base plans, and resultCustomPlanSuccess adds one plan per custom
 * BrushModel and then rebuilds the dots, the child pages and the grid. planList, fragmentList and
 * the dot group stay index-aligned, and allCustomMode lines up with them from page 4 on. Applying
 * a plan posts tag 1022 on the event bus, tags 1010 to 1012 start a reload, and restoreMode picks
 * the page shown after it.
 */
package com.norvato.robot.fragment.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.toothbrush.CustomProgramActivity_;
import com.norvato.robot.adapter.FragmentAdapter;
import com.norvato.robot.adapter.HealthFragmentAdapter;
import com.norvato.robot.adapter.StepGridViewAdapter;
import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.bean.SyncPlan;
import com.norvato.robot.bean.ToothBrushPlan;
import com.norvato.robot.fragment.MvpFragment;
import com.norvato.robot.fragment.fragment_health.ChildrenFragmentHealth;
import com.norvato.robot.presenter.HealthPresenter;
import com.norvato.robot.util.BrushCommandUtil;
import com.norvato.robot.util.DensityUtils;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.util.TimeTool;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.HealthView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_health)
public class HealthFragment extends MvpFragment<HealthPresenter> implements HealthView {

    @ViewById
    ViewPager viewPager;
    @ViewById
    RadioGroup icon_group;
    @ViewById
    GridView gv_step;
    @ViewById
    TextView tv_use_immediately;
    @ViewById
    TextView tv_custom;
    @ViewById
    RelativeLayout ll_reconnect;

    //Todo 方案列表
    private List<ToothBrushPlan> constaintPlanListAll = new ArrayList<>();
    /**
     * This list is static, so every instance of this fragment shares it. It holds the base plans
     * from constaintPlanListAll followed by one plan per custom model. Entry i backs page i, dot i
     * and fragmentList entry i.
     */
    public static List<ToothBrushPlan> planList = new ArrayList<>() ;
    //Todo 用户添加的方案
    private List<BrushModel> allCustomMode;
    /**
     * Built over stepContentList, which is only cleared and refilled in place, so
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private StepGridViewAdapter stepGridViewAdapter;
    private List<ToothBrushPlan.StepContent> stepContentList;
    private List<ChildrenFragmentHealth> fragmentList;
    /**
     * Plan id of the plan in use, set by tv_use_immediately or setOnStep. Pages whose plan id
     * equals it show the "in use" label. It is 0 until either method runs.
     */
    private int nowPlanID;
    private int currentUsePosition = -1;
    public static int currentChoosePosition = 0;
    private int restoreMode;
    SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    /**
     * Last page reported by onPageSelected, starting at 0. changeGridView() and tv_use_immediately
     * read it.
     */
    private int currentPosition;
    private String sn;

    /**
     * sn goes into every presenter request, every child page and the custom editor intent. It must
     * be set before initView, or the first request is sent with null.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Registers on the event bus first, so reload tags are received from here until onDestroy
     * unregisters. The lists must exist before initData hands stepContentList to the grid adapter.
     */
    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        fragmentList = new ArrayList<>();
        allCustomMode = new ArrayList<>();
        stepContentList = new ArrayList<>();
        // Adapter and page listener are set up before the request, so the results have a grid to
        // fill.
        initData();
        presenter.toothBrushPlanList(sharedPreferences.token().get(), sharedPreferences.username().get(),sn);
    }

    /**
     * Shows the reconnect bar while offline and hides it when online. The null check covers calls
     * made before the view is injected.
     */
    public void offReconnect(boolean isOnLine) {
        if (ll_reconnect!= null) {
            ll_reconnect.setVisibility(isOnLine ? View.GONE : View.VISIBLE);
        }
    }


    private void initData() {
        stepGridViewAdapter = new StepGridViewAdapter(stepContentList, getActivity());
        gv_step.setAdapter(stepGridViewAdapter);
        // ViewPager treats limits below 1 as 1, so one neighbouring page on each side stays
        // loaded.
        viewPager.setOffscreenPageLimit(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot, the step grid and the apply button in step with the page. The
                // button reads "in use" only when this page's plan id equals nowPlanID.
                currentPosition = position;
                icon_group.check(icon_group.getChildAt(position).getId());
                changeGridView(position);
                //todo 选择方案 某方案正在使用  隐藏立即使用装文案
                if (planList.get(position).getPlanId() == nowPlanID) {
                    tv_use_immediately.setBackgroundColor(getResources().getColor(R.color.text_gray2));
                    tv_use_immediately.setText(R.string.useing);
                } else {
                    tv_use_immediately.setBackgroundColor(getResources().getColor(R.color.app_blue));
                    tv_use_immediately.setText(R.string.use_immediately);
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Rebuilds one dot and one child page per planList entry. It must run before changeGridView(),
     * which checks dots by index and gives fragmentList to a new adapter.
     */
    private void initRadioGroup() {
        fragmentList.clear();
        icon_group.removeAllViews();
        Log.d(TAG, "initRadioGroup: 修改 planList.size() = " + planList);
        for (int i = 0; i < planList.size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, 50);

            //设置RadioButton之间的间隔
            params.setMargins(5, 5, 5, 5);
            // These lines replace the width and the 50 height given to the constructor, so each
            // dot is 8dp square.
            params.width = DensityUtils.dp2px(getActivity(), 8);
            params.height = DensityUtils.dp2px(getActivity(), 8);

            radioButton.setLayoutParams(params);
            // A transparent button drawable hides the radio circle, leaving only the selector
            // background as the dot.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setBackground(getResources().getDrawable(R.drawable.sel_radiobtn_bg));
            icon_group.addView(radioButton);
            ToothBrushPlan toothBrushPlan = planList.get(i);
            ChildrenFragmentHealth childrenFragmentHealth;

            //添加方案fragment
            if (i > 3) {
                BrushModel brushModel = allCustomMode.get(i - 4);
                Log.d(TAG, "allCustomMode: 修改 allCustomMode = " + brushModel);
                // Only the final entry, when it is a custom page, gets true as the last argument.
                if (i == planList.size() - 1) {
                    childrenFragmentHealth = ChildrenFragmentHealth.newInstance(toothBrushPlan, brushModel, i, sn,true);
                }else {
                    childrenFragmentHealth = ChildrenFragmentHealth.newInstance(toothBrushPlan, brushModel, i, sn,false);
                }
                // Only custom pages receive the current plan id here; base pages are created
                // without this call.
                childrenFragmentHealth.updatePlanID(nowPlanID);
                fragmentList.add(childrenFragmentHealth);
            } else {
                childrenFragmentHealth = ChildrenFragmentHealth.newInstance(toothBrushPlan, null, i, sn,false);
                fragmentList.add(childrenFragmentHealth);
            }

        }
    }


    /**
     * Copies the chosen plan's steps into the grid list and checks the matching dot.
     * getChildAt(position) needs the dot group to hold at least position + 1 buttons.
     */
    private void changeGridView(int position) {
        stepContentList.clear();
        stepContentList.addAll(planList.get(position).getContent());
        icon_group.check(icon_group.getChildAt(position).getId());
        stepGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches a new adapter over the rebuilt fragmentList and refills the grid according to
     * restoreMode.
     */
    private void changeGridView() {
        stepContentList.clear();
        // restoreMode is only set by the event handler and never reset, so every later reload
        // repeats the last chosen branch. Value 0 applies before any 1010, 1011 or 1012 event.
        switch (restoreMode) {
            // Before any reload event, the adapter is swapped without moving the pager or checking
            // a dot. Only the grid is filled, from currentPosition.
            case 0:
                viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragmentList));
                stepContentList.addAll(planList.get(currentPosition).getContent());
                stepGridViewAdapter.notifyDataSetChanged();
                break;
            // Tag 1010 keeps the user on the same page, checks its dot and refreshes its steps.
            case 1:
                viewPager.setAdapter(new HealthFragmentAdapter(getChildFragmentManager(), fragmentList));
                viewPager.setCurrentItem(currentPosition);
                icon_group.check(icon_group.getChildAt(currentPosition).getId());
                changeGridView(currentPosition);
                break;
            // Tag 1011 does the same as 1010, but first removes the pager's child views before the
            // new adapter is attached.
            case 2:
                viewPager.removeAllViews();
                viewPager.setAdapter(new HealthFragmentAdapter(getChildFragmentManager(), fragmentList));
                viewPager.setCurrentItem(currentPosition);
                icon_group.check(icon_group.getChildAt(currentPosition).getId());
                changeGridView(currentPosition);
                break;
            // Tag 1012 jumps to the first page and shows its dot and steps.
            case 3:
                viewPager.setAdapter(new HealthFragmentAdapter(getChildFragmentManager(), fragmentList));
                viewPager.setCurrentItem(0);
                icon_group.check(icon_group.getChildAt(0).getId());
                stepContentList.addAll(planList.get(0).getContent());
                stepGridViewAdapter.notifyDataSetChanged();
                break;
            default:
                viewPager.setAdapter(new HealthFragmentAdapter(getChildFragmentManager(), fragmentList));
                stepContentList.addAll(planList.get(currentPosition).getContent());
                stepGridViewAdapter.notifyDataSetChanged();
                break;
        }
        Log.i(TAG, "stepContentList == " + stepContentList.size() + "   currentPosition == " + currentPosition);
    }

    /**
     * Opens the custom plan editor only while fewer than three custom models exist; from three on,
     * a toast is shown instead.
     */
    @Click
    void tv_custom() {
        if (allCustomMode != null && allCustomMode.size() >= 3) {
            Toast.makeText(mActivity, getString(R.string.max_is_three), Toast.LENGTH_SHORT).show();
        } else {
            CustomProgramActivity_.IntentBuilder_ intentBuilder = CustomProgramActivity_.intent(this);
            Log.d(TAG, "tv_custom: SN = " + sn);
            // Passes the last plan's id as "mode", the current page index as "count", and the
            // device serial.
            intentBuilder.extra("mode", planList.get(planList.size() - 1).getPlanId())
                            .extra("count", viewPager.getCurrentItem())
                    .extra("sn",sn)
                       .start();
        }
    }

    /**
     * Applies the plan on the current page. It turns the button to "in use", builds the command
     * for custom pages, stores the new plan id, posts it, and then tells every child page.
     */
    @Click
    void tv_use_immediately() {
        currentUsePosition = currentPosition;
        // The label is compared with its own text, so pressing again on a page already marked "in
        // use" leaves the label as it is but still re-sends the plan.
        if (tv_use_immediately.getText().toString().equals(getString(R.string.use_immediately))) {
            tv_use_immediately.setText(R.string.useing);
            tv_use_immediately.setBackgroundColor(getResources().getColor(R.color.text_gray2));
        }
        String commondKey = "";
        // Only custom pages (index 4 and up) carry a step command, built from their BrushModel by
        // BrushCommandUtil. Base plans send an empty string.
        if (viewPager.getCurrentItem() >= 4) {
            BrushModel brushModel = allCustomMode.get(viewPager.getCurrentItem() - 4);
            commondKey = BrushCommandUtil.disposeData(getContext(), brushModel);
        }
        nowPlanID = planList.get(viewPager.getCurrentItem()).getPlanId();
        SyncPlan syncPlan = new SyncPlan();
        syncPlan.setMode(nowPlanID);
        syncPlan.setStep(commondKey);
        syncPlan.setType("setModel");
        // Tag 1022 carries the SyncPlan, with type "setModel", the plan id and the command key, to
        // the event bus subscribers.
        EventBusUtils.sendEventMsg(1022,syncPlan);
        // Each child page gets the new id, base and custom pages alike.
        for (ChildrenFragmentHealth child : fragmentList) {
            child.updatePlanID(nowPlanID);
        }
    }

    @Override
    protected HealthPresenter createPresenter() {
        // Called by MvpFragment to obtain the presenter that backs the presenter field used in
        // this class.
        return new HealthPresenter(getContext(), this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event bus registration made in initView.
        EventBusUtils.unregister(this);
    }

    @Override
    public void getDataFail(String message) {

    }

    /**
     * Takes the plan id in use from outside, finds which page holds it, and sets the button label
     * for the page now shown. Every child page gets the id.
     */
    public void setOnStep(int planId) {
        nowPlanID = planId;
        // currentUsePosition becomes the page whose plan id matches, or -1 if none does, and is
        // compared directly with the current page.
        currentUsePosition = -1;
        for (int i = 0; i < planList.size(); i++) {
            if (planList.get(i).getPlanId() == planId) {
                currentUsePosition = i;
                break;
            }
        }
        // The label reads "in use" only when the pager is on the matching page. Any other page, or
        // no match at all, shows "use immediately".
        if (currentUsePosition != -1) {
            if (viewPager.getCurrentItem() == currentUsePosition) {
                tv_use_immediately.setBackgroundColor(getResources().getColor(R.color.text_gray2));
                tv_use_immediately.setText(R.string.useing);

            } else {
                tv_use_immediately.setBackgroundColor(getResources().getColor(R.color.app_blue));
                tv_use_immediately.setText(R.string.use_immediately);
            }

        } else {
            currentUsePosition = -1;
            tv_use_immediately.setBackgroundColor(getResources().getColor(R.color.app_blue));
            tv_use_immediately.setText(R.string.use_immediately);
        }
        // Children are updated even when no page matches, so they all see the same nowPlanID.
        for (ChildrenFragmentHealth child : fragmentList) {
            child.updatePlanID(nowPlanID);
        }
        Log.i(TAG, "当前使用的方案  setOnStep,currentUsePosition = " + currentUsePosition);
    }

    /**
     * Runs on the main thread. Tags 1010, 1011 and 1012 each set restoreMode and request the plans
     * again; all other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        boolean isUpdate = false;
        switch (message.getTag()) {
            case 1010:
                isUpdate = true;
                restoreMode = 1;
                break;
            case 1011:
                isUpdate = true;
                restoreMode = 2;
                break;
            case 1012:
                isUpdate = true;
                restoreMode = 3;
                break;
        }
        if (isUpdate) {
            presenter.toothBrushPlanList(sharedPreferences.token().get(), sharedPreferences.username().get(),sn);
        }
    }


    /**
     * Stores the base plan list itself, not a copy, and loads its entries into planList.
     * resultCustomPlanSuccess later restarts planList from this stored list.
     */
    @Override
    public void resultPlanList(List<ToothBrushPlan> toothBrushPlans) {
        constaintPlanListAll = toothBrushPlans;
        planList.clear();
        planList.addAll(toothBrushPlans);

    }

    /**
     * Rebuilds planList as the base plans plus one plan per custom model, in the order received.
     * It then posts the models with tag 1024 and redraws the dots, pages and grid.
     */
    @Override
    public void resultCustomPlanSuccess(List<BrushModel> brushModels) {
        Log.i(TAG, "重新查询 List<BrushModel> planList = " + brushModels.size());
        Log.i(TAG, "重新查询 List<BrushModel> planList = " + brushModels);
        // planList and allCustomMode are emptied first, so repeated reloads never duplicate
        // entries.
        planList.clear();
        planList.addAll(constaintPlanListAll);
        allCustomMode.clear();
        if (brushModels != null && !brushModels.isEmpty()) {
            allCustomMode.addAll(brushModels);
            for (BrushModel brushModel : brushModels) {
                // Each custom model becomes a plan that uses the model's mode as plan id and its
                // name as title, with the custom label as description.
                ToothBrushPlan toothBrushPlan = new ToothBrushPlan();
                toothBrushPlan.setId(brushModel.getId());
                toothBrushPlan.setPlanId(brushModel.getMode());
                toothBrushPlan.setPlanTitle(brushModel.getName());
                toothBrushPlan.setPlanContentInfo(getContext().getResources().getString(R.string.custom));
                List<ToothBrushPlan.StepContent> seperateData = toothBrushPlan.getContent();
                seperateData.clear();
                // A step slot is added only when its level is non-empty and not the text "null".
                // Skipped slots leave gaps, so the labels keep their slot number: with only levels
                // 1 and 3 set, the steps read "1" and "3".
                if (!Utils.isStringEmpty(brushModel.getLevel1()) && !"null".equals(brushModel.getLevel1())) {
                    Log.d(TAG, "resultCustomPlanSuccess: 步骤1 ");
                    ToothBrushPlan.StepContent stepContent = new ToothBrushPlan.StepContent();
                    stepContent.setStep(getContext().getResources().getString(R.string.step) + "1");
                    stepContent.setDuring(setDuringList(1, brushModel.getTime1(), brushModel));
                    stepContent.setModeName(brushModel.getLevel1());
                    stepContent.setImageBitmap(getModeBitmap(brushModel.getLevel1()));
                    seperateData.add(stepContent);
                }
                if (!Utils.isStringEmpty(brushModel.getLevel2()) && !"null".equals(brushModel.getLevel2())) {
                    Log.d(TAG, "resultCustomPlanSuccess: 步骤2 ");
                    ToothBrushPlan.StepContent stepContent = new ToothBrushPlan.StepContent();
                    stepContent.setStep(getContext().getResources().getString(R.string.step) + "2");
                    stepContent.setDuring(setDuringList(2, brushModel.getTime2(), brushModel));
                    stepContent.setModeName(brushModel.getLevel2());
                    stepContent.setImageBitmap(getModeBitmap(brushModel.getLevel2()));
                    seperateData.add(stepContent);
                }
                if (!Utils.isStringEmpty(brushModel.getLevel3()) && !"null".equals(brushModel.getLevel3())) {
                    Log.d(TAG, "resultCustomPlanSuccess: 步骤3 ");
                    ToothBrushPlan.StepContent stepContent = new ToothBrushPlan.StepContent();
                    stepContent.setStep(getContext().getResources().getString(R.string.step) + "3");
                    stepContent.setDuring(setDuringList(3, brushModel.getTime3(), brushModel));
                    stepContent.setModeName(brushModel.getLevel3());
                    stepContent.setImageBitmap(getModeBitmap(brushModel.getLevel3()));
                    seperateData.add(stepContent);
                }
                if (!Utils.isStringEmpty(brushModel.getLevel4()) && !"null".equals(brushModel.getLevel4())) {
                    Log.d(TAG, "resultCustomPlanSuccess: 步骤4 ");
                    ToothBrushPlan.StepContent stepContent = new ToothBrushPlan.StepContent();
                    stepContent.setStep(getContext().getResources().getString(R.string.step) + "4");
                    stepContent.setDuring(setDuringList(4, brushModel.getTime4(), brushModel));
                    stepContent.setModeName(brushModel.getLevel4());
                    stepContent.setImageBitmap(getModeBitmap(brushModel.getLevel4()));
                    seperateData.add(stepContent);


                }
                if (!Utils.isStringEmpty(brushModel.getLevel5()) && !"null".equals(brushModel.getLevel5())) {
                    Log.d(TAG, "resultCustomPlanSuccess: 步骤5 ");
                    ToothBrushPlan.StepContent stepContent = new ToothBrushPlan.StepContent();
                    stepContent.setStep(getContext().getResources().getString(R.string.step) + "5");
                    stepContent.setDuring(setDuringList(5, brushModel.getTime5(), brushModel));
                    stepContent.setModeName(brushModel.getLevel5());
                    stepContent.setImageBitmap(getModeBitmap(brushModel.getLevel5()));
                    seperateData.add(stepContent);
                }
                if (!Utils.isStringEmpty(brushModel.getLevel6()) && !"null".equals(brushModel.getLevel6())) {
                    Log.d(TAG, "resultCustomPlanSuccess: 步骤6 ");

                    ToothBrushPlan.StepContent stepContent = new ToothBrushPlan.StepContent();
                    stepContent.setStep(getContext().getResources().getString(R.string.step) + "6");
                    stepContent.setDuring(setDuringList(6, brushModel.getTime6(), brushModel));
                    stepContent.setModeName(brushModel.getLevel6());
                    stepContent.setImageBitmap(getModeBitmap(brushModel.getLevel6()));
                    seperateData.add(stepContent);

                }

                // Added after the base plans, so each model's page index is 4 plus its place in
                // brushModels.
                planList.add(toothBrushPlan);
            }
        }

        // Tag 1024 posts the received models, or null, on the event bus.
        EventBusUtils.sendEventMsg(1024, brushModels);

        // initRadioGroup must run before changeGridView(), which reads dots and child pages by
        // index.
        initRadioGroup();
        changeGridView();
    }

    /**
     * Shows the error and re-posts the models from the last successful load with tag 1024, so
     * subscribers still get a list.
     */
    @Override
    public void resultCustomPlanFailure(String message) {
        ToastUtil.showToast(getContext(), message);
        EventBusUtils.sendEventMsg(1024, allCustomMode);
    }


    /**
     * Builds the "start-end" time range for one step from the model's step times. The start is the
     * sum of the earlier steps and the end adds this step, both converted with
     * TimeTool.minute2Second and formatted back with getTimeMinute. Numbers outside 1 to 6 return
     * an empty string.
     */
    private String setDuringList(int stepNum, String currentTime, BrushModel cleanModeBean) {
        String currentTimeRange = "";
        // Step 1 starts at 0:00 and ends at time1 exactly as stored, without conversion.
        if (stepNum == 1) {
            currentTimeRange = "0:00-" + currentTime;
        } else if (stepNum == 2) {
            int time = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time1 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int countTime = time + time1;
            currentTimeRange = cleanModeBean.getTime1() + "-" + TimeTool.getTimeMinute(countTime);

        } else if (stepNum == 3) {
            // Example: if times 1 to 3 convert to 60, 30 and 45 seconds, step 3 runs from the
            // formatted 90 to the formatted 135.
            int time = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time1 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int countTime = time + time1;


            int time2 = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time3 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int time4 = TimeTool.minute2Second(cleanModeBean.getTime3());
            int sumTime = time2 + time3 + time4;
            currentTimeRange = TimeTool.getTimeMinute(countTime) + "-" + TimeTool.getTimeMinute(sumTime);

        } else if (stepNum == 4) {

            int time = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time1 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int time2 = TimeTool.minute2Second(cleanModeBean.getTime3());
            int countTime = time + time1 + time2;

            int time3 = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time4 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int time5 = TimeTool.minute2Second(cleanModeBean.getTime3());
            int time6 = TimeTool.minute2Second(cleanModeBean.getTime4());
            int sumTime = time3 + time4 + time5 + time6;

            currentTimeRange = TimeTool.getTimeMinute(countTime) + "-" + TimeTool.getTimeMinute(sumTime);

        } else if (stepNum == 5) {

            // The end always re-adds every time up to this step, so times from skipped level slots
            // still shift the range.
            int time = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time1 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int time2 = TimeTool.minute2Second(cleanModeBean.getTime3());
            int time3 = TimeTool.minute2Second(cleanModeBean.getTime4());
            int countTime = time + time1 + time2 + time3;

            int time4 = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time5 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int time6 = TimeTool.minute2Second(cleanModeBean.getTime3());
            int time7 = TimeTool.minute2Second(cleanModeBean.getTime4());
            int time8 = TimeTool.minute2Second(cleanModeBean.getTime5());
            int sumTime = time4 + time5 + time6 + time7 + time8;

            currentTimeRange = TimeTool.getTimeMinute(countTime) + "-" + TimeTool.getTimeMinute(sumTime);

        } else if (stepNum == 6) {
            int time = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time1 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int time2 = TimeTool.minute2Second(cleanModeBean.getTime3());
            int time3 = TimeTool.minute2Second(cleanModeBean.getTime4());
            int time4 = TimeTool.minute2Second(cleanModeBean.getTime5());
            int countTime = time + time1 + time2 + time3 + time4;

            int time5 = TimeTool.minute2Second(cleanModeBean.getTime1());
            int time6 = TimeTool.minute2Second(cleanModeBean.getTime2());
            int time7 = TimeTool.minute2Second(cleanModeBean.getTime3());
            int time8 = TimeTool.minute2Second(cleanModeBean.getTime4());
            int time9 = TimeTool.minute2Second(cleanModeBean.getTime5());
            int time10 = TimeTool.minute2Second(cleanModeBean.getTime6());
            int sumTime = time5 + time6 + time7 + time8 + time9 + time10;

            currentTimeRange = TimeTool.getTimeMinute(countTime) + "-" + TimeTool.getTimeMinute(sumTime);

        }
        // An empty result is returned for stepNum values outside 1 to 6.
        return currentTimeRange;
    }


    /**
     * Maps a mode name to its step image id by matching it against five localized mode name
     * strings, so the names must match those resources exactly.
     */
    private int getModeBitmap(String modeName) {
        String sensitive = getResources().getString(R.string.model6);
        String polish = getResources().getString(R.string.model3);
        String whiteMouth = getResources().getString(R.string.model2);
        String soft = getResources().getString(R.string.model4);
        String care = getResources().getString(R.string.model5);

        // Unmatched names, custom mode included, fall back to this image
        int bitmapId = R.mipmap.sensitive_tooth;
        if (sensitive.equals(modeName)) {
            bitmapId = R.mipmap.deep_clear;
        } else if (polish.equals(modeName)) {
            bitmapId = R.mipmap.polish_tooth;
        } else if (whiteMouth.equals(modeName)) {
            bitmapId = R.mipmap.whitening_clear;
        } else if (soft.equals(modeName)) {
            bitmapId = R.mipmap.soft_clear;
        } else if (care.equals(modeName)) {
            bitmapId = R.mipmap.protect_tooth;
        }
        return bitmapId;

    }

}

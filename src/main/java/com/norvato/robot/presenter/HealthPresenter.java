/*
 * Gives a health view its brushing programs. At construction it builds four fixed five-step plans
 * from string and image resources and hands them to the view. On request, it fetches the user's
 * saved custom plans from the server. Each ToothBrushPlan gets its StepContent entries appended in
 * display order. Each step holds a label, an image resource, a mode name and a time window. The
 * built list is also serialized with Gson and logged. The constructor itself calls resultPlanList,
 * so the view must be ready to receive plans while the presenter is still being constructed.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.norvato.R;
import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.bean.ToothBrushPlan;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.HealthView;

import java.util.ArrayList;
import java.util.List;

public class HealthPresenter extends BasePresenter<HealthView> {

    /**
     * Holds the four built-in plans. A new list is assigned each time initGridAdapterDate runs,
     * and the constructor is the only place that calls it.
     */
    private List<ToothBrushPlan> planList;

    public HealthPresenter(Context context, HealthView baseView) {
        super(context, baseView);
        // Runs after super(...) has received the context and view, because initGridAdapterDate
        // reads resources from context and calls mvpView.
        initGridAdapterDate();
    }

    /**
     *  查询提交的自定义方案列表
     * @param token
     * @param userName
     * @param language
     */
    public void toothBrushPlanList(String token,String userName,String language){
        // Passes token, userName and language straight through. On success the BrushModel list
        // goes to resultCustomPlanSuccess; on failure the server message goes to
        // resultCustomPlanFailure.
        addSubscription(apiStores.toothBrushPlanList(token,userName,language), new ApiCallback<List<BrushModel>>(context) {
            @Override
            public void onSuccess(int code, String text, List<BrushModel> result) {
                mvpView.resultCustomPlanSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.resultCustomPlanFailure(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 创建Program列表
     */
    private void initGridAdapterDate() {

        // A fresh list, so the plans built below are the only entries the view receives.
        planList = new ArrayList<>();
        ToothBrushPlan planAll = new ToothBrushPlan();
        // The built-in plans take ids 4, 5, 6 and 7, in the same order they are added to planList.
        planAll.setPlanId(4);
        planAll.setPlanTitle(context.getResources().getString(R.string.program1));
        planAll.setPlanContentInfo(context.getResources().getString(R.string.program1_text));

        ToothBrushPlan.StepContent step1All = new ToothBrushPlan.StepContent();
        // The step label is plain concatenation of the localized step text and the step number,
        // with no separator added. For example, a step text of "Step " would give "Step 1".
        step1All.setStep(context.getResources().getString(R.string.step) +1);
        // The image is stored as a resource id, not as a decoded bitmap.
        step1All.setImageBitmap(R.mipmap.whitening_left);
        step1All.setModeName(context.getResources().getString(R.string.whitening_left));
        // Time windows are fixed display text, not computed. Five 30-second windows run from 0:00
        // to 2:30, and every plan repeats the same five windows.
        step1All.setDuring("0:00-0:30");

        ToothBrushPlan.StepContent step2All = new ToothBrushPlan.StepContent();
        step2All.setStep(context.getResources().getString(R.string.step) +2);
        step2All.setImageBitmap(R.mipmap.whitening_right);
        step2All.setModeName(context.getResources().getString(R.string.whitening_right));
        step2All.setDuring("0:30-1:00");

        ToothBrushPlan.StepContent step3All = new ToothBrushPlan.StepContent();
        step3All.setStep(context.getResources().getString(R.string.step) +3);
        step3All.setImageBitmap(R.mipmap.protect_tooth);
        step3All.setModeName(context.getResources().getString(R.string.protect_right));
        step3All.setDuring("1:00-1:30");

        ToothBrushPlan.StepContent step4All = new ToothBrushPlan.StepContent();
        step4All.setStep(context.getResources().getString(R.string.step) +4);
        step4All.setImageBitmap(R.mipmap.protect_left);
        step4All.setModeName(context.getResources().getString(R.string.protect_left));
        step4All.setDuring("1:30-2:00");

        ToothBrushPlan.StepContent step5All = new ToothBrushPlan.StepContent();
        step5All.setStep(context.getResources().getString(R.string.step) +5);
        step5All.setImageBitmap(R.mipmap.tooth_clearn);
        step5All.setModeName(context.getResources().getString(R.string.polish_tooth));
        step5All.setDuring("2:00-2:30");

        // Relies on getContent() returning a list the bean has already created. Insertion order is
        // the order the steps are shown in.
        planAll.getContent().add(step1All);
        planAll.getContent().add(step2All);
        planAll.getContent().add(step3All);
        planAll.getContent().add(step4All);
        planAll.getContent().add(step5All);


        // Second built-in plan, id 5. It has the same five-step layout with its own mode names and
        // images.
        ToothBrushPlan planAll2 = new ToothBrushPlan();
        planAll2.setPlanId(5);
        planAll2.setPlanTitle(context.getResources().getString(R.string.program2));
        planAll2.setPlanContentInfo(context.getResources().getString(R.string.program2_text));

        ToothBrushPlan.StepContent step6All = new ToothBrushPlan.StepContent();
        step6All.setStep(context.getResources().getString(R.string.step) +1);
        step6All.setImageBitmap(R.mipmap.protect_left);
        step6All.setModeName(context.getResources().getString(R.string.massage_left));
        step6All.setDuring("0:00-0:30");

        ToothBrushPlan.StepContent step7All = new ToothBrushPlan.StepContent();
        step7All.setStep(context.getResources().getString(R.string.step) +2);
        step7All.setImageBitmap(R.mipmap.protect_tooth);
        step7All.setModeName(context.getResources().getString(R.string.massage_right));
        step7All.setDuring("0:30-1:00");

        ToothBrushPlan.StepContent step8All = new ToothBrushPlan.StepContent();
        step8All.setStep(context.getResources().getString(R.string.step) +3);
        step8All.setImageBitmap(R.mipmap.protect_tooth);
        step8All.setModeName(context.getResources().getString(R.string.protect_right));
        step8All.setDuring("1:00-1:30");

        ToothBrushPlan.StepContent step9All = new ToothBrushPlan.StepContent();
        step9All.setStep(context.getResources().getString(R.string.step) +4);
        step9All.setImageBitmap(R.mipmap.protect_left);
        step9All.setModeName(context.getResources().getString(R.string.protect_left));
        step9All.setDuring("1:30-2:00");

        ToothBrushPlan.StepContent step10All = new ToothBrushPlan.StepContent();
        step10All.setStep(context.getResources().getString(R.string.step) +5);
        step10All.setImageBitmap(R.mipmap.whitening_clear);
        step10All.setModeName(context.getResources().getString(R.string.clean_tooth));
        step10All.setDuring("2:00-2:30");

        // Appended in the same step order as the first plan.
        planAll2.getContent().add(step6All);
        planAll2.getContent().add(step7All);
        planAll2.getContent().add(step8All);
        planAll2.getContent().add(step9All);
        planAll2.getContent().add(step10All);


        // Third built-in plan, id 6. Its title and info text come from separate resources.
        ToothBrushPlan planAll3 = new ToothBrushPlan();
        planAll3.setPlanId(6);
        planAll3.setPlanTitle(context.getResources().getString(R.string.program5));
        planAll3.setPlanContentInfo(context.getResources().getString(R.string.program3_text));

        ToothBrushPlan.StepContent step11All = new ToothBrushPlan.StepContent();
        step11All.setStep(context.getResources().getString(R.string.step) +1);
        step11All.setImageBitmap(R.mipmap.protect_left);
        step11All.setModeName(context.getResources().getString(R.string.clear_left));
        step11All.setDuring("0:00-0:30");

        ToothBrushPlan.StepContent step12All = new ToothBrushPlan.StepContent();
        step12All.setStep(context.getResources().getString(R.string.step) +2);
        step12All.setImageBitmap(R.mipmap.protect_tooth);
        step12All.setModeName(context.getResources().getString(R.string.clear_right));
        step12All.setDuring("0:30-1:00");

        ToothBrushPlan.StepContent step13All = new ToothBrushPlan.StepContent();
        step13All.setStep(context.getResources().getString(R.string.step) +3);
        step13All.setImageBitmap(R.mipmap.whitening_right);
        step13All.setModeName(context.getResources().getString(R.string.protect_right));
        step13All.setDuring("1:00-1:30");

        ToothBrushPlan.StepContent step14All = new ToothBrushPlan.StepContent();
        step14All.setStep(context.getResources().getString(R.string.step) +4);
        step14All.setImageBitmap(R.mipmap.protect_left);
        step14All.setModeName(context.getResources().getString(R.string.protect_left));
        step14All.setDuring("1:30-2:00");

        ToothBrushPlan.StepContent step15All = new ToothBrushPlan.StepContent();
        step15All.setStep(context.getResources().getString(R.string.step) +5);
        step15All.setImageBitmap(R.mipmap.tooth_clearn);
        step15All.setModeName(context.getResources().getString(R.string.polish_tooth));
        step15All.setDuring("2:00-2:30");

        // Appended in the same step order as the other plans.
        planAll3.getContent().add(step11All);
        planAll3.getContent().add(step12All);
        planAll3.getContent().add(step13All);
        planAll3.getContent().add(step14All);
        planAll3.getContent().add(step15All);


        // Fourth built-in plan, id 7. Its step variables have names like step15, but they are new
        // objects, separate from step15All in the third plan.
        ToothBrushPlan planAll4 = new ToothBrushPlan();
        planAll4.setPlanId(7);
        planAll4.setPlanTitle(context.getResources().getString(R.string.program6));
        planAll4.setPlanContentInfo(context.getResources().getString(R.string.program4_text));

        ToothBrushPlan.StepContent step15 = new ToothBrushPlan.StepContent();
        step15.setStep(context.getResources().getString(R.string.step) +1);
        step15.setImageBitmap(R.mipmap.protect_left);
        step15.setModeName(context.getResources().getString(R.string.massage_left));
        step15.setDuring("0:00-0:30");

        ToothBrushPlan.StepContent step16 = new ToothBrushPlan.StepContent();
        step16.setStep(context.getResources().getString(R.string.step) +2);
        step16.setImageBitmap(R.mipmap.protect_tooth);
        step16.setModeName(context.getResources().getString(R.string.massage_right));
        step16.setDuring("0:30-1:00");

        ToothBrushPlan.StepContent step17 = new ToothBrushPlan.StepContent();
        step17.setStep(context.getResources().getString(R.string.step) +3);
        step17.setImageBitmap(R.mipmap.protect_tooth);
        step17.setModeName(context.getResources().getString(R.string.protect_right));
        step17.setDuring("1:00-1:30");

        ToothBrushPlan.StepContent step18 = new ToothBrushPlan.StepContent();
        step18.setStep(context.getResources().getString(R.string.step) +4);
        step18.setImageBitmap(R.mipmap.protect_left);
        step18.setModeName(context.getResources().getString(R.string.protect_left));
        step18.setDuring("1:30-2:00");

        ToothBrushPlan.StepContent step19 = new ToothBrushPlan.StepContent();
        step19.setStep(context.getResources().getString(R.string.step) +5);
        step19.setImageBitmap(R.mipmap.tooth_clearn);
        step19.setModeName(context.getResources().getString(R.string.polish_tooth));
        step19.setDuring("2:00-2:30");

        // Appended in the same step order as the other plans.
        planAll4.getContent().add(step15);
        planAll4.getContent().add(step16);
        planAll4.getContent().add(step17);
        planAll4.getContent().add(step18);
        planAll4.getContent().add(step19);

        // This order fixes the list positions the view receives: index 0 holds id 4, through index
        // 3 holding id 7.
        planList.add(planAll);
        planList.add(planAll2);
        planList.add(planAll3);
        planList.add(planAll4);

        // The JSON string is used only for the log line below and is not kept.
        Gson gson = new Gson();
        String s = gson.toJson(planList);
        Log.i(Tag,"toJson == "+s);
        // Delivered synchronously from inside the constructor, before any network call.
        mvpView.resultPlanList(planList);
    }
}

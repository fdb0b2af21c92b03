/*
 * Declares callbacks that deliver a list of ToothBrushPlan, or a list of BrushModel for a custom
 * plan. Only the custom plan has its own failure callback, which passes a message.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.bean.ToothBrushPlan;

import java.util.List;

/**
 * @包名: com.norvato.robot.view.uiview
 */
public interface HealthView extends BaseView {
    void resultPlanList(List<ToothBrushPlan> list);
    void resultCustomPlanSuccess(List<BrushModel> list);
    void resultCustomPlanFailure(String msg);
}

/*
 * Binds each RobotErrorInfo from the base adapter's item list to an AARobotErrorView built with
 * the stored context.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.norvato.robot.bean.RobotErrorInfo;
import com.norvato.robot.view.AARobotErrorView;
import com.norvato.robot.view.AARobotErrorView_;

public class RobotErrorAdapter extends AABaseAdapter<RobotErrorInfo, AARobotErrorView> {
    /**
     * Package-visible so the RobotErrorAdapter_ subclass can assign it; it must be set before
     * onCreateItemView runs.
     */
    Context context;
    @Override
    protected AARobotErrorView onCreateItemView(ViewGroup parent, int viewType) {
        return AARobotErrorView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AARobotErrorView> holder, int position) {
        AARobotErrorView aaRobotErrorView = holder.getView();
        RobotErrorInfo robotErrorInfo = itemM.get(position);
        aaRobotErrorView.bindView(robotErrorInfo);
    }
}

/*
 * Binds a list of timer records to timer-task item views and forwards taps and switch changes to
 * one callback. The adapter registers itself as the click and switch listener on each row. Each
 * row carries its Timer as the view tag, so onClick can recover the record. Both kinds of event
 * are dropped while no callback is set.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.robot.view.AAHumidifierTimerTaskView;
import com.norvato.robot.view.AAHumidifierTimerTaskView_;
import com.tuya.smart.sdk.bean.Timer;

/**
 * Describe: 加湿器定时任务列表适配器
 */
public class HumidifierTimeTaskrAdapter extends AABaseAdapter<Timer, AAHumidifierTimerTaskView>
        implements View.OnClickListener, AAHumidifierTimerTaskView.OnCheckedChangeListener {

    /**
     * Package-private and assigned by the subclass's init(); onCreateItemView builds every item
     * view with it.
     */
    Context context;
    private OnTimerTaskCallback callback;

    @Override
    protected AAHumidifierTimerTaskView onCreateItemView(ViewGroup parent, int viewType) {
        return AAHumidifierTimerTaskView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AAHumidifierTimerTaskView> holder, int position) {
        AAHumidifierTimerTaskView view = holder.getView();
        Timer timerInfo = getItemM().get(position);
        view.bindView(timerInfo);
        // onClick reads this tag back, so the cast there depends on this line.
        view.setTag(timerInfo);
        view.setOnClickListener(this);
        view.setListener(this);
    }

    public void setCallback(OnTimerTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            final Timer tag = (Timer) v.getTag();
            callback.onTimer(tag);
        }
    }

    @Override
    public void onTimerChanged(boolean isChecked, Timer timer) {
        if (callback != null) {
            callback.onTimerChanged(isChecked, timer);
        }
    }

    public interface OnTimerTaskCallback {

        /**
         * 点击时间事件
         *
         * @param timer {@link Timer}
         */
        void onTimer(Timer timer);

        /**
         * 时间任务改变事件
         *
         * @param isChecked 是否打开
         * @param timer     {@link Timer}
         */
        void onTimerChanged(boolean isChecked, Timer timer);
    }

}

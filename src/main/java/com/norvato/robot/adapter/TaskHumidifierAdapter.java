/*
 * Shows Tuya TimerTask entries as AAHumidifierTaskView items. A tap on an item sends its task to
 * onTimer, and a check change inside the item is passed on to onTaskChanged. The context field is
 * set by TaskHumidifierAdapter_, and onCreateItemView needs it to build item views.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.robot.view.AAHumidifierTaskView;
import com.norvato.robot.view.AAHumidifierTaskView_;
import com.tuya.smart.sdk.bean.TimerTask;

public class TaskHumidifierAdapter extends AABaseAdapter<TimerTask, AAHumidifierTaskView> implements View.OnClickListener, AAHumidifierTaskView.OnCheckedChangeListener {

    @Override
    protected AAHumidifierTaskView onCreateItemView(ViewGroup viewGroup, int viewType) {
        // The view is built with the context field, which getInstance_ or rebind in
        // TaskHumidifierAdapter_ set.
        return AAHumidifierTaskView_.build(context);
    }

    private OnTimerTaskCallback callback;
    /**
     * Package-private so that TaskHumidifierAdapter_, in the same package, can assign it.
     */
    Context context;

    @Override
    public void onBindViewHolder(AAViewHolder<AAHumidifierTaskView> viewHolder, int i) {
        AAHumidifierTaskView itemView = viewHolder.getView();
        TimerTask item = itemM.get(i);
        itemView.bindView(item);
        // Every bind sets the tag and both listeners again, so a reused view reports the task it
        // currently shows.
        itemView.setTag(item);
        itemView.setOnClickListener(this);
        itemView.setListener(this);
    }

    public void setCallback(OnTimerTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Events are dropped while no callback has been set.
        if (callback != null) {
            TimerTask item = (TimerTask) v.getTag();
            callback.onTimer(item);
        }
    }

    @Override
    public void onTaskChanged(boolean isCheck, TimerTask task) {
        if (callback != null) {
            callback.onTaskChanged(isCheck, task);
        }
    }

    public interface OnTimerTaskCallback {
        void onTimer(TimerTask timer);

        void onTaskChanged(boolean isCheck, TimerTask timer);
    }

}

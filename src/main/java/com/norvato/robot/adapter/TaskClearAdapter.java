/*
 * Shows TimerTaskApi entries as AATuyaTaskClearView items. A tap on an item sends its task to
 * onTimer, and a check change inside the item is passed on to onTaskChanged. Nothing in this class
 * sets the context field; TaskClearAdapter_ assigns it when it is created, and onCreateItemView
 * needs it.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.robot.bean.TimerTaskApi;
import com.norvato.robot.view.AATuyaTaskClearView;
import com.norvato.robot.view.AATuyaTaskClearView_;

public class TaskClearAdapter extends AABaseAdapter<TimerTaskApi, AATuyaTaskClearView> implements View.OnClickListener, AATuyaTaskClearView.OnCheckedChangeListener {

    @Override
    protected AATuyaTaskClearView onCreateItemView(ViewGroup viewGroup, int viewType) {
        // The view is built with the context field, which getInstance_ or rebind in
        // TaskClearAdapter_ set.
        return AATuyaTaskClearView_.build(context);
    }

    private OnTimerTaskCallback callback;
    /**
     * Package-private so that TaskClearAdapter_, in the same package, can assign it.
     */
    Context context;

    @Override
    public void onBindViewHolder(AAViewHolder<AATuyaTaskClearView> viewHolder, int i) {
        AATuyaTaskClearView itemView = viewHolder.getView();
        TimerTaskApi item = itemM.get(i);
        itemView.bindView(item);
        // Every bind sets the tag and both listeners again, so a reused view reports its current
        // task.
        itemView.setTag(item);
        itemView.setOnClickListener(this);
        itemView.setListener(this);
    }

    public void setCallback(OnTimerTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Clicks and check changes are dropped while no callback is set.
        if (callback != null) {
            TimerTaskApi item = (TimerTaskApi) v.getTag();
            callback.onTimer(item);
        }
    }

    @Override
    public void onTaskChanged(boolean isCheck, TimerTaskApi task) {
        if (callback != null) {
            callback.onTaskChanged(isCheck, task);
        }
    }

    public interface OnTimerTaskCallback {
        void onTimer(TimerTaskApi task);

        void onTaskChanged(boolean isCheck, TimerTaskApi task);
    }

}

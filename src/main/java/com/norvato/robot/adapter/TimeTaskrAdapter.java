/*
 * Shows Tuya Timer entries as AATuyaTimerTaskView items. A tap on an item sends its timer to
 * onTimer, and a switch change inside the item is passed on to onTimerChanged. The context field
 * is set by TimeTaskrAdapter_, and onCreateItemView needs it to build item views.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.robot.view.AATuyaTimerTaskView;
import com.norvato.robot.view.AATuyaTimerTaskView_;
import com.tuya.smart.sdk.bean.Timer;

public class TimeTaskrAdapter extends AABaseAdapter<Timer, AATuyaTimerTaskView> implements View.OnClickListener, AATuyaTimerTaskView.OnCheckedChangeListener {

    @Override
    protected AATuyaTimerTaskView onCreateItemView(ViewGroup viewGroup, int viewType) {
        // The view is built with the context field, which getInstance_ or rebind in
        // TimeTaskrAdapter_ set.
        return AATuyaTimerTaskView_.build(context);
    }

    private OnTimerTaskCallback callback;
    /**
     * Package-private so that TimeTaskrAdapter_, in the same package, can assign it.
     */
    Context context;

    @Override
    public void onBindViewHolder(AAViewHolder<AATuyaTimerTaskView> viewHolder, int i) {
        AATuyaTimerTaskView itemView = viewHolder.getView();
        Timer item = itemM.get(i);
        itemView.bindView(item);
        // Every bind sets the tag and both listeners again, so a reused view reports the timer it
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
            Timer item = (Timer) v.getTag();
            callback.onTimer(item);
        }
    }

    @Override
    public void onTimerChanged(boolean isCheck, Timer timer) {
        if (callback != null) {
            callback.onTimerChanged(isCheck, timer);
        }
    }

    public interface OnTimerTaskCallback {
        void onTimer(Timer timer);

        void onTimerChanged(boolean isCheck, Timer timer);
    }

}
